/*
 * Error handler for saving a note: it hides the loading view and shows the save_fail toast.
 * showViewMode is not called, so the container stays in its current mode.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.lib.widget.ToastUtil;

class NoteSaveErrorListener implements Response.ErrorListener {
    final NoteContainer container;

    NoteSaveErrorListener(final NoteContainer container) {
        this.container = container;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        container.hideLoading();
        ToastUtil.showToast(container.context, R.string.save_fail);
    }
}
