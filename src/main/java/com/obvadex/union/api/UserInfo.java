/*
 * Immutable holder for the user id that a login success sends to the listener.
 */
package com.obvadex.union.api;

public class UserInfo {
	private final String mUserId;

	public UserInfo(String userId, String token) {
		mUserId = userId;
	}

	public String getUserId() {
		return mUserId;
	}
}
