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
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?><result><code>1</code><msg>" + (taken ? "-2" : "1")
					+ "</msg><count>" + (taken ? 1 : 0) + "</count><domainlist></domainlist></result>";
		});
		Endpoint ok = p -> new JSONObject().put("code", "1").toString();
		endpoints.put("/courseapi/logindispos_register", ok);
		endpoints.put("/courseapi/login_success_register", ok);
		endpoints.put("/cwareapi/course_set_key", ok);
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
					return reply.put("code", "0").toString();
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
			parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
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
