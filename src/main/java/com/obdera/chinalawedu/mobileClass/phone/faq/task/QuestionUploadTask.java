/*
 * Submits a question form on its own thread, so it must be started with start(), and reports the
 * outcome through the Handler. run posts params in UTF-8 to the configured faqapi domain joined
 * with the save path, logs the URL with its parameters, and reads the JSON code. Code "1" sends
 * empty message 11. Every other outcome sends what 10, carrying the server's msg when code is "0"
 * and an empty string otherwise.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obdera.chinalawedu.mobileClass.phone.practice.sync.PaperAnswerUploader;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuestionUploadTask extends Thread {

    private Map<String, String> params;
    private Handler handler;
    private Context context;

    public QuestionUploadTask(Context context, Handler handler,
                              Map<String, String> params) {
        this.context = context;
        this.handler = handler;
        this.params = params;
    }

    // 答疑提交
    @Override
    public void run() {

        String domain = AppConfig.getInstance().getProperties()
                .getProperty("faqapi");
        String path = AppConfig.getInstance().getProperties()
                .getProperty("FAQ_SAVE_FAQ_INTERFACE");
        String url = domain + path;
        String result = PaperAnswerUploader.postForm(url, params, "utf-8");

        // This log line runs after the post has completed, so it records the request whatever the
        // result.
        LogUtils.debug("submit_nomal_url = ", StringUtil.appendParams(url, params));

        Map<String, String> map = parseResponse(result);
        if (map != null && !map.isEmpty()) {
            String code = map.get("code");
            if (code != null && !"".equals(code)) {
                // Code "1" sends what 11 with no object; only code "0" passes a server message
                // with what 10.
                if ("1".equals(code)) {
                    handler.sendEmptyMessage(11);
                } else if ("0".equals(code)) {
                    String msg = map.get("msg");
                    Message msg1 = new Message();
                    msg1.what = 10;
                    msg1.obj = msg;
                    handler.sendMessage(msg1);
                } else {
                    Message msg1 = new Message();
                    msg1.what = 10;
                    msg1.obj = "";
                    handler.sendMessage(msg1);
                }
            } else {
                Message msg1 = new Message();
                msg1.what = 10;
                msg1.obj = "";
                handler.sendMessage(msg1);
            }
        } else {
            Message msg1 = new Message();
            msg1.what = 10;
            msg1.obj = "";
            handler.sendMessage(msg1);
        }
    }

    /**
     * Only codes "0" and "1" are copied into the map, so any other code, a reply that is not JSON,
     * or a code "0" reply without msg gives an empty map and is reported as 10 with "".
     */
    private Map<String, String> parseResponse(String result) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(result);
            String code = json.getString("code");
            if ("0".equals(code)) {
                String msg = json.getString("msg");
                map.put("code", "0");
                map.put("msg", msg);
            } else if ("1".equals(code)) {
                map.put("code", "1");
            }
        } catch (Exception e) {
            Log.e("UplaodQuestionTextTask", e.toString());
        }
        return map;
    }
}
