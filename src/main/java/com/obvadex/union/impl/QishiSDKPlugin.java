/*
 * Connects the VqsManager SDK to the AbsSdkPlugin base for login, verification, payment, logout
 * and activity lifecycle. onApplicationCreate is the only place mVqsManager is assigned, so it
 * must run before login, pay or any lifecycle call. The first login initializes the SDK with the
 * login, pay and logout listeners. Every login then asks the SDK to log in. A successful SDK login
 * is checked with tokenVerify on a new thread before the current user is set and listeners are
 * notified. Payment parses JSON order fields from the server pay data, and PayListenerImpl relays
 * the result.
 */
package com.obvadex.union.impl;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.link.AbsSdkPlugin;
import com.vqs456.sdk.VqsManager;
import com.vqs456.sdk.http.LogOutListener;
import com.vqs456.sdk.http.LoginListener;
import com.vqs456.sdk.http.PayListener;

import org.json.JSONObject;

/**
 * 齐XQS456渠道的插件接口实现示例
 *
 */
public class QishiSDKPlugin extends AbsSdkPlugin {

	public QishiSDKPlugin(Context context) {
		super(context);
	}

	/**
	 * Stays false until the first login, so VqsManager.init and the logout listener are registered
	 * only once.
	 */
	private boolean mIsInited;

	private LoginListener mLoginListener = new LoginListener() {

		@Override
		public void LoginSuccess(String result, String userID, String userName,
					   String logintime, String sign) {
			// The SDK's user ID is turned into a key by createUniqueKey, and that key is what
			// tokenVerify checks.
			final String userid = createUniqueKey(userID);
			// Verification runs on its own thread, and its outcome reaches the base only through
			// the notify calls.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Activity activity = getCurrentActivity();
						TokenVerifyResponse resp = tokenVerify(activity, userid, null);
						if (resp != null) {
							if (resp.isSuccess()) {// 登录成功
								UserInfo ui = null;
								// If the response has no unique key, the key built from the SDK
								// user ID is used instead. The token always comes from the
								// response.
								if (TextUtils.isEmpty(resp.uSdkUniqueKey)) {
									ui = new UserInfo(userid, resp.uSdkToken);
								} else {
									ui = new UserInfo(resp.uSdkUniqueKey, resp.uSdkToken);
								}
								Log.d("egsdk", "uid=" + ui.getUserId());
								setCurrentUser(ui);
								notifyLoginSuccess(ui);
							} else {// 登录失败
								notifyLoginFailed(resp.getRespMsg());
							}
						} else {
							notifyLoginFailed("登录失败.");// 登录失败
						}
					} catch (Exception e) {
						e.printStackTrace();
						notifyLoginFailed("登录异常");
					}
				}
			}).start();

		}

		@Override
		public void LoginFailure(String errorID) {
			notifyLoginFailed(errorID);
		}

	};

	private LogOutListener logOutListener = new LogOutListener() {
		@Override
		public void LogOut(String result) {
			// Meizu devices whose model contains "M" relaunch through an alarm and a process kill.
			// All other devices go through restartApp.
			if (Build.MANUFACTURER != null
					&& Build.MANUFACTURER.contains("Meizu")
					&& Build.MODEL != null && Build.MODEL.contains("M")) {// 魅族机型特殊处理
				Intent intent = getContext()
						.getPackageManager()
						.getLaunchIntentForPackage(getContext().getPackageName());
				PendingIntent restartIntent = PendingIntent.getActivity(
						getContext().getApplicationContext(), -1, intent,
						PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager mgr = (AlarmManager) getContext()
						.getSystemService(Context.ALARM_SERVICE);
				// The launcher intent fires 200 ms later, which gives the process time to die
				// first.
				mgr.set(AlarmManager.RTC,
						System.currentTimeMillis() + 200, restartIntent);
				finishAllActivitys();
				killProcess();
			} else {
				restartApp(getContext());
			}
		}
	};

	private VqsManager mVqsManager;

	@Override
	public void onApplicationCreate(Application app) {
		mVqsManager = VqsManager.getInstance();
	}

	@Override
	public void login(Activity activity) {
		if (!mIsInited) {
			mVqsManager.init(activity, mLoginListener, new PayListenerImpl());
			mVqsManager.setLogOutListerner(logOutListener);
			mIsInited = true;
		}
		mVqsManager.login();
	}

	@Override
	public void pay(final Activity activity, PayInfo payParams) {
		String serverPayData = payParams.getServerPayData();
		// Empty server pay data fails at once, without calling the SDK.
		if (!TextUtils.isEmpty(serverPayData)) {
			try {
				JSONObject job = new JSONObject(serverPayData);
				// Any missing key becomes an empty string and is passed to Pay as it is.
				String money = job.optString("money", "");
				String orderid = job.optString("orderid", "");
				// 商品描述
				String productname = job.optString("productname", "");
				// 开发商自定义描述
				String customparameter = job.optString("customparameter", "");
				mVqsManager.Pay(money, productname, orderid, customparameter);
			} catch (Exception e) {
				e.printStackTrace();
				// A JSON parse failure shows a toast on the UI thread and also notifies a pay
				// failure.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(activity, "充值异常.", Toast.LENGTH_SHORT).show();						
					}
				});
				notifyPayFailed("充值异常.");
			}
		} else {
			notifyPayFailed("充值异常.");
		}
	}
	
	class PayListenerImpl implements PayListener{

		@Override
		public void PaySuccess(String result) {
			notifyPaySuccess();
		}

		@Override
		public void PayFailure(String errorID) {
			notifyPayFailed(errorID);
		}

		@Override
		public void PayCancel(String errorID) {
			// The cancel errorID is discarded.
			notifyPayCancel();
		}
		
	}
	
	@Override
	public void onPause(Activity activity) {
		// Each lifecycle event goes to the SDK first and then to the base class.
		mVqsManager.onPause();
		super.onPause(activity);
	}
	
	@Override
	public void onStop(Activity activity) {
		mVqsManager.onStop();
		super.onStop(activity);
	}
	
	@Override
	public void onResume(Activity activity) {
		mVqsManager.onResume();
		super.onResume(activity);
	}
	
	@Override
	public void onDestroy(Activity activity) {
		// Only onDestroy catches SDK exceptions, so super.onDestroy still runs.
		try {
			mVqsManager.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy(activity);
	}
}
