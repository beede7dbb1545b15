/*
 * Orders File objects by last-modified time, newest first, so after sorting the oldest file sits
 * at the end of the array.
 */
package cn.jpush.android.network;

import java.io.File;
import java.util.Comparator;

final class ModifiedTimeComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        File ff1 = (File) obj;
        File ff2 = (File) obj2;
        if ((ff1.lastModified() > ff2.lastModified())) {
            return -1;
        } else if ((ff1.lastModified() < ff2.lastModified())) {
            return 1;
        } else {
            return 0;
        }
    }
}
