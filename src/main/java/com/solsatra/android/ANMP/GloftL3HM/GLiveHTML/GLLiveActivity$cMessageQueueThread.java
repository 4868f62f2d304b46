/*
 * Serializes popup messages. addMessage queues each item and starts a worker thread only when none
 * is marked running. run then shows the queued messages one at a time, waiting 4 seconds after
 * each one. The queue is concurrent, so producers and the worker can touch it without sharing a
 * lock.
 */
package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

class GLLiveActivity$cMessageQueueThread implements java.lang.Runnable {

	boolean running;
	Queue<PopupMessageItem> messages;
	GLLiveActivity$cMessageQueueThread self;

	public GLLiveActivity$cMessageQueueThread()
	{
		super();
		this.running = false;
		this.messages = new ConcurrentLinkedQueue<PopupMessageItem>();
		// self is handed to new Thread, so each worker runs this same object and drains the same
		// shared queue.
		this.self = this;
	}

	public synchronized void addMessage(Activity activity, RelativeLayout layout, String message, boolean fromCache, Bitmap icon, Bitmap header) {

		try {
			this.messages.offer(new PopupMessageItem(this, activity, layout, message, fromCache, icon, header));
			// run() clears running without the lock. A message added just as run() exits can stay
			// in the queue until the next addMessage starts a new thread.
			if (this.running) return;
			this.running = true;
			new Thread(self).start();
		} catch (Exception ex) {
			return;
		}

	}

	@Override
	public void run() {
		this.running = true;
		while (!this.messages.isEmpty()) {
			PopupMessageItem item = this.messages.poll();
			if (item == null) continue;
			// Messages from the queue are always shown with fromCache set to true, whatever the
			// item recorded.
			GLLiveActivity.showPopupMessage(item.activity, item.layout, item.message, true, item.icon, item.header);
			try {
				// The 4-second wait happens after each message, including the last, before running
				// is cleared.
				Thread.sleep(4000);
			} catch (java.lang.InterruptedException e) { }
		} 
		this.running = false;
	}
}
