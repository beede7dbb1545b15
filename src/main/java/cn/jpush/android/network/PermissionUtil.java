/*
 * Returns the permissions requested by the caller's own package, read with flag 4096
 * (PackageManager.GET_PERMISSIONS). The result is null if the package lookup fails and, on
 * Android, when no permissions are declared.
 */
package cn.jpush.android.network;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtil {
    public static String[] getRequestedPermissions(Context context) {
        String[] permissions;
        PackageManager packageManager = context.getPackageManager();
        try {
            permissions = packageManager.getPackageInfo(context.getPackageName(), 4096).requestedPermissions;
        }
        catch (PackageManager.NameNotFoundException e) {
            Logger.reset();
            permissions = null;
        }
        return permissions;
    }
}
