/*
 * Records a voice clip while the record button is held, for at most 60 seconds, and returns the
 * file path to the caller. onCreate chooses a timestamped .amr file in the app's private files
 * directory and builds the AudioRecorder for it. A long press switches the layouts, starts a
 * RecordTimerThread and starts the recorder. updateTimer counts the seconds. Releasing the button
 * or reaching 60 seconds runs stopRecording and then finishWithResult, which returns "record_path"
 * with result code 0. The path is emptied when fewer than 2 seconds were counted.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.faq.media.AudioRecorder;

import java.io.File;

public class RecordDialogActivity extends Activity implements View.OnLongClickListener, View.OnTouchListener {
	/**
	 * Incremented only by updateTimer. Both stopRecording and finishWithResult use it for the
	 * minimum-length check.
	 */
	int seconds = 0;
	TextView remainText;
	SeekBar seekBar;
	TextView recordedText;
	ImageButton recordButton;
	/**
	 * True only from the long press until stopRecording. This lets a quick tap release the button
	 * without closing the dialog.
	 */
	boolean recording;
	Handler handler = new RecordDialogHandler(this);
	// 录音文件的保存路径
	private String recordPath = "";
	private AudioRecorder recorder;
	View beforeLayout;
	View recordingLayout;

	@Override
	public void onBackPressed() {
		if (recording) {
			stopRecording();
		}
		finishWithResult();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_dialog);
		// 屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		String recordName = createFileName();
		File file = new File(getFilesDir(), recordName);
		setRecordPath(file.getPath());
		recorder = new AudioRecorder(getRecordPath());
		initViews();
		initListeners();
	}

	private void initViews() {
		RelativeLayout mViewPlayAudio = (RelativeLayout) findViewById(R.id.record_dialog_rl);
		mViewPlayAudio.setOnTouchListener(new RecordDialogTouchListener(this));
		beforeLayout = findViewById(R.id.record_dialog_before);
		recordingLayout = findViewById(R.id.record_dialog_start);
		recordedText = (TextView) findViewById(R.id.record_dialog_recorded);
		recordButton = (ImageButton) findViewById(R.id.record_dialog_record);
		remainText = (TextView) findViewById(R.id.record_dialog_remain);
		seekBar = (SeekBar) findViewById(R.id.record_dialog_seekbar);
		// Matches the 60-second limit in updateTimer, so the progress equals the elapsed seconds.
		seekBar.setMax(60);
	}

	private void initListeners() {
		recordButton.setOnTouchListener(this);
		recordButton.setOnLongClickListener(this);
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.record_dialog_record:
			beforeLayout.setVisibility(View.INVISIBLE);
			recordingLayout.setVisibility(View.VISIBLE);
			recording = true;
			RecordTimerThread recordTimer = new RecordTimerThread(this);
			recordTimer.start();
			// A start failure is logged and the path is emptied. The timer and layouts keep running,
			// so the dialog still finishes and returns an empty path.
			try {
				recorder.start();
			} catch (Exception e) {
				Log.e("RecordDialogActivity", "mRecorder.start():" + e.toString());
				setRecordPath("");
			}
			break;
		default:
			break;
		}
		// Returns false, so the long press is not reported as consumed.
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// An ACTION_UP before any long press leaves recording false, so the event is not
			// consumed and the dialog stays open.
			if (recording) {
				stopRecording();
				finishWithResult();
				handled = true;
			}
			break;
		}

		return handled;
	}

	/**
	 * Example: after the 45th tick it shows "45", "剩余15秒" and progress 45. At the 60th tick it
	 * stops and finishes.
	 */
	protected void updateTimer() {
		seconds++;
		recordedText.setText(seconds + "");
		remainText.setText("剩余" + (60 - seconds) + "秒");
		seekBar.setProgress(seconds);
		if (seconds >= 60) {
			stopRecording();
			finishWithResult();
		}
	}

	private void stopRecording() {
		recordButton.setBackgroundResource(R.drawable.btn_audioquestions_record01_normal);
		// Disabled so a later press cannot start a second recording on this dialog.
		recordButton.setClickable(false);
		recording = false;
		recorder.stop();
		if (seconds < 2) {
			Toast.makeText(this, "录音不能少于1秒!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "录音结束!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The back button also comes here, so the caller always gets "record_path" with result code 0.
	 */
	private void finishWithResult() {
		// Example: released after one tick, seconds is 1, so the caller receives "" instead of the
		// file path.
		if (seconds < 2) {
			setRecordPath("");
		}
		String path = getRecordPath();
		Intent data = new Intent();
		data.putExtra("record_path", path);
		setResult(0, data);
		finish();
	}

	/**
	 * Both accessors map null to "", so finishWithResult never puts null into the result.
	 */
	private void setRecordPath(String path) {
		if (path == null) {
			recordPath = "";
		} else {
			recordPath = path;
		}
	}

	private String getRecordPath() {
		if (recordPath == null) {
			recordPath = "";
		}
		return recordPath;
	}

	private String createFileName() {
		StringBuilder stringBuilder = new StringBuilder();
		// The current epoch milliseconds followed by ".amr", for example "1700000000000.amr".
		stringBuilder.append(System.currentTimeMillis());
		stringBuilder.append(".amr");
		return stringBuilder.toString();
	}
}
