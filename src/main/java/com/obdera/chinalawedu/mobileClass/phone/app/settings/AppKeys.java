/*
 * Declares a single public mutable static String, prefsName, and nothing else.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.settings;

public class AppKeys {

	public AppKeys() {
	}

	public static String prefsName;
}
