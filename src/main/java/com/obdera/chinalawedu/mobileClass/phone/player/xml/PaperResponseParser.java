/*
 * Parses paper XML into a map: "code" holds the ReturnCode text, "paper" joins the nodeText of
 * every node inside ReturnHTML, and "timelist" holds one TimeNode per node. Each node takes its
 * start time from videotime, and that same time becomes the end time of the node before it. Errors
 * are swallowed, and the map built so far is returned, or null if parsing failed before its first
 * event.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.xml;

import android.util.Xml;

import com.obdera.frame.player.paper.TimeNode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class PaperResponseParser {

	@SuppressWarnings("finally")
	public static Map<String, Object> parsePaper(InputStream in) {

		Map<String, Object> paperResult = null;
		// 解析失败时沿用上一次读到的视频时间
		int videotime = 0;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			TimeNode timeNode = null;
			List<TimeNode> timeList = null;
			timeList = new ArrayList<TimeNode>();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {

				case XmlPullParser.START_DOCUMENT:

					paperResult = new HashMap<String, Object>();

					break;

				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("ReturnCode")) {
						paperResult.put("code", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("ReturnHTML")) {
						StringBuffer paperHTML = new StringBuffer();
						int type = parser.next();
						while (true) {

							// 读到ReturnHTML的结束标签为止
							if (type != XmlPullParser.TEXT && parser.getName().equalsIgnoreCase("ReturnHTML")) {
								break;
							}
							switch (type) {
							case XmlPullParser.START_TAG:
								if (parser.getName().equalsIgnoreCase("node")) {
									timeNode = new TimeNode();
								} else if (parser.getName().equalsIgnoreCase("nodeid")) {
									timeNode.setId(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase("timestart")) {
									// The timestart text is read past and discarded.
									parser.nextText();
								} else if (parser.getName().equalsIgnoreCase("videotime")) {
									try {
										videotime = Integer.valueOf(parser.nextText());
									} catch (Exception e) {
										e.printStackTrace();
									}
									// A node is only added to timeList at its end tag, so the
									// previous node is already there. For example, videotimes 10
									// then 25 give the first node start 10 and end 25, and the
									// second node start 25; the last node never gets an end time
									// here.
									timeNode.setStart(videotime);
									int count = timeList.size();
									if (count > 0) {
										timeList.get(count - 1).setEnd(videotime);
									}
								} else if (parser.getName().equalsIgnoreCase("nodeText")) {
									paperHTML.append(parser.nextText());
								}
								break;

							case XmlPullParser.END_TAG:
								if (parser.getName().equalsIgnoreCase("node")) {
									timeList.add(timeNode);
								}
								break;
							}

							type = parser.next();

						}
						paperResult.put("paper", paperHTML.toString());
						paperResult.put("timelist", timeList);
					}
					break;

				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			return paperResult;
		}
	}
}
