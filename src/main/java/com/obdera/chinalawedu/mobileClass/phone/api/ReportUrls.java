/*
 * Builds the request URLs for the course, order, payment, recharge-card and study-record
 * endpoints. Base addresses and endpoint paths are read once from AppConfig properties when the
 * class loads. Most builders stamp the current time and compute an MD5 pkey over a concatenation
 * of their own parameters, the time and a key, then pass the parameter map to StringUtil.buildUrl.
 * Two keys are involved: personalKey comes from the config, and productKey is read from
 * AppSettings on each call. The concatenation order differs per builder and is part of what gets
 * hashed, so changing it changes every pkey it produces.
 */
package com.obdera.chinalawedu.mobileClass.phone.api;

import android.text.TextUtils;
import android.util.Log;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ReportUrls {
	/**
	 * Like every static final here, this is resolved once at class load, so later changes to the
	 * properties are not seen.
	 */
	private static final String cwareApi = AppConfig.getInstance().getProperties().getProperty("cwareapi");
	// 课程接口
	private static final String courseApi = AppConfig.getInstance().getProperties().getProperty("courseapi");
	// 私钥3
	private static final String personalKey = AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
	// 私钥，启动后可能更新，每次使用时读取
	private static String productKey() {
		return AppSettings.getInstance().getPrivateKey();
	}
	private static final String classApi = AppConfig.getInstance().getProperties().getProperty("classapi");
	// 平台来源
	private static final String platformSource = AppConfig.getInstance().getProperties().getProperty("platformsource");

	private static final String payReturnApi = AppConfig.getInstance().getProperties().getProperty("PAY_RETURN_API");
	// 充值卡接口所用地址
	private static final String shopApi = AppConfig.getInstance().getProperties().getProperty("shopapi");
	// 专业课包接口
	private static final String majorInterface = AppConfig.getInstance().getProperties().getProperty("COURSE_MAJOR_INTERFACE");

	private static final String signInterface = AppConfig.getInstance().getProperties().getProperty("SINGN_INTERFACE");
	
	private static final String orderInterface = AppConfig.getInstance().getProperties().getProperty("ORDER_INTERFACE");
	
	private static final String openCourseInterface = AppConfig.getInstance().getProperties().getProperty("COURSE_OPEN_COURSE_INTERFACE");
	
	private static final String mySubjectInterface = AppConfig.getInstance().getProperties().getProperty("COURSE_MYSUBJECT_INTERFACE");
	
	private static final String myVideoInterface = AppConfig.getInstance().getProperties().getProperty("COURSE_MYVIDEO_INTERFACE");
	
	private static final String timeListInterface = AppConfig.getInstance().getProperties().getProperty("COURSE_TIMELIST_INTERFACE");
	
	private static final String rechargeCardInterface = AppConfig.getInstance().getProperties().getProperty("RECHARGE_CARD_INTERFACE");
	
	private static final String unionPayInterface = AppConfig.getInstance().getProperties().getProperty("UNION_PAY");
	
	private static final String unionNotifyInterface = AppConfig.getInstance().getProperties().getProperty("UNION_NOTIFY");

	private static final String compositeScoreInterface = AppConfig.getInstance().getProperties().getProperty("COMPOSITE_SCORE_INTERFACE");
	
	private static final String questionProgressInterface = AppConfig.getInstance().getProperties().getProperty("GET_QUESTION_PROGRESS_INTERFACE");
	
	private static final String courseProgressInterface = AppConfig.getInstance().getProperties().getProperty("GET_COURSE_PROGRESS_INTERFACE");
	
	private static final String hearCourseInterface = AppConfig.getInstance().getProperties().getProperty("GET_HEAR_COURS_INTERFACE");

	private static final String questionReportInterface=AppConfig.getInstance().getProperties().getProperty("QUESTION_REPORT");

	private static final String questionAssignInterface=AppConfig.getInstance().getProperties().getProperty("GET_QUESTUON_ASSIGN");

	// 支付签名
	// sid 用户id
	// totalFee 支付课程的总费用
	public static String buildPaymentUrl(String sid, String totalFee) {
		// pkey is md5Hex of the fixed product label, totalFee, ptime and personalKey, in that
		// order. For example, totalFee "100" at time T hashes label+"100"+T+personalKey. The same
		// label is sent as subject and body, and notifyUrl joins courseApi with the pay-return
		// path.
		String ptime = DateUtil.formatDateTime(new Date());
		String key = Md5Util.md5Hex("CDEL_PRODUCT" + totalFee + ptime + personalKey);
		Map<String, String> urlMap = new HashMap<String, String>();
		urlMap.put("pkey", key);
		urlMap.put("ptime", ptime);
		urlMap.put("uid", sid);
		urlMap.put("subject", "CDEL_PRODUCT");
		urlMap.put("body", "CDEL_PRODUCT");
		urlMap.put("totalFee", totalFee);
		urlMap.put("notifyUrl", courseApi + payReturnApi);
		String url = StringUtil.buildUrl(courseApi + signInterface, urlMap);
		return url;
	}
	
	//订单查询
	public static String buildOrderUrl(String uid,String courseIDs){
		// Here productKey comes first, followed by time, uid and courseIDs, unlike the payment
		// signature, where the key comes last.
		String time = DateUtil.formatDateTime(new Date());
		String key = Md5Util.md5Hex(productKey()+time+uid+courseIDs);
		Map<String, String> urlMap = new HashMap<String, String>();
		urlMap.put("pkey", key);
		urlMap.put("time", time);
		urlMap.put("uid", uid);
		urlMap.put("courseIDs", courseIDs);
		String url = StringUtil.buildUrl(courseApi+orderInterface, urlMap);
		return url;
	}
	
	//获取打开直播课程url
	public static String buildOpenCourseUrl(String sid){
		String time = DateUtil.formatDateTime(new Date());
		//加密md5(当前时间+用户uid+根容器私钥)
		String pkey = Md5Util.md5Hex(time+sid+personalKey);
		Map<String, String> urlMap = new HashMap<String, String>();
		urlMap.put("pkey", pkey);
		urlMap.put("uid", sid);
		// A random long makes two URLs built within the same time value still differ.
		urlMap.put("random", String.valueOf(new Random().nextLong()));
		// The time parameter is named ptime only when the domain property equals this exact
		// string; every other domain sends it as time. The signature is the same either way.
		if ("@chinaacc.com".equals(AppConfig.getInstance().getProperties().get("domain"))) {
			urlMap.put("ptime", time);
		}else{
			urlMap.put("time", time);
		}
		Log.e("error", "getOpenCourseUrl各网使用time还是ptime");
		String url = StringUtil.buildUrl(courseApi+openCourseInterface, urlMap);
		return url;
	}
	
	//我的课程列表
	public static String buildMySubjectUrl(String sid){
		String time = DateUtil.formatDateTime(new Date());
		Map<String, String> urlMap = new HashMap<String, String>();
		// Hashed as sid+time+productKey. The user id is sent as "sid" rather than "uid", together
		// with platformSource.
		urlMap.put("pkey", Md5Util.md5Hex(sid+time+productKey()));
		urlMap.put("time", time);
		urlMap.put("sid", sid);
		urlMap.put("platformSource", platformSource);
		String url = StringUtil.buildUrl(courseApi+mySubjectInterface, urlMap);
		return url;
	}
	
	//充值卡充值接口
	public static String buildRechargeCardUrl(String uid, String username ,String cardNum){
		String time = DateUtil.formatDateTime(new Date());
		// Signed with md5Digest rather than md5Hex, over username, cardNum, uid, time and
		// personalKey. This request goes to shopApi, not courseApi.
		String key = Md5Util.md5Digest(username + cardNum + uid + time + personalKey);
		Map<String, String> urlMap = new HashMap<String, String>();
		urlMap.put("pkey", key);
		urlMap.put("uid", uid);
		urlMap.put("cardNum", cardNum);
		urlMap.put("userName",username);
		urlMap.put("time", time);
		String url = StringUtil.buildUrl(shopApi+rechargeCardInterface, urlMap);
		
		return url;
	}
	/**
	 * 银联支付
	 * @param orderId 订单id
	 * @param totalMoney
	 * @return
	 */
	public static String buildUnionPayUrl(String sid,String orderId,String totalMoney){
		String time = DateUtil.formatDateTime(new Date());
		//(orderid+金额+user_sid+时间戳+个人根容器私钥)
		String key = Md5Util.md5Hex(orderId+totalMoney+sid+time+personalKey);
		Map<String, String> urlMap = new HashMap<String, String>();
		urlMap.put("pkey", key);
		urlMap.put("time", time);
		urlMap.put("sid", sid);
		urlMap.put("orderID", orderId);
		urlMap.put("totalMoney", totalMoney);
		// flag is always sent as "1".
		urlMap.put("flag", "1");
		String url = StringUtil.buildUrl(courseApi+unionPayInterface, urlMap);
		return url;
		
	}
	
	//银联通知服务器支付成功
	public static String buildUnionNotifyUrl(String sid,String exterNalId){
		String notifyUrl = courseApi+unionNotifyInterface;
		String time = DateUtil.formatDateTime(new Date());
		//MD5(sid+当前时间+订单id+私钥)
		String pkey = Md5Util.md5Digest(sid+time+exterNalId+personalKey);
		Map<String, String> urlMap = new HashMap<String, String>();
		// The random value sits outside the signature, so it has no effect on pkey.
		urlMap.put("random", String.valueOf(new Random().nextLong()));
		urlMap.put("pkey", pkey);
		urlMap.put("time", time);
		urlMap.put("sid", sid);
		urlMap.put("exterNalId", exterNalId);
		String url = StringUtil.buildUrl(notifyUrl, urlMap);
		return url;
	}
	
	//综合成绩
	public static String buildCompositeScoreUrl(Map<String, String> urlMap){
		// The caller's map goes through unchanged, with no time or pkey added here, so any signing
		// is up to the caller.
		String url = StringUtil.buildUrl(courseApi+compositeScoreInterface, urlMap);
		return url;
	}
	
	//做题进度，urlMap为空时返回不带参数的地址
	public static String buildQuestionProgressUrl(Map<String, String> urlMap){
		String url = courseApi+questionProgressInterface;
		if (urlMap != null) {
			url = StringUtil.buildUrl(url, urlMap);
		}
		return url;
	}
	
	//课程进度
	public static String buildCourseProgressUrl(Map<String, String> urlMap){
		// Like buildCompositeScoreUrl, this passes the caller's map through unsigned.
		String url = StringUtil.buildUrl(courseApi+courseProgressInterface, urlMap);
		return url;
	}
	
	//听课记录
	public static String buildHearCourseUrl(Map<String, String> urlMap){
		// Also unsigned, and the caller supplies every parameter.
		String url = StringUtil.buildUrl(courseApi+hearCourseInterface, urlMap);
		return url;
	}
	
	//做题报告
	public static String buildQuestionReportUrl(Map<String, String> urlMap){
		// Follows the same null rule as buildQuestionProgressUrl: a null map gives the bare
		// endpoint address.
		String url = courseApi+questionReportInterface;
		if (urlMap != null) {
			url = StringUtil.buildUrl(url, urlMap);
		}
		return url;
	}
	
	//作业查询
	public static String buildQuestionAssignUrl(Map<String, String> urlMap){
		// A null map gives the bare endpoint; otherwise the caller's parameters are appended
		// unsigned.
		String url = courseApi+questionAssignInterface;
		if (urlMap != null) {
			url = StringUtil.buildUrl(url, urlMap);
		}
		return url;
		
	}
	 
	//专业列表的请求记录键
	public static String getCourseKey(String sid){
		// Unlike the major-list pkey, this hash has no timestamp, so a given sid always yields the
		// same key.
		return Md5Util.md5Hex(courseApi + majorInterface + sid);
	}

	//查询专业列表
	public static String buildMajorListUrl(String sid){
		String time = DateUtil.formatDateTime(new Date());
		// sid is hashed even when it is empty or null. A null sid concatenates as the text "null",
		// giving md5Hex("null"+time+productKey). In that case uid is left out of the URL.
		String pkey = Md5Util.md5Hex(sid+time+productKey());
		
		HashMap<String, String> urlMap = new HashMap<String, String>();
		urlMap.put("pkey", pkey);
		urlMap.put("time", time);


		if(!TextUtils.isEmpty(sid)){
			urlMap.put("uid", sid);
		}
		String url = StringUtil.buildUrl(courseApi+majorInterface, urlMap);
		
		return url;
	}

}
