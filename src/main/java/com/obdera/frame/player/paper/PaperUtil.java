/*
 * Rewrites image references and some fixed markup in HTML for the player page. filterHtml,
 * resolveHtmlImages and convertHtmlImages share one pipeline. A regex finds each double-quoted
 * path ending in a gif/jpg-like extension. A path with a leading "../" becomes an empty hidden
 * attribute; any other path is resolved against a new base and wrapped in single quotes, and the
 * text is rescanned from the start after each edit. Then <%...%> tags, anchor hrefs, "showchild"
 * DIVs and onMouseOver/onMouseOut pairs are hidden or removed. resolveHtmlImages and
 * mapRemoteImages also return a map from each source path to the local name written in its place.
 */
package com.obdera.frame.player.paper;

import com.obdera.frame.log.LogUtils;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.StringUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 播放页面的相关工具
 */
public class PaperUtil {

	/**
	 * 对html文件中的一些不规范的写法进行统一化处理
	 * @param htmlStr	html文件内容
	 * @param url	实际的外网图片路径
	 * @return	修改过后的字符串
	 */
	public static String filterHtml(String htmlStr, String url) {
		try {
			if (StringUtil.isNotNull(htmlStr) && StringUtil.isNotNull(url)) {
				StringBuilder html = new StringBuilder(htmlStr);
				//将src="人力资"源规划/images/image1.jpg"修改为正确的图片路径
				Pattern p = Pattern.compile("\"(((\\.\\./)*)([^\"]+.[g|j][i|p][f|g]))\"");
				Matcher m = p.matcher(html);
				while (m.find()) {
					String str = "";
					if (m.group(3) != null && m.group(3) != "") {
						//如果路径以"../"开头,那么该路径所指向的资源是不允许访问的,
						//将其替换为"", 并且设置style display属性隐藏资源
						str = "\"\"  style=\"display:none\"";
					} else {
						str = url + "/" + m.group(4);
					}
					int start = m.start();
					int end = m.end();
					if (str.contains(url)) {
						str = "'" + str + "'";
						html.replace(start, end, str);
					} else {
						html.replace(start, end, str);
					}
					//这里的m由create新生成, 这里start和end已经改变
					m = p.matcher(html);
				}
				String htmlString = html.toString();
				//修改 <%P_GPNEWS1%> 子字符串
				Matcher m1 = Pattern.compile("<%[^%>]+%>").matcher(htmlString);
				// String.replace removes every copy of the found text at once, while m1 keeps
				// scanning the original string, so later finds of the same text change nothing
				// more.
				while (m1.find()) {
					htmlString = htmlString.replace(m1.group(), "");
				}
				//修改 <A href="/Unit01/xxx.jpg" 子字符串
				Matcher m2 = Pattern.compile("<[A|a] href=\"[^\"]+\"").matcher(htmlString);
				while (m2.find()) {
					htmlString = htmlString.replace(m2.group(), "<A href=\"\" style=\"display:none\"");
				}
				//修改 <DIV class=showchild 
				Matcher m3 = Pattern.compile("<DIV class=showchild").matcher(htmlString);
				while (m3.find()) {
					htmlString = htmlString.replace(m3.group(), "<div class=showchild style=\"display:none\"");
				}
				//修改 onMouseOver="showchild";onMouseOut="hidechild" 
				Matcher m4 = Pattern.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"").matcher(htmlString);
				while (m4.find()) {
					htmlString = htmlString.replace(m4.group(), "");
				}
				return htmlString;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.error("PaperUtil", e.toString());
		}
		// Reached when either input fails StringUtil.isNotNull or an exception was caught, so the
		// caller gets "" rather than null.
		return "";
	}
	
	/**
	 * 将html中的图片路径替换为本地路径, 得到文档中引用到的图片路径map
	 * @param htmlStr	html文档
	 * @param id	当前课件id
	 * @param url	本地图片路径
	 * @param baseUrl	服务器路径
	 * @return	包含html和图片路径map的map
	 */
	public static HashMap<String, Object> resolveHtmlImages(String htmlStr, String id, String url, String baseUrl) {
		try {
			if (StringUtil.isNotNull(htmlStr) && StringUtil.isNotNull(url)) {
				StringBuilder html = new StringBuilder(htmlStr);
				HashMap<String, Object> map = new HashMap<String, Object>();
				HashMap<String, String> imageMap = new HashMap<String, String>();
				//将src="人力资"源规划/images/image1.jpg"修改为正确的图片路径
				Pattern p = Pattern.compile("\"(((\\.\\./)*)([^\"]+.[g|j][i|p][f|g]))\"");
				Matcher m = p.matcher(html);
				// k counts every match, including hidden and repeated ones, so names stay unique
				// but not consecutive: paths A, A, B give images0.gif, images0.gif (reused) and
				// images2.gif.
				int k = 0;
				while (m.find()) {
					String str = "";
					if (m.group(3) != null && m.group(3) != "") {
						//如果路径以"../"开头,那么该路径所指向的资源是不允许访问的,
						//将其替换为"", 并且设置style display属性隐藏资源
						str = "\"\"  style=\"display:none\"";
					} else {
						String relativePath = "";
						String remoteFile = "";
						if (m.group(4).startsWith("./")) {
							remoteFile = m.group(4).replaceFirst(".", "");
							relativePath = baseUrl + id + "/kcjzjy/" + remoteFile;
						} else if (m.group(4).startsWith("/")) {
							relativePath = baseUrl + m.group(4);
						} else if (m.group(4).startsWith("http://")) {
							relativePath = m.group(4);
						} else {
							remoteFile = m.group(4);
							relativePath = baseUrl + id + "/kcjzjy/" + remoteFile;
						}
						if (imageMap.get(relativePath) != null && imageMap.get(relativePath) != "") {
							//如果该路径已经映射过, 那么直接将已有地址替换到引用位置
							str = imageMap.get(relativePath);
						} else {
							//该路径还没有映射的情况
							str = url + "/images" + k + ".gif";
							imageMap.put(relativePath, str);
						}
					}
					int start = m.start();
					int end = m.end();
					if (str.contains(url)) {
						str = "'" + str + "'";
						html.replace(start, end, str);
					} else {
						html.replace(start, end, str);
					}
					//这里的m由create新生成, 这里start和end已经改变
					m = p.matcher(html);
					k ++;
				}
				String htmlString = html.toString();
				//修改 <%P_GPNEWS1%> 子字符串
				Matcher m1 = Pattern.compile("<%[^%>]+%>").matcher(htmlString);
				while (m1.find()) {
					htmlString = htmlString.replace(m1.group(), "");
				}
				//修改 <A href="/Unit01/xxx.jpg" 子字符串
				Matcher m2 = Pattern.compile("<[A|a] href=\"[^\"]+\"").matcher(htmlString);
				while (m2.find()) {
					htmlString = htmlString.replace(m2.group(), "<A href=\"\" style=\"display:none\"");
				}
				//修改 <DIV class=showchild 
				Matcher m3 = Pattern.compile("<DIV class=showchild").matcher(htmlString);
				while (m3.find()) {
					htmlString = htmlString.replace(m3.group(), "<div class=showchild style=\"display:none\"");
				}
				//修改 onMouseOver="showchild";onMouseOut="hidechild" 
				Matcher m4 = Pattern.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"").matcher(htmlString);
				while (m4.find()) {
					htmlString = htmlString.replace(m4.group(), "");
				}
				// "html" holds the rewritten text and "map" maps resolved server paths to local
				// names; null is returned instead on failed input checks or exceptions.
				map.put("html", htmlString);
				map.put("map", imageMap);
				return map;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.error("PaperUtil", e.toString());
		}
		return null;
	}
	
	/**
	 * 将html中引用的图片路径转换为服务器上的路径
	 * @param htmlStr	html文档
	 * @param preUrl 文件前缀路径，如/images/test/资源.htm的前缀路径是/images/test
	 * @param serverUrl	服务器路径
	 * @return	修改过后的html字符串
	 */
	public static String convertHtmlImages(String htmlStr, String preUrl, String serverUrl) {
		try {
			// Only htmlStr and preUrl are checked; serverUrl goes straight into the concatenations
			// and the contains test below.
			if (StringUtil.isNotNull(htmlStr) && StringUtil.isNotNull(preUrl)) {
				StringBuilder html = new StringBuilder(htmlStr);
				//将src="人力资"源规划/images1.jpg"修改为正确的图片路径
				Pattern p = Pattern.compile("\"(((\\.\\./)*)([^\"]+.[g|j][i|p][f|g]))\"");
				Matcher m = p.matcher(html);
				while (m.find()) {
					String str = "";
					if (m.group(3) != null && m.group(3) != "") {
						//如果路径以"../"开头,那么该路径所指向的资源是不允许访问的,
						//将其替换为"", 并且设置style display属性隐藏资源
						str = "\"\"  style=\"display:none\"";
					} else {
						if (m.group(4).startsWith("./")) {
							str = serverUrl + preUrl + "/kcjzjy/"+ m.group(4).replaceFirst(".", "");
						} else if(m.group(4).startsWith("/")) {
							str = serverUrl + m.group(4);
						} else if (m.group(4).startsWith("http://")) {
							str = m.group(4);
						} else {
							str = serverUrl + preUrl + "/kcjzjy/" + m.group(4);
						}
					}
					int start = m.start();
					int end = m.end();
					if (str.contains(serverUrl)) {
						str = "'" + str + "'";
						html.replace(start, end, str);
					} else {
						html.replace(start, end, str);
					}
					m = p.matcher(html);
				}
				String htmlString = html.toString();
				//修改 <%P_GPNEWS1%> 子字符串
				Matcher m1 = Pattern.compile("<%[^%>]+%>").matcher(htmlString);
				while (m1.find()) {
					htmlString = htmlString.replace(m1.group(), "");
				}
				//修改 <A href="/Unit01/xxx.jpg" 子字符串
				Matcher m2 = Pattern.compile("<[A|a] href=\"[^\"]+\"").matcher(htmlString);
				while (m2.find()) {
					htmlString = htmlString.replace(m2.group(), "<A href=\"\" style=\"display:none\"");
				}
				//修改 <DIV class=showchild 
				Matcher m3 = Pattern.compile("<DIV class=showchild").matcher(htmlString);
				while (m3.find()) {
					htmlString = htmlString.replace(m3.group(), "<div class=showchild style=\"display:none\"");
				}
				//修改 onMouseOver="showchild";onMouseOut="hidechild" 
				Matcher m4 = Pattern.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"").matcher(htmlString);
				while (m4.find()) {
					htmlString = htmlString.replace(m4.group(), "");
				}
				return htmlString;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.error("PaperUtil", e.toString());
		}
		return "";
	}
	
	/**
	 * 将html中引用的网络图片路径替换为本地路径, 得到文档中引用到的图片路径map
	 * @param htmlStr	html文档
	 * @param url	本地图片路径
	 * @return	包含html和图片路径map的map
	 */
	public static HashMap<String, Object> mapRemoteImages(String htmlStr, String url) {
		// There is no null check or try block here, so htmlStr must be non-null.
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> imageMap = new HashMap<String, String>();
		//需要解析出所有图片路径
		Pattern p = Pattern.compile("[\"|']((http://)([^\"|^']+.[g|j|G|J][i|p|I|P][f|g|F|G]))[\"|']");
		Matcher m = p.matcher(htmlStr);
		while (m.find()) {
			String remotePath = m.group(1);
			String local = "";
			if (imageMap.get(remotePath) != null && imageMap.get(remotePath) != "") {
				//如果该路径已经映射过, 那么直接将已有地址替换到引用位置
				local = imageMap.get(remotePath);
			} else {
				//该路径还没有映射的情况
				String md5 = Md5Util.md5Hex(remotePath);
				local = url + "/" + md5 + ".gif";
				imageMap.put(remotePath, local);
			}
			// Replaces every copy in the working string while m scans the original text, so
			// repeats are served from imageMap.
			htmlStr = htmlStr.replace(m.group(1), local);
		}
		map.put("html", htmlStr);
		map.put("map", imageMap);
		return map;
	}
}
