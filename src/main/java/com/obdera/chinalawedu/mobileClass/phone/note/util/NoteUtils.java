/*
 * Holds static helpers for the note screens: dp-to-pixel conversion, turning a timestamp string
 * into relative-time text with DateUtil.timeAgo, and building the JSON body that syncs a user's
 * video list.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.obdera.chinalawedu.mobileClass.phone.note.bean.VideoIDs;
import com.obdera.lib.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NoteUtils {

    // 方便以dip为单位构建UI
    public static int dp2px(Context context, float dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density
        // 1.5 gives 4.5, plus 0.5 is 5.0, which becomes 5.
        return (int) (dp * dm.density + 0.5f);
    }

    public static String formatTime(String time) {
        String updata_time  = "";
        // Null, empty or unparseable input all give an empty string.
        if (time != null && time.length() != 0) {
            SimpleDateFormat sdf_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date time_date = sdf_time.parse(time);
                updata_time = DateUtil.timeAgo(time_date);

            } catch (ParseException e) {
                updata_time = "";
            }
        }
        return updata_time;
    }

    public static String buildSyncParams(ArrayList<VideoIDs> videoList, String uid) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("uid", uid);
        // The key is spelled vidoeList exactly, and changing the spelling changes the JSON key
        // that is sent.
        param.put("vidoeList", videoList);
        return JsonUtil.toJson(param);
    }
}
