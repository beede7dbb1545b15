/*
 * Loads a list of time points either from a local timepoint.xml (DOM parsing) or from a network
 * request (pull parsing). It answers which node id covers a playback time and where a node starts.
 * timeNodes and loaded are the shared state: each load calls clear() first, and until a parse sets
 * loaded, the lookups return "" or 0. Network replies arrive later through TimeListListener,
 * tagged "Timelist" so release() can cancel them. getInstance keeps one static instance, built
 * with the first Activity passed, until release() drops it.
 */
package com.obdera.frame.player.paper;

import android.app.Activity;
import android.util.Xml;

import com.obdera.chinalawedu.mobileClass.phone.player.request.PaperRequest;
import com.obdera.R;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StreamUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.util.TimeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

/**
 * 时间点解析管理
 */
public class TimeListManager {

	private List<TimeNode> timeNodes;
	private boolean loaded;
	private Activity activity;
	private Properties properties;
	private static TimeListManager instance=null;
	public TimeListManager(Activity activity) {
		this.activity = activity;
		properties = AppConfig.getInstance().getProperties();
	}
	public static TimeListManager getInstance(Activity activity){
		if(instance==null){
			instance=new TimeListManager(activity);
		}
		return instance;
	}

	public List<TimeNode> getTimeNodes() {
		return timeNodes;
	}

	public boolean isEmpty() {
		return timeNodes == null || timeNodes.size() <= 0;
	}

	/**
	 * The list object itself is emptied, so a list returned earlier by getTimeNodes or passed to
	 * setTimeNodes is emptied too.
	 */
	public void clear() {
		loaded = false;
		if (timeNodes != null) {
			timeNodes.clear();
			timeNodes = null;
		}
	}

	@SuppressWarnings("unchecked")
	public void setTimeNodes(List list) {
		if (list == null)
			return;
		// The caller's list is stored by reference, so a later clear() empties it as well.
		clear();
		loaded = true;
		timeNodes = list;
	}

	public String getNodeIdAt(int time) {
		String id = "";
		if (loaded && timeNodes != null) {
			for (TimeNode timeNode : timeNodes) {
				int start = timeNode.getStart();
				int end = timeNode.getEnd();
				
				// end 0 marks an open-ended node that matches any time, so list order decides.
				// Example: with nodes (0,30) and (30,0), time 10 gives the first id and time 45
				// the second.
				if ((time >= start && time < end) || end == 0) {
					id = timeNode.getId();
					break;
				}
			}
		}
		return id;
	}
	/**
	 * 从网络上加载时间点
	 * 
	 * @param pathUrl
	 *            请求参数pathurl
	 * @param id
	 */
	public void loadFromNetwork(String pathUrl, String id) {
		clear();
		Map<String, String> params = new HashMap<String, String>();
		String p = DateUtil.formatDateTime(new Date());
		// Pkey is the MD5 digest of a fixed string followed by the same timestamp sent as Ptime,
		// so both must come from the one value p.
		params.put("Pkey", Md5Util.md5Digest("API_SALT_PLACEHOLDER" + p));
		params.put("Ptime", p);
		params.put("id", StringUtil.toParam(id));
		params.put("pathurl", pathUrl);
		String url = StringUtil.buildUrl(properties.getProperty("classapi")
				+ "/wangxiao/api/getTime.ashx", params);

		PaperRequest request = new PaperRequest(url,
				new TimeListListener(this),
				new TimelistErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(request, "Timelist");
		LogUtils.info("Timelist", "从网络加载时间点，url=" + url);

	}

	/**
	 * 取得时间点索引
	 * 
	 * @return 时间点索引
	 */
	public int getNodeIndex(String flashId) {
		int start = 0;
		if (loaded && timeNodes != null) {
			if (timeNodes.size() > 0) {
				String nodeFlashId = timeNodes.get(0).getId();

				// Pads flashId with zeros after "node" to the length of the first node's id:
				// "node5" against "node005" (difference 2) becomes "node005". Only differences of
				// 1 to 3 are padded, and replace changes every "node" in the string.
				if (nodeFlashId.length() - flashId.length() == 1) {
					flashId = flashId.replace("node", "node0");
				} else if (nodeFlashId.length() - flashId.length() == 2) {
					flashId = flashId.replace("node", "node00");
				} else if (nodeFlashId.length() - flashId.length() == 3) {
					flashId = flashId.replace("node", "node000");
				}
			}
			for (TimeNode timeNode : timeNodes) {
				if (timeNode.getId().equals(flashId)) {
					start = timeNode.getStart();
					break;
				}
			}
		}
		// 0 means both "no match" and "matching node starts at 0".
		return start;
	}

	public void loadLocal(String unitPath, String localHTTPPath) {
		if (StringUtil.isNotNull(unitPath)) {
			clear();
			InputStream in;
			File timePointFile = new File(unitPath + File.separator,
					"timepoint.xml");
			LogUtils.infoDetail("", "readLocal timelist" + "========path=========" + unitPath + File.separator, "timepoint.xml");
			try {
				// A missing file leaves loaded false and timeNodes null from clear().
				if (timePointFile.exists()) {
					in = new FileInputStream(timePointFile);
					String timeStr = StreamUtil.readToString(in);
					try{
						parseDom(StreamUtil.toDocument(timeStr));
					}catch (Exception e) {
						e.printStackTrace();
						loaded = false;
						LogUtils.error("Timelist",activity.getString(R.string.player_error_timelist_parse));
					}
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				loaded = false;
			}
		}
	}
	/**
	 * parseXml(InputStream inStream), 采用Pull方式解析XML数据
	 */
	void parseXml(InputStream inStream) {
		 if(inStream == null)
			 loaded = false;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		TimeNode timeNode = null;
		try {
			timeNodes = new ArrayList<TimeNode>();
			parser.setInput(inStream, "UTF-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG: // 判断当前事件是否为标签元素开始事件

					// Tag names are compared ignoring case. An id, timestart or timeEnd tag before
					// the first timeNode finds timeNode null; the exception is caught below and
					// leaves loaded false.
					if (parser.getName().equalsIgnoreCase("timeNode")) {
						timeNode = new TimeNode();
					} else if (parser.getName().equalsIgnoreCase("id")) {
						timeNode.setId(parser.nextText().replace("\"", ""));
					} else if (parser.getName().equalsIgnoreCase("timestart")) {
						timeNode.setStart(TimeUtil.parseTime((parser.nextText().replace("\"", ""))));
					} else if (parser.getName().equalsIgnoreCase("timeEnd")) {
						timeNode.setEnd(TimeUtil.parseTime((parser.nextText().replace("\"", ""))));
					}

					break;
				case XmlPullParser.END_TAG: // 判断当前事件是否为标签元素结束事件
					if (parser.getName().equalsIgnoreCase("timeNode")) {
						timeNodes.add(timeNode);
					}
					break;
				}

				eventType = parser.next(); // 进入下一个元素并触发相应事件
			}
			// Set even when no timeNode was found, so isEmpty() rather than loaded tells whether
			// any nodes exist.
			loaded = true;
			
			LogUtils.info("Timelist", "时间点解析成功");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.error("Timelist",activity.getString(R.string.player_error_timelist_parse));
			loaded=false;
		}
	}
	
	/**
	 * 根据dom解析xml文件
	 * 
	 * @param doc
	 *            dom对象
	 */
	private void parseDom(Document doc) {
		if(doc==null)
			loaded=false;
		try {
			timeNodes = new ArrayList<TimeNode>();
			Element root = doc.getDocumentElement();
			NodeList list = root.getElementsByTagName("timeNode");
			// 没有timeNode时再按timenode查找
			if (list == null
					|| (list != null && list.getLength() == 0))
				list = root.getElementsByTagName("timenode");
			int len = list.getLength();
			for (int i = 0; i < len; i++) {
				Element node = (Element) list.item(i);
				TimeNode tn = new TimeNode();

				Node child = node.getElementsByTagName("id").item(0);
				if (child != null && child.getFirstChild() != null) {
					String value = child.getFirstChild().getNodeValue();

					// Containing a quote is taken to mean quotes at both ends, so the first and
					// last characters are dropped: "node1" in quotes becomes node1.
					if (StringUtil.isNotNull(value) && value.contains("\""))
						value = value.substring(1, value.length() - 1);

					tn.setId(value);
				}

				String start = "";
				child = node.getElementsByTagName("timestart").item(0);
				if (child != null && child.getFirstChild() != null) {
					start = child.getFirstChild().getNodeValue();
					if (StringUtil.isNotNull(start) && start.contains("\""))
						start = start.substring(1, start.length() - 1);

					tn.setStart(TimeUtil.parseTime(start));
				}

				String end = "";
				child = node.getElementsByTagName("timeEnd").item(0);
				if (child != null && child.getFirstChild() != null) {
					end = child.getFirstChild().getNodeValue();
					if (StringUtil.isNotNull(end) && end.contains("\""))
						end = end.substring(1, end.length() - 1);

					tn.setEnd(TimeUtil.parseTime(end));
				}

				// Compares the raw texts, not parsed times; a node whose two texts are equal,
				// including one with neither element, is skipped.
				if (end.equals(start))
					continue;
				timeNodes.add(tn);
			}
			loaded = true;
			
			LogUtils.info("Timelist", "时间点解析成功");
		} catch (Exception e) {
			e.printStackTrace();
			loaded = false;
			LogUtils.error("Timelist",activity.getString(R.string.player_error_timelist_parse));
		}
	}

	/**
	 * Cancelling the "Timelist" requests keeps a late reply from reaching parseXml after activity
	 * is nulled.
	 */
	public void release() {
		activity = null;
		timeNodes = null;
		instance  =  null;
		BaseApplication.getInstance().cancelAll("Timelist");
	}
}
