/*
 * Runs the screen for writing a question about a knowledge point or an exercise question, with
 * optional text, one picture and one voice clip. If the intent carries "_id", onCreate loads that
 * unsent draft first, because initViews and every getFoo helper read the draft before falling back
 * to intent extras. Recording state is kept in static fields, the playback and dialog helpers
 * switch the record button between its record and play looks, and the upload methods hand work to
 * background tasks that report to uploadHandler. onDestroy either saves the draft, after a back
 * press, or deletes the draft row and its local files.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.ModelApplication;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;
import com.obdera.chinalawedu.mobileClass.phone.faq.media.AudioRecorder;
import com.obdera.chinalawedu.mobileClass.phone.faq.media.BitmapUtil;
import com.obdera.chinalawedu.mobileClass.phone.faq.media.FaqLog;
import com.obdera.chinalawedu.mobileClass.phone.faq.media.FaqUtil;
import com.obdera.chinalawedu.mobileClass.phone.faq.task.AudioUploadTask;
import com.obdera.chinalawedu.mobileClass.phone.faq.task.ImageUploadTask;
import com.obdera.chinalawedu.mobileClass.phone.faq.task.QuestionUploadTask;
import com.obdera.chinalawedu.mobileClass.phone.faq.view.CameraWidget;
import com.obdera.chinalawedu.mobileClass.phone.faq.view.TipDialog;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionData;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.DialogUtil;
import com.obdera.lib.widget.ToastUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Many callbacks are separate listener classes that are given this activity, which is why several
 * helpers and fields are package-private or final instead of private.
 */
public class AskNewQuestionActivity extends Activity{

	private AskNewQuestionActivity	me;								  // 用于传递context
	private TextView				pointView, titleView;				  // 知识点
	// 按钮
	private Button					back, submit, questionBtn; // 查看试题按钮
	// 提问编辑框
	EditText						question;
	// 图片
	CameraWidget cameraWidget;
	// 语音
	ImageButton					    record;
	TextView recordTextView, deleteHintView;
	AudioRecorder audioRecorder;
	MediaPlayer mediaPlayer;
	/**
	 * Set to false by resetRecord, and set nowhere else in this class.
	 */
	protected boolean recordReady;
	private ProgressDialog progressDialog;
	private Dialog recordDialog;

	private AnimationDrawable recordAnimation;
	private ImageView dialogImage;
	private TextView recordTimeView; // 录音时间控件

	/**
	 * Starts as true, and onBackPressed sets it to false. That makes a back press keep the draft,
	 * while any other way of finishing discards it in onDestroy.
	 */
	boolean discardOnDestroy = true; // true：不存未提交草稿，false：存储未提交草稿
	boolean playing = false;
	/**
	 * Becomes true when a clip is long enough or when a draft with an audio path is restored. A
	 * recording that is too short leaves it unchanged.
	 */
	boolean hasAudio = false;

	private FaqEntity faqEntity;

	/**
	 * voiceUrl and imageUrl are the server addresses that buildContent embeds. audioPath and
	 * imagePath are the local files, and the getters turn null into "" for them.
	 */
	private String	voiceUrl, imageUrl,audioPath,imagePath;
	static int MAX_RECORD_TIME = 60;

	/**
	 * stopRecording compares recordSeconds with this value, so a clip must reach 2 counted seconds
	 * to be kept.
	 */
	private static int	 MIN_RECORD_SECONDS = 2;

	/**
	 * Static fields are shared by every instance of this activity and outlive any single screen.
	 * They hold STATE_IDLE (0), STATE_RECORDING (1) or STATE_STOPPED (2), the elapsed seconds and
	 * the last amplitude.
	 */
	static int recordState = 0;
	static int recordSeconds = 0;
	static double amplitude = 0.0;
	static int STATE_RECORDING=1;
	private static int STATE_STOPPED=2;
	private static int STATE_IDLE=0;
	
	
	
	/**
	 * The order matters: loadFaqEntity must run before initViews, because the views are filled
	 * from faqEntity when it is set. checkVoiceSupport runs last, after the record button exists.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_new_question);

		me = this;
		
		//屏幕不息屏
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		String faqID = getIntent().getStringExtra("_id");
		if (faqID != null && !"".equals(faqID)) {
			loadFaqEntity(faqID);
		}
		initViews();
		initListeners();
		
		checkVoiceSupport();
	}

	private void initViews() {	
		questionBtn = (Button) findViewById(R.id.anq_see_ques);	
		back = (Button) findViewById(R.id.anq_back);
		expandTouchArea(back);
		submit = (Button) findViewById(R.id.anq_submit);
		question = (EditText) findViewById(R.id.anq_edit);
		// 图片
		ImageButton camera = (ImageButton) findViewById(R.id.anq_camera);
		// The camera button is wrapped in a CameraWidget, which later takes the rounded preview
		// and the checked state.
		cameraWidget = new CameraWidget(camera);

		// 录音
		record = (ImageButton) findViewById(R.id.anq_record);
		// The record button starts hidden, and resetRecord hides it again.
		record.setVisibility(View.INVISIBLE);
		pointView = (TextView) findViewById(R.id.anq_pointtype);
		titleView = (TextView) findViewById(R.id.anq_title);
		recordTextView = (TextView) findViewById(R.id.faq_record_text);
		recordTextView.setVisibility(View.VISIBLE);
		deleteHintView = (TextView) findViewById(R.id.faq_delete_long_press);
		
		// "1" means a question about a knowledge point, with no view-question button. "2" means a
		// question about an exercise question, with the button shown. Any other value clears both
		// labels.
		String faqType = getFaqType();
		if ("1".equals(faqType)) {  // 针对知识点
			pointView.setText(" 针对知识点 ");
			titleView.setText(getPointName());
			questionBtn.setVisibility(View.INVISIBLE);
		} else if ("2".equals(faqType)) {  // 针对题目
			pointView.setText(" 针对题目 ");
			titleView.setText(getQuestionName());
			questionBtn.setVisibility(View.VISIBLE);
		} else {
			pointView.setText("");
			titleView.setText("");
		}

		// Restores a saved draft. If loading the cached picture throws, the widget is unchecked
		// and the image path is cleared, so the missing file is not uploaded later.
		if (null != faqEntity) {
			question.setText(faqEntity.getContent());
			// 装载缓存图片
			String iaPath = faqEntity.getImgPath();
			if (null != iaPath && !"".equals(iaPath)) {
				try {
					cameraWidget.setBackgroundFromPath(iaPath);
					cameraWidget.setChecked(true);
					this.setImagePath(iaPath);
				} catch (Exception e) {
					FaqLog.info("AskNewQuestionActivity", "未找到图片路径");
					cameraWidget.setChecked(false);
					this.setImagePath("");
				}
			}
			
			//装载缓存语音
			String auPath = faqEntity.getAmrPath();
			// A restored clip switches the button to its play look and sets hasAudio, just as a
			// finished recording does in stopRecording.
			if (null != auPath && !"".equals(auPath)) {
				record.setBackgroundResource(R.drawable.btn_audioquestions_playsound_normal);
				record.setImageResource(R.drawable.img_audioquestio03);
    			hasAudio = true;
    			recordTextView.setText("点击播放");	
    			deleteHintView.setVisibility(View.VISIBLE);
				setAudioPath(auPath);
			}
			
		}
	}

	private void initListeners() {
		questionBtn.setOnClickListener(new ShowTopicClickListener(this));
		
		back.setOnClickListener(new FinishClickListener(this));

		submit.setOnClickListener(new SubmitClickListener(this));
		
		cameraWidget.setCallback(new AskNewQuestionCallback(this));	
		record.setOnTouchListener(new AskNewQuestionTouchListener(this));
		record.setOnLongClickListener(new AskNewQuestionLongClickListener(this));	
    	record.setOnClickListener(new AskNewQuestionRecordClickListener(this));
	}

		/**
		 * The path is cleared only when the SD card is available. Otherwise a toast is shown and
		 * audioPath still points at the old file.
		 */
		final void deleteAudioFile() {
			// 删除本地语音文件
			if (StorageUtil.isSdCardAvailable()) {
				File audioFile = new File(this.getAudioPath());
				if (audioFile.exists()) {
					audioFile.delete();
				}
				this.setAudioPath(null);
			} else {
				ToastUtil.showMessage(me, "sd卡不可用");
			}
		}

		/**
		 * The clip path is the external storage root, then the directory from the "imagepath"
		 * property, then "<millis>.amr". For example, 123456 milliseconds gives ".../123456.amr".
		 * Without an SD card, audioRecorder is not replaced and the path is left as it was.
		 */
		final void prepareRecorder() {
			if (StorageUtil.isSdCardAvailable()) {
				// 初始化录音类
				String audioDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
						+ AppConfig.getInstance().getProperties().getProperty("imagepath") + File.separator;
				this.setAudioPath(new File(audioDir, this.newAudioFileName()).getPath());
				audioRecorder = new AudioRecorder(this.getAudioPath());
				
			} else {
				ToastUtil.showMessage(me, "sd卡不可用");
			}
		}
		
		/**
		 * Builds a new full-screen dialog with no title each time, keeps its image and time views
		 * for updateAmplitudeView, and then starts the timer. Both views must be set before the
		 * timer refreshes them.
		 */
		final void showRecordDialog() {
			recordDialog = new Dialog(me, R.style.DialogStyle);
			recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			recordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			recordDialog.setContentView(R.layout.faq_my_dialog);
			dialogImage = (ImageView)recordDialog.findViewById(R.id.dialog_img);
			recordTimeView = (TextView)recordDialog.findViewById(R.id.tv_record_time);

			recordDialog.show();
			
			startRecordTimer();
		}
	
		private void showShortRecordTip() {		
			TipDialog.showCenter(me,R.drawable.record_bg, "录音不能少于1秒!");
		}
		
		/**
		 * Each call starts a fresh RecordTimer for this activity.
		 */
		private void startRecordTimer() {
			RecordTimer timerHandler = new RecordTimer(this);
			timerHandler.start();
		}

		/**
		 * Does nothing unless the state is STATE_RECORDING. It moves to STATE_STOPPED first, so a
		 * second call, such as a touch-up after a timeout, is ignored. Stop errors from the
		 * recorder are only printed.
		 */
		final void stopRecording() {
			if (recordState == STATE_RECORDING) {
				recordState = STATE_STOPPED;
				if (recordDialog.isShowing()) {
					recordDialog.dismiss();	
				}
									
				try {
					audioRecorder.stop();
					amplitude = 0.0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Example: with recordSeconds = 1, the tip is shown, the state goes back to idle
				// and the button returns to "长按录音". With recordSeconds = 2 or more, the clip is
				// kept and the button offers playback. A short clip's file is not deleted here.
				if (recordSeconds < MIN_RECORD_SECONDS) {
					showShortRecordTip();	
					recordState = STATE_IDLE;
					record.setBackgroundResource(R.drawable.ask_record_selector);
	    			recordTextView.setText("长按录音");			
	    			deleteHintView.setVisibility(View.GONE);
				} else {				
					record.setBackgroundResource(R.drawable.btn_audioquestions_playsound_normal);
					record.setImageResource(R.drawable.img_audioquestio03);
	    			hasAudio = true;
	    			recordTextView.setText("点击播放");	
	    			deleteHintView.setVisibility(View.VISIBLE);
				}
			}
		}
		
		/** 更新录音的音量图片和时间显示*/
		final void updateAmplitudeView() {
			// Shows the whole seconds counted so far, for example "7".
			recordTimeView.setText(new StringBuilder().append(recordSeconds).toString());	
			
			// Maps amplitude to five frames: below 800 gives frame 01, 800 to 5000 gives 02, 5000
			// to 14000 gives 03, 14000 to 28000 gives 04, and above 28000 gives 05. For example,
			// 3000 selects record_animate_02. A value exactly equal to a bound, such as 800.0,
			// matches no branch and leaves the previous frame showing.
			if (amplitude < 200.0) {		
				dialogImage.setImageResource(R.drawable.record_animate_01);		
			} else if (amplitude > 200.0 && amplitude < 400.0) {
				dialogImage.setImageResource(R.drawable.record_animate_01);	
			} else if (amplitude > 400.0 && amplitude < 800.0) {	
				dialogImage.setImageResource(R.drawable.record_animate_01);	
			} else if (amplitude > 800.0 && amplitude < 1600.0) {			
				dialogImage.setImageResource(R.drawable.record_animate_02);	
			} else if (amplitude > 1600.0 && amplitude < 3200.0) {
				dialogImage.setImageResource(R.drawable.record_animate_02);	
			} else if (amplitude > 3200.0 && amplitude < 5000.0) {
				dialogImage.setImageResource(R.drawable.record_animate_02);		
			} else if (amplitude > 5000.0 && amplitude < 7000.0) {
				dialogImage.setImageResource(R.drawable.record_animate_03);	
			} else if (amplitude > 7000.0 && amplitude < 10000.0) {
				dialogImage.setImageResource(R.drawable.record_animate_03);
			} else if (amplitude > 10000.0 && amplitude < 14000.0) {
				dialogImage.setImageResource(R.drawable.record_animate_03);	
			} else if (amplitude > 14000.0 && amplitude < 17000.0) {
				dialogImage.setImageResource(R.drawable.record_animate_04);
			} else if (amplitude > 17000.0 && amplitude < 20000.0) {
				dialogImage.setImageResource(R.drawable.record_animate_04);	
			} else if (amplitude > 20000.0 && amplitude < 24000.0) {
				dialogImage.setImageResource(R.drawable.record_animate_04);		
			} else if (amplitude > 24000.0 && amplitude < 28000.0) {
				dialogImage.setImageResource(R.drawable.record_animate_04);	
			} else if (amplitude > 28000.0) {
				dialogImage.setImageResource(R.drawable.record_animate_05);	
			}
			
		}
		
		final void startRecordAnimation() {
			record.setImageResource(R.drawable.recording_animation);
			// The cast works only because recording_animation is an animation drawable. A plain
			// image resource there would throw ClassCastException.
			recordAnimation = (AnimationDrawable) record.getDrawable();
			recordAnimation.start();
		}
		
		/**
		 * The button image is reset before the check. If startRecordAnimation never ran,
		 * recordAnimation is null and this throws a RuntimeException.
		 */
		final void stopRecordAnimation() {	
			record.setImageResource(R.drawable.img_audioquestio03);
			if (recordAnimation == null) {
				throw new RuntimeException("CameraWidget:mAnimationDrawable为null!");
			}
			if (recordAnimation.isRunning()) {		
				recordAnimation.stop();
			}
		}

		/**
		 * When idle, the previous player is released and a new one is prepared synchronously from
		 * the audio path. playing becomes true only if prepare succeeds, because any exception
		 * skips that line. When the flag is set, playback is stopped if it is running, and the
		 * flag is cleared either way.
		 */
		final void togglePlayback() {
			if (!playing) {// 播放
				try {
					if (mediaPlayer != null) {
						mediaPlayer.release();
					}
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setDataSource(this.getAudioPath());
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					
					mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
					
					mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
					mediaPlayer.prepare();
					playing = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (mediaPlayer.isPlaying()) {
					stopRecordAnimation();
					mediaPlayer.stop();
					playing = false;			
				} else {
					playing = false;
				}
			}
		}
		
		
	/**
	 * The positive button goes to ResetRecordDialogListener and the negative button only dismisses
	 * the dialog.
	 */
	protected void showDeleteConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确定要删除吗？");
		builder.setCancelable(true);
		builder.setPositiveButton("删除", new ResetRecordDialogListener(this));
		builder.setNegativeButton("取消", new DismissDialogListener(this));

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Offered for an image that is already attached: "删除" runs deleteListener and "查看" runs
	 * viewListener.
	 */
	protected void showImageOptions() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("图片处理");
		builder.setCancelable(true);
		builder.setPositiveButton("删除", deleteListener);
		builder.setNegativeButton("查看", viewListener);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Offered when no image is attached: "本地" picks from local storage and "拍照" takes a photo.
	 */
	protected void showPickImageOptions() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("选择图片");
		builder.setCancelable(true);
		builder.setPositiveButton("本地", pickLocalListener);
		builder.setNegativeButton("拍照", captureListener);

		AlertDialog alert = builder.create();
		alert.show();
	}

	// 点击图片删除
	private DialogInterface.OnClickListener	deleteListener	= new DeleteFileDialogListener(this);

	// 点击图片查看
	private DialogInterface.OnClickListener	viewListener	= new ViewImageListener(this);

	// 照片拍摄
	private DialogInterface.OnClickListener	captureListener	= new CaptureImageListener(this);

	// 本地选择
	private DialogInterface.OnClickListener	pickLocalListener	= new PickLocalImageListener(this);

	/**
	 * resultCode is not checked. Request 0 goes to handleCameraResult, and any failure there
	 * resets the camera widget and clears the image path. Request 1 goes to handlePickResult, and
	 * a failure there is only logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			try {
				handleCameraResult(data);
			}catch (Exception e) {
				Log.e("AskNewQuestionActivity", "FileNotFoundException:"+ e.toString());
				Toast.makeText(getApplicationContext(), "获取图片失败!", Toast.LENGTH_SHORT).show();
				cameraWidget.setBackgroundRes(R.drawable.ask_camrea_selector);
				this.setImagePath("");
				cameraWidget.setChecked(false);
			}
			break;

		case 1:
			try {
				handlePickResult(data);
			} catch (Exception e) {
				Log.e("AskNewQuestionActivity", "Exception:"	+ e.toString());
			}
			break;
		}
	}

	/**
	 * Decodes a sampled bitmap from the returned URI, shows it with corners rounded at 20, then
	 * writes it as a JPEG at quality 100 into the app's private files directory. imagePath points
	 * at that copy, not at the source URI. A null intent or URI is only logged.
	 */
	private void handleCameraResult(Intent data) throws Exception {
		if (data == null) {
			Log.e("AskNewQuestionActivity", "cameraBendi:data=null");
			return;
		}
		Uri uri = data.getData();
		if (uri != null) {
			Bitmap processedBitmap = BitmapUtil.decodeSampledUri(this.getContentResolver(), uri);
			Drawable overlay = BitmapUtil.toDrawable(BitmapUtil.roundCorners(
				processedBitmap, 20));
			cameraWidget.setBackground(overlay);

			// 保存图片
			String fileName = newImageFileName();
			File myCaptureFile = new File(getFilesDir(), fileName);
			FileOutputStream out = new FileOutputStream(myCaptureFile);
			try {
				processedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
			this.setImagePath(myCaptureFile.getPath());
			cameraWidget.setChecked(true);

		} else {
			Log.e("AskNewQuestionActivity", "cameraBendi:uri=null");
		}
	}

	/**
	 * An intent with extras uses the "data" bitmap; otherwise the bitmap is decoded from the URI.
	 * The preview is only set when a bitmap exists, but the save below runs either way.
	 */
	private void handlePickResult(Intent data) throws Exception {
		if (data == null) {
			return;
		}

		Bitmap processedBitmap = null;
		Bundle extras = data.getExtras();
		if (extras != null) { // 通过照相返回的Bitmap不为null
			processedBitmap = (Bitmap) extras.get("data");

		} else { // 通过资源浏览器打开不为null
			Uri uri = data.getData();
			processedBitmap = BitmapUtil.decodeSampledUri(this.getContentResolver(),
					uri);
		}
		if (processedBitmap != null) {
			Drawable overlay = BitmapUtil
					.toDrawable(BitmapUtil.roundCorners(
							processedBitmap, 20));
			cameraWidget.setBackground(overlay);

		}
		// 保存图片
		String fileName = newImageFileName();
		File myCaptureFile = new File(getFilesDir(), fileName);

		FileOutputStream bos = new FileOutputStream(myCaptureFile);
		try {
			processedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		} finally {
			bos.close();
		}
		this.setImagePath(myCaptureFile.getPath());
		cameraWidget.setChecked(true);
	}

	/**
	 * The file name is the current millisecond count plus ".jpg", so two saves in the same
	 * millisecond get the same name.
	 */
	private String newImageFileName() {
		String imgName = String.valueOf(System.currentTimeMillis());
		imgName += ".jpg";
		return imgName;
	}
	
	/**
	 * Null or whitespace-only paths are normalized to "" and stored, so callers can test with
	 * "".equals without a null check.
	 */
	final String getImagePath() {
		if (null == imagePath || "".equals(imagePath.trim())) {
			imagePath = "";
        	Log.i("AskNewQuestionActivity", "mImagePath为空!");
        }
		return imagePath;
	}

	final void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	private String newAudioFileName() {
		String audioName = String.valueOf(System.currentTimeMillis());
		audioName += ".amr";
		return audioName;
	}
	
	/**
	 * Returns "" for null and leaves the field unchanged.
	 */
	final String getAudioPath() {
		if (null == audioPath) {
			return "";
		} else {
			return audioPath;
		}
	}

	/**
	 * The value is stored as given, including null, and getAudioPath maps null to "" on read.
	 */
	private void setAudioPath(String audioPath) {
		if ("".equals(audioPath) && null == audioPath) {
			this.audioPath = "";
		} else {
			this.audioPath = audioPath;
		}
	}
	
	
	
	

	/**
	 * The argument is stored as passed; getVoiceUrl turns null into "" when it is read.
	 */
	final void setVoiceUrl(String voiceUrl) {
		if (null == voiceUrl || "".equals(voiceUrl)) {
			this.voiceUrl = "";
		}
		this.voiceUrl = voiceUrl;
	}
	
	private String getVoiceUrl() {
		if ("".equals(voiceUrl) || null == voiceUrl) {
			this.voiceUrl = "";
		}
		return this.voiceUrl;
	}

	final void setImageUrl(String imageUrl) {
		if (null == imageUrl || "".equals(imageUrl)) {
			this.imageUrl = "";
		}
		this.imageUrl = imageUrl;
	}
	
	private String getImageUrl() {
		if (null == this.imageUrl) {
			this.imageUrl = "";
		}
		return this.imageUrl;
	}
	
	/** 提交问问 */
	public void submitQuestion() {
		// Nothing is sent without a network connection. Only the message text is posted here;
		// image and voice appear only through their URLs inside buildContent.
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			ToastUtil.showMessage(getApplicationContext(),"网络连接错误,请检查您的网络!");	
			return;
		}
		
        ModelApplication applicationContext = (ModelApplication) getApplicationContext();
		String privatekey = AppSettings.getInstance().getPrivateKey();

		String uid = PageExtra.getUid();
		String time = DateUtil.formatDate(new Date());
		String userName = PageExtra.loadCachedToken();
		String questionID = this.getQuestionId();
		String boardID = this.getBoardId();
		String content = this.buildContent();
		String title = this.getTitleText();
		String faqType = this.getFaqType();
		String videoID = this.getVideoId();
		String pointID = this.getPointId();
		// The signature is the MD5 hex of uid, boardID, time and the private key joined in that
		// order. checkVoiceSupport joins its fields in a different order.
		String pkey = Md5Util.md5Hex(uid + boardID + time + privatekey);

		Map<String, String> params = new HashMap<String, String>();
		
		params.put("uid", uid);
		params.put("time", time);
		params.put("platformSource", "1");
		params.put("userName", userName);
		params.put("questionID", questionID);
		params.put("boardID", boardID);
		params.put("content", content);
		params.put("title", title);
		params.put("faqType", faqType);
		params.put("videoID", videoID);
		params.put("pointID", pointID);
		params.put("pkey", pkey);
		
		// topicID is added only when it is non-empty, so the server gets no empty topic field.
		String topicID = this.getTopicId();
		if (!"".equals(topicID)) {
			params.put("topicID", topicID);
		}

		// The task starts only when the content is not blank. buildContent fills in default text
		// for types "1" and "2", so a blank result comes only from another type with no text and
		// no media.
		if (!"".equals(content.trim())) {
			showLoading("正在上传...");

			Thread dumpProblem = new QuestionUploadTask(this, uploadHandler, params);
			dumpProblem.start();
		}

	}

	/** 提交图片 */
	public void uploadImage() {
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			ToastUtil.showMessage(getApplicationContext(),"网络连接错误,请检查您的网络!");	
			return;
		}
		String privateKey = FaqUtil.getDomainKey();
		String time = DateUtil.formatDate(new Date());

		Map<String, String> params = new HashMap<String, String>();

		String PKey = Md5Util.md5Hex(time + privateKey);
		params.put("time", time);
		params.put("pkey", PKey);
		params.put("origin", "FAQ");
		params.put("securecode", Md5Util.md5Truncated("YOUR_APP_ID" + "FAQ" + time, 16));
		String filePath = this.getImagePath();

		if (!"".equals(filePath.trim())) {
			showLoading("正在上传...");

			Thread uploadImage = new ImageUploadTask(this, uploadHandler, params, filePath);
			uploadImage.start();
		}
	}

	/** 提交语音 */
	public void uploadAudio() {
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			ToastUtil.showMessage(getApplicationContext(),"网络连接错误,请检查您的网络!");	
			return;
		}
		String privateKey = FaqUtil.getDomainKey();
		String time = DateUtil.formatDate(new Date());

		Map<String, String> params = new HashMap<String, String>();

		String PKey = Md5Util.md5Hex(time + privateKey);
		params.put("time", time);
		params.put("pkey", PKey);
		params.put("origin", "MEDIA");
		params.put("securecode", Md5Util.md5Truncated("YOUR_APP_ID" + "MEDIA" + time, 16));
		String filePath = this.getAudioPath();

		if (!"".equals(filePath.trim())) {
			showLoading("正在上传...");

			Thread uploadAudio = new AudioUploadTask(this, uploadHandler, params, filePath);
			uploadAudio.start();
		}
	}

	/**
	 * One handler receives the results of the question, image and audio upload tasks.
	 */
	Handler	uploadHandler	= new UploadHandler(this);

	Handler	messageHandler	= new TimerHandler(this);
	
	/**
	 * The server is asked only when a network is available and boardID is not blank. The loading
	 * dialog is shown before the Volley request is queued, and the response and error listeners
	 * receive this activity.
	 */
	private void checkVoiceSupport() {
		if (NetworkUtil.isNetworkAvailable(me)) {
			String privatekey = AppSettings.getInstance().getPrivateKey();		
			String time = DateUtil.formatDate(new Date());
			String boardID = this.getBoardId();
			String pkey = Md5Util.md5Hex(time + boardID + privatekey);
			
			Map<String,String> params = new HashMap<String,String>();
			
			params.put("time", time);
			params.put("pkey", pkey);
			params.put("boardID", boardID);
				
			if (!"".equals(boardID.trim())) {		
				showLoading("正在加载，请稍后...");
				String faqapi = AppConfig.getInstance().getProperties().getProperty("faqapi");
		        String uri = AppConfig.getInstance().getProperties().getProperty("FAQ_IF_SUPPORT_VOICE_INTERFACE");
				// buildUrl combines the faqapi base, the interface path from configuration and the
				// time, pkey and boardID parameters into one GET address.
				String directoryUrl = StringUtil.buildUrl(faqapi + uri, params);
			
				JsonObjectRequest directoryRequest = new JsonObjectRequest( 
						Method.GET, 
						directoryUrl, (JSONObject) null,
						new VoiceCheckResponseListener(this),
						new VoiceCheckErrorListener(this));
		        
		        BaseApplication.getInstance().addToRequestQueue(directoryRequest);
				

			}		
		} else {
			ToastUtil.showMessage(me, "网络连接错误,请检查您的网络!");
		}
	}

	/**
	 * Hides the record button and clears its caption. The audio path and hasAudio are left
	 * untouched.
	 */
	final void resetRecord() {
		recordReady = false;
		record.setVisibility(View.INVISIBLE);
		recordTextView.setText("");	
	}

	/**
	 * Removes the draft row using the intent's "_id" when a draft was loaded, then deletes the
	 * local image and audio files. Failures are logged and do not stop the other deletes.
	 */
	private void deleteTempFiles() {
		// 数据库中删除
		if (null != faqEntity) {
			new StudyDao(getApplicationContext()).deleteUnsubmittedFaq(getIntent().getStringExtra("_id"));
		}

		// 删除本地图片缓存
		String imagePath = this.getImagePath();
		if (null != imagePath && !"".equals(imagePath.trim())) {
			try {
				File file = new File(imagePath);
				if (file.exists())
					file.delete();
			} catch (Exception e) {
				FaqLog.info("AskNewQuestionActivity", e.toString());
			}
		}

		// 删除本地语音文件
		String audioPath = this.getAudioPath();
		if (null != audioPath && !"".equals(audioPath.trim())) {
			try {
				File file = new File(audioPath);
				if (file.exists())
					file.delete();
			} catch (Exception e) {
				FaqLog.info("AskNewQuestionActivity", e.toString());
			}
		}
	}
	
	/**
	 * An entity whose id is null or empty is treated as a deleted row: a toast is shown and the
	 * activity finishes.
	 */
	private void loadFaqEntity(String autoId) {
		faqEntity = new StudyDao(this)
				.getUnsubmittedFaq(autoId);
		if (null == faqEntity.getId() || "".equals(faqEntity.getId())) {
			FaqLog.info("AskNewQuestionActivity",
					"无该记录:可能数据库中已删除该条目.");
			Toast.makeText(getApplicationContext(), "无该记录!", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	/** 保存草稿 */
	private void saveDraft() {
		ModelApplication applicationContext = (ModelApplication) getApplicationContext();
		String uid = PageExtra.getUid();
		String userName = PageExtra.loadCachedToken();
		String questionID = this.getQuestionId();
		String questionTitle = this.getQuestionName();
		String boardID = this.getBoardId();
		String content = question.getText().toString().trim();
		String title = this.getTitleText();
		String faqType = this.getFaqType();
		String videoID = this.getVideoId();
		String pointName = this.getPointName();
		String pointID = this.getPointId();
		String imagePath = this.getImagePath();
		String audioPath = this.getAudioPath();
		String createTime = DateUtil.formatDateTime(new Date());
		String topicId = this.getTopicId();

		StudyDao studyDao = new StudyDao(getApplicationContext());

		if (null == faqEntity) {

			String autoId = String.valueOf(System.currentTimeMillis());
			
			studyDao.insertUnsubmittedFaq(autoId, uid, userName,
					questionID, questionTitle, boardID, content, title,
					faqType, videoID, pointID, pointName, imagePath, audioPath,
					createTime, topicId, "0");
		} else {
			studyDao.updateUnsubmittedFaq(getIntent().getStringExtra("_id"), uid,
					userName, questionID, questionTitle, boardID, content, title,
					faqType, videoID, pointID, pointName, imagePath, audioPath,
					createTime, "0");
		}
	}

	/**
	 * With no draft, the item comes from the "questionBean" extra. With a draft, it is rebuilt
	 * from AnswerDao using the draft's question id. Errors are logged and a null result becomes an
	 * empty QuestionItem, so callers never get null.
	 */
	final QuestionItem getQuestionItem() {
		QuestionItem item = null;
		try {
			if (null == faqEntity) {
					item = (QuestionItem) getIntent().getSerializableExtra("questionBean");	
			} else {
				String quesId = faqEntity.getQuestionId();
				AnswerDao mQuestionDao = new AnswerDao(this);
				QuestionData questionData = mQuestionDao.getQuestionInfo(quesId);
				String uid = PageExtra.getUid();
		        item = new QuestionItem(questionData, mQuestionDao, uid, 0);
			}	
		} catch (Exception e) {
			Log.e("AskNewQuestionActivity", "get_pointID:" + e.toString());
		}
		if (null == item) {
			item = new QuestionItem();
		}
		
		return item;
		
	}
	/** 获取知识点id */
	private String getPointId() {
		String pointID = "";

		try {
			if (null == faqEntity) {
				pointID = getIntent().getStringExtra("pointID");
			} else {
				pointID = faqEntity.getPointId();
			}
		} catch (Exception e) {
			Log.e("AskNewQuestionActivity", "get_pointID:" + e.toString());
		}
		if (null == pointID) {
			pointID = "";
		}
		return pointID;
	}

	/** 获取视频id */
	private String getVideoId() {
		String videoID = "";

		try {
			if (null == faqEntity) {
				videoID = getIntent().getStringExtra("videoID");
			} else {
				videoID = faqEntity.getVideoId();
			}
		} catch (Exception e) {
			Log.e("AskNewQuestionActivity", "get_videoID:" + e.toString());
		}
		if (null == videoID) {
			videoID = "";
		}
		return videoID;
	}

	/** 获取问问类型 */
	private String getFaqType() {
		String faqType = "";

		try {
			if (null == faqEntity) {
				faqType = getIntent().getStringExtra("faqType");
			} else {
				faqType = faqEntity.getFaqType();
			}
		} catch (Exception e) {
			Log.e("AskNewQuestionActivity", "get_faqType:" + e.toString());
		}
		if (null == faqType) {
			faqType = "";
		}
		return faqType;
	}

	/**
	 * Type "1" uses the knowledge point name. Type "2" builds, for example, "模拟试题：题号15" from
	 * question id "15". Other types give "". A loaded draft's stored title wins.
	 */
	private String getTitleText() {
		String title = "";

		if (null == faqEntity) {
			String faqType = this.getFaqType();
			if ("".equals(faqType.trim())) {
				Log.i("AskNewQuestionActivity", "获取faqType失败,导致get_title为空");
			} else {
				if ("1".equals(faqType)) {
					title += this.getPointName();
				} else if ("2".equals(faqType)) {
					title = "模拟试题：题号" + this.getQuestionId();
				} else {
					title = "";
				}
			}
		} else {
			title = faqEntity.getTitle();
		}

		if (null == title) {
			title = "";
		}
		return title;
	}

	/** 获取知识点名称 */
	private String getPointName() {
		String pointName = "";
		try {
			if (null == faqEntity) {
				pointName = getIntent().getStringExtra("pointName");
				if ("".equals(pointName)) {
					pointName = getIntent().getStringExtra("videoName");
				}
			} else {
				pointName = faqEntity.getPointName();
			}
		} catch (Exception e) {
			Log.e("AskNewQuestionActivity", "get_pointName:" + e.toString());
		}
		if (null == pointName) {
			pointName = "";
		}
		return pointName;
	}

	/** 获取科目id */
	private String getBoardId() {
		String boardID = "";

		try {
			if (null == faqEntity) {
				boardID = getIntent().getStringExtra("boardID");
			} else {
				boardID = faqEntity.getBoardId();
			}
		} catch (Exception e) {
			Log.e("AskNewQuestionActivity", "get_boardID:" + e.toString());
		}
		if (null == boardID) {
			boardID = "";
		}
		return boardID;
	}

	/** 获取问题id */
	private String getQuestionId() {
		String questionID = "";

		try {
			if (null == faqEntity) {
				questionID = getIntent().getStringExtra("questionID");
			} else {
				questionID = faqEntity.getQuestionId();
			}
		} catch (Exception e) {
			Log.e("AskNewQuestionActivity", "get_questionID:" + e.toString());
		}
		if (null == questionID) {
			questionID = "";
		}
		return questionID;
	}

	/** 获取问题标题 */
	private String getQuestionName() {
		String questionTitle = "";

		try {
			if (null == faqEntity) {
				questionTitle = getIntent().getStringExtra("questionName");
			} else {
				questionTitle = faqEntity.getQuestionName();
			}
		} catch (Exception e) {
			Log.e("AskNewQuestionActivity",
					"get_questionTitle:" + e.toString());
		}
		if (null == questionTitle) {
			questionTitle = "";
		}
		return questionTitle;
	}

	/**
	 * Blank text becomes default wording, for example "针对知识点P的提问" for type "1" with point name
	 * "P". Then the image and voice URLs are appended as tags. Text "abc" with image "u.jpg" and
	 * voice "v.amr" gives abc<img src="u.jpg"/><cdel_voice>v.amr</cdel_voice>, and the final trim
	 * removes the trailing space.
	 */
	private String buildContent() {

		String con_text = question.getText().toString().trim();
		if (null == con_text || "".equals(con_text)) {
			String faqType = this.getFaqType();
			if ("1".equals(faqType)) {
				con_text = "针对知识点" + this.getPointName() + "的提问";
			} else if ("2".equals(faqType)) {
				con_text = "针对题目的提问";
			} else {
				con_text = "";
			}
		}

		String content = "";
		String imageUrl = this.getImageUrl();
		String voiceUrl = this.getVoiceUrl();

		if ("".equals(imageUrl) || null == imageUrl) {
			imageUrl = "";
		} else {
			imageUrl = "<img src=\"" + imageUrl + "\"/>";
		}

		if ("".equals(voiceUrl) || null == voiceUrl) {
			voiceUrl = "";
		} else {
			voiceUrl = "<cdel_voice>" + voiceUrl + "</cdel_voice> ";
		}

		content = con_text + imageUrl + voiceUrl;
		return content.trim();
	}

	private String getTopicId() {
		String topicId = "";

		try {
			if (null == faqEntity) {
				topicId = getIntent().getStringExtra("topicID");
			} else {
				topicId = faqEntity.getTopicId();
			}
		} catch (Exception e) {
			Log.e("AskNewQuestionActivity", "get_questionTitle:"
					+ e.toString());
		}
		if (null == topicId) {
			topicId = "";
		}
		return topicId;
	}

	/**
	 * Cancels and drops the dialog so that a later showLoading starts fresh. Calling it with no
	 * dialog does nothing.
	 */
	protected void dismissLoading() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	/**
	 * Any earlier dialog is cancelled before a new non-cancelable one is shown, so only one is
	 * open at a time. Errors while showing are logged rather than thrown.
	 */
	protected void showLoading(String message) {
		try {
			if (progressDialog != null && me != null) {
				progressDialog.cancel();
				progressDialog = null;
			}
			progressDialog = DialogUtil.createProgressDialog(this,	message);
			progressDialog.setCancelable(false);
			progressDialog.show();
		} catch (Exception e) {
			Log.e("AskNewQuestionActivity", "showLoadingDialog:"	+ e.toString());
		}
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * bigView's parent gets a TouchAreaExpander through post, so the expander runs later on the UI
	 * thread instead of during onCreate.
	 */
	protected void expandTouchArea(final View bigView) {
		final View smallView = (View) bigView.getParent();
		smallView.post(new TouchAreaExpander(this, bigView, smallView));
	}
	
	/**
	 * Marks the draft to be kept and closes any loading dialog before finishing.
	 */
	@Override
	public void onBackPressed() {      
		dismissLoading();
		discardOnDestroy = false;
		finish();
    }
	
	/**
	 * After a back press, a new question is saved only if it has text, an image or audio. A loaded
	 * draft is always saved, even if emptied. Otherwise the draft row and local files are deleted.
	 * The media player is released in every case.
	 */
	@Override
	protected void onDestroy() {
		if (!discardOnDestroy) {
			String content = question.getText().toString().trim();

			if (null == faqEntity) {
				if (!"".equals(content) || !"".equals(this.getImagePath())
						|| !"".equals(this.getAudioPath())) {
					saveDraft();
				}
			} else {
				saveDraft();
			}
		} else {
			deleteTempFiles();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

}
