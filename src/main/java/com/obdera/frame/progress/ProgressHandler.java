/*
 * Runs on the looper given at construction and turns messages into actions on the owning
 * ProgressTask. One code sets the progress bar from the Integer in msg.obj. Another dismisses the
 * task and calls the completion listener. A third dismisses it and reports failure with the
 * owner's url.
 */
package com.obdera.frame.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdera.frame.log.LogUtils;

class ProgressHandler extends Handler {

    @Override
    public void handleMessage(android.os.Message msg) {
	switch (msg.what) {
	case 16385:
	    if (owner.progressDialog != null) {
		LogUtils.debug("FileDownloader", String.valueOf(msg.obj));
		owner.progressBar.setProgress((Integer) msg.obj);
	    }
	    break;

	case 16386:
	    owner.dismiss();
	    if (owner.completionListener != null) {
		owner.completionListener.complete();
	    }
	    break;

	case 262163:
	    owner.dismiss();
	    if (owner.failureListener != null) {
		owner.failureListener.onFailure("下载失败,url=" + owner.url);
	    }
	    break;

	default:
	    break;
	}
	super.handleMessage(msg);
    }

    final ProgressTask owner;

    ProgressHandler(ProgressTask owner, Looper looper) {
	super(looper);
	this.owner = owner;
    }
}
