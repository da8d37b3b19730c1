// VQS渠道SDK替身:登录vqs.user属性的用户,支付一律未付
package com.vqs456.sdk;

import android.app.Activity;

import com.vqs456.sdk.http.LogOutListener;
import com.vqs456.sdk.http.LoginListener;
import com.vqs456.sdk.http.PayListener;

public class VqsManager {
	private static final VqsManager sInstance = new VqsManager();
	private LoginListener mLoginListener;
	private PayListener mPayListener;

	public static VqsManager getInstance() {
		return sInstance;
	}

	public void init(Activity activity, LoginListener loginListener, PayListener payListener) {
		mLoginListener = loginListener;
		mPayListener = payListener;
	}

	public void setLogOutListerner(LogOutListener listener) {}

	public void login() {
		String user = System.getProperty("vqs.user");
		if (user == null) {
			mLoginListener.LoginFailure("未登录");
		} else {
			mLoginListener.LoginSuccess("success", user, user, String.valueOf(System.currentTimeMillis()), "");
		}
	}

	public void Pay(String money, String productname, String orderid, String customparameter) {
		mPayListener.PayFailure("未支付:" + orderid);
	}

	public void onPause() {}

	public void onStop() {}

	public void onResume() {}

	public void onDestroy() {}
}
