/*
 * Error handler for loading a note: it hides the loading view and shows the load_note_fail toast,
 * leaving localNote and the current mode unchanged.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.lib.widget.ToastUtil;

class NoteLoadErrorListener implements Response.ErrorListener {
    final NoteContainer container;

    NoteLoadErrorListener(final NoteContainer container) {
        this.container = container;
    }

    public void onErrorResponse(VolleyError error) {
        container.hideLoading();
        ToastUtil.showToast(container.context, R.string.load_note_fail);
    }
}
