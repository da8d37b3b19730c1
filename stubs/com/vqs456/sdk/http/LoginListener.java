// VQS渠道SDK替身
package com.vqs456.sdk.http;

public interface LoginListener {
	void LoginSuccess(String result, String userID, String userName, String logintime, String sign);

	void LoginFailure(String errorID);
}
