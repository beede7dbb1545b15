/*
 * Background thread that runs the TaskExecutor's job once and hands it the executor's
 * CallbackHandler to post its result to.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.task;

class JobThread extends Thread {
	final TaskExecutor executor;
	
	JobThread(TaskExecutor executor) {
		this.executor = executor;
	}
	
	@Override
	public void run() {
		executor.job.perform(executor.handler);
	}		
}
