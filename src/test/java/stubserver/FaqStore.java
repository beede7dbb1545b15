package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Test access to the stub server's Q&A store: what it holds, and older questions a test adds. */
public final class FaqStore {

	private FaqStore() {
	}

	/** All stored questions, as the server keeps them (a test may add older ones). */
	public static JSONArray all(StubServer server) throws JSONException {
		return server.data.getJSONArray("faqs");
	}

	/** The stored questions of a user, as the server keeps them. */
	public static JSONArray of(StubServer server, String uid) throws JSONException {
		JSONArray all = server.data.getJSONArray("faqs");
		JSONArray mine = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("uid").equals(uid)) {
				mine.put(all.getJSONObject(i));
			}
		}
		return mine;
	}

	/** Files uploaded to the server, by stored name. */
	public static java.util.Set<String> files(StubServer server) {
		return server.files.keySet();
	}
}
