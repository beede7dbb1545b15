/*
 * Fetches the user's wrong-answer questions from the exam service and stores the reply locally.
 * Callers set the public uid, startIndex, endIndex and starTime fields and then call
 * loadErrorQuestions. That method signs the request, posts it through PaperAnswerUploader.postForm
 * and hands the raw reply to PracticeRecordStore.saveQuestionsByPart.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.sync;

import android.content.Context;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.PracticeRecordStore;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.Md5Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ErrorQuestionRequest
{
    public String startIndex;
    public String endIndex;
    public String uid;
    public String starTime;

    private Context context;

    public ErrorQuestionRequest(Context context)
    {
        this.context = context;
    }

    public void loadErrorQuestions()
    {
        Map<String, String> map = new HashMap<>();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String secretKey = AppSettings.getInstance().getPrivateKey();

        // The signature is the MD5 hex of uid, the current time string and the private key joined
        // together, and the same time string is sent as its own field. A null uid joins as the
        // text "null".
        map.put("pkey", Md5Util.md5Hex(uid + time + secretKey));
        map.put("time", time);
        map.put("uid", uid);
        map.put("startIndex", startIndex);
        map.put("endIndex", endIndex);
        map.put("starTime", starTime);

        // The endpoint is the examapi base followed by the interface path, both read from
        // AppConfig properties.
        String url = AppConfig.getInstance().getProperties().getProperty("examapi") + AppConfig.getInstance().getProperties().getProperty("EXAM_GETERRORQUESTIONS_INTERFACE");
        String result = PaperAnswerUploader.postForm(url, map, "utf-8");

        new AnswerDao(context);
        PracticeRecordStore.getInstance(context).saveQuestionsByPart(result);
    }
}
