/*
 * Volley response listener that hands a non-null XML stream to its TimeListManager's parseXml.
 */
package com.obdera.frame.player.paper;

import com.android.volley.Response.Listener;

import java.io.InputStream;

class TimeListListener implements Listener<InputStream> {
	final TimeListManager owner;
	TimeListListener(TimeListManager own) {
		this.owner = own;
	}
	@Override
	public void onResponse(InputStream in) {
		if (in != null){
			owner.parseXml(in);	
			}
	}
}
