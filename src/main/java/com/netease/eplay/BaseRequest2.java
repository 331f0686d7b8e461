/*
 * Base for outgoing commands: subclasses supply the JSON body, command id and auth need, while
 * this class assigns shared sequence numbers and timestamps each request on its first getSequence
 * call.
 */
package com.netease.eplay;

import java.util.Random;

/**
 * 新请求基类
 * 
 */
public abstract class BaseRequest2 {
	private static int sequenceCounter = -1;

	// the sequence starts at a random positive value and counts up from there
	private static synchronized int nextSequence() {
		if (sequenceCounter == -1) {
			int last = 0;
			Random gen = new Random();
			while (last <= 0) {
				last = gen.nextInt(0x3FFFFFFF);
			}
			sequenceCounter = last;
		}
		return sequenceCounter++;
	}

	private int sequenceId = -1;
	private long startTime = -1L;

	public abstract String toJson();

	public abstract int getCmdId();

	public abstract boolean needsAuth();

	public int getSequence() {
		if (sequenceId == -1) {
			sequenceId = nextSequence();
		}
		if (startTime == -1L) {
			startTime = System.currentTimeMillis();
		}
		return sequenceId;
	}

	public boolean isExpired() {
		boolean expired = false;
		long now = System.currentTimeMillis();
		long duration = now - startTime;
		// Expired when elapsed time is negative or over 15 s; if getSequence never ran, startTime
		// is -1, so duration is huge and this is true.
		if (duration > 25000L || duration < 0L || duration > 15000L) {
			expired = true;
		}
		return expired;
	}
}
