/*
 * Background thread that initializes the Vitamio library once for the given context.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.loader;

import android.content.Context;

import io.vov.vitamio.Vitamio;

public class PluginInstallTask extends Thread {

	private android.content.Context context;

	public PluginInstallTask(Context context){
		this.context = context;
	}

	@Override
	public void run() {
		super.run();
		// Skips the work when the library is already initialized, so running the task again is
		// harmless.
		if (!Vitamio.isInitialized(context)) {
			Vitamio.initialize(context);
		}
		// Drops the context reference once the work is done.
		this.context = null;
	}
	
}
