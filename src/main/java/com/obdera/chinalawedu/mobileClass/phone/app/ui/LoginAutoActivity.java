/*
 * Signs the user in as LoginActivity does and loads the chapter list for the courseware named in
 * the incoming extras. gotoLogin stores the user name as the sid and queues a subject request.
 * initReceivers reads the chapters from the local StudyDao when the stored time for this request
 * is today and returns them through setResult; otherwise registerMediaReceiver builds a signed
 * request and queues it. initReceivers sets hasPurchased and getType, and registerMediaReceiver
 * reads them to choose the GetType parameter.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppKeys;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.ConfigParser;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.LearningSummary;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.app.loader.SubjectRequestBuilder;
import com.obdera.chinalawedu.mobileClass.phone.app.loader.VideoChapterRequest;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.LoginManager;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.LoginView;
import com.obdera.chinalawedu.mobileClass.phone.app.util.LoginTimeChecker;
import com.obdera.chinalawedu.mobileClass.phone.app.util.RemoteDataLoader;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.AesUtil;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面
 */
public class LoginAutoActivity extends BaseUiActivity {

	String cwareId;
	private String classId;
	StudyDao courseManager;
	LoginView loginView;
	LoginManager loginManager;
	Context context3;
	String account;
	String password;
	private boolean hasPurchased;
	ArrayList<CourseDetail> videoChapters;
	String signedUrl;
	/**
	 * "1" for a subject that has not been bought and "2" for one that has; initReceivers
	 * recomputes it before any request uses it.
	 */
	private String getType = "1";

	private LoginManager.LoginCallback<ContentValues> loginCallback = new LoginAutoCallback(this);

	private LoginManager.LoginFailCallback loginFailCallback = new LocalLoginAutoCallback(this);

	@Override
	protected void initLayout() {
		loginView = new LoginView(context);
		setContentView(loginView);
	}

	@Override
	protected void initData() {
		context3 = this;
		courseManager = new StudyDao(context3);
		loginManager = new LoginManager(context);
		initComponents();
	}

	private void initComponents() {
		// 从上一个activity传入的课件cwareid和课程classid
		Intent intent = getIntent();
		// The extra "cwID" fills classId and "cwareID" fills cwareId; initReceivers needs both to
		// be non-null.
		classId = intent.getStringExtra("cwID");
		cwareId = intent.getStringExtra("cwareID");
	}

	@Override
	protected void initListeners() {
		loginView.setOnClickListener(new LoginAutoClickListener(this));
	}

	@Override
	protected void fillViews() {
		String lastUserName = loginManager.getCacheDao().findLastLoginId();
		LearningSummary user = loginManager.getCacheDao().findUser(
				lastUserName);
		if (user != null) {
			try {
				user.setContent(AesUtil.decryptString(AppKeys.prefsName, user
						.getContent()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			loginView.setuserName(user.getTitle());
		}
	}

	final void initSlideMenu() {
		account = loginView.getEditTextuserName();
		password = loginView.getEditTextuserPsw();

		if (!StringUtil.isNotBlank(account)) {
			ToastUtil.show(context3, "请输入学员代码");
		} else if (!StringUtil.isNotBlank(password)) {
			ToastUtil.show(context3, "请输入密码");
		} else {
			if (NetworkUtil.isNetworkAvailable(context3)) {
				loginView.showDialog("正在登录，请稍候...");
				loginManager.setCallback(loginCallback);
				loginManager.requestLogin(account, password);
			} else {
				loginManager.setListener(loginFailCallback);
				loginManager.checkLocalLogin(account, password);
			}
		}
	}

	final void gotoLogin() {
		// The session user name goes into AppSettings as the sid before the subject request is
		// queued; its success and its error go to the two listener objects.
		String userName = PageExtra.getUserName();
		AppSettings.getInstance().setSid(userName);
		BaseApplication.getInstance().addToRequestQueue(
				SubjectRequestBuilder.getInstance().createRequest(this,
						RemoteDataLoader.CourseType.Subject,
						new LoginAutoErrorListener(this),
						new LoginAutoListListener(this), null));
	}

	final void initReceivers() {
		// When offline, or when either id is missing, the screen dismisses the dialog and finishes
		// without setting a result.
		if (!NetworkUtil.isNetworkAvailable(context3) || cwareId == null
				|| classId == null) {
			loginView.dismissDialog();
			finish();
			return;
		}
		hasPurchased = StudyDao
				.isSubjectBought(PageExtra.getCourseId(), PageExtra.getUid());

		if (hasPurchased) {
			getType = "2";
		} else {
			getType = "1";
		}

		String cwareApi = AppConfig.getInstance().getProperties()
				.getProperty("cwareapi");

		String personalInterface = AppConfig.getInstance().getProperties()
				.getProperty("COURSE_MYVIDEO_INTERFACE");

		// The MD5 of the API base, interface path, classId, getType and cached token keys the
		// stored time of this request. Buying the subject (getType 1 to 2) or using another token
		// gives a new key, and so a fresh download.
		signedUrl = Md5Util.md5Digest(cwareApi + personalInterface + classId
				+ getType + PageExtra.loadCachedToken());
		String timestamp = new ConfigParser(context3).getUrl(signedUrl);
		// If the chapters were not fetched today, a network request is made; otherwise they come
		// from the local database with progress for the current uid.
		if (!LoginTimeChecker.isSameDay(timestamp)) {
			registerMediaReceiver();
		} else {
			// The cast requires loadChaptersWithProgress to return an ArrayList.
			videoChapters = (ArrayList<CourseDetail>) courseManager
					.loadChaptersWithProgress(cwareId, PageExtra.getUid());
			Intent intent = new Intent();
			intent.putExtra("videoChapters", videoChapters);
			// Result code 0 equals Activity.RESULT_CANCELED; the chapters travel in the
			// "videoChapters" extra.
			setResult(0, intent);
			loginView.dismissDialog();
			finish();
			return;
		}

	}

	/**
	 * 封装参数
	 */
	private void registerMediaReceiver() {
		// ptime is the current time formatted by DateUtil, and pkey is the MD5 of the
		// PERSONAL_KEY1 property followed by that same ptime, so both values must come from one
		// call. UserName carries the cached token and is sent only for a bought subject.
		Map<String, String> map = new HashMap<String, String>();
		String ptime = DateUtil.formatDateTime(new Date());
		String pkey = Md5Util.md5Digest(AppConfig.getInstance().getProperties()
				.getProperty("PERSONAL_KEY1") + ptime);
		map.put("pkey", pkey);
		map.put("ptime", ptime);
		map.put("classid", classId);
		map.put("sid", PageExtra.getUserName());
		map.put("platformSource", "1");
		if (hasPurchased) {
			getType = "2";
			map.put("GetType", "2");
			map.put("UserName", PageExtra.loadCachedToken());
		} else {
			getType = "1";
			map.put("GetType", "1");
		}

		String cwareApi = AppConfig.getInstance().getProperties()
				.getProperty("cwareapi");
		String personalInterface = AppConfig.getInstance().getProperties()
				.getProperty("COURSE_MYVIDEO_INTERFACE");
		String baseUrl = cwareApi + personalInterface;
		String url = StringUtil.appendParams(baseUrl, map);

		VideoChapterRequest request = new VideoChapterRequest(context3, url,
				new LoginAutoChaptersListener(this), new LoginAutoErrorHandler(this));
		// Besides the URL built above, the request receives the courseware id, the uid and
		// getType.
		request.setParams(cwareId, PageExtra.getUid(), getType);
		BaseApplication.getInstance().addToRequestQueue(request);
	}

}
