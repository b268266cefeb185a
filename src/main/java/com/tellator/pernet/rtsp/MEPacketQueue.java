/*
 * Fixed-size ring buffer of TSourceFrame objects shared between threads; every method is
 * synchronized on the queue. enQueue writes at rear and deQueue reads at front, both wrapping
 * modulo length.
 */
package com.tellator.pernet.rtsp;

import android.util.Log;

public class MEPacketQueue {
	private int length;
	private TSourceFrame[] mqueue;
	private int front, rear;
	private static final int videoIndex = 0;
	private static final int audioIndex = 1;

	public MEPacketQueue(int len) {
		this.length = len;
		mqueue = new TSourceFrame[this.length];
		front = 0;
		rear = 0;
	}

	public synchronized Boolean enQueue(final TSourceFrame item) {
		// One slot always stays empty so that full and empty differ; a queue of 300 holds 299
		// frames.
		if ((rear + 1) % length == front) {
			return false;
		} else {
			mqueue[rear] = item;
			rear = (rear + 1) % length;
			return true;
		}
	}

	public synchronized TSourceFrame deQueue(int streamIndex, int vidoeTimeStamp) {
		if (size() == 0) {
			return null;
		} else {
			if (streamIndex == audioIndex)
				Log.d("deQueue audio", vidoeTimeStamp + " ---- "
						+ mqueue[front].iPTS);

			TSourceFrame item = mqueue[front];
			front = (front + 1) % length;
			return item;
		}
	}

	public synchronized int size() {
		// Adding length keeps the result non-negative after wrap: rear 2, front 298, length 300
		// gives 4.
		return (rear + length - front) % length;
	}

	public synchronized void clear() {
		front = 0;
		rear = 0;
	}

	public synchronized boolean isEmpty() {
		return size() == 0;
	}
}
