/*
 * Scans a course package zip and builds a CourseEntry for each config.xml found at the second path
 * level. Each match is DES-decrypted, parsed into a DOM, and its known tags are copied into an
 * entry whose name is the folder. Any exception ends the scan, and the entries collected so far
 * are returned.
 */
package com.obdera.frame.cwarepackage.unzip;

import com.obdera.frame.log.LogUtils;
import com.obdera.lib.crypto.DesUtil;
import com.obdera.lib.util.StreamUtil;
import com.obdera.lib.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ZipListReader {
	public static List<CourseEntry> parseZip(String path) {
		// An empty path returns null, while a readable archive with no matches returns an empty
		// list.
		if (StringUtil.isEmpty(path)) {
			return null;
		}
		List<CourseEntry> list = new ArrayList<CourseEntry>();
		try {
			ZipFile zipFile = new ZipFile(path);// 加载该zip文件

			for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();// 取出zip文件里的一项
				if (entry.isDirectory()) {
					continue;
				}

				String fileName = entry.getName();
				InputStream inStream = zipFile.getInputStream(entry);
				String[] fileNameS = fileName.split("/");
				// Matches "c1/config.xml" but not a root-level "config.xml", whose split has one
				// segment. Deeper paths whose second segment is config.xml also match.
				if (fileNameS.length > 1 && "config.xml".equals(fileNameS[1])) {
					String decodeXml = DesUtil.decryptDes(StreamUtil.read(inStream), "");
					CourseEntry courseEntry = parseDocument(StreamUtil.toDocument(decodeXml));
					courseEntry.setEntryName(fileNameS[0]);
					list.add(courseEntry);
				}
				// Every non-directory entry's stream is closed, whether or not it matched.
				inStream.close();
			}
		} catch (Exception e) {
			LogUtils.log("ConfigParser", "" + e.toString());
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Each field takes the text of the first element with that tag anywhere under the root. A
	 * missing tag or an element with no child leaves the field unset. For example,
	 * <CwareID>123</CwareID> sets cwareId to "123".
	 */
	private static CourseEntry parseDocument(Document document) {
		CourseEntry courseEntry = new CourseEntry();

		Element elem = document.getDocumentElement();
		Node node = elem.getElementsByTagName("CwareID").item(0);
		if (node != null && node.getFirstChild() != null) {
			courseEntry.setCwareId(node.getFirstChild().getNodeValue());
		}

		node = elem.getElementsByTagName("cwid").item(0);
		if (node != null && node.getFirstChild() != null) {
			courseEntry.setCwid(node.getFirstChild().getNodeValue());
		}

		node = elem.getElementsByTagName("CwareName").item(0);
		if (node != null && node.getFirstChild() != null) {
			courseEntry.setCwareName(node.getFirstChild().getNodeValue());
		}
		node = elem.getElementsByTagName("pathurl").item(0);
		if (node != null && node.getFirstChild() != null) {
			courseEntry.setPathUrl(node.getFirstChild().getNodeValue());
		}
		node = elem.getElementsByTagName("VideoID").item(0);
		if (node != null && node.getFirstChild() != null) {
			courseEntry.setVideoId(node.getFirstChild().getNodeValue());
		}
		node = elem.getElementsByTagName("VideoName").item(0);
		if (node != null && node.getFirstChild() != null) {
			courseEntry.setVideoName(node.getFirstChild().getNodeValue());
		}
		node = elem.getElementsByTagName("PlayType").item(0);
		if (node != null && node.getFirstChild() != null) {
			// Non-numeric text throws NumberFormatException, which ends the whole scan in
			// parseZip.
			courseEntry.setPlayType(Integer.parseInt(node.getFirstChild().getNodeValue()));
		}
		node = elem.getElementsByTagName("VideoUrl").item(0);
		if (node != null && node.getFirstChild() != null) {
			courseEntry.setVideoUrl(node.getFirstChild().getNodeValue());
		}
		return courseEntry;
	}
}
