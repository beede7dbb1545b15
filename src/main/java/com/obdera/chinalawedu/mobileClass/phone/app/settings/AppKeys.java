/*
 * Declares the public mutable static String prefsName, the device key that ModelApplication sets
 * at start and that the app uses as its AES key, and the exercise type constant.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.settings;

public class AppKeys {

	public AppKeys() {
	}

	public static String prefsName;

	/** 练习题型 */
	public static final String EXAM_TYPE_EXPRISE = "5";
}
