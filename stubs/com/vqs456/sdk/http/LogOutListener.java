// VQS渠道SDK替身
package com.vqs456.sdk.http;

public interface LogOutListener {
	void LogOut(String result);
}
