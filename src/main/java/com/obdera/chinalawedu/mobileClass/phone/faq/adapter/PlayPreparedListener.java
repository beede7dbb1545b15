/*
 * Starts the shared player when asynchronous preparation finishes, unless a click already released
 * and cleared it.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.adapter;

import android.media.MediaPlayer;

class PlayPreparedListener implements MediaPlayer.OnPreparedListener {
	
	final VoicePlayListener parent;

	PlayPreparedListener(VoicePlayListener voicePlayListener) {
		parent = voicePlayListener;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (parent.adapter.player != null) {
			parent.adapter.player.start();
		}
	}
}
