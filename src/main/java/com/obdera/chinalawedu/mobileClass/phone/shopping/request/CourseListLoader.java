/*
 * A TaskExecutor Job that requests the course list for a key and parses the JSON reply into
 * StudyCourse objects. perform only enqueues the Volley request and returns at once.
 * CourseListResponseListener later calls parseCourseList and posts the list through the
 * CallbackHandler, while CourseListErrorListener posts a failure.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.request;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;
import com.obdera.chinalawedu.mobileClass.phone.shopping.request2.ShoppingRequest;
import com.obdera.chinalawedu.mobileClass.phone.shopping.task.TaskExecutor.CallbackHandler;
import com.obdera.chinalawedu.mobileClass.phone.shopping.task.TaskExecutor.Job;
import com.obdera.frame.activity.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseListLoader implements Job {
	private String key;
	
	public CourseListLoader(String key) {
		this.key = key;
	}
	
	@Override
	public void perform(CallbackHandler handler) {
		String url = ShoppingRequest.requestMajors(key);
		
		StringRequest request = new StringRequest(url, 
									  new CourseListResponseListener(this, handler),
									  new CourseListErrorListener(this, handler));
		
		BaseApplication.getInstance().getRequestQueue().add(request);			
	}
	
	/**
	 * Flattens courseEduList, then subjectList, then courseList: every subject in every group
	 * becomes one StudyCourse, and each of its courses becomes one StudyRecord. Example: subject
	 * {eduSubjectID:"5",courseList:[{courseID:"9",mobileTitle:"",selCourseTitle:"T",price:30,payed:"1"}]}
	 * gives a StudyCourse with id "5" holding one record whose next-begin time is "9", update time
	 * "T", uid "30" and video id "1". A reply without courseEduList yields an empty list, and a
	 * JSONException returns whatever had been added before it.
	 */
	public List<StudyCourse> parseCourseList(String message) {
		ArrayList<StudyCourse> cwareList = new ArrayList<StudyCourse>();
				
		try {
			JSONObject jsonObj = new JSONObject(message);
			if(jsonObj.has("courseEduList")) {
				JSONArray majorsData = jsonObj.optJSONArray("courseEduList");
				for(int index=0;index<majorsData.length();index++) {
					JSONObject cwareJson = majorsData.optJSONObject(index);
					if(cwareJson != null) {
						JSONArray packagelist=cwareJson.optJSONArray("subjectList");
						// The null check inside the loop condition treats a missing subjectList as
						// having no entries; the inner courseList loop does the same.
						for(int index1=0;packagelist != null && index1<packagelist.length();index1++){
						JSONObject cwarejso = packagelist.optJSONObject(index1);
						StudyCourse cware = new StudyCourse();
						ArrayList<StudyRecord> chapterlist = new ArrayList<StudyRecord>();
						cware.setCourseId(cwarejso.optString("eduSubjectID"));
						cware.setCwareName(cwarejso.optString("eduSubjectName"));
						cware.setPageId(cwarejso.optString("orderNo"));
						JSONArray cwarelist=cwarejso.optJSONArray("courseList");
						for(int j=0;cwarelist != null && j<cwarelist.length();j++){
							JSONObject chapterson = cwarelist.optJSONObject(j);
							StudyRecord chapter = new StudyRecord();
							chapter.setVideoName(cware.getCourseId());
							chapter.setNextBeginTime(chapterson.optString("courseID"));
							chapter.setUpdateTime(chapterson.optString("mobileTitle"));
							// optString returns an empty string for a missing mobileTitle, so
							// selCourseTitle is used as the title in that case.
							if(chapter.getUpdateTime().equals("")){
								chapter.setUpdateTime(chapterson.optString("selCourseTitle"));
							}
							chapter.setChapterId(chapterson.optString("dispOrder"));
							String payed=chapterson.optString("payed");
							// optInt gives 0 when price is absent, so the uid becomes "0".
							int price=chapterson.optInt("price");
							chapter.setUid(price+"");
							chapter.setVideoId(payed);
							chapter.setCwareId(chapterson.optString("url"));
							chapterlist.add(chapter);
							
						}
						cware.setItems(chapterlist);
						cwareList.add(cware);
					}
				}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return cwareList;
	}
}
