/*
 * When a voice-check request fails for any reason, hides the loading indicator and resets the
 * recording, the same outcome VoiceCheckResponseListener gives a rejected reply.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VoiceCheckErrorListener implements Response.ErrorListener {
    final AskNewQuestionActivity activity;

    VoiceCheckErrorListener(AskNewQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissLoading();
        activity.resetRecord();
    }
}
