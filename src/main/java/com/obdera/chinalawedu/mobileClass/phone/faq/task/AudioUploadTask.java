/*
 * Uploads an audio answer on its own thread, so it must be started with start(), and reports the
 * outcome through the Handler. run builds a query URL from configured properties plus the pkey and
 * time parameters, then sends params and the file at filePath through FaqHttpClient.uploadAudio. It
 * turns the JSON reply into exactly one message: what 30 carrying the result value, or 31 carrying
 * msg or an empty string.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obdera.chinalawedu.mobileClass.phone.faq.media.FaqHttpClient;
import com.obdera.frame.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 语音答疑异步提交网络
 */
public class AudioUploadTask extends Thread {

    private String filePath;
    private Map<String, String> params;
    private Handler handler;
    private Context context;

    public AudioUploadTask(Context context, Handler handler,
                           Map<String, String> params, String filePath) {
        this.context = context;
        this.handler = handler;
        this.params = params;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        String url = "";

        try {
            String pkey = params.get("pkey");
            // Spaces in time become %20 so the value fits a query string, e.g. "a b" becomes
            // "a%20b"; pkey and other characters are appended unchanged.
            String time = params.get("time").replace(" ", "%20");

            String domain = AppConfig.getInstance().getProperties()
                    .getProperty("faqapi");
            String path = AppConfig.getInstance().getProperties()
                    .getProperty("FAQ_PICTURE_URL_INTERFACE");
            url = domain + path + "?" + "pkey=" + pkey + "&" + "time=" + time;
        } catch (Exception e) {
            Log.e("UploadQuestionImageTask", "Exception:" + e.toString());
        }

        String result = FaqHttpClient.uploadAudio(url, params, filePath);

        Map<String, String> map = parseResponse(result);
        if (map != null && !map.isEmpty()) {
            String code = map.get("result");
            // A non-empty result wins over msg; {"result":"","msg":"bad"} gives what 31 with
            // "bad".
            if (code != null && !"".equals(code)) {
                Message msg1 = new Message();
                msg1.what = 30;
                msg1.obj = code;
                handler.sendMessage(msg1);
            } else {
                String msg = map.get("msg");
                if (msg != null && !"".equals(msg)) {
                    Message msg1 = new Message();
                    msg1.what = 31;
                    msg1.obj = msg;
                    handler.sendMessage(msg1);
                } else {
                    Message msg1 = new Message();
                    msg1.what = 31;
                    msg1.obj = "";
                    handler.sendMessage(msg1);
                }
            }
        } else {
            Message msg1 = new Message();
            msg1.what = 31;
            msg1.obj = "";
            handler.sendMessage(msg1);
        }
    }

    /**
     * The raw-text check avoids the exception getString throws for a missing key. Any exception
     * keeps whatever was already put, so a reply that is not a JSON object gives an empty map and
     * run reports 31 with "".
     */
    private Map<String, String> parseResponse(String result) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(result);
            if (result.contains("\"result\"")) {
                String code = json.getString("result");
                map.put("result", code);
            }
            if (result.contains("\"msg\"")) {
                String msg = json.getString("msg");
                map.put("msg", msg);
            }
        } catch (Exception e) {
            Log.e("UploadQuestionImageTask", "Exception:" + e.toString());
        }
        return map;
    }
}
