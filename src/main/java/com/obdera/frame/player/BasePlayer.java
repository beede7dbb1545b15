/*
 * Shared base for course-video player screens. initParams reads the launch extras, initViews looks
 * up the common controls, and onPostCreate then registers receivers for connectivity and headset
 * changes plus a call-state listener. releaseResources undoes those registrations and then calls
 * releasePlayer. Network events update networkOn through overridable hooks. Headset and call
 * events both go to pauseIfPlaying and resumeIfPlaying, which subclasses override to act on their
 * own player. The public fields are state that subclasses fill and share.
 */
package com.obdera.frame.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.player.listener.CallStateListener;
import com.obdera.frame.player.listener.ConnectNetReceiver;
import com.obdera.frame.player.listener.HeadPhonePlugReceiver;
import com.obdera.frame.player.listener.NetworkStateListener;
import com.obdera.frame.player.listener.PauseListener;
import com.obdera.frame.player.listener.ResumeListener;
import com.obdera.frame.player.paper.PaperUI;
import com.obdera.frame.player.paper.TimeListManager;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 单个课件播放界面的基类：读取课件参数，查找公共的播放控件，监听网络、耳机和来电并转给子类的钩子。
 * 启动参数：cwareID（课件id）、cwareUrl（讲义路径）、videos（章节列表）、index（小节下标）。
 */
public abstract class BasePlayer extends BaseActivity {

	/**
	 * Points to this activity once initParams has run.
	 */
	public Activity context;
	/**
	 * Replaced in initParams with the concrete subclass name, so log lines show which player wrote
	 * them.
	 */
	public String tag = "BasePlayer";
	/** 课件id */
	public String courseId;
	/** 讲义路径pathurl */
	public String classId;
	/** 章节列表 */
	public ArrayList<CourseDetail> chapterList;
	/** 当前小节下标 */
	public int itemIndex;
	/** 配置信息 */
	public Properties config;
	/** 讲义 */
	public PaperUI paperUI;
	public LinearLayout paperView;
	/** 讲义时间点 */
	public TimeListManager timeFormatter;
	public Handler messageHandler;
	public boolean controlsVisible;
	public boolean lectureMode;
	public boolean networkOn = true;
	public boolean confirmPending;
	public int pendingSeek = -1;
	/** 播放倍速档位 */
	public int decodeType = 1;

	public SeekBar progressBar;
	public TextView timeTextView;
	public View playPauseButton;
	public View resetPlayButton;
	public View firstVideoButton;
	public View lastVideoButton;
	public View speedButton;
	public View showToolView;

	/**
	 * False until a subclass calls setVitamioSupported(true), so speed changes report unsupported
	 * by default.
	 */
	private boolean vitamioSupported = false;
	private ConnectNetReceiver netReceiver;
	private HeadPhonePlugReceiver headPhoneReceiver;
	private CallStateListener callStateListener;

	@SuppressWarnings("unchecked")
	@Override
	protected void initParams() {
		context = this;
		tag = getClass().getSimpleName();
		Intent intent = getIntent();
		courseId = intent.getStringExtra("cwareID");
		classId = intent.getStringExtra("cwareUrl");
		// Unchecked cast; the list is null when the intent carries no "videos" extra, and the
		// index defaults to 0, the first item.
		chapterList = (ArrayList<CourseDetail>) intent.getSerializableExtra("videos");
		itemIndex = intent.getIntExtra("index", 0);
		timeFormatter = new TimeListManager(this);
	}

	@Override
	protected void initViews() {
		// Copies the properties inherited from BaseActivity so subclasses read them as config.
		config = properties;
		findViews();
	}

	@Override
	protected void initListeners() {
		setListeners();
	}

	/** 子类在onCreate中建好播放器之后，再监听网络、耳机和来电（注册时即报告当前通话状态） */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		registerListeners();
	}

	/**
	 * 查找公共的播放控件
	 */
	protected void findViews() {
		// findViewById returns null for any id missing from the subclass layout, so those fields
		// stay null; speedButton and showToolView are not looked up here.
		progressBar = (SeekBar) findViewById(R.id.progressBar);
		timeTextView = (TextView) findViewById(R.id.tv_time);
		playPauseButton = findViewById(R.id.playButton);
		resetPlayButton = findViewById(R.id.bt_note);
		firstVideoButton = findViewById(R.id.iv_previous);
		lastVideoButton = findViewById(R.id.iv_next);
	}

	/**
	 * 设置控件的监听
	 */
	protected void setListeners() {
	}

	/**
	 * Called from onPostCreate; the objects stored in the fields here are the ones
	 * releaseResources later unregisters.
	 */
	private void registerListeners() {
		netReceiver = new ConnectNetReceiver();
		netReceiver.setOnNetChangeListener(new NetworkStateListener() {
			public void onNetworkConnected() {
				BasePlayer.this.onNetworkConnected();
			}

			public void onNetworkDisconnected() {
				BasePlayer.this.onNetworkDisconnected();
			}
		});
		registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		// Headset and call events share one pause callback and one resume callback, so both paths
		// reach the same subclass hooks.
		PauseListener pauseListener = new PauseListener() {
			public void onPause() {
				pauseIfPlaying();
			}
		};
		ResumeListener resumeListener = new ResumeListener() {
			public void onResume() {
				resumeIfPlaying();
			}
		};
		headPhoneReceiver = new HeadPhonePlugReceiver();
		headPhoneReceiver.setPauseListener(pauseListener);
		headPhoneReceiver.setResumeListener(resumeListener);
		registerReceiver(headPhoneReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
		callStateListener = new CallStateListener();
		callStateListener.setPauseListener(pauseListener);
		callStateListener.setResumeListener(resumeListener);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			// Without a telephony service, calls are simply not watched.
			tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	@Override
	protected void releaseResources() {
		// The null checks cover a screen that never reached onPostCreate; unregistering a receiver
		// that was never registered would throw IllegalArgumentException.
		if (netReceiver != null) {
			unregisterReceiver(netReceiver);
		}
		if (headPhoneReceiver != null) {
			unregisterReceiver(headPhoneReceiver);
		}
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null && callStateListener != null) {
			// LISTEN_NONE stops all call-state callbacks for this listener.
			tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		}
		// The player is released last, after the events that could pause or resume it have been
		// detached.
		releasePlayer();
	}

	public void setVitamioSupported(boolean supported) {
		this.vitamioSupported = supported;
	}

	public boolean isVitamioAvailable() {
		return vitamioSupported;
	}

	/**
	 * 变速需要Vitamio
	 */
	public boolean isSpeedSupported() {
		return vitamioSupported;
	}

	/** 耳机插入、通话结束时 */
	protected void resumeIfPlaying() {
	}

	/** 耳机拔出、来电时 */
	protected void pauseIfPlaying() {
	}

	/** 释放播放器和讲义 */
	protected void releasePlayer() {
	}

	/**
	 * Subclasses that override these should call super so networkOn keeps tracking the connection.
	 */
	protected void onNetworkConnected() {
		networkOn = true;
	}

	protected void onNetworkDisconnected() {
		networkOn = false;
	}
}
