/*
 * Single-method callback for a player event; no arguments are passed.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.listener;

public interface PaperFaultListener {
	void onPlayerEvent();
}
