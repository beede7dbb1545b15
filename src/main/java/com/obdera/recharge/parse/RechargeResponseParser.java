/*
 * Converts a recharge-card JSON response into a string map that always holds code and status. Code
 * "1" gives status "true" and copies cardMoney and recharegeMoney. Any other code keeps that code
 * with status "false" and msg. Null input, or any exception during parsing or field lookup, gives
 * code "0" with status "false".
 */
package com.obdera.recharge.parse;

import java.util.HashMap;

import org.json.JSONObject;

public class RechargeResponseParser {

	/**
	 * 创建失败返回值map
	 */
	private HashMap<String, String> createFailureMap() {
		HashMap<String, String> outputMap = new HashMap<String, String>();
		outputMap.put("code", "0");
		outputMap.put("status", String.valueOf(false));
		return outputMap;
	}

	/**
	 * 创建成功返回值map
	 */
	private HashMap<String, String> createSuccessMap() {
		HashMap<String, String> outputMap = new HashMap<String, String>();
		outputMap.put("code", "1");
		outputMap.put("status", String.valueOf(true));
		return outputMap;
	}

	/**
	 * 充值卡请求返回值解析
	 */
	public HashMap<String, String> parseRechargeResponse(String result) {
		HashMap<String, String> resultMap = null;
		if (null != result && "" != result) {
			try {
				// Every branch below replaces this map.
				resultMap = new HashMap<String, String>();

				JSONObject object = new JSONObject(result);
				String code = object.getString("code");
				if (null != code && "1".equals(code)) {
					resultMap = createSuccessMap();
					resultMap.put("cardMoney", object.getString("cardMoney"));
					resultMap.put("recharegeMoney", object.getString("recharegeMoney"));
				} else {
					resultMap = createFailureMap();
					// Overwrites the "0" from createFailureMap with the server's own code.
					resultMap.put("code", code);
					resultMap.put("msg", object.getString("msg"));
				}
			} catch (Exception e) {
				resultMap = createFailureMap();
			}
		} else {
			resultMap = createFailureMap();
		}
		return resultMap;
	}
}
