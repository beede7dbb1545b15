/*
 * Toggles voice playback for one question using the adapter's shared player. A click while playing
 * stops and releases the player and restores the play icon. Otherwise the pause icon is shown and,
 * if no player exists, a new one streams the question's voice URL and starts once asynchronous
 * preparation ends.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.adapter;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;

import java.io.IOException;

class VoicePlayListener implements View.OnClickListener {

	final FaqDetailAdapter adapter;

	private final FaqEntity question;

	private final ImageView playIcon;

	private final ImageView pauseIcon;

	VoicePlayListener(FaqDetailAdapter faqDetailAdapter, ImageView if_paly,
			ImageView if_paly_1, FaqEntity questionEntity) {
		this.adapter = faqDetailAdapter;
		playIcon = if_paly;
		pauseIcon = if_paly_1;
		question = questionEntity;
	}

	@Override
	public void onClick(View v) {
		if (adapter.player != null && adapter.player.isPlaying()) {
			adapter.player.stop();
			adapter.player.release();
			adapter.player = null;
			playIcon.setVisibility(View.VISIBLE);
			pauseIcon.setVisibility(View.GONE);
		} else {
			pauseIcon.setVisibility(View.VISIBLE);
			playIcon.setVisibility(View.GONE);
			// A player that exists but is not playing, for example one still preparing, is left
			// alone; only the icons change.
			if (adapter.player == null) {
				adapter.player = new MediaPlayer();
				// The listeners are attached before prepareAsync, so the prepared and completion
				// callbacks are in place before either can fire.
				adapter.player.setOnCompletionListener(new PlayCompletionListener(this,playIcon,pauseIcon));
				adapter.player.setOnPreparedListener(new PlayPreparedListener(this));
				try {
					adapter.player.setDataSource(question.getQuestion());
					adapter.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					adapter.player.prepareAsync();

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					releaseFailedPlayer();
				} catch (SecurityException e) {
					e.printStackTrace();
					releaseFailedPlayer();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					releaseFailedPlayer();
				} catch (IOException e) {
					e.printStackTrace();
					releaseFailedPlayer();
				}
			}
		}
	}

	private void releaseFailedPlayer() {
		adapter.player.release();
		adapter.player = null;
		playIcon.setVisibility(View.VISIBLE);
		pauseIcon.setVisibility(View.GONE);
	}
}
