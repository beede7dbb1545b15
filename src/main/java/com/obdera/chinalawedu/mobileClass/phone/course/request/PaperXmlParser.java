/*
 * Pull-parses the paper XML into a map. The ReturnCode text goes under "code", the joined nodeText
 * contents under "paper", and the caller's timeList under "timeList". Inside ReturnHTML, each node
 * element becomes a SeekPosition: its label comes from nodeid and its start from videotime. Each
 * new videotime also closes the previous list entry by setting its end. Any parser or IO exception
 * makes the method return null.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.request;

import android.util.Xml;

import com.obdera.chinalawedu.mobileClass.phone.course.entity.SeekPosition;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**   
 * @Description: 解析后台返回的测验xml
 */
public class PaperXmlParser {
	public static Map<String, Object> parsePaper(InputStream in,
			List<SeekPosition> timeList) {
		XmlPullParser parser = Xml.newPullParser();
		Map<String, Object> map = null;
		SeekPosition position = null;
		// 解析失败时沿用上一个节点的时间
		int time = 0;
		try {
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The map is created at START_DOCUMENT, which the pull parser reports before
					// any tag, so later puts have a map to write to.
					map = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:
					// 返回码
					if (parser.getName().equalsIgnoreCase("ReturnCode")) {
						map.put("code", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("ReturnHTML")) {
						StringBuffer sb = new StringBuffer();
						// The inner loop runs until the ReturnHTML end tag. The TEXT test comes
						// first because getName gives no name for text events.
						int eventType2 = parser.next();
						// 下面是加载按键测验上面节点到List里面,
						while (eventType2 == XmlPullParser.TEXT
								|| !parser.getName().equalsIgnoreCase(
										"ReturnHTML")) {
							switch (eventType2) {
							case XmlPullParser.START_TAG:
								if (parser.getName().equalsIgnoreCase("node")) {
									position = new SeekPosition();
								} else if (parser.getName().equalsIgnoreCase(
										"nodeid")) {
									position.setLabel(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase(
										"timestart")) {
									// The timestart text is consumed and dropped; starts are taken
									// from videotime only.
									parser.nextText();
								} else if (parser.getName().equalsIgnoreCase(
										"videotime")) {
									try {
										time = Integer.valueOf(parser
												.nextText());
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Example: nodes with videotime 0, 120 and 300 give ranges 0
									// to 120 and 120 to 300. The last node's end is not set by
									// this loop.
									position.setStart(time);
									int size = timeList.size();
									if (size > 0)
										timeList.get(size - 1).setEnd(time);
								} else if (parser.getName().equalsIgnoreCase(
										"nodeText")) {
									sb.append(parser.nextText());
								}
								break;
							case XmlPullParser.END_TAG:
								if (parser.getName().equalsIgnoreCase("node")) {
									// A node joins the list only at its end tag. So its own
									// videotime sets its start first, and only the following
									// node's videotime sets its end.
									timeList.add(position);
								}
							}
							eventType2 = parser.next();
						}
						map.put("paper", sb.toString());
						// timeList is the caller's list, filled in place; the map holds that same
						// list.
						map.put("timeList", timeList);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A null result makes the caller's code lookup fail, so it falls to its default
			// branch.
			map = null;
		}
		return map;
	}
}
