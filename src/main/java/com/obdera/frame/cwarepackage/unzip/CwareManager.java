/*
 * Provides one lazily created CwareManager, a SessionManager subclass, through getInstance.
 */
package com.obdera.frame.cwarepackage.unzip;

import com.obdera.frame.session.SessionManager;

public class CwareManager extends SessionManager {
	protected static CwareManager instance;

	public static CwareManager getInstance() {
		if (instance == null) {
			instance = new CwareManager();
		}
		return instance;
	}
}
