package com.tencent.stat.device;

/**
 * Stand-in for the Tencent MTA analytics SDK's UserIdentity: a user id and a MAC address.
 */
public final class UserIdentity {

	private final String userId;
	private final String mac;

	public UserIdentity(String userId, String mac) {
		this.userId = userId;
		this.mac = mac;
	}

	public String getUserId() {
		return userId;
	}

	public String getMac() {
		return mac;
	}
}
