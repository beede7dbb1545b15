/*
 * Background thread started by Requester.request that calls the Requester's sender once with its
 * context, its ResponseHandler and the two stored parameters.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.task;

class RequestThread extends Thread {
	final Requester owner;
	private final String key;
	private final String value;
	
	RequestThread(Requester owner, String params1, String params2) {
		this.owner = owner;
		this.key = params1;
		this.value = params2;
	}
	
	@Override
	public void run() {
		owner.sender.send(owner.context, owner.handler, key, value);
	}		
}
