package com.tencent.stat.event;

/**
 * Stand-in for the Tencent MTA analytics SDK's EventType: the kinds of event and their codes.
 */
public enum EventType {
	PAGE_VIEW(1), SESSION_ENV(2), ERROR(3), CUSTOM(1000);

	private final int value;

	EventType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
