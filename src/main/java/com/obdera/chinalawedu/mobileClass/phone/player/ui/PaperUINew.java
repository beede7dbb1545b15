/*
 * A WebView that shows the lecture notes for a course item and keeps them in step with video
 * playback. load() reads a local, AES-decrypted paper.xml when the item is downloaded; otherwise
 * it sends a signed request whose response stream reaches getResponseSuccess. Either way the text
 * is URL-encoded and pushed into the page's setContent script, gated by paperReady. The page calls
 * back through the "js" bridge to reload content, decode text or ask the player to seek.
 * Elsewhere, syncPaper picks the current paper id, and recordStudyAction folds pendingStudyTime
 * into a PaperRecord kept in studyRecords under that id.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppKeys;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.PlaybackCursor;
import com.obdera.chinalawedu.mobileClass.phone.player.xml.PaperResponseParser;
import com.obdera.chinalawedu.mobileClass.phone.player.request.PaperRequest;
import com.obdera.chinalawedu.mobileClass.phone.player.listener.PaperFaultListener;
import com.obdera.chinalawedu.mobileClass.phone.player.listener.TimelistLocalListener;
import com.obdera.chinalawedu.mobileClass.phone.player.listener.TimelistSuccessListener;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.player.paper.PaperRecord;
import com.obdera.lib.crypto.AesUtil;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.crypto.UrlCodec;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StreamUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 新讲义显示UI
 */
public class PaperUINew extends WebView
{
	/**
	 * 是否就绪
	 */
	public boolean paperReady;
	/**
	 * 是否need刷新
	 */
	boolean				needsRefresh;
	/**
	 * 讲义 内容
	 */
	public String		paperContent;
	/**
	 * 当前讲义id
	 */
	public String		currentPaperId;
	/**
	 * 讲义数据表
	 */
	public Hashtable<String, PaperRecord>	paperCache			= new Hashtable<String, PaperRecord>();
	/**
	 * 学习时间
	 */
	public int						pendingStudyTime	= 0;

	/** handler */
	Handler						uiHandler;
	/** 接口 */
	private JavaScriptInterface	jsInterface;

	/** paperview加载失败监听 */
	private PaperFaultListener	paperFaultListener;
	/** 加载成功返回监听 */
	private TimelistSuccessListener	timelistSuccessListener;
	/** 本地加载监听 */
	private TimelistLocalListener	timelistLocalListener;
	/** 字体放大 */
	private Button							textEnlargeButton;
	/** 字体缩小 */
	private Button							textShrinkButton;
	/** 全屏 */
	private Button							allScreenButton;
	/** 放大 全屏 */
	private Button							enlargeAllScreenButton;
	/** 缩小 全屏 */
	private Button							shrinkAllScreenButton;
	
	/**
	 * 字体放大监听
	 */
	private View.OnClickListener				enlargeClickListener		= new IncreaseTextSizeListener(this);
	/**
	 * 字体缩小监听
	 */
	private View.OnClickListener				shrinkClickListener	= new DecreaseTextSizeListener(this);
	/**
	 * 全屏监听
	 */
	private View.OnClickListener				fullScreenClickListener	= new PaperToolClickListener(this);
	/**
	 * 点击播放器回调监听
	 */
	private SyncPlayerListener					syncPlayerListener;

	/**
	 * Map from paper id to its study record, filled by recordStudyAction. Only the Activity
	 * constructor creates it, so with the other constructors it stays null.
	 */
	public Hashtable<String, PaperRecord>			studyRecords;
	/**
	 * 题目监听
	 */
	QuestionClickListener	questionClickListener;
	/**
	 * 讲义加载进度
	 */
	LinearLayout loadingProgressBar;
	/**
	 * 视频播放的课程对象
	 */
	private PlaybackCursor					courseInfo;
	/**
	 * 活动
	 */
	Activity		activity;
	/** 视频播放的课程编号 */
	private String courseId;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public PaperUINew(Context context, AttributeSet attrs, int defStyle)
	{
		// The layout-style constructors set up the handler and WebView and mark paperReady true.
		// They never call findViews or set courseInfo, courseId or activity, so load() and the
		// button wiring need the Activity constructor.
		super(context, attrs, defStyle);
		updateUI();
		init();
		paperReady = true;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public PaperUINew(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		updateUI();
		init();
		paperReady = true;
	}

	/**
	 * @param context
	 */
	public PaperUINew(Context context)
	{
		super(context);
		updateUI();
		init();
		paperReady = true;
	}
	/**
	 * 构造函数
	 * @param activity
	 */
	public PaperUINew(Activity activity, PlaybackCursor courseInfo, String courseId)
	{
		super(activity);
		// These fields must be assigned before findViews, which looks up views through activity.
		// In this constructor paperReady stays false until a load succeeds.
		this.activity = activity;
		this.courseInfo = courseInfo;
		this.courseId = courseId;
		studyRecords = new Hashtable<String, PaperRecord>();
		findViews();
		updateUI();
		init();
		
	}
	public void setOnPaperFaultListener(PaperFaultListener paperFaultListener)
	{
		this.paperFaultListener = paperFaultListener;
	}
	/**
	 * 设置加载成功返回的监听
	 * @param onTimelistSuccessListener
	 */
	public void setOnTimelistSuccessListener(TimelistSuccessListener onTimelistSuccessListener) 
	{
		this.timelistSuccessListener = onTimelistSuccessListener;

	}
	public void setOnTimelistLocalListener(TimelistLocalListener onTimelistLocalListener) 
	{
		this.timelistLocalListener = onTimelistLocalListener;

	}
	/**
	 * 查找控件
	 */
	private void findViews()
	{
		getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		// Views are found in the hosting activity's layout, not inside this WebView. Each button
		// is used right away, so the layout must contain every one of these ids. The normal and
		// full-screen buttons share the same listener instances.
		loadingProgressBar = (LinearLayout) activity
				.findViewById(R.id.loading_progressbar_paper);
		
		enlargeAllScreenButton = (Button) activity.findViewById(R.id.player_txt_biger_all_screen);
		shrinkAllScreenButton = (Button) activity.findViewById(R.id.player_txt_smaller_all_screen);
		allScreenButton = (Button) activity.findViewById(R.id.player_txt_all_screen_all_screen);
		enlargeAllScreenButton.setOnClickListener(enlargeClickListener);
		shrinkAllScreenButton.setOnClickListener(shrinkClickListener);
		allScreenButton.setOnClickListener(fullScreenClickListener);
		
		textEnlargeButton = (Button) activity.findViewById(R.id.player_txt_biger);
		textShrinkButton = (Button) activity.findViewById(R.id.player_txt_smaller);
		textEnlargeButton.setOnClickListener(enlargeClickListener);
		textShrinkButton.setOnClickListener(shrinkClickListener);
	}

	/**
	 * 更新ui
	 */
	private void updateUI()
	{
		// Bound to the main looper so work posted from the JavaScript bridge, which runs off the
		// UI thread, reaches the view on the main thread.
		uiHandler = new PaperRefreshHandler(this, Looper.getMainLooper());
	}

	/**
	 * 初始化
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void init()
	{
		WebSettings webSettings = getSettings();

		// 打开 JavaScript 支持
		webSettings.setJavaScriptEnabled(true);

		// 设置是否有保存表单数据,以及密码数据
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);

		// 设置支持缩放
		webSettings.setSupportZoom(true);

		setWebViewClient(new PaperWebViewClient(this));

		setWebChromeClient(new AlertChromeClient());

		jsInterface = new JavaScriptInterface();
		// Page scripts reach the bridge under the name js, for example js.syncPlayer(id).
		addJavascriptInterface(jsInterface, "js");

		// 初始的时候显示空白页
		loadUrl("file:///android_asset/blank.html");

		// 滚动条覆盖在内容区域外侧
		setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	/**
	 * 加载paper的逻辑
	 */
	public void load()
	{
		// Clearing state first means a load that fails or never answers leaves paperReady false,
		// so shwoPaper and syncPaper do nothing with stale content.
		reset();
		// 加载本地或者网络的paper数据
		int status = courseInfo.getItemStatus();
		// Any status other than 1 takes the network path. With no network nothing is shown and no
		// fault listener is called.
		if (status == 1)
		{
			// 已经下载
			loadLocalPaper(courseInfo.getItemPath());
			if(timelistLocalListener != null)
			{
			// 课程状态为1即已下载
				timelistLocalListener.onPlayStart();
			}
			
		} else
		{
			// 有网络时从服务器加载
			if (NetworkUtil.isNetworkAvailable(activity))
			{
				loadingProgressBar.setVisibility(View.VISIBLE);
				Map<String, String> map = new HashMap<String, String>();
				String id = StringUtil.normalize(courseInfo.getFormattedTime());
				String keytime = DateUtil.formatDateTime(new Date());
				// The key is the MD5 hex of courseId, id, keytime and a fixed suffix joined in
				// that order, e.g. md5("c1" + "x" + keytime + suffix). keytime is the current
				// time, so each request carries a different key.
				String key = Md5Util.md5Hex(courseId + id + keytime + "md5kcjyKey");
				
				map.put("cwareID", courseId);
				map.put("id", id);
				map.put("keytime", keytime);
				map.put("key", key);
				// The base URL and the interface path come from app config. They are joined and
				// then the map is added as query parameters.
				String baseUrl = AppConfig.getInstance().getConfig().getProperty("classxapi");
				String interfaces = AppConfig.getInstance().getConfig().getProperty("COURSE_NEW_PAPER_INTEFACE");
				String url = StringUtil.buildUrl(baseUrl + interfaces, map);
				PaperRequest request = new PaperRequest(url, new PaperSuccessListener(this),
						new PaperErrorListener(this));
				BaseApplication.getInstance().addToRequestQueue(request);
			}
		}
	}
	

	/**
	 * 
	 * @function <BR>
	 *           解析成功返回的流
	 */
	final void getResponseSuccess(InputStream in)
	{
		// A null stream is handled like an unknown status code: a failure toast, then the fault
		// listener.
		if (in != null)
		{
			// 解析xml
			Map<String, Object> map = PaperResponseParser.parsePaper(in);
			// Codes "0" and "2" only show a toast, with no fault callback and paperReady still
			// false. "1" shows the notes. Any other code counts as a failure.
			String code = (String) map.get("code");
			// 判断状体码
			if (code.equals("0") || code.equals("2"))
			{
				// 显示"讲义制作中"
				ToastUtil.showToast(activity.getApplicationContext(), "讲义制作中");
				
			} else if (code.equals("1"))
			{
				// 显示讲义内容
				paperReady = true;
				paperContent = (String) map.get("paper");
				// The text is URL-encoded so it can sit inside the single-quoted JavaScript
				// string. The bridge's unescape reverses it with UrlCodec.decode.
				String content = UrlCodec.encode(paperContent);
				shwoPaper(content);
				if(timelistSuccessListener != null)
				{
					// The timelist value is passed on as the raw object from the parsed map.
					timelistSuccessListener.onDataLoaded(map.get("timelist"));
				}
			} else
			{
				ToastUtil.showToast(activity.getApplicationContext(), "讲义加载失败");
				
				if (paperFaultListener != null)
				{
					paperFaultListener.onFault();
				}
			}
		} else
		{
			ToastUtil.showToast(activity.getApplicationContext(), "讲义加载失败");
			if(paperFaultListener != null)
			{
				paperFaultListener.onFault();
			}
		}
	}

	/**
	 * 加载本地讲义内容
	 * 
	 * @param courseItemPath
	 *            文件路径
	 */

	private void loadLocalPaper(String courseItemPath)
	{
		// Both the item path and AppKeys.prefsName must be non-empty, because prefsName is used as
		// the AES key below.
		if (StringUtil.isNotNull(courseItemPath)
				&& StringUtil.isNotNull(AppKeys.prefsName))
		{
			// If paper.xml is missing from the item directory, nothing happens and paperReady
			// stays false.
			File file = new File(courseItemPath + File.separator, "paper.xml");
			try
			{
				if (file.exists())
				{
					InputStream input = new FileInputStream(file);
					String contentBase64 = StreamUtil.readString(input);
					// The file holds base64 text, which is read whole and decrypted into the notes
					// content.
					paperContent = AesUtil.decryptString(AppKeys.prefsName,
							contentBase64);
					input.close();
					paperReady = true;
					String content = UrlCodec.encode(paperContent);
					shwoPaper(content);
				}
			} catch (Exception e)
			{
				// Any read or decrypt failure is logged and leaves paperReady false, so nothing is
				// shown.
				e.printStackTrace();
				LogUtils.error("PaperUI", e.toString());
				paperReady = false;
			}
		}
	}

	/**
	 * 重设
	 */
	public void reset()
	{
		paperReady = false;
		needsRefresh = false;

		paperContent = "";
		currentPaperId = "";
	}

	/*
	 * 调用页面中的JS方法setContent显示讲义内容
	 * @param un 编码后的讲义内容
	 */
	public void shwoPaper(final String un)
	{
		// Expects content that is already encoded. Two line breaks are added at the end inside the
		// script string.
		if (paperReady && StringUtil.isNotNull(un))
		{
			LogUtils.info("PaperUI", "javascript:setContent321");
			this.loadUrl("javascript:setContent('" + un + "<br/><br/>')");
		}
	}

	/**
	 * Encodes paperContent again on each call. Because onLayout calls it, the page content is set
	 * again on every layout pass once paperReady is true.
	 */
	public void shwoPaper()
	{
		if (StringUtil.isNotNull(paperContent))
		{
			String un = UrlCodec.encode(paperContent);
			if (paperReady && StringUtil.isNotNull(un))
			{
				LogUtils.info("PaperUI", "javascript:setContent123");
				this.loadUrl("javascript:setContent('" + un + "<br/><br/>')");
			}
		}
	}

	/**
	 * 同步讲义，将js中的id作为参数，来达到同步的目的 <BR>
	 * 
	 * @param id
	 * @function <BR>
	 *           同步方法，因为时间轴是一条，所以在同步的时候要根据选择的讲义id，执行此方法，来作同步 <BR>
	 */
	public void syncPaper(String id)
	{
		// The pending time is zeroed on every call, even when nothing is synced, so time counting
		// restarts for the newly selected paper.
		pendingStudyTime = 0;
		if (paperReady && StringUtil.isNotNull(id))
		{
			currentPaperId = id;
			this.loadUrl("javascript:setDIV('" + id + "')");
		}
	}

	/**
	 * Calls the same setDIV script as syncPaper but leaves currentPaperId and pendingStudyTime
	 * unchanged.
	 */
	public void setStyle(String id)
	{
		if (paperReady && StringUtil.isNotNull(id))
		{
			this.loadUrl("javascript:setDIV('" + id + "')");
		}
	}

	public void setStyleDay()
	{
		this.loadUrl("javascript:setStyleDay()");
	}

	public void setStyleNight()
	{
		this.loadUrl("javascript:setStyleNight()");
	}

	/**
	 * 播放器监听
	 * 
	 * @param syncPlayerListener
	 */
	public void setOnSyncPlayerListener(SyncPlayerListener syncPlayerListener)
	{
		this.syncPlayerListener = syncPlayerListener;
	}
	/**
	 * 题目监听
	 * @param questionClickListener
	 */
	public void setOnQuestionBtnClickListener(QuestionClickListener questionClickListener)
	{
		this.questionClickListener = questionClickListener;
	}
	/**
	 * 自定义接口类，WebView中的action
	 * @function <BR>
	 *          内部类，该类定义了webView中要执行的动作<BR>
	 */
	class JavaScriptInterface
	{
		final PaperUINew paperUI = PaperUINew.this;

		@JavascriptInterface
		public void clickOnAndroid()
		{
			// Bridge methods are not called on the UI thread, so the reload is posted through
			// uiHandler.
			uiHandler.post(new ContentReloadRunnable(this));
		}

		/**
		 * 作用解码的
		 * @param o
		 * @return
		 */
		@JavascriptInterface
		public String unescape(String o)
		{
			try
			{
				return UrlCodec.decode(o);
			} catch (Exception e)
			{
				e.printStackTrace();
				// On a decode failure the page gets this fixed message instead of the text.
				return "讲义暂未开通";
			}
		}

		@JavascriptInterface
		public void syncPlayer(String id)
		{
			if (syncPlayerListener != null)
			{
				// Forwards the id sent by the page. The listener runs on the bridge thread, not
				// the main thread.
				syncPlayerListener.onPlayerSync(id);
			}
		}
	}

	final class AlertChromeClient extends WebChromeClient
	{
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result)
		{
			// Every alert is confirmed at once so page scripts continue. Returning true stops the
			// default dialog from showing.
			result.confirm();
			return true;
		}
	}
	/**
	 * 题目监听
	 *
	 */
	public static interface QuestionClickListener 
	{
		void onQuestionClick(View v);
		
	}
	/**
	 * 内部类，点击播放器回调监听
	 *
	 */
	public static interface SyncPlayerListener
	{
		/**
		 * 点击播放器
		 * @param p
		 */
		public void onPlayerSync(String p);
	}
	/**
	 * 记录学习时间
	 * 
	 * @param playTime
	 * @param mid
	 */
	public void recordStudyAction(int playTime, String mid)
	{
		// Needs both a current paper id and a user id; otherwise the pending time is kept for a
		// later call.
		if (StringUtil.isNotNull(currentPaperId) && StringUtil.isNotNull(mid))
		{
			PaperRecord record = studyRecords.get(currentPaperId);
			if (record != null)
			{
				int studyTime = pendingStudyTime;
				try {
					// Adds the pending seconds to the stored duration: "30" plus 12 pending gives
					// "42". If the stored duration is not a number, it is replaced by the pending
					// value alone.
					int currentStudyTime = Integer.parseInt(record.duration);
					studyTime = pendingStudyTime + currentStudyTime;
				} catch (Exception e) {
					LogUtils.error("PaperUI", e.toString());
				}
				record.duration = "" + studyTime;
				record.studyTime = DateUtil.formatDateTime(new Date());
				record.playPosition = "" + playTime;
			} else
			{
				record = new PaperRecord();
				record.cwareId = courseId;
				record.duration = "" + pendingStudyTime;
				record.jyId = currentPaperId;
				record.studyTime = DateUtil.formatDateTime(new Date());
				record.userId = mid;
				// The video id is the item's formatted time, the same value the load request
				// sends, normalized, as its id.
				record.videoId = courseInfo.getFormattedTime();
				record.playPosition = "" + playTime;
				
				studyRecords.put(currentPaperId, record);
			}
			// Reset after folding in so the same time is not counted twice.
			this.pendingStudyTime = 0;
		}
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Content is pushed before the default layout runs.
		shwoPaper();
		super.onLayout(changed, l, t, r, b);
	}



	public void release() {
	}
}
