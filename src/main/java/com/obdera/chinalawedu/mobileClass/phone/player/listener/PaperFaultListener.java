/*
 * Single-method callback for a handout that failed to load; no arguments are passed.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.listener;

public interface PaperFaultListener {
	void onFault();
}
