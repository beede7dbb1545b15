/*
 * Resolves a host name to every address it has, as strings, for retrying a request against another
 * IP.
 */
package com.obdera.frame.request;

import com.obdera.frame.log.LogUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 把主机名解析成 IP 地址列表，供“换 IP 重试”使用；只能在工作线程里调用
 */
public class HostResolver {

	/**
	 * @return host 的全部 IP 地址；解析失败时为空列表
	 */
	public List<String> getIpList(String host) {
		List<String> ipList = new ArrayList<String>();
		try {
			// getAllByName does a blocking DNS lookup; on failure the error is logged and an empty
			// list is returned.
			for (InetAddress address : InetAddress.getAllByName(host)) {
				ipList.add(address.getHostAddress());
			}
		} catch (Exception e) {
			LogUtils.error("HostResolver", host + " " + e.toString());
		}
		return ipList;
	}

}
