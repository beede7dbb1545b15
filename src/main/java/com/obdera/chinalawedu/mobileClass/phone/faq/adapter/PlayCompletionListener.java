/*
 * Runs when a clip ends: stops and releases the shared player, clears it to null so the next click
 * builds a new one, and switches back to the play icon. Nothing happens if a stop click already
 * cleared it.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final VoicePlayListener parent;
	private final ImageView playIcon;
	private final ImageView pauseIcon;
	PlayCompletionListener(VoicePlayListener voicePlayListener,ImageView if_paly,ImageView if_paly_1) {
		parent = voicePlayListener;
		playIcon = if_paly;
		pauseIcon = if_paly_1;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (parent.adapter.player != null) {
			parent.adapter.player.stop();
			parent.adapter.player.release();
			parent.adapter.player = null;
			playIcon.setVisibility(View.VISIBLE);
			pauseIcon.setVisibility(View.GONE);
		}
	}
}
