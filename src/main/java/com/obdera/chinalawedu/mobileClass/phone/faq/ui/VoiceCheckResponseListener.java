/*
 * Reads the voice-check reply and accepts the recording only when code is "1" and
 * resultValue.isVoice is "1". In that case recordReady is set and the record view is shown. Every
 * other outcome resets the recording.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONObject;

class VoiceCheckResponseListener implements Response.Listener<JSONObject> {
    final AskNewQuestionActivity activity;

    VoiceCheckResponseListener(AskNewQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject json) {
        // Loading is dismissed before anything else so it clears on every path, including the
        // exception path.
        activity.dismissLoading();
        try {
            if ("1".equals(json.getString("code"))) {
                JSONObject jsonObject = json.getJSONObject("resultValue");
                String isVoice = jsonObject.getString("isVoice");
                if (isVoice == null || "".equals(isVoice)) {
                    activity.resetRecord();
                } else {
                    if ("1".equals(isVoice)) {
                        activity.recordReady = true;
                        activity.record.setVisibility(View.VISIBLE);
                    } else {
                        activity.resetRecord();
                    }
                }
            } else {
                activity.resetRecord();
            }

        } catch (Exception e) {
            // A missing key or an unexpected JSON shape makes getString or getJSONObject throw
            // JSONException, which lands here and resets the recording.
            e.printStackTrace();
            activity.resetRecord();
        }
    }
}
