/*
 * Immutable holder for the server-issued pay data string that pay receives.
 */
package com.obvadex.union.api;

public class PayInfo {
	private final String mServerPayData;

	public PayInfo(String serverPayData) {
		mServerPayData = serverPayData;
	}

	public String getServerPayData() {
		return mServerPayData;
	}
}
