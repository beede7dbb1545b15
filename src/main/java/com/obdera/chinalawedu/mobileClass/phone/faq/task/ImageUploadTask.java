/*
 * Uploads a question image on its own thread, so it must be started with start(), and reports back
 * through the Handler. run appends pkey and time as a query string to the configured faqapi domain
 * and picture path, then posts params and the file at filePath through FaqHttpClient.uploadImage. The
 * JSON reply becomes exactly one message: what 20 with the result value, or 21 with msg or an
 * empty string.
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

public class ImageUploadTask extends Thread {

    private String filePath;
    private Map<String, String> params;
    private Handler handler;
    private Context context;

    public ImageUploadTask(Context context, Handler handler,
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
            // Only spaces are escaped, e.g. time "a b" is sent as "a%20b"; pkey goes in unchanged.
            String time = params.get("time").replace(" ", "%20");

            String domain = AppConfig.getInstance().getProperties()
                    .getProperty("faqapi");
            String path = AppConfig.getInstance().getProperties()
                    .getProperty("FAQ_PICTURE_URL_INTERFACE");
            url = domain + path + "?" + "pkey=" + pkey + "&" + "time=" + time;
        } catch (Exception e) {
            Log.e("UploadQuestionImageTask", "Exception:" + e.toString());
        }

        String result = FaqHttpClient.uploadImage(url, params, filePath);

        Map<String, String> map = parseResponse(result);
        if (map != null && !map.isEmpty()) {
            String code = map.get("result");
            // A present, non-empty result counts as success even if msg is also set; an empty
            // result falls back to msg.
            if (code != null && !"".equals(code)) {
                Message msg1 = new Message();
                msg1.what = 20;
                msg1.obj = code;
                handler.sendMessage(msg1);
            } else {
                String msg = map.get("msg");
                if (msg != null && !"".equals(msg)) {
                    Message msg1 = new Message();
                    msg1.what = 21;
                    msg1.obj = msg;
                    handler.sendMessage(msg1);
                } else {
                    Message msg1 = new Message();
                    msg1.what = 21;
                    msg1.obj = "";
                    handler.sendMessage(msg1);
                }
            }
        } else {
            Message msg1 = new Message();
            msg1.what = 21;
            msg1.obj = "";
            handler.sendMessage(msg1);
        }
    }

    /**
     * Keys are added only if their quoted name appears in the text, since getString throws on a
     * missing key. A null or non-JSON reply is caught and returns an empty map, which run reports
     * as 21 with "".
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
