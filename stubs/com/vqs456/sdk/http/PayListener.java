// VQS渠道SDK替身
package com.vqs456.sdk.http;

public interface PayListener {
	void PaySuccess(String result);

	void PayFailure(String errorID);

	void PayCancel(String errorID);
}
