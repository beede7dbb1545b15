/*
 * Holds one process-wide Properties object filled from an asset file, and every getter returns
 * that same live object.
 */
package com.obdera.frame.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

import android.content.Context;

import com.obdera.frame.log.LogUtils;

/**
 * 系统配置：assets下的properties文件（UTF-8），由Application启动时加载
 */
public class AppConfig {

	private static final AppConfig instance = new AppConfig();

	private final Properties properties = new Properties();

	private AppConfig() {
	}

	public static AppConfig getInstance() {
		return instance;
	}

	/**
	 * 加载assets中的配置文件
	 * 
	 * @param context 上下文
	 * @param assetName 文件名
	 */
	public void load(Context context, String assetName) {
		Reader reader = null;
		try {
			InputStream in = context.getAssets().open(assetName);
			reader = new InputStreamReader(in, "UTF-8");
			// Properties.load adds to the existing entries, so loading a second file merges it in
			// and overrides any keys both files define.
			properties.load(reader);
		} catch (IOException e) {
			// On failure the error is logged and any earlier entries stay, so getProperty returns
			// null for keys that were never loaded.
			LogUtils.error("AppConfig", "加载配置文件失败：" + assetName + "，" + e.toString());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 配置项 */
	public Properties getProperties() {
		return properties;
	}

	/** 同getProperties */
	public Properties getConfig() {
		return properties;
	}
}
