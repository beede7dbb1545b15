/*
 * Parses new-interface paper responses and writes time lists as XML. parsePaper walks the
 * pull-parser events once and collects three things: the return code, the nodeText fragments
 * joined into the paper HTML, and a list of TimeNode entries whose start and end come from
 * consecutive videotime values. writeTimelist serializes such a list as ret/timeNode elements.
 */
package com.obdera.frame.player.paper;

import android.util.Xml;

import com.obdera.lib.util.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 讲义操作类 生成和解析paper.xml文件
 */
public class PaperXml {

    /**
     * 解析paper
     *
     * @param inputStream
     * @return
     */
    public static Map<String, Object> parsePaper(InputStream inputStream) {
        // Stays null if parsing fails before the document-start event; a later exception returns
        // whatever keys were filled so far, so callers may find code, paper or timelist missing.
        Map<String, Object> parseMap = null;
        // 解析XML
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            List<TimeNode> timeList = new ArrayList<TimeNode>();
            TimeNode timeNode = null;
            // 解析失败时沿用上一个节点的时间
            int videotime = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        parseMap = new HashMap<String, Object>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("ReturnCode")) {
                            parseMap.put("code", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("ReturnHTML")) {
                            StringBuffer sb = new StringBuffer();
                            eventType = parser.next();
                            // Loops until the closing ReturnHTML tag; text events are tested first
                            // because getName returns null for them.
                            while (eventType == XmlPullParser.TEXT || !parser.getName().equalsIgnoreCase("ReturnHTML")) {
                                switch (eventType) {
                                    case XmlPullParser.START_TAG:
                                        if (parser.getName().equalsIgnoreCase("node")) {
                                            // A new TimeNode starts at each node tag, and the
                                            // nodeid and videotime tags write into it, so they
                                            // must appear inside a node.
                                            timeNode = new TimeNode();
                                        } else if (parser.getName().equalsIgnoreCase("nodeid")) {
                                            String id = parser.nextText();
                                            timeNode.setId(id);
                                        } else if (parser.getName().equalsIgnoreCase("timestart")) {
                                            // The timestart text is read and discarded; start
                                            // times come only from videotime.
                                            parser.nextText();
                                        } else if (parser.getName().equalsIgnoreCase("videotime")) {
                                            try {
                                                String temp = parser.nextText();
                                                videotime = Integer.valueOf(temp);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // Each videotime sets the current node's start and
                                            // closes the previously stored node. For example,
                                            // videotimes 0, 30 and 75 give spans 0-30 and 30-75,
                                            // and the last node's end is never set here.
                                            timeNode.setStart(videotime);

                                            int count = timeList.size();
                                            if (count > 0) {
                                                timeList.get(count - 1).setEnd(videotime);
                                            }

                                        } else if (parser.getName().equalsIgnoreCase("nodeText")) {
                                            // All nodeText fragments are joined in order into one
                                            // paper string, with no separator.
                                            sb.append(parser.nextText());
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        if (parser.getName().equalsIgnoreCase("node")) {
                                            // Nodes are added only at their closing tag, so the
                                            // end update above targets the node before the current
                                            // one.
                                            timeList.add(timeNode);
                                        }
                                        break;
                                    case XmlPullParser.TEXT:

                                        break;
                                    default:
                                        break;
                                }
                                // 无论如何都要读取下一个，否则死循环
                                eventType = parser.next();
                            }
                            // Both keys are set only when a ReturnHTML element is reached; a
                            // response that has only ReturnCode has neither.
                            parseMap.put("paper", sb.toString());
                            parseMap.put("timelist", timeList);
                        }
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parseMap;
    }

    /**
     * 向文件内写入时间点节点信息
     *
     * @param timeList 时间点列表
     * @param file     目标文件
     */
    @SuppressWarnings("resource")
    public static void writeTimelist(List<TimeNode> timeList, File file) {
        FileOutputStream out = null;
        try {
            // A null list returns before the file is created or touched.
            if (timeList == null) {
                return;
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            XmlSerializer serializer = Xml.newSerializer();
            // FileOutputStream replaces any previous content of the file.
            out = new FileOutputStream(file);
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "ret");
            for (int i = 0, count = timeList.size(); i < count; i++) {
                serializer.startTag("", "timeNode");
                serializer.startTag("", "timestart");
                // Each node becomes a timeNode with timestart, timeEnd and id children, and
                // TimeUtil.formatTime formats the two times.
                serializer.text(TimeUtil.formatTime(timeList.get(i).getStart()));
                serializer.endTag("", "timestart");
                serializer.startTag("", "timeEnd");
                serializer.text(TimeUtil.formatTime(timeList.get(i).getEnd()));
                serializer.endTag("", "timeEnd");
                serializer.startTag("", "id");
                serializer.text(timeList.get(i).getId());
                serializer.endTag("", "id");
                serializer.endTag("", "timeNode");
            }

            serializer.endTag("", "ret");
            serializer.endDocument();
            out.flush();
            out.close();
        } catch (Exception e) {
            // Errors are printed and swallowed, so callers get no signal that the file is missing
            // or partial.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
