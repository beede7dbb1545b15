/*
 * Reads a packet's type from its first character as one decimal digit.
 */
package be.mirenia.swiftp.protocol;

/** 所有数据的头部都有<b>包类型</b>的标识 */
public class PacketTypeParser {

	/**
	 * 解析包类型，返回包类型
	 */
	public static int parseType(String rawData) {
		int packageType = -1;
		try {
			// "3{...}" gives 3. Null, empty or a non-digit start gives -1.
			packageType = Integer.parseInt(rawData.substring(0, 1));
		} catch (Exception e) {
			packageType = -1;
			e.printStackTrace();
		}
		return packageType;
	}
}
