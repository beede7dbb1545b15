/*
 * Parses a course-detail JSON response into a map that LoginTransferTask reads. The map holds
 * "code", "courseId" and "videos". Empty input or malformed JSON gives an empty map or a partly
 * filled one, because exceptions are only printed.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.loader;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.ChapterItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class CwareDetailFetcher implements DataLoaderFactory.Fetcher<Map<String, Object>>{

	final DataLoaderFactory factory;
	
	CwareDetailFetcher(DataLoaderFactory factory){
		this.factory = factory;
	}

	@Override
	public Map<String, Object> fetch(Context context, String[] paramValues, Object data) {
		return fetchCwareDetail(context, paramValues, data);
	}
	
	public Map<String, Object> fetchCwareDetail(Context context, String[] paramValues, Object data) {
		String jasonString =  (String)data; 
		Map<String, Object> map = new HashMap<String, Object>();
		// An empty or null string skips parsing and returns an empty map, which LoginTransferTask
		// ignores.
		if (!TextUtils.isEmpty(jasonString)) {
			try {
				JSONObject object = new JSONObject(jasonString);
				if (object.has("code")) {
					String code = object.getString("code");
					// Course ids and videos are read only for codes "1" and "2". Any present code
					// is still stored below.
					if ("1".equals(code) || "2".equals(code)) {
						if (object.has("courseList")) {
							JSONArray couArray = object.optJSONArray("courseList");
							if (couArray != null && couArray.length() > 0) {
								StringBuilder sb = new StringBuilder();
								for (int i=0;i<couArray.length();i++){
									JSONObject couObj = couArray.optJSONObject(i);
									sb.append(couObj.optString("courseID", "")).append(",");
								}
								// Removes the trailing comma. For example, course ids "a" and "b"
								// give "a,b,", which becomes "a,b"; the length check above
								// guarantees at least one comma.
								sb.deleteCharAt(sb.length()-1);
								map.put("courseId", sb.toString());
							}
						}
						if (object.has("videoList")) {
							JSONArray cwareArray = object.optJSONArray("videoList");
							if (cwareArray != null && cwareArray.length() > 0) {
								List<ChapterItem> videos = new ArrayList<ChapterItem>();
								for (int i = 0; i < cwareArray.length(); i++) {// 视频列表
									JSONObject wareObj = cwareArray.optJSONObject(i);
									ChapterItem video = new ChapterItem();
									try {
										// A non-numeric videoType throws here, and the inner catch
										// then skips the remark and course id for this video. Its
										// link and urls are still set below.
										video.setSequence(Integer.parseInt(wareObj.optString("videoType", "1")));
										String cwID = "";
										String courseID = "";
										// Every video gets the same ids from paramValues: index 0
										// becomes the remark and index 1, when present, the course
										// id.
										if (paramValues != null && paramValues.length > 0) {
											cwID = paramValues[0];
											if (paramValues.length > 1){
												courseID = paramValues[1];
											}
											video.setRemark(cwID);
											video.setCourseId(courseID);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									video.setLink(wareObj.optString("cwareurl", ""));
									video.setVideoUrl(wareObj.optString("videourl", ""));
									video.setUrl(wareObj.optString("cwareid", ""));
									video.setVideoId(wareObj.optString("videoid", ""));
									video.setVideoName(wareObj.optString("videoname", ""));
									video.setTitle(video.getVideoName());
									video.setName(video.getVideoName());
									videos.add(video);
								}
								map.put("videos", videos);
							}
						}
					}
					// Stored even for codes other than "1" or "2", so callers can tell a
					// purchase-required reply from an empty one.
					map.put("code", code);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}
}
