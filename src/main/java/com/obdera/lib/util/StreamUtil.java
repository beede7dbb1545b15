package com.obdera.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.obdera.frame.log.LogUtils;

/**
 * 流工具类（流由调用者关闭）
 */
public class StreamUtil {

	/**
	 * 读取流的全部内容为UTF-8字符串，读取出错时返回已读到的内容
	 */
	public static String readToString(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			// -1 marks end of stream. A read may fill only part of the buffer, so only len bytes
			// are written.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			LogUtils.error("StreamUtil", "读取流失败：" + e.toString());
		}
		try {
			return out.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java requires UTF-8 support, so this fallback to the default charset is not reached
			// in practice.
			return out.toString();
		}
	}

	/** 同readToString */
	public static String streamToString(InputStream in) {
		return readToString(in);
	}

	/** 同readToString */
	public static String readString(InputStream in) {
		return readToString(in);
	}

	/** 同readToString */
	public static String readStream(InputStream in) {
		return readToString(in);
	}

	/** 同readToString */
	public static String read(InputStream in) {
		return readToString(in);
	}

	/**
	 * 把xml字符串解析为DOM
	 */
	public static Document toDocument(String xml) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}
}
