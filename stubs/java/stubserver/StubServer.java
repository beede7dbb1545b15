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
	final String privateKey = UUID.randomUUID().toString().replace("-", "");
	/** 最近一次登录的用户，供不带 uid 的调用使用 */
	JSONObject lastLogin;

	public StubServer(int port, File dataFile) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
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
