/*
 * Stand-in for the app's server: a small HTTP server on this machine that answers the API calls the
 * app makes (the properties asset points every API host here, and stubs/hosts sends the *.example
 * hosts that the code names itself here too). It keeps its data in memory, seeded from
 * stubs/server/data.json, and checks no pkey signature.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class StubServer {

	/** 一个接口：参数 → 回复 */
	interface Endpoint {
		String answer(Map<String, String> params) throws JSONException;
	}

	private final HttpServer server;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	/** 上传的文件：文件名 → 内容（答疑图片、语音） */
	final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<String, byte[]>();
	final JSONObject data;
	/** 本次启动生成的私钥 */
	public final String privateKey = UUID.randomUUID().toString().replace("-", "");
	/** 最近一次登录的用户，供不带 uid 的调用使用 */
	JSONObject lastLogin;

	public StubServer(int port, File dataFile) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(System.getProperty("stub.host", "127.0.0.1"), port), 0);
		server.createContext("/", this::handle);
		register();
	}

	/** 启动数据目录下的服务器（默认端口 80） */
	public static StubServer start() throws IOException, JSONException {
		File dir = new File(System.getProperty("stub.dir", "stubs/server"));
		StubServer s = new StubServer(Integer.getInteger("stub.port", 80), new File(dir, "data.json"));
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stub server listening");
	}

	private void register() {
		endpoints.put("/courseapi/get_private_key", p -> new JSONObject().put("code", "1").put("privatekey", privateKey).toString());
		// 账户
		endpoints.put("/courseapi/user_login", this::login);
		endpoints.put("/courseapi/user_register", this::register);
		endpoints.put("/api/index.php", p -> {
			boolean taken = "ucChkExist".equals(p.get("cmd")) && findUser("username", p.get("username")) != null;
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?><result><code>" + (taken ? "-2" : "1") + "</code><msg>" + (taken ? "-2" : "1")
					+ "</msg><count>" + (taken ? 1 : 0) + "</count><domainlist></domainlist></result>";
		});
		Endpoint ok = p -> new JSONObject().put("code", "1").toString();
		endpoints.put("/courseapi/logindispos_register", ok);
		endpoints.put("/courseapi/login_success_register", ok);
		endpoints.put("/cwareapi/course_set_key", this::setKey);
		// 课程
		endpoints.put("/courseapi/course_mysubject", p -> {
			JSONObject user = user(p);
			return new JSONObject().put("uid", user == null ? "" : user.getString("uid"))
					.put("myCourseList", new JSONArray().put(new JSONObject().put("subjectList", catalogue(user, true)))).toString();
		});
		endpoints.put("/courseapi/course_major", p -> new JSONObject()
				.put("courseEduList", new JSONArray().put(new JSONObject().put("subjectList", catalogue(user(p), false)))).toString());
		endpoints.put("/courseapi/course_subject", p -> {
			JSONObject course = find("courseID", p.get("courseID"));
			JSONArray wares = new JSONArray();
			JSONArray centers = course == null ? new JSONArray() : course.getJSONArray("centers");
			if (course != null) {
				for (int i = 0; i < course.getJSONArray("wares").length(); i++) {
					JSONObject ware = new JSONObject(course.getJSONArray("wares").getJSONObject(i).toString());
					ware.remove("videos");
					wares.put(ware);
				}
			}
			return new JSONObject().put("wareList", wares).put("centerList", centers).toString();
		});
		endpoints.put("/courseapi/cware_detail", this::cwareDetail);
		// 笔记：按用户存在 data.json 的 notes 中，提交即存下（同一视频覆盖），删除即删去
		endpoints.put("/courseapi/note_get", p -> seen("/courseapi/note_get", p, noteGet(p)));
		endpoints.put("/courseapi/note_submit", p -> seen("/courseapi/note_submit", p, noteSubmit(p)));
		endpoints.put("/courseapi/note_delete", p -> seen("/courseapi/note_delete", p, noteDelete(p)));
		// 学习报告：由服务器存下的听课（data.json 的 listened、上传的听课记录和学习行为）和交卷记录算出
		endpoints.put("/courseapi/composite_score", p -> report(p, this::compositeScore));
		endpoints.put("/courseapi/question_progress", p -> report(p, this::questionProgress));
		endpoints.put("/courseapi/course_progress", p -> report(p, this::courseProgress));
		endpoints.put("/courseapi/hear_course", p -> report(p, this::hearCourse));
		endpoints.put("/courseapi/question_report", p -> report(p, this::questionReport));
		endpoints.put("/courseapi/question_assign", p -> report(p, this::questionAssign));
		endpoints.put("/cwareapi/course_myvideo", this::myVideo);
		// 课件下载与课堂：下载权限、视频文件（支持 Range）、讲义、播放密钥、在线播放、听课记录与学习行为
		endpoints.put("/courseapi/course_download", this::downloadRight);
		server.createContext("/media/", this::mediaFile);
		// 讲义：配置的 COURSE_NEW_PAPER_INTEFACE 与下载服务缓存讲义时代码写定的路径相同
		endpoints.put("/classxapi/Netwangxiao/api/GetKcjy.aspx", this::newPaper);
		// 讲义浏览页（CoursePaperActivity）在 classapi 下请求同一接口
		endpoints.put("/classapi/Netwangxiao/api/GetKcjy.aspx", this::newPaper);
		// 单视频播放器：新接口失败时的旧格式讲义（HTML）及其时间点
		endpoints.put("/classapi/wangxiao/api/getKcjy.ashx", this::oldPaper);
		endpoints.put("/classapi/wangxiao/api/getTime.ashx", this::paperTimes);
		endpoints.put("/cwareapi/course_get_key", this::playKeys);
		endpoints.put("/courseapi/play_online_msg", this::playOnlineMsg);
		endpoints.put("/courseapi/history_save_next_begin_time", this::saveHistory);
		endpoints.put("/courseapi/history_get_next_begin_time", this::getHistory);
		endpoints.put("/courseapi/study_action_statistics", this::studyActions);
		// 题库：试卷、知识点练习、交卷判分、错题
		endpoints.put("/examapi/paper_view_list", this::paperViewList);
		endpoints.put("/examapi/paper_question_all_infos", this::paperQuestions);
		endpoints.put("/examapi/point_question", this::pointQuestions);
		endpoints.put("/examapi/save_answers", p -> saveAnswers(p, paper(p.get("paperViewID"))));
		endpoints.put("/examapi/save_point_test_answers", p -> saveAnswers(p, findIn(exam("points"), "pointTestID", p.get("pointTestID"))));
		endpoints.put("/examapi/error_questions", this::errorQuestions);
		// 购物：订单计价与支付（支付宝、银联交易从不完成；账户和学习卡在服务器核对）
		endpoints.put("/courseapi/order", this::order);
		endpoints.put("/courseapi/course_open_course", this::accountPay);
		endpoints.put("/courseapi/sign", this::alipaySign);
		endpoints.put("/courseapi/union_pay", this::unionPay);
		endpoints.put("/courseapi/union_notify", p -> new JSONObject()
				.put("code", paidTrades.contains(p.get("exterNalId")) ? "1" : "0").toString());
		endpoints.put("/shopapi/recharge_card", this::rechargeCard);
		// 统计上报与意见反馈（analytics.example）：收下的参数按接口记在 received 中
		for (String name : new String[] { "uploadToken", "uploadUseTime", "updateAppMemberLevel", "batchUploadBaseInfo", "uploadFeedback" }) {
			String path = "/analysisApi/" + name + ".shtm";
			endpoints.put(path, p -> receive(path, p));
		}
		// 检查更新：回复 data.json 中 app 的最新版本
		endpoints.put("/analysisApi/checkUpdate.shtm", this::checkUpdate);
		// 播放加速插件（files.example/android/libarm.so），支持 Range 分段下载
		server.createContext("/android/libarm.so", this::addonFile);
		// 答疑
		endpoints.put("/faqapi/faq_all", this::faqAll);
		endpoints.put("/faqapi/faq_list", this::faqList);
		endpoints.put("/faqapi/faq_save", this::faqSave);
		endpoints.put("/faqapi/faq_upload", p -> files.containsKey(p.getOrDefault("file", ""))
				? new JSONObject().put("result", "http://localhost/files/" + p.get("file")).toString()
				: new JSONObject().put("msg", "没有收到文件").toString());
		endpoints.put("/faqapi/faq_support_voice", p -> {
			JSONObject ware = faqWare(p.get("boardID"));
			return ware == null ? new JSONObject().put("code", "0").toString() : new JSONObject().put("code", "1")
					.put("resultValue", new JSONObject().put("isVoice", ware.optString("faqVoice", "0"))).toString();
		});
	}

	/** 我的答疑（courseID 时只列该课程的），按提问时间倒序，startIndex..endIndex 分页（从 1 起） */
	private String faqAll(Map<String, String> p) throws JSONException {
		JSONObject user = user(p);
		if (user == null) {
			return new JSONObject().put("code", "0").toString();
		}
		java.util.List<JSONObject> mine = new java.util.ArrayList<JSONObject>();
		JSONArray faqs = data.getJSONArray("faqs");
		for (int i = 0; i < faqs.length(); i++) {
			JSONObject faq = faqs.getJSONObject(i);
			String course = p.get("courseID");
			if (faq.getString("uid").equals(user.getString("uid"))
					&& (course == null || course.isEmpty() || course.equals(faqCourse(faq.getString("boardID"))))) {
				mine.add(faq);
			}
		}
		mine.sort((a, b) -> b.optString("createTime").compareTo(a.optString("createTime")));
		int start = Integer.parseInt(p.getOrDefault("startIndex", "1"));
		int end = Integer.parseInt(p.getOrDefault("endIndex", "20"));
		JSONArray list = new JSONArray();
		for (int i = Math.max(start, 1) - 1; i < end && i < mine.size(); i++) {
			JSONObject faq = mine.get(i);
			JSONObject item = new JSONObject();
			for (String key : new String[] { "content", "createTime", "faqType", "videoID", "questionID", "faqID", "topicID" }) {
				item.put(key, faq.getString(key));
			}
			list.put(item.put("replyStatus", "1".equals(faq.getString("isAnswer")) ? "2" : "1"));
		}
		return new JSONObject().put("code", "1").put("myQueList", list).toString();
	}

	/** 答疑列表：faqID 时为该问题所在话题的全部提问，否则为某视频（videoID）或某试题（questionID）的全部提问；针对试题的带上试题 */
	private String faqList(Map<String, String> p) throws JSONException {
		JSONArray faqs = data.getJSONArray("faqs");
		String key = p.containsKey("faqID") ? "topicID" : p.containsKey("videoID") ? "videoID" : "questionID";
		String value = p.get(key);
		if (p.containsKey("faqID")) {
			value = null;
			for (int i = 0; i < faqs.length(); i++) {
				if (faqs.getJSONObject(i).getString("faqID").equals(p.get("faqID"))) {
					value = faqs.getJSONObject(i).getString("topicID");
				}
			}
		}
		if (value == null || value.isEmpty()) {
			return new JSONObject().put("code", "0").toString();
		}
		java.util.List<JSONObject> found = new java.util.ArrayList<JSONObject>();
		for (int i = 0; i < faqs.length(); i++) {
			if (faqs.getJSONObject(i).getString(key).equals(value)) {
				found.add(faqs.getJSONObject(i));
			}
		}
		found.sort((a, b) -> a.optString("createTime").compareTo(b.optString("createTime")));
		JSONArray list = new JSONArray();
		java.util.Set<String> topics = new java.util.HashSet<String>();
		for (JSONObject faq : found) {
			JSONObject item = new JSONObject();
			for (String k : new String[] { "content", "createTime", "title", "faqType", "answer1", "answerer", "topicID", "faqID",
					"boardID", "isAnswer", "videoID", "pointID" }) {
				item.put(k, faq.getString(k));
			}
			list.put(item.put("title1", "").put("essential", "0").put("isTopic", topics.add(faq.getString("topicID")) ? "1" : "0"));
		}
		JSONObject reply = new JSONObject().put("code", "1").put("topicID", "topicID".equals(key) ? value : "")
				.put("uid", p.getOrDefault("uid", "")).put("faqList", list);
		JSONObject question = found.isEmpty() ? null : faqQuestion(found.get(0).getString("questionID"));
		return (question == null ? reply : reply.put("question", question)).toString();
	}

	/** 提问（带 topicID 时为追问）：存下问题，之后的列表即有它 */
	private synchronized String faqSave(Map<String, String> p) throws JSONException {
		JSONObject user = user(p);
		String content = p.get("content");
		if (user == null || content == null || content.trim().isEmpty()) {
			return new JSONObject().put("code", "0").put("msg", user == null ? "用户不存在" : "提问内容为空").toString();
		}
		JSONArray faqs = data.getJSONArray("faqs");
		String topic = p.get("topicID");
		JSONObject faq = new JSONObject().put("faqID", String.valueOf(30001 + faqs.length()))
				.put("topicID", topic == null || topic.isEmpty() ? String.valueOf(31001 + faqs.length()) : topic)
				.put("uid", user.getString("uid")).put("content", content)
				.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()))
				.put("isAnswer", "0").put("answerer", "").put("answer1", "");
		for (String key : new String[] { "boardID", "faqType", "videoID", "questionID", "pointID", "title" }) {
			faq.put(key, p.getOrDefault(key, ""));
		}
		faqs.put(faq);
		return new JSONObject().put("code", "1").toString();
	}

	/** 答疑板（boardID）所在的课件 */
	private JSONObject faqWare(String boardId) throws JSONException {
		for (JSONObject course : courses()) {
			JSONArray wares = course.getJSONArray("wares");
			for (int i = 0; i < wares.length(); i++) {
				if (wares.getJSONObject(i).getString("boardID").equals(boardId)) {
					return wares.getJSONObject(i);
				}
			}
		}
		return null;
	}

	/** 答疑板（boardID，或直接是课程 id）所属的课程 id */
	private String faqCourse(String boardId) throws JSONException {
		for (JSONObject course : courses()) {
			JSONArray wares = course.getJSONArray("wares");
			for (int i = 0; i < wares.length(); i++) {
				if (wares.getJSONObject(i).getString("boardID").equals(boardId)) {
					return course.getString("courseID");
				}
			}
		}
		return boardId;
	}

	/** 题库中的试题，按答疑接口的格式（带 qptionList） */
	private JSONObject faqQuestion(String questionId) throws JSONException {
		JSONObject exam = data.optJSONObject("exam");
		JSONArray questions = exam == null ? new JSONArray() : exam.optJSONArray("questions");
		for (int i = 0; questions != null && i < questions.length(); i++) {
			JSONObject q = questions.getJSONObject(i);
			if (!q.getString("questionID").equals(questionId)) {
				continue;
			}
			JSONArray options = new JSONArray();
			JSONArray given = q.optJSONArray("options");
			for (int j = 0; given != null && j < given.length(); j++) {
				options.put(new JSONObject().put("quesValue", given.getJSONArray(j).getString(0))
						.put("quesOption", given.getJSONArray(j).getString(1)).put("questionID", questionId)
						.put("sequence", String.valueOf(j + 1)));
			}
			return new JSONObject().put("quesTypeID", String.valueOf(q.get("quesTypeID"))).put("questionID", questionId)
					.put("answer", q.optString("answer")).put("score", String.valueOf(q.opt("score"))).put("analysis", q.optString("analysis"))
					.put("content", q.optString("content")).put("quesViewType", q.optString("quesViewType")).put("parentID", "")
					.put("optNum", String.valueOf(options.length())).put("qptionList", options);
		}
		return null;
	}

	/** 统计接口收到的请求：接口路径 → 每次请求的参数 */
	public final Map<String, java.util.List<Map<String, String>>> received = new java.util.concurrent.ConcurrentHashMap<String, java.util.List<Map<String, String>>>();

	/** 记下一次上报，回复成功 */
	private String receive(String path, Map<String, String> p) throws JSONException {
		received.computeIfAbsent(path, k -> new java.util.concurrent.CopyOnWriteArrayList<Map<String, String>>()).add(p);
		return new JSONObject().put("code", "1").toString();
	}

	/** 检查更新：data.json 的 app 为服务器上的最新版本 */
	private String checkUpdate(Map<String, String> p) throws JSONException {
		JSONObject app = data.getJSONObject("app");
		return new JSONObject().put("code", "1").put("versionCode", app.getInt("versionCode"))
				.put("downloadurl", app.getString("downloadurl")).put("content", app.getString("content")).toString();
	}

	/** 插件文件的内容：一个小文件（不是真的库） */
	static byte[] addonBytes() {
		byte[] bytes = new byte[48 * 1024 + 7];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (i * 31 + 7);
		}
		return bytes;
	}

	/** 插件下载：整文件 200 带 Content-Length，带 Range 时 206 给出那一段 */
	private void addonFile(HttpExchange exchange) throws IOException {
		byte[] all = addonBytes();
		int from = 0;
		int to = all.length - 1;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] ends = range.substring(6).split("-", -1);
			from = Integer.parseInt(ends[0].trim());
			if (ends.length > 1 && ends[1].trim().length() > 0) {
				to = Math.min(to, Integer.parseInt(ends[1].trim()));
			}
		}
		int length = Math.max(0, to - from + 1);
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		if (range != null) {
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
		}
		exchange.sendResponseHeaders(range != null ? 206 : 200, length);
		OutputStream out = exchange.getResponseBody();
		out.write(all, from, length);
		out.close();
	}

	/** 交卷记录：uid、试卷或知识点、得分，及交卷带来的答疑板和课件（boardID、cwareID） */
	public final java.util.List<JSONObject> submissions = new java.util.ArrayList<JSONObject>();
	/** 错题：uid → (questionID → 错题记录) */
	final Map<String, Map<String, JSONObject>> wrongAnswers = new HashMap<String, Map<String, JSONObject>>();
	/** 每个用户最近一次计价的订单 */
	public final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	/** 开出的支付宝、银联交易：uid、交易号、方式、金额 */
	public final java.util.List<JSONObject> trades = new java.util.ArrayList<JSONObject>();
	/** 已付款的外部交易号（支付宝、银联的替身从不付款，所以一直为空） */
	final java.util.Set<String> paidTrades = new java.util.HashSet<String>();
	private int tradeSeq;

	static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	JSONArray exam(String key) throws JSONException {
		return data.getJSONObject("exam").getJSONArray(key);
	}

	static JSONObject findIn(JSONArray list, String key, String value) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString(key).equals(value)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	JSONObject question(String id) throws JSONException {
		return findIn(exam("questions"), "questionID", id);
	}

	/** 试卷（带所在考试中心的 centerID 和 courseID） */
	JSONObject paper(String paperViewId) throws JSONException {
		JSONArray centers = exam("centers");
		for (int i = 0; i < centers.length(); i++) {
			JSONObject paper = findIn(centers.getJSONObject(i).getJSONArray("papers"), "paperViewID", paperViewId);
			if (paper != null) {
				return new JSONObject(paper.toString()).put("centerID", centers.getJSONObject(i).getString("centerID"))
						.put("courseID", centers.getJSONObject(i).getString("courseID"));
			}
		}
		return null;
	}

	/** 试卷或知识点练习的全部试题ID */
	static java.util.List<String> questionIds(JSONObject test) throws JSONException {
		java.util.List<String> ids = new java.util.ArrayList<String>();
		JSONArray parts = test.optJSONArray("parts");
		if (parts == null) {
			parts = new JSONArray().put(test);
		}
		for (int i = 0; i < parts.length(); i++) {
			JSONArray qs = parts.getJSONObject(i).getJSONArray("questions");
			for (int j = 0; j < qs.length(); j++) {
				ids.add(qs.getString(j));
			}
		}
		return ids;
	}

	/** 试题的字段（不含选项） */
	JSONObject questionInfo(JSONObject q) throws JSONException {
		return new JSONObject().put("questionID", q.getString("questionID")).put("parentID", "0")
				.put("quesTypeID", q.getInt("quesTypeID")).put("content", q.getString("content"))
				.put("answer", q.getString("answer")).put("analysis", q.getString("analysis"))
				.put("limitMinute", "0").put("score", q.get("score")).put("createTime", "2026-01-05 09:00:00")
				.put("splitScore", "0").put("status", "1").put("creator", "").put("modifyStatus", "0");
	}

	static JSONArray options(JSONObject q) throws JSONException {
		JSONArray result = new JSONArray();
		JSONArray options = q.getJSONArray("options");
		for (int i = 0; i < options.length(); i++) {
			result.put(new JSONObject().put("questionID", q.getString("questionID"))
					.put("quesValue", options.getJSONArray(i).getString(0))
					.put("quesOption", options.getJSONArray(i).getString(1)).put("sequence", String.valueOf(i + 1)));
		}
		return result;
	}

	/** 考试中心的试卷列表及试卷的题型分部 */
	private String paperViewList(Map<String, String> p) throws JSONException {
		JSONObject center = findIn(exam("centers"), "centerID", p.get("centerID"));
		JSONArray papers = new JSONArray();
		JSONArray parts = new JSONArray();
		if (center == null) {
			return new JSONObject().put("courseID", "").put("paperViewList", papers).put("paperPartInfo", parts).toString();
		}
		JSONArray all = center.getJSONArray("papers");
		for (int i = 0; i < all.length(); i++) {
			JSONObject paper = all.getJSONObject(i);
			JSONObject v = new JSONObject().put("siteCourseID", center.getString("courseID")).put("quesNum", questionIds(paper).size());
			for (String key : new String[] { "contestTimeLimit", "paperOpenStatus", "chapterID", "totalscore", "paperyear",
					"paperViewID", "paperID", "paperViewName", "sequence", "status", "createTime" }) {
				v.put(key, paper.get(key));
			}
			papers.put(v);
			JSONArray ps = paper.getJSONArray("parts");
			for (int j = 0; j < ps.length(); j++) {
				JSONObject part = ps.getJSONObject(j);
				parts.put(new JSONObject().put("partID", part.getString("partID")).put("partName", part.getString("partName"))
						.put("paperID", paper.getString("paperID")).put("sequence", part.getString("sequence"))
						.put("quesViewType", part.getString("quesViewType")));
			}
		}
		return new JSONObject().put("courseID", center.getString("courseID")).put("paperViewList", papers)
				.put("paperPartInfo", parts).toString();
	}

	/** 试卷的全部试题、选项及试题在试卷中的位置 */
	private String paperQuestions(Map<String, String> p) throws JSONException {
		JSONObject paper = paper(p.get("paperViewID"));
		if (paper == null) {
			return new JSONObject().put("code", "0").toString();
		}
		JSONArray infos = new JSONArray();
		JSONArray options = new JSONArray();
		JSONArray links = new JSONArray();
		JSONArray parts = paper.getJSONArray("parts");
		for (int i = 0; i < parts.length(); i++) {
			JSONArray qs = parts.getJSONObject(i).getJSONArray("questions");
			for (int j = 0; j < qs.length(); j++) {
				JSONObject q = question(qs.getString(j));
				infos.put(questionInfo(q).put("quesViewType", q.getString("quesViewType")));
				JSONArray os = options(q);
				for (int k = 0; k < os.length(); k++) {
					options.put(os.get(k));
				}
				links.put(new JSONObject().put("questionID", q.getString("questionID")).put("paperID", paper.getString("paperID"))
						.put("partID", parts.getJSONObject(i).getString("partID")).put("parentID", "0").put("limitMinute", "0")
						.put("score", q.get("score")).put("sequence", String.valueOf(j + 1))
						.put("createTime", "2026-01-05 09:00:00").put("splitScore", "0").put("creator", ""));
			}
		}
		return new JSONObject().put("code", "1").put("questionInfoList", infos).put("questionOptionList", options)
				.put("paperQuestionList", links).toString();
	}

	/** 知识点练习的试题（选项随题） */
	private String pointQuestions(Map<String, String> p) throws JSONException {
		JSONObject point = findIn(exam("points"), "pointTestID", p.get("pointTestID"));
		JSONArray list = new JSONArray();
		if (point != null) {
			for (String id : questionIds(point)) {
				JSONObject q = question(id);
				list.put(questionInfo(q).put("viewTypeName", q.getString("quesViewType")).put("optionList", options(q)));
			}
		}
		return new JSONObject().put("pointTestID", p.get("pointTestID")).put("questionsList", list).toString();
	}

	/** 交卷：按存储的正确答案判分，答错的记入该用户的错题，答对的移出 */
	private synchronized String saveAnswers(Map<String, String> p, JSONObject test) throws JSONException {
		JSONObject user = findUser("uid", String.valueOf(p.get("uid")));
		if (user == null || test == null || p.get("quesitonInfo") == null) {
			return new JSONObject().put("code", "0").toString();
		}
		java.util.List<String> ids = questionIds(test);
		JSONArray answers = new JSONObject(p.get("quesitonInfo")).getJSONArray("answers");
		Map<String, JSONObject> wrong = wrongAnswers.get(user.getString("uid"));
		if (wrong == null) {
			wrong = new LinkedHashMap<String, JSONObject>();
			wrongAnswers.put(user.getString("uid"), wrong);
		}
		double score = 0;
		int right = 0;
		for (int i = 0; i < answers.length(); i++) {
			JSONObject answer = answers.getJSONObject(i);
			String id = answer.getString("questionID");
			JSONObject q = question(id);
			if (q == null || !ids.contains(id)) {
				continue;
			}
			if (q.getString("answer").equals(answer.optString("userAnswer"))) {
				score += q.getDouble("score");
				right++;
				wrong.remove(id);
			} else {
				wrong.put(id, new JSONObject().put("questionID", id).put("userAnswer", answer.optString("userAnswer"))
						.put("courseID", String.valueOf(p.get("courseID")))
						.put("siteCourseID", test.has("courseID") ? test.getString("courseID") : "").put("time", now()));
			}
		}
		JSONObject record = new JSONObject().put("uid", user.getString("uid")).put("score", score).put("right", right)
				.put("paperViewID", p.containsKey("paperViewID") ? p.get("paperViewID") : "")
				.put("pointTestID", p.containsKey("pointTestID") ? p.get("pointTestID") : "")
				.put("boardID", p.get("boardID")).put("cwareID", p.get("cwareID"));
		submissions.add(record);
		return new JSONObject().put("code", 1).put("paperScoreID", String.valueOf(submissions.size()))
				.put("totalScore", score).toString();
	}

	/** 用户的错题（starTime 之后记下的，按 startIndex..endIndex 分页） */
	private synchronized String errorQuestions(Map<String, String> p) throws JSONException {
		JSONObject user = findUser("uid", String.valueOf(p.get("uid")));
		String sysTime = now();
		JSONArray list = new JSONArray();
		Map<String, JSONObject> wrong = user == null ? null : wrongAnswers.get(user.getString("uid"));
		if (wrong != null) {
			String since = p.get("starTime") == null ? "" : p.get("starTime");
			int start = p.get("startIndex") == null || p.get("startIndex").isEmpty() ? 1 : Integer.parseInt(p.get("startIndex"));
			int end = p.get("endIndex") == null || p.get("endIndex").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(p.get("endIndex"));
			int index = 0;
			for (JSONObject w : wrong.values()) {
				if (w.getString("time").compareTo(since) < 0) {
					continue;
				}
				index++;
				if (index < start || index > end) {
					continue;
				}
				JSONObject q = question(w.getString("questionID"));
				list.put(questionInfo(q).put("viewTypeName", q.getString("quesViewType")).put("courseID", w.getString("courseID"))
						.put("siteCourseID", w.getString("siteCourseID")).put("userAnswer", w.getString("userAnswer"))
						.put("option", options(q)));
			}
		}
		return new JSONObject().put("courseID", "").put("uid", user == null ? "" : user.getString("uid"))
				.put("sysTime", sysTime).put("paperPartList", list).toString();
	}

	static String xml(String tag, Object value) {
		return "<" + tag + ">" + value + "</" + tag + ">";
	}

	static String money(double value) {
		return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	/** 账户余额 */
	public double balance(String uid) throws JSONException {
		return data.getJSONObject("shop").getJSONObject("accounts").optDouble(uid, 0);
	}

	/** 用户是否买了该课程 */
	public boolean hasBought(String uid, String courseId) throws JSONException {
		return bought(findUser("uid", uid), courseId);
	}

	/** 订单计价：按目录价格计所选的、用户还没买的课程，先用账户余额，余下的要另付 */
	private synchronized String order(Map<String, String> p) throws JSONException {
		JSONObject user = user(p);
		String head = "<?xml version=\"1.0\" encoding=\"utf-8\"?><result>";
		if (user == null || p.get("courseIDs") == null) {
			return head + xml("code", "0") + "</result>";
		}
		double total = 0;
		StringBuilder list = new StringBuilder();
		JSONArray chosen = new JSONArray();
		for (String id : p.get("courseIDs").split(",")) {
			JSONObject course = find("courseID", id.trim());
			if (course == null || bought(user, course.getString("courseID"))) {
				continue;
			}
			total += course.getDouble("price");
			chosen.put(course.getString("courseID"));
			list.append("<courseList>").append(xml("courseID", course.getString("courseID")))
					.append(xml("courseName", course.getString("mobileTitle"))).append(xml("coursePrice", money(course.getDouble("price"))))
					.append("</courseList>");
		}
		double account = balance(user.getString("uid"));
		double pay = Math.max(0, total - account);
		orders.put(user.getString("uid"), new JSONObject().put("courses", chosen).put("total", total).put("payMoney", pay));
		return head + xml("code", "1") + xml("sumcost", money(total)) + xml("cousesMoney", money(total)) + xml("favourableMoney", "0")
				+ xml("account", money(account)) + xml("cardbalance", "0") + xml("discountMoney", "0") + xml("payMoney", money(pay))
				+ xml("zk", "0") + xml("agio", "") + xml("cardName", "") + "<selectCourse>" + list + "</selectCourse></result>";
	}

	/** 账户支付：余额够付最近计价的订单时扣款并开通课程，否则拒绝 */
	private synchronized String accountPay(Map<String, String> p) throws JSONException {
		JSONObject user = user(p);
		JSONObject order = user == null ? null : orders.get(user.getString("uid"));
		if (order == null || order.getJSONArray("courses").length() == 0) {
			return new JSONObject().put("code", "0").toString();
		}
		double account = balance(user.getString("uid"));
		if (account < order.getDouble("total")) {
			return new JSONObject().put("code", "1").put("status", false).toString();
		}
		data.getJSONObject("shop").getJSONObject("accounts").put(user.getString("uid"), account - order.getDouble("total"));
		for (int i = 0; i < order.getJSONArray("courses").length(); i++) {
			user.getJSONArray("bought").put(order.getJSONArray("courses").getString(i));
		}
		orders.remove(user.getString("uid"));
		return new JSONObject().put("code", "1").put("status", true).toString();
	}

	/** 支付宝下单：为最近计价的订单开一笔交易，交易只由支付宝通知完成（这里从不） */
	private synchronized String alipaySign(Map<String, String> p) throws JSONException {
		JSONObject user = user(p);
		JSONObject order = user == null ? null : orders.get(user.getString("uid"));
		if (order == null) {
			return new JSONObject().put("code", "0").toString();
		}
		String trade = "T" + (++tradeSeq);
		trades.add(new JSONObject().put("uid", user.getString("uid")).put("tradeNo", trade).put("way", "alipay")
				.put("totalFee", String.valueOf(p.get("totalFee"))));
		return new JSONObject().put("code", "1").put("signBack", "out_trade_no=\"" + trade + "\"&subject=\"" + p.get("subject")
				+ "\"&total_fee=\"" + money(order.getDouble("payMoney")) + "\"&notify_url=\"" + p.get("notifyUrl") + "\"").toString();
	}

	/** 银联下单：给出交易流水号和外部交易号；付款由银联控件完成（这里从不） */
	private synchronized String unionPay(Map<String, String> p) throws JSONException {
		JSONObject user = findUser("username", String.valueOf(p.get("sid")));
		if (user == null || !orders.containsKey(user.getString("uid"))) {
			return new JSONObject().put("code", "0").toString();
		}
		tradeSeq++;
		trades.add(new JSONObject().put("uid", user.getString("uid")).put("tradeNo", "U" + tradeSeq).put("way", "unionpay")
				.put("totalFee", String.valueOf(p.get("totalMoney"))));
		return new JSONObject().put("code", "1").put("tranNum", "TN" + tradeSeq).put("exterNalId", "U" + tradeSeq).toString();
	}

	/** 学习卡充值：只收存在且未用过的卡 */
	private synchronized String rechargeCard(Map<String, String> p) throws JSONException {
		JSONObject user = user(p);
		JSONObject card = findIn(data.getJSONObject("shop").getJSONArray("cards"), "cardNum", String.valueOf(p.get("cardNum")));
		if (user == null) {
			return new JSONObject().put("code", "0").put("msg", "用户不存在").toString();
		}
		if (card == null) {
			return new JSONObject().put("code", "-1").put("msg", "学习卡卡号错误").toString();
		}
		if (card.optBoolean("used")) {
			return new JSONObject().put("code", "-2").put("msg", "该学习卡已使用").toString();
		}
		card.put("used", true);
		double account = balance(user.getString("uid")) + card.getDouble("cardMoney");
		data.getJSONObject("shop").getJSONObject("accounts").put(user.getString("uid"), account);
		return new JSONObject().put("code", "1").put("cardMoney", money(card.getDouble("cardMoney")))
				.put("recharegeMoney", money(account)).toString();
	}

	/** 笔记接口收到的请求：接口路径 → 最近一次请求的参数 */
	public final Map<String, Map<String, String>> lastSeen = new java.util.concurrent.ConcurrentHashMap<String, Map<String, String>>();

	private String seen(String path, Map<String, String> p, String reply) {
		lastSeen.put(path, p);
		return reply;
	}

	/** 用户某课件某视频的笔记 */
	JSONObject note(String uid, String cwareId, String videoId) throws JSONException {
		JSONArray notes = data.getJSONArray("notes");
		for (int i = 0; i < notes.length(); i++) {
			JSONObject note = notes.getJSONObject(i);
			if (note.getString("uid").equals(uid) && note.getString("cwareID").equals(cwareId) && note.getString("videoID").equals(videoId)) {
				return note;
			}
		}
		return null;
	}

	static JSONObject noteJson(JSONObject note) throws JSONException {
		JSONObject item = new JSONObject();
		for (String key : new String[] { "courseID", "cwareID", "videoID", "videoName", "content", "updateTime" }) {
			item.put(key, note.getString(key));
		}
		return item;
	}

	/** 取笔记：带 videoID 时为该视频的一条（userPointNodeList，没有笔记时不给），否则为用户全部笔记（userAllNodeList，新的在前） */
	private synchronized String noteGet(Map<String, String> p) throws JSONException {
		JSONObject user = findUser("uid", String.valueOf(p.get("uid")));
		if (user == null) {
			return new JSONObject().put("uid", "").toString();
		}
		String uid = user.getString("uid");
		JSONObject reply = new JSONObject().put("uid", uid);
		if (p.containsKey("videoID")) {
			JSONObject note = note(uid, String.valueOf(p.get("cwareID")), p.get("videoID"));
			return (note == null ? reply : reply.put("userPointNodeList", noteJson(note))).toString();
		}
		java.util.List<JSONObject> mine = new java.util.ArrayList<JSONObject>();
		JSONArray notes = data.getJSONArray("notes");
		for (int i = 0; i < notes.length(); i++) {
			if (notes.getJSONObject(i).getString("uid").equals(uid)) {
				mine.add(notes.getJSONObject(i));
			}
		}
		mine.sort((a, b) -> b.optString("updateTime").compareTo(a.optString("updateTime")));
		JSONArray list = new JSONArray();
		for (JSONObject note : mine) {
			list.put(noteJson(note));
		}
		return reply.put("userAllNodeList", list).toString();
	}

	/** 存笔记：用户、视频和内容都要有；同一课件视频的笔记被覆盖 */
	private synchronized String noteSubmit(Map<String, String> p) throws JSONException {
		JSONObject user = findUser("uid", String.valueOf(p.get("uid")));
		String video = p.get("videoID");
		String content = p.get("content");
		if (user == null || video == null || video.isEmpty() || content == null || content.trim().isEmpty()) {
			return new JSONObject().put("code", "0").toString();
		}
		String uid = user.getString("uid");
		JSONObject note = note(uid, String.valueOf(p.get("cwareID")), video);
		if (note == null) {
			note = new JSONObject().put("uid", uid).put("cwareID", String.valueOf(p.get("cwareID"))).put("videoID", video)
					.put("courseID", "").put("videoName", "");
			data.getJSONArray("notes").put(note);
		}
		for (String key : new String[] { "courseID", "videoName" }) {
			if (p.get(key) != null && !p.get(key).isEmpty()) {
				note.put(key, p.get(key));
			}
		}
		note.put("content", content).put("updateTime", now());
		return noteJson(note).put("code", "1").put("uid", uid).toString();
	}

	/** 删笔记：videoIDs 为 {"uid", "vidoeList":[{"videoID","cwareID"}]}，删去其中的该用户笔记 */
	private synchronized String noteDelete(Map<String, String> p) throws JSONException {
		JSONObject user = findUser("uid", String.valueOf(p.get("uid")));
		if (user == null || p.get("videoIDs") == null) {
			return new JSONObject().put("code", "0").toString();
		}
		JSONArray gone = new JSONObject(p.get("videoIDs")).getJSONArray("vidoeList");
		JSONArray notes = data.getJSONArray("notes");
		JSONArray kept = new JSONArray();
		for (int i = 0; i < notes.length(); i++) {
			JSONObject note = notes.getJSONObject(i);
			boolean delete = false;
			for (int j = 0; j < gone.length() && note.getString("uid").equals(user.getString("uid")); j++) {
				delete |= note.getString("videoID").equals(gone.getJSONObject(j).optString("videoID"))
						&& note.getString("cwareID").equals(gone.getJSONObject(j).optString("cwareID"));
			}
			if (!delete) {
				kept.put(note);
			}
		}
		data.put("notes", kept);
		return new JSONObject().put("code", "1").toString();
	}

	/** 一项学习报告：用户（uid）和课程（courseID） → 回复 */
	interface Report {
		JSONObject answer(String uid, JSONObject course) throws JSONException;
	}

	/** 用户买过该课程时由 report 算出回复，否则 code 0 */
	private String report(Map<String, String> p, Report report) throws JSONException {
		JSONObject user = findUser("uid", String.valueOf(p.get("uid")));
		JSONObject course = find("courseID", String.valueOf(p.get("courseID")));
		if (user == null || course == null || !bought(user, course.getString("courseID"))) {
			return new JSONObject().put("code", "0").put("msg", "没有该课程的学习记录").toString();
		}
		return report.answer(user.getString("uid"), course).toString();
	}

	static String ratio(double value) {
		return String.valueOf(Math.round(value * 10000) / 10000.0);
	}

	/** 课程的全部视频（带所在课件的 cwareID、cwareName） */
	static java.util.List<JSONObject> courseVideos(JSONObject course) throws JSONException {
		java.util.List<JSONObject> list = new java.util.ArrayList<JSONObject>();
		JSONArray wares = course.getJSONArray("wares");
		for (int i = 0; i < wares.length(); i++) {
			JSONArray videos = wares.getJSONObject(i).getJSONArray("videos");
			for (int j = 0; j < videos.length(); j++) {
				list.add(new JSONObject(videos.getJSONObject(j).toString()).put("cwareID", wares.getJSONObject(i).getString("cwareID"))
						.put("cwareName", wares.getJSONObject(i).getString("cwareName")));
			}
		}
		return list;
	}

	/** 用户听某视频的秒数：data.json 的 listened 加上传的学习行为（分钟），不少于听课记录（data.json 的和上传的）的播放位置，不超过视频时长 */
	int listened(String uid, JSONObject video) throws JSONException {
		String id = video.getString("videoID");
		JSONObject seeded = data.has("listened") ? data.getJSONObject("listened").optJSONObject(uid) : null;
		int seconds = seeded == null ? 0 : seeded.optInt(id);
		for (JSONObject ware : studyActions.getOrDefault(uid, new java.util.ArrayList<JSONObject>())) {
			JSONArray times = ware.optJSONArray("studyKcjyTime");
			for (int i = 0; times != null && i < times.length(); i++) {
				if (id.equals(times.getJSONObject(i).optString("videoID"))) {
					seconds += 60 * times.getJSONObject(i).optInt("thisStudyTime");
				}
			}
		}
		JSONObject history = histories.getOrDefault(uid, new HashMap<String, JSONObject>()).get(video.getString("cwareID") + "/" + id);
		if (history != null) {
			seconds = Math.max(seconds, history.optInt("nextBeginTime"));
		}
		JSONArray seededHistories = data.optJSONArray("histories");
		for (int i = 0; seededHistories != null && i < seededHistories.length(); i++) {
			JSONObject h = seededHistories.getJSONObject(i);
			if (h.optString("uid").equals(uid) && h.optString("cwareid").equals(video.getString("cwareID")) && h.optString("videoid").equals(id)) {
				seconds = Math.max(seconds, h.optInt("nextBeginTime"));
			}
		}
		return Math.min(seconds, video.getInt("length"));
	}

	/** 听课进度：听过的秒数 / 课程视频总时长 */
	double listenRatio(String uid, JSONObject course) throws JSONException {
		double heard = 0;
		double total = 0;
		for (JSONObject video : courseVideos(course)) {
			heard += listened(uid, video);
			total += video.getInt("length");
		}
		return total == 0 ? 0 : heard / total;
	}

	/** 课程的试卷和知识点练习（各带 paperViewID 或 pointTestID、名称和试题） */
	java.util.List<JSONObject> courseTests(JSONObject course) throws JSONException {
		java.util.List<JSONObject> tests = new java.util.ArrayList<JSONObject>();
		JSONArray centers = exam("centers");
		for (int i = 0; i < centers.length(); i++) {
			if (centers.getJSONObject(i).getString("courseID").equals(course.getString("courseID"))) {
				JSONArray papers = centers.getJSONObject(i).getJSONArray("papers");
				for (int j = 0; j < papers.length(); j++) {
					tests.add(new JSONObject().put("paperViewID", papers.getJSONObject(j).getString("paperViewID"))
							.put("name", papers.getJSONObject(j).getString("paperViewName"))
							.put("questions", new JSONArray(questionIds(papers.getJSONObject(j)))));
				}
			}
		}
		JSONArray points = exam("points");
		for (int i = 0; i < points.length(); i++) {
			if (points.getJSONObject(i).getString("courseID").equals(course.getString("courseID"))) {
				tests.add(new JSONObject().put("pointTestID", points.getJSONObject(i).getString("pointTestID"))
						.put("name", "知识点练习" + points.getJSONObject(i).getString("pointTestID"))
						.put("questions", points.getJSONObject(i).getJSONArray("questions")));
			}
		}
		return tests;
	}

	/** 用户交过的该课程的试卷或练习（每份取最近一次）：试卷 → 交卷记录 */
	synchronized Map<JSONObject, JSONObject> submitted(String uid, JSONObject course) throws JSONException {
		Map<JSONObject, JSONObject> done = new LinkedHashMap<JSONObject, JSONObject>();
		for (JSONObject test : courseTests(course)) {
			for (JSONObject record : submissions) {
				if (record.getString("uid").equals(uid) && ((test.has("paperViewID") && test.getString("paperViewID").equals(record.optString("paperViewID")))
						|| (test.has("pointTestID") && test.getString("pointTestID").equals(record.optString("pointTestID"))))) {
					done.put(test, record);
				}
			}
		}
		return done;
	}

	static int questionCount(java.util.Collection<JSONObject> tests) throws JSONException {
		java.util.Set<String> ids = new java.util.HashSet<String>();
		for (JSONObject test : tests) {
			for (int i = 0; i < test.getJSONArray("questions").length(); i++) {
				ids.add(test.getJSONArray("questions").getString(i));
			}
		}
		return ids.size();
	}

	/** 做题进度：做过的试题 / 课程全部试题 */
	double questionRatio(String uid, JSONObject course) throws JSONException {
		int all = questionCount(courseTests(course));
		return all == 0 ? 0 : (double) questionCount(submitted(uid, course).keySet()) / all;
	}

	/** 正确率：users 做对的题 / 做过的题（各试卷取最近一次） */
	double accuracy(java.util.List<String> users, JSONObject course) throws JSONException {
		double right = 0;
		double done = 0;
		for (String uid : users) {
			for (Map.Entry<JSONObject, JSONObject> e : submitted(uid, course).entrySet()) {
				right += e.getValue().getInt("right");
				done += e.getKey().getJSONArray("questions").length();
			}
		}
		return done == 0 ? 0 : right / done;
	}

	java.util.List<String> uids() throws JSONException {
		java.util.List<String> list = new java.util.ArrayList<String>();
		for (int i = 0; i < data.getJSONArray("users").length(); i++) {
			list.add(data.getJSONArray("users").getJSONObject(i).getString("uid"));
		}
		return list;
	}

	interface Measure {
		double of(String uid) throws JSONException;
	}

	/** 击败的同学：其他用户中该项比他低的比例 */
	String beaten(String uid, Measure measure) throws JSONException {
		double mine = measure.of(uid);
		int others = 0;
		int lower = 0;
		for (String other : uids()) {
			if (!other.equals(uid)) {
				others++;
				lower += measure.of(other) < mine ? 1 : 0;
			}
		}
		return ratio(others == 0 ? 0 : (double) lower / others);
	}

	/** 综合成绩：听课进度和做题（进度乘正确率）各占一半 */
	private JSONObject compositeScore(String uid, JSONObject course) throws JSONException {
		double listen = listenRatio(uid, course);
		double exam = questionRatio(uid, course) * accuracy(java.util.Collections.singletonList(uid), course);
		long score = Math.round(50 * listen + 50 * exam);
		JSONObject ware = course.getJSONArray("wares").getJSONObject(0);
		return new JSONObject().put("code", "1").put("score", String.valueOf(score))
				.put("lecturePrompt", score >= 60 ? "学得不错，继续保持！" : "还要加油，按计划听课做题。")
				.put("teacherName", ware.optString("teacherName")).put("imgurl", "")
				.put("prompt", listen >= 0.7 ? "高" : listen >= 0.3 ? "中" : "低");
	}

	private JSONObject questionProgress(String uid, JSONObject course) throws JSONException {
		double done = questionRatio(uid, course);
		return new JSONObject().put("code", "1").put("doQuestionPercent", ratio(done))
				.put("beatPeoplepPercent", beaten(uid, u -> questionRatio(u, course)))
				.put("prompt", done >= 1 ? "题目已全部做完" : "还有" + Math.round(100 * (1 - done)) + "%的题目没有做");
	}

	private JSONObject courseProgress(String uid, JSONObject course) throws JSONException {
		double listen = listenRatio(uid, course);
		return new JSONObject().put("code", "1").put("studyTimePercent", ratio(listen))
				.put("beatPeoplepPercent", beaten(uid, u -> listenRatio(u, course)))
				.put("prompt", listen >= 1 ? "课程已全部听完" : "还有" + Math.round(100 * (1 - listen)) + "%的课程没有听");
	}

	/** 听课报告：各课件听课时间占比、每讲时长、听课时长和全体用户的平均听课时长（秒） */
	private JSONObject hearCourse(String uid, JSONObject course) throws JSONException {
		double listen = listenRatio(uid, course);
		java.util.List<JSONObject> videos = courseVideos(course);
		Map<String, Integer> perWare = new LinkedHashMap<String, Integer>();
		Map<String, String> wareNames = new HashMap<String, String>();
		int heard = 0;
		JSONArray small = new JSONArray();
		for (JSONObject video : videos) {
			int mine = listened(uid, video);
			int all = 0;
			for (String other : uids()) {
				all += listened(other, video);
			}
			heard += mine;
			perWare.merge(video.getString("cwareID"), mine, Integer::sum);
			wareNames.put(video.getString("cwareID"), video.getString("cwareName"));
			small.put(new JSONObject().put("smallName", video.getString("videoName")).put("coursTime", video.getString("length"))
					.put("hearCoursTime", String.valueOf(mine)).put("hearCoursAvgTime", String.valueOf(all / uids().size())));
		}
		JSONArray study = new JSONArray();
		for (Map.Entry<String, Integer> e : perWare.entrySet()) {
			study.put(new JSONObject().put("courseID", e.getKey()).put("courseName", wareNames.get(e.getKey()))
					.put("percentage", ratio(heard == 0 ? 0 : (double) e.getValue() / heard)));
		}
		return new JSONObject().put("code", "1").put("coursePrompt", "各课件听课时间占比").put("currentpercent", ratio(listen))
				.put("currentPrompt", listen >= 0.8 ? "已达成" : listen >= 0.5 ? "基本达成" : "未达成")
				.put("studyList", study).put("smallList", small);
	}

	/** 做题报告：正确率与全体平均、掌握程度（做过且未留在错题中的题 / 全部试题） */
	private JSONObject questionReport(String uid, JSONObject course) throws JSONException {
		double mine = accuracy(java.util.Collections.singletonList(uid), course);
		double average = accuracy(uids(), course);
		java.util.Set<String> mastered = new java.util.HashSet<String>();
		for (JSONObject test : submitted(uid, course).keySet()) {
			for (int i = 0; i < test.getJSONArray("questions").length(); i++) {
				mastered.add(test.getJSONArray("questions").getString(i));
			}
		}
		synchronized (this) {
			mastered.removeAll(wrongAnswers.getOrDefault(uid, new HashMap<String, JSONObject>()).keySet());
		}
		int all = questionCount(courseTests(course));
		double proficiency = all == 0 ? 0 : (double) mastered.size() / all;
		return new JSONObject().put("code", 1).put("msg", "").put("accuracy", ratio(mine)).put("avgaccuracy", ratio(average))
				.put("accuracyPrompt", mine > average ? "高于平均正确率" : mine < average ? "低于平均正确率" : "与平均正确率持平")
				.put("situation", submitted(uid, course).isEmpty() ? "还没有做题" : "做过" + submitted(uid, course).size() + "份试卷或练习")
				.put("proficiency", ratio(proficiency)).put("proficiencyPrompt", proficiency >= 0.6 ? "掌握较好" : "还需巩固");
	}

	/** 作业完成情况：交过的试卷和练习 / 全部，各份所做题目的占比 */
	private JSONObject questionAssign(String uid, JSONObject course) throws JSONException {
		java.util.List<JSONObject> tests = courseTests(course);
		Map<JSONObject, JSONObject> done = submitted(uid, course);
		int answered = 0;
		for (JSONObject test : done.keySet()) {
			answered += test.getJSONArray("questions").length();
		}
		JSONArray study = new JSONArray();
		for (JSONObject test : done.keySet()) {
			study.put(new JSONObject().put("courseName", test.getString("name"))
					.put("percentage", ratio((double) test.getJSONArray("questions").length() / answered)));
		}
		double finished = tests.isEmpty() ? 0 : (double) done.size() / tests.size();
		return new JSONObject().put("code", 1).put("currentpercent", ratio(finished))
				.put("coursePrompt", "共" + tests.size() + "份作业，已交" + done.size() + "份")
				.put("currentPrompt", finished >= 1 ? "已完成" : finished > 0 ? "部分完成" : "未完成").put("studyList", study);
	}

	/** 登录：按学员代码和密码核对用户 */
	private String login(Map<String, String> p) throws JSONException {
		JSONObject user = findUser("username", p.get("username"));
		JSONObject reply = new JSONObject();
		if (user == null) {
			return reply.put("code", "-5").toString();
		}
		if (!user.getString("password").equals(p.get("passwd"))) {
			return reply.put("code", "-4").toString();
		}
		lastLogin = user;
		return reply.put("code", "0").put("ssouid", user.getString("uid")).put("fullname", user.optString("fullname"))
				.put("iconUrl", "").put("sid", user.getString("username")).toString();
	}

	/** 注册：新增用户（学员代码不能重复） */
	private synchronized String register(Map<String, String> p) throws JSONException {
		String name = p.get("username");
		if (name == null || name.isEmpty() || findUser("username", name) != null) {
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?><result><code>-2</code></result>";
		}
		JSONArray users = data.getJSONArray("users");
		String uid = String.valueOf(10001 + users.length());
		users.put(new JSONObject().put("uid", uid).put("username", name).put("password", p.get("passwd"))
				.put("fullname", p.containsKey("realname") ? p.get("realname") : name).put("bought", new JSONArray()));
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><result><code>0</code><ssouid>" + uid + "</ssouid></result>";
	}

	/** 课件的章节和视频（XML，各带其知识点）：按 classid（cwID）找课件；用户（UserName，否则同 user）买过时给出视频地址 */
	private String myVideo(Map<String, String> p) throws JSONException {
		String name = p.get("UserName");
		JSONObject user = name != null && !name.isEmpty() ? findUser("username", name) : user(p);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result>");
		for (JSONObject course : courses()) {
			JSONArray wares = course.getJSONArray("wares");
			for (int i = 0; i < wares.length(); i++) {
				JSONObject ware = wares.getJSONObject(i);
				if (!ware.getString("cwID").equals(p.get("classid"))) {
					continue;
				}
				boolean bought = bought(user, course.getString("courseID"));
				Map<String, String> chapters = new LinkedHashMap<String, String>();
				JSONArray videos = ware.getJSONArray("videos");
				for (int j = 0; j < videos.length(); j++) {
					JSONObject v = videos.getJSONObject(j);
					chapters.put(v.getString("chapterID"), v.getString("chapterName"));
					String url = bought ? "http://localhost/media/" + v.getString("videoID") + ".mp4" : "";
					String hd = bought ? "http://localhost/media/" + v.getString("videoID") + "_hd.mp4" : "";
					xml.append("<courseware><NodeID>").append(v.getString("videoID")).append("</NodeID><chapterid>")
							.append(v.getString("chapterID")).append("</chapterid><videourl>").append(url)
							.append("</videourl><audiourl></audiourl><videoHDurl>").append(hd).append("</videoHDurl><videozipurl></videozipurl>")
							.append("<audiozipurl></audiozipurl><videoHDzipurl></videoHDzipurl><demotype>0</demotype><title>")
							.append(v.getString("chapterName")).append("</title><videoname>").append(v.getString("videoName"))
							.append("</videoname><videotype>").append(v.getString("videoType"))
							.append("</videotype><pointid>").append(v.optString("pointID")).append("</pointid><pointname>")
							.append(v.optString("pointName")).append("</pointname><length>").append(v.getString("length"))
							.append("</length></courseware>");
				}
				xml.append("<chapterlist>");
				int order = 1;
				for (Map.Entry<String, String> c : chapters.entrySet()) {
					xml.append("<c><chapterid>").append(c.getKey()).append("</chapterid><chaptertname>").append(c.getValue())
							.append("</chaptertname><order>").append(order++).append("</order></c>");
				}
				xml.append("</chapterlist>");
			}
		}
		return xml.append("</result>").toString();
	}

	/** 课件所属课程：cwareID 所在的课程，没有时为 null */
	JSONObject courseOfWare(String cwareId) throws JSONException {
		for (JSONObject course : courses()) {
			JSONArray wares = course.getJSONArray("wares");
			for (int i = 0; i < wares.length(); i++) {
				if (wares.getJSONObject(i).getString("cwareID").equals(cwareId)) {
					return course;
				}
			}
		}
		return null;
	}

	/** data.json 中的视频（videoID），没有时为 null */
	JSONObject video(String videoId) throws JSONException {
		for (JSONObject course : courses()) {
			JSONArray wares = course.getJSONArray("wares");
			for (int i = 0; i < wares.length(); i++) {
				JSONArray videos = wares.getJSONObject(i).getJSONArray("videos");
				for (int j = 0; j < videos.length(); j++) {
					if (videos.getJSONObject(j).getString("videoID").equals(videoId)) {
						return videos.getJSONObject(j);
					}
				}
			}
		}
		return null;
	}

	/** 下载权限：用户（userID）买了该课程（courseID）且课程允许下载时 downLoad 为 1 */
	private String downloadRight(Map<String, String> p) throws JSONException {
		JSONObject course = find("courseID", p.get("courseID"));
		if (course == null) {
			return new JSONObject().put("code", "0").toString();
		}
		boolean allowed = bought(findUser("uid", p.getOrDefault("userID", "")), course.getString("courseID"))
				&& "1".equals(course.optString("downLoad"));
		return new JSONObject().put("code", "1").put("downLoad", allowed ? "1" : "0").toString();
	}

	/** 视频文件的请求（路径和参数，按到达顺序） */
	public final java.util.List<String> mediaRequests = new java.util.concurrent.CopyOnWriteArrayList<String>();
	/** 视频文件每 8KB 之间的等待（毫秒），模拟慢的网络；0 为不等 */
	public volatile int mediaDelayMs = 0;

	/** 视频文件的内容：按视频 id 生成的一段字节（不是真的视频） */
	public static byte[] mediaBytes(String videoId) {
		byte[] bytes = new byte[256 * 1024 + (videoId.hashCode() & 0x3ff)];
		int seed = videoId.hashCode();
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (i * 31 + seed);
		}
		return bytes;
	}

	/** 视频文件 /media/<videoID>.mp4：整文件 200 带 Content-Length，带 Range 时 206 给出那一段 */
	private void mediaFile(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		mediaRequests.add(query == null ? path : path + "?" + query);
		// 高清视频（<videoID>_hd.mp4）与普通视频同一内容
		String name = path.substring("/media/".length()).replace("_hd.mp4", ".mp4");
		JSONObject video = null;
		try {
			video = name.endsWith(".mp4") ? video(name.substring(0, name.length() - 4)) : null;
		} catch (JSONException e) {
			video = null;
		}
		if (video == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		final byte[] all = mediaBytes(name.substring(0, name.length() - 4));
		int from = 0;
		int to = all.length - 1;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] ends = range.substring(6).split("-", -1);
			from = Integer.parseInt(ends[0].trim());
			if (ends.length > 1 && ends[1].trim().length() > 0) {
				to = Math.min(to, Integer.parseInt(ends[1].trim()));
			}
		}
		final int start = from;
		final int length = Math.max(0, to - from + 1);
		exchange.getResponseHeaders().set("Content-Type", "video/mp4");
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range != null) {
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
		}
		exchange.sendResponseHeaders(range != null ? 206 : 200, length);
		final int delay = mediaDelayMs;
		// 慢速发送在自己的线程里进行，不挡住其他请求
		new Thread(() -> {
			try (OutputStream out = exchange.getResponseBody()) {
				for (int off = 0; off < length; off += 8192) {
					if (delay > 0 && off > 0) {
						Thread.sleep(delay);
					}
					out.write(all, start + off, Math.min(8192, length - off));
					out.flush();
				}
			} catch (Exception e) {
				// 客户端中途断开（暂停下载）
			}
		}, "stub-media").start();
	}

	/** 视频（id）在 data.json 的 papers 中的讲义节点；没有时为 null */
	private JSONArray paperNodes(Map<String, String> p) throws JSONException {
		return data.has("papers") ? data.getJSONObject("papers").optJSONArray(p.getOrDefault("id", "")) : null;
	}

	/** 讲义（XML）：视频（id）在 data.json 的 papers 中的节点；没有讲义时 ReturnCode 2（讲义制作中） */
	private String newPaper(Map<String, String> p) throws JSONException {
		JSONArray nodes = paperNodes(p);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result>");
		if (nodes == null || video(p.get("id")) == null) {
			return xml.append("<ReturnCode>2</ReturnCode></result>").toString();
		}
		xml.append("<ReturnCode>1</ReturnCode><ReturnHTML>");
		for (int i = 0; i < nodes.length(); i++) {
			JSONObject node = nodes.getJSONObject(i);
			xml.append("<node><nodeid>").append(node.getString("nodeid")).append("</nodeid><timestart>")
					.append(node.getString("timestart")).append("</timestart><videotime>").append(node.getInt("videotime"))
					.append("</videotime><nodeText>").append(escapeXml(node.getString("nodeText"))).append("</nodeText></node>");
		}
		return xml.append("</ReturnHTML></result>").toString();
	}

	/** 旧格式讲义：视频（id）的讲义节点连成的 HTML；没有讲义时为空 */
	private String oldPaper(Map<String, String> p) throws JSONException {
		JSONArray nodes = paperNodes(p);
		StringBuilder html = new StringBuilder();
		for (int i = 0; nodes != null && i < nodes.length(); i++) {
			html.append(nodes.getJSONObject(i).getString("nodeText"));
		}
		return html.toString();
	}

	/** 讲义时间点（XML）：各节点从其 timestart 到下一节点的 timestart，最后一个到视频的长度（length 秒） */
	private String paperTimes(Map<String, String> p) throws JSONException {
		JSONArray nodes = paperNodes(p);
		JSONObject video = video(p.get("id"));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><ret>");
		for (int i = 0; nodes != null && video != null && i < nodes.length(); i++) {
			int end = i + 1 < nodes.length() ? nodes.getJSONObject(i + 1).getInt("videotime") : video.getInt("length");
			xml.append("<timeNode><timestart>").append(nodes.getJSONObject(i).getString("timestart")).append("</timestart><timeEnd>")
					.append(String.format("%02d:%02d:%02d", end / 3600, end / 60 % 60, end % 60)).append("</timeEnd><id>")
					.append(nodes.getJSONObject(i).getString("nodeid")).append("</id></timeNode>");
		}
		return xml.append("</ret>").toString();
	}

	static String escapeXml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** 设备登记的解密密钥：uid → 密钥（course_set_key 的 android_id） */
	public final Map<String, java.util.List<String>> deviceKeys = new java.util.concurrent.ConcurrentHashMap<String, java.util.List<String>>();

	/** 登记设备的解密密钥 */
	private String setKey(Map<String, String> p) throws JSONException {
		String uid = p.getOrDefault("uid", "");
		String key = p.get("android_id");
		if (!uid.isEmpty() && key != null && !key.isEmpty()) {
			java.util.List<String> keys = deviceKeys.computeIfAbsent(uid, k -> new java.util.concurrent.CopyOnWriteArrayList<String>());
			if (!keys.contains(key)) {
				keys.add(key);
			}
		}
		return new JSONObject().put("code", "1").toString();
	}

	/** 取回用户登记过的解密密钥（XML，每个一个 MobileKey） */
	private String playKeys(Map<String, String> p) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result>");
		for (String key : deviceKeys.getOrDefault(p.getOrDefault("uid", ""), new java.util.ArrayList<String>())) {
			xml.append("<MobileKey>").append(escapeXml(key)).append("</MobileKey>");
		}
		return xml.append("</result>").toString();
	}

	/** 在线播放发出的防盗链密钥：密钥 → 视频（chapterID） */
	public final Map<String, String> playTokens = new java.util.concurrent.ConcurrentHashMap<String, String>();

	/** 在线播放信息（XML）：视频存在时 code 0 和一个新的密钥，否则 code -1 */
	private String playOnlineMsg(Map<String, String> p) throws JSONException {
		String videoId = p.getOrDefault("chapterID", "");
		if (video(videoId) == null || courseOfWare(p.get("cwareID")) == null) {
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?><result><code>-1</code><msg></msg><timeout>0</timeout></result>";
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		playTokens.put(token, videoId);
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><result><code>0</code><msg>" + token
				+ "</msg><timeout>3600</timeout></result>";
	}

	/** 听课记录：uid → (课件id/视频id → 记录 {uid, cwareid, videoid, nextBeginTime, updateTime}) */
	public final Map<String, Map<String, JSONObject>> histories = new java.util.concurrent.ConcurrentHashMap<String, Map<String, JSONObject>>();

	/** 上传听课记录（history 为 {"history":[{uid, cwareid, videoid, nextBegineTime, updateTime}]}），同一视频以新的为准 */
	private synchronized String saveHistory(Map<String, String> p) throws JSONException {
		JSONArray list = new JSONObject(p.getOrDefault("history", "{}")).optJSONArray("history");
		if (list == null) {
			return new JSONObject().put("code", "0").toString();
		}
		for (int i = 0; i < list.length(); i++) {
			JSONObject h = list.getJSONObject(i);
			String uid = h.optString("uid");
			if (findUser("uid", uid) == null) {
				continue;
			}
			histories.computeIfAbsent(uid, k -> new LinkedHashMap<String, JSONObject>()).put(
					h.optString("cwareid") + "/" + h.optString("videoid"),
					new JSONObject().put("uid", uid).put("cwareid", h.optString("cwareid")).put("videoid", h.optString("videoid"))
							.put("nextBeginTime", h.optString("nextBegineTime")).put("updateTime", h.optString("updateTime")));
		}
		return new JSONObject().put("code", "1").toString();
	}

	/** 取听课记录：用户（uid）的记录（data.json 的 histories 加上传的，同一视频以上传的为准），带 courseid 时只取该课程的课件 */
	private synchronized String getHistory(Map<String, String> p) throws JSONException {
		JSONArray list = new JSONArray();
		String courseId = p.getOrDefault("courseid", "");
		String uid = p.getOrDefault("uid", "");
		Map<String, JSONObject> all = new LinkedHashMap<String, JSONObject>();
		JSONArray seeded = data.optJSONArray("histories");
		for (int i = 0; seeded != null && i < seeded.length(); i++) {
			JSONObject h = seeded.getJSONObject(i);
			if (h.getString("uid").equals(uid)) {
				all.put(h.getString("cwareid") + "/" + h.getString("videoid"), h);
			}
		}
		all.putAll(histories.getOrDefault(uid, new LinkedHashMap<String, JSONObject>()));
		for (JSONObject h : all.values()) {
			JSONObject course = courseOfWare(h.getString("cwareid"));
			if (courseId.isEmpty() || (course != null && course.getString("courseID").equals(courseId))) {
				list.put(h);
			}
		}
		return new JSONObject().put("code", "1").put("history", list).toString();
	}

	/** 学习行为：uid → 收到的讲义学习记录（studyKcjyTime 中 kcjyStr 的各课件） */
	public final Map<String, java.util.List<JSONObject>> studyActions = new java.util.concurrent.ConcurrentHashMap<String, java.util.List<JSONObject>>();

	private String studyActions(Map<String, String> p) throws JSONException {
		String uid = p.getOrDefault("uid", "");
		JSONArray list = new JSONObject(p.getOrDefault("studyKcjyTime", "{}")).optJSONArray("kcjyStr");
		if (findUser("uid", uid) == null || list == null) {
			return new JSONObject().put("code", "0").toString();
		}
		java.util.List<JSONObject> actions = studyActions.computeIfAbsent(uid, k -> new java.util.concurrent.CopyOnWriteArrayList<JSONObject>());
		for (int i = 0; i < list.length(); i++) {
			actions.add(list.getJSONObject(i));
		}
		return new JSONObject().put("code", "1").toString();
	}

	/** 课件详情：已购买时给出视频，否则只给课程（转到购买） */
	private String cwareDetail(Map<String, String> p) throws JSONException {
		JSONObject user = user(p);
		JSONObject reply = new JSONObject();
		for (JSONObject course : courses()) {
			JSONArray wares = course.getJSONArray("wares");
			for (int i = 0; i < wares.length(); i++) {
				JSONObject ware = wares.getJSONObject(i);
				if (!ware.getString("cwID").equals(p.get("cwID"))) {
					continue;
				}
				reply.put("courseList", new JSONArray().put(new JSONObject().put("courseID", course.getString("courseID"))));
				if (!bought(user, course.getString("courseID"))) {
					return reply.put("code", "2").toString();
				}
				JSONArray videos = new JSONArray();
				JSONArray all = ware.getJSONArray("videos");
				for (int j = 0; j < all.length(); j++) {
					JSONObject video = all.getJSONObject(j);
					if (p.get("videoID") == null || p.get("videoID").isEmpty() || video.getString("videoID").equals(p.get("videoID"))) {
						videos.put(new JSONObject().put("videoType", video.getString("videoType"))
								.put("cwareurl", ware.getString("cwareUrl")).put("cwareid", ware.getString("cwareID"))
								.put("videoid", video.getString("videoID")).put("videoname", video.getString("videoName"))
								.put("videourl", "http://localhost/media/" + video.getString("videoID") + ".mp4"));
					}
				}
				return reply.put("code", videos.length() > 0 ? "1" : "0").put("videoList", videos).toString();
			}
		}
		return reply.put("code", "-1").toString();
	}

	/** 科目列表；onlyBought 时只列用户买过的课程，否则标出 payed */
	private JSONArray catalogue(JSONObject user, boolean onlyBought) throws JSONException {
		JSONArray result = new JSONArray();
		JSONArray subjects = data.getJSONArray("subjects");
		for (int i = 0; i < subjects.length(); i++) {
			JSONObject subject = subjects.getJSONObject(i);
			JSONArray courses = new JSONArray();
			for (int j = 0; j < subject.getJSONArray("courses").length(); j++) {
				JSONObject course = subject.getJSONArray("courses").getJSONObject(j);
				boolean bought = bought(user, course.getString("courseID"));
				if (onlyBought && !bought) {
					continue;
				}
				JSONObject c = new JSONObject();
				for (String key : new String[] { "courseID", "mobileTitle", "selCourseTitle", "dispOrder", "downLoad", "closeDate", "price" }) {
					c.put(key, course.get(key));
				}
				courses.put(c.put("payed", bought ? "1" : "0").put("url", "http://localhost/shop/" + course.getString("courseID")));
			}
			if (courses.length() > 0) {
				result.put(new JSONObject().put("eduSubjectID", subject.getString("eduSubjectID"))
						.put("eduSubjectName", subject.getString("eduSubjectName")).put("orderNo", subject.getString("orderNo"))
						.put("courseList", courses));
			}
		}
		return result;
	}

	/** 调用所指的用户：带 uid 时按 uid，否则为最近一次登录的用户 */
	JSONObject user(Map<String, String> p) throws JSONException {
		String uid = p.get("uid");
		return uid != null && !uid.isEmpty() ? findUser("uid", uid) : lastLogin;
	}

	JSONObject findUser(String key, String value) throws JSONException {
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString(key).equals(value)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	static boolean bought(JSONObject user, String courseId) throws JSONException {
		if (user == null) {
			return false;
		}
		JSONArray bought = user.getJSONArray("bought");
		for (int i = 0; i < bought.length(); i++) {
			if (bought.getString(i).equals(courseId)) {
				return true;
			}
		}
		return false;
	}

	java.util.List<JSONObject> courses() throws JSONException {
		java.util.List<JSONObject> list = new java.util.ArrayList<JSONObject>();
		JSONArray subjects = data.getJSONArray("subjects");
		for (int i = 0; i < subjects.length(); i++) {
			JSONArray courses = subjects.getJSONObject(i).getJSONArray("courses");
			for (int j = 0; j < courses.length(); j++) {
				list.add(courses.getJSONObject(j));
			}
		}
		return list;
	}

	JSONObject find(String key, String value) throws JSONException {
		for (JSONObject course : courses()) {
			if (course.getString(key).equals(value)) {
				return course;
			}
		}
		return null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		if ("POST".equals(exchange.getRequestMethod())) {
			byte[] posted = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(posted, type.substring(type.indexOf("boundary=") + 9), params);
			} else {
				parse(new String(posted, StandardCharsets.UTF_8), params);
			}
		}
		byte[] file = files.get(exchange.getRequestURI().getPath().replaceFirst("^/files/", ""));
		if (file != null && exchange.getRequestURI().getPath().startsWith("/files/")) {
			exchange.sendResponseHeaders(200, file.length);
			exchange.getResponseBody().write(file);
			exchange.getResponseBody().close();
			return;
		}
		Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
		int status = 200;
		String body;
		try {
			if (endpoint == null) {
				status = 404;
				body = "not found";
			} else {
				body = endpoint.answer(params);
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e);
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/xml; charset=utf-8" : "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** multipart/form-data：文本字段进 params，文件存入 files，字段值为存下的文件名 */
	private void multipart(byte[] body, String boundary, Map<String, String> params) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (head < 0 || !name.find() || !part.endsWith("\r\n")) {
				continue;
			}
			String value = part.substring(head + 4, part.length() - 2);
			java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
			if (fileName.find()) {
				String stored = (files.size() + 1) + "_" + fileName.group(1);
				files.put(stored, value.getBytes(StandardCharsets.ISO_8859_1));
				params.put(name.group(1), stored);
			} else {
				params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void parse(String query, Map<String, String> params) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			params.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
