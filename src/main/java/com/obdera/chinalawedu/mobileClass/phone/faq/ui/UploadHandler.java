/*
 * Receives the publish steps of AskNewQuestionActivity as messages and dismisses the progress
 * dialog in every case it handles. In the normal chain, 20 (image uploaded) stores the image URL
 * and moves on to the audio upload if an audio path exists, otherwise it submits. 30 (audio
 * uploaded) stores the audio URL and submits. 10 and 11 report the submission result and then
 * close the screen through message 0, which sets result code 200; only a published question
 * discards its draft. The failure cases 21 and 31 clear the stored URL, keep the draft and stop the
 * chain.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdera.lib.widget.ToastUtil;

class UploadHandler extends Handler {
	final AskNewQuestionActivity activity;

	UploadHandler(AskNewQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.dismissLoading();
			Intent intent = new Intent();
			// 设置返回数据
			activity.setResult(200, intent);
			activity.finish();
			break;
		case 10:
			activity.dismissLoading();
			String resultStr = (String) msg.obj;
			// A null or empty server text gives a generic "发布失败!". Any other text is quoted in the
			// toast.
			if (resultStr == null || "".equals(resultStr)) {
				ToastUtil.showMessage(activity.getApplicationContext(),
						"发布失败!");
			} else {
				ToastUtil.showMessage(activity.getApplicationContext(),
						"发布失败，后台" + resultStr + "！");
			}
			// Failure also closes the screen, 800 ms later, through message 0 on
			// activity.uploadHandler; the input is kept as a draft.
			activity.uploadHandler.sendEmptyMessageDelayed(0, 800L);
			activity.discardOnDestroy = false;
			break;
		case 11:
			activity.dismissLoading();
			ToastUtil.showMessage(activity.getApplicationContext(), "发布成功，答疑老师会在24小时内给您解答，敬请关注!");
			activity.uploadHandler.sendEmptyMessageDelayed(0, 800L);
			activity.discardOnDestroy = true;
			break;
		case 20:
			activity.dismissLoading();
			Toast.makeText(activity.getApplicationContext(), "图片上传成功",
					Toast.LENGTH_SHORT).show();
			String filePath = (String) msg.obj;
			activity.setImageUrl(filePath);
			String audioPath = activity.getAudioPath();
			// getAudioPath must return non-null here. "" means there is no recording, so the chain
			// goes straight to submitQuestion.
			if (!audioPath.equals("")) {
				activity.uploadAudio();
			} else {
				activity.submitQuestion();
			}
			break;
		case 21:
			activity.dismissLoading();
			String resultStr1 = (String) msg.obj;
			if (resultStr1 == null || "".equals(resultStr1)) {
				Toast.makeText(activity.getApplicationContext(),
						"图片上传失败", Toast.LENGTH_SHORT).show();
			} else {
				ToastUtil
						.showMessage(activity.getApplicationContext(),
								"图片上传失败，" + resultStr1 + "！");
			}
			// The image URL is reset and nothing further is uploaded or submitted from here.
			activity.setImageUrl("");
			activity.discardOnDestroy = false;
			break;
		case 30:
			activity.dismissLoading();
			Toast.makeText(activity.getApplicationContext(), "语音上传成功",
					Toast.LENGTH_SHORT).show();
			String voicePath = (String) msg.obj;
			activity.setVoiceUrl(voicePath);
			activity.submitQuestion();
			break;
		case 31:
			activity.dismissLoading();
			Toast.makeText(activity.getApplicationContext(), "语音上传失败",
					Toast.LENGTH_SHORT).show();
			activity.setVoiceUrl("");
			activity.discardOnDestroy = false;
			break;
		default:
			break;
		}

	}
}
