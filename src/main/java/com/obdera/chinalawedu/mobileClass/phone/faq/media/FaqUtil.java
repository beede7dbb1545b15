/*
 * Maps the domain property from the shared AppConfig to a key by exact string comparison and
 * returns null for any domain not listed.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.media;

import com.obdera.frame.config.AppConfig;

import java.util.Properties;

public class FaqUtil {
	/**
	 * 获取域名key
	 */
	public static String getDomainKey() {
		String key = null;
		AppConfig config = AppConfig.getInstance();
		Properties p2 = config.getProperties();
		String domain = p2.getProperty("domain");
		// The comparison is case-sensitive and includes the leading at-sign, and the first two
		// domains share one key.
		if (domain.equals("@chinaacc.com")) {
			key = "DOMAIN_KEY_PLACEHOLDER_1";
		} else if (domain.equals("@jianshe99.com")) {
			key = "DOMAIN_KEY_PLACEHOLDER_1";
		} else if (domain.equals("@g12e.com")) {
			key = "DOMAIN_KEY_PLACEHOLDER_2";
		} else if (domain.equals("@med66.com")) {
			key = "DOMAIN_KEY_PLACEHOLDER_3";
		} else if (domain.equals("@for68.com")) {
			key = "DOMAIN_KEY_PLACEHOLDER_4";
		} else if (domain.equals("@cnedu.cn")) {
			key = "DOMAIN_KEY_PLACEHOLDER_5";
		} else if (domain.equals("@chinatat.com")) {
			key = "DOMAIN_KEY_PLACEHOLDER_6";
		} else if (domain.equals("@chinalawedu.com")) {
			key = "DOMAIN_KEY_PLACEHOLDER_7";
		}
		return key;
	}
}
