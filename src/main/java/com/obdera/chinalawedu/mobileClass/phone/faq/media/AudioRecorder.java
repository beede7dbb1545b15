/*
 * Records microphone audio in AMR-NB to a file through one MediaRecorder. The constructor
 * configures and prepares it, start begins capture, getMaxAmplitude samples the level, and stop
 * ends capture and releases the recorder.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.media;

import android.media.MediaRecorder;

import java.io.IOException;

public class AudioRecorder {
	private MediaRecorder recorder;
	String outputPath;

	public AudioRecorder(String pah) {
		super();
		recorder = new MediaRecorder();
		// MediaRecorder requires this order: source, output format, encoder, output file, then
		// prepare.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(pah);
		// A failed prepare is only logged, so the failure shows up later, when start calls
		// recorder.start.
		try {
			recorder.prepare();// 调用准备录制方法。
		} catch (IllegalStateException e) {
			FaqLog.info("MyRecorder", e.toString());
		} catch (IOException e) {
			FaqLog.info("MyRecorder", e.toString());
		}
	}

	public void start() {
		// 创建录制实例
		if (recorder == null) {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(outputPath);
			try {
				recorder.prepare();// 调用准备录制方法。
			} catch (IllegalStateException e) {
				FaqLog.info("MyRecorder", e.toString());
			} catch (IOException e) {
				FaqLog.info("MyRecorder", e.toString());
			}
		}
		recorder.start();// 开始录制
	}

	public void stop() {
		if (recorder != null) {
			// Exceptions from stop or release are logged rather than thrown; MediaRecorder.stop
			// throws when no valid audio was captured.
			try {
				recorder.stop();// 停止录制，以便不能再被本实例使用。
			} catch (Exception e) {
				FaqLog.info("MyRecorder", e.toString());
			}
			try {
				recorder.release();
			} catch (Exception e) {
				FaqLog.info("MyRecorder", e.toString());
			}
		}
	}

	public double getMaxAmplitude() {
		if (recorder != null) {
			return recorder.getMaxAmplitude();
		} else {
			return 0;
		}
	}

}
