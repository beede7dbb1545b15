/*
 * Receives the result of the splash screen's request loader and always hands control to the
 * activity's next page, whether the request succeeded or failed. On success, a non-empty
 * returned string is saved as the private key and its cache key is marked updated.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.loader.LoadListener;
import com.obdera.chinalawedu.mobileClass.phone.app.loader.RequestLoader;
import com.obdera.chinalawedu.mobileClass.phone.app.util.RemoteDataLoader;
import com.obdera.frame.cache.ApiCache;

class SplashLoadCallback implements LoadListener {
	final SplashActivity activity;
	private final RequestLoader valueSource;
	private final String cacheKey;
	SplashLoadCallback(SplashActivity activity, RequestLoader requestLoader, String cacheKey) {
		this.activity = activity;
		this.valueSource = requestLoader;
		this.cacheKey = cacheKey;
	}
	@Override
	public void onError(Throwable error) {
		// The error is logged and swallowed, so startup continues without a new key.
		RemoteDataLoader.logError(error);
		activity.openNextPage();
	}
	@Override
	public void onStart() {
		String privateKey = (String) valueSource.getData();
		// Null or empty data leaves the previously stored key and the cache mark as they are.
		if (privateKey != null && privateKey.length() > 0) {
			AppSettings.getInstance().setPrivateKey(privateKey);
			ApiCache.markUpdated(cacheKey);
		}
		activity.openNextPage();
	}
}
