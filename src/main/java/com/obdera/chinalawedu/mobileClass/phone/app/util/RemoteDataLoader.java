/*
 * Builds the signed request URLs for course data. buildSignedUrl takes the user and course from
 * PageExtra, a timestamp and a private key, and hashes them with MD5 into pkey in an order that
 * depends on the request type. It appends everything as query parameters to the base URL, which
 * buildBaseUrl joins from two configured properties. buildUrl and buildHash return MD5 digests of
 * that base URL rather than a URL.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.util;

import android.content.Context;
import android.net.Uri;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * 远程数据加载
 */
public class RemoteDataLoader {

	/** 课程类型 */
	public enum CourseType {
		/**
		 * paramValues on an enum constant is one shared, mutable array for the whole process. It
		 * must be set on CwareDetail before building that URL, and it stays set for later calls.
		 */
		Cware("课件"), Subject("我的课程"), Key("获取key"), CwareDetail("课件详情");

		/** 构造函数 */
		CourseType(String label) {
			this.label = label;
		}

		/** 描述 */
		public String label;

		/** 参数值 */
		public String[] paramValues;
	};

	/** 是否启用调试 */
	public static boolean debugEnabled = true;

	/** 应用程序上下文 */
	private Context context;

	/** 远程接口配置 */
	private Properties apiConfig;

	/** 远程数据加载器 */
	public RemoteDataLoader(Context context) {
		this.context = context;
		this.apiConfig = AppConfig.getInstance().getProperties();
	}

	/** 构造指定类型加密后的链接地址  */
	public String buildSignedUrl(CourseType courseType) {
		String url = "";
		String uid = PageExtra.getUid();
		String courseId = PageExtra.getCourseId();
		String date = DateUtil.formatDateTime(new Date());
		// A HashMap leaves the order of query parameters unspecified, so nothing may rely on it.
		Map<String, String> params = new HashMap<String, String>();
		AppSettings settings = AppSettings.getInstance();
		String key = settings.getPrivateKey();

		switch (courseType) {
		case Key:
		    key = apiConfig.getProperty("PRIVATE_KEY","YOUR_PRIVATE_KEY");
            // The Key type signs with the configured PRIVATE_KEY instead of the settings key: pkey
            // is the MD5 hex of the timestamp followed by the key.
            String pkey= Md5Util.md5Hex(date+key);
            params.put("pkey",pkey);
            params.put("time", date);
            String baseUrl = buildBaseUrl(courseType);
            url = appendParams(baseUrl,params);
            break;
		case Subject:
			// Subject signs the user name, then the time, then the key. sid repeats the user name,
			// and random gives each URL a fresh value.
			params.put("pkey", Md5Util.md5Hex(PageExtra.getUserName() + date+ key));
			params.put("time", date);
			params.put("sid", PageExtra.getUserName());
			params.put("platformSource", "7");
			params.put("random", String.valueOf(new Random().nextLong()));
			url = appendParams(buildBaseUrl(courseType), params);
			break;
		case Cware:
			params.put("time", date);
			params.put("random", String.valueOf(new Random().nextLong()));
			params.put("platformSource", "7");
			
			// The uid is sent and signed only for a bought course. For example, course 12 with uid
			// 34 hashes "1234" plus time and key, while an unbought course hashes "12" plus time
			// and key.
			if (StudyDao.isSubjectBought(courseId, uid)) {
				// 已购买
				params.put("uid", uid);
				params.put("pkey", Md5Util.md5Hex(courseId + uid + date + key));
			} else {
				// 未购买
				params.put("pkey", Md5Util.md5Hex(courseId + date + key));
			}
			
			params.put("courseID", courseId);
			url = appendParams(buildBaseUrl(courseType), params);
			break;
		case CwareDetail:
			
			String[] paramValues = courseType.paramValues;
			String cwId = "";
			String videoId = "";
			
			// paramValues holds cwId and then an optional videoId, and missing entries become
			// empty strings. videoId is sent but not signed.
			if (null != paramValues && paramValues.length > 0) {
				cwId = paramValues[0];
				
				if (paramValues.length > 1) {
					videoId = paramValues[1];
				}
			}
			
			params.put("videoID", videoId);
			params.put("cwID", cwId);
			params.put("pkey", Md5Util.md5Hex(uid + cwId + date + key));
			params.put("time", date);
			params.put("uid", uid);
			url = appendParams(buildBaseUrl(courseType), params);
			break;
		default:
			break;
		}

		if (debugEnabled) {
			LogUtils.debug("RequestApi", courseType.label + " url=" + url);
		}

		return url;
	}
	
	/** 构造基础链接 */
	public String buildBaseUrl(CourseType courseType) {
		String url = "";

		// 获取基本的Uri地址
		switch (courseType) {
		case Cware:
			url = apiConfig.getProperty("courseapi")
					+ apiConfig.getProperty("COURSE_SUBJECT_INTERFACE");

			break;
		case Subject:
			url = apiConfig.getProperty("courseapi")
					+ apiConfig.getProperty("COURSE_MYSUBJECT_INTERFACE");
			break;
		case Key:
			url = apiConfig.getProperty("courseapi")
                    + apiConfig.getProperty("GET_PRIVATE_KEY");
			break;
		case CwareDetail:
			url = apiConfig.getProperty("courseapi")
					+ apiConfig.getProperty("CWARE_DETAIL");
			break;
		}

		// A missing property is concatenated as the text "null"; trim removes only surrounding
		// whitespace.
		return url.trim();
	}
	
	/** 构造指定类型基础链接的MD5摘要 */
	public String buildUrl(CourseType courseType){
		// Returns the MD5 hex of the base URL alone, not a URL.
		return buildHash(courseType, ""); 
	}
	
	/** 构造链接地址的MD5摘要 */
	public String buildHash(CourseType courseType, String params){
		return Md5Util.md5Hex(buildBaseUrl(courseType) + params);
	}
	
	/** 构造附加参数 */
	public String appendParams(String uri, Map<String, String> params){
		String result = uri;
		
		if (null != uri && null != params) {
			// Uri.Builder encodes each key and value and keeps any query already in uri. A null
			// uri or null map returns uri unchanged.
			Uri.Builder builder = Uri.parse(uri).buildUpon();
			
			for (Map.Entry<String, String> entry : params.entrySet()) {   
			    String key = entry.getKey();
            	String value = entry.getValue();
            	builder.appendQueryParameter(key, value);
			}
			
			result = builder.toString();
		}
		
		return result;
	}

	/** 记录请求错误信息 */
	public static void logError(Throwable t) {
		if (debugEnabled && t != null) {
			String message = t.getMessage();
			
			// A throwable without a message is neither printed nor logged.
			if (null != message) {
				t.printStackTrace();
				LogUtils.info("RequestApi", message+"--");
			}
		}
	}
}
