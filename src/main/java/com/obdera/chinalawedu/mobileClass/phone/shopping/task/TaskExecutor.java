/*
 * Runs a Job on a new thread and relays its outcome to a ResultListener on the looper of the
 * thread that built the executor, or on the main looper if that thread has none. The job calls
 * postSuccess or postFailure on the CallbackHandler it receives. These enqueue messages 1 and 0,
 * and handleMessage turns them into onSuccess or onFailure with the posted object.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TaskExecutor {
	public interface ResultListener {
		void onSuccess(Object result);
		void onFailure(Object result);
	}
	
	public interface Job {
		void perform(CallbackHandler handler);
	}
	
	public final class CallbackHandler extends Handler {
		private TaskExecutor owner;
		
		public CallbackHandler(TaskExecutor owner, Looper looper) {
			super(looper);
			this.owner = owner;
		}
		
		public void postSuccess(Object result) {
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = result;
			
			sendMessage(msg);
		}
		
		public void postFailure(Object result) {
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = result;
			
			sendMessage(msg);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// If the listener is still null when the message is handled, the result is dropped, so
			// setListener must be called before the job finishes.
			switch(msg.what) {
			case 1:
				if(TaskExecutor.this.listener != null)
					TaskExecutor.this.listener.onSuccess(msg.obj);
				break;
			case 0:
				if(TaskExecutor.this.listener != null)
					TaskExecutor.this.listener.onFailure(msg.obj);
				break;				
			}
		}
	}
	
	Job job;
	CallbackHandler handler;
	private ResultListener listener;
	
	public TaskExecutor(Job job) {
		this.job = job;
		
		Looper looper = Looper.myLooper();
		if(looper != null)
			handler = new CallbackHandler(this, looper);
		else {
			looper = Looper.getMainLooper();
			if(looper != null)
				handler = new CallbackHandler(this, looper);
		}
	}

	/**
	 * Each call starts another thread that runs the same job with the same handler.
	 */
	public void execute() {
		new JobThread(this).start();			
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}
}
