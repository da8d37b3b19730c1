/*
 * Base for channel SDK plugins. Subclasses implement login and pay, then report outcomes through
 * the notify methods to the single ResultListener. They can also verify a channel token against
 * the configured server URL. onResume and onDestroy keep a list of live activities, which
 * getCurrentActivity reads and restartApp finishes. setResultListener must come before any notify
 * call, and setServerUrl before tokenVerify, because both fields are used without a null check.
 */
package com.obvadex.union.link;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.UserInfo;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public abstract class AbsSdkPlugin {

	public interface ResultListener {
		void onResult(String event, Object data);
	}

	private final Context mContext;
	/**
	 * Ordered by last resume, so the newest activity is at the end and no activity appears twice.
	 */
	private final List<Activity> mActivities = new ArrayList<>();
	private String mServerUrl;
	private ResultListener mListener;
	private UserInfo mCurrentUser;

	public AbsSdkPlugin(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void setServerUrl(String serverUrl) {
		mServerUrl = serverUrl;
	}

	public void setResultListener(ResultListener listener) {
		mListener = listener;
	}

	public void onApplicationCreate(Application app) {}

	public abstract void login(Activity activity);

	public abstract void pay(Activity activity, PayInfo payInfo);

	public void onPause(Activity activity) {}

	public void onStop(Activity activity) {}

	public void onResume(Activity activity) {
		// Removing first moves an activity that is already tracked to the end; for example,
		// resuming A, then B, then A gives [B, A], so the current activity is A.
		mActivities.remove(activity);
		mActivities.add(activity);
	}

	public void onDestroy(Activity activity) {
		mActivities.remove(activity);
	}

	protected Activity getCurrentActivity() {
		// Gives null when no activity has been resumed, or when every resumed activity has since
		// been destroyed.
		return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
	}

	// 加渠道名,各渠道间唯一
	protected String createUniqueKey(String uid) {
		// The runtime subclass name is used, so QishiSDKPlugin with uid u1 gives
		// "QishiSDKPlugin_u1".
		return getClass().getSimpleName() + "_" + uid;
	}

	/**
	 * Blocks the calling thread on the HTTP GET. An empty body makes Scanner.next throw, and a
	 * body that is not JSON makes the constructor throw.
	 */
	protected TokenVerifyResponse tokenVerify(Activity activity, String uid, String token) throws Exception {
		try (InputStream in = new URL(mServerUrl + "?uid=" + uid + "&token=" + token).openStream()) {
			// The "\A" delimiter matches only the start of input, so next() returns the whole body
			// as one token.
			return new TokenVerifyResponse(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
	}

	protected void setCurrentUser(UserInfo user) {
		mCurrentUser = user;
	}

	protected void notifyLoginSuccess(UserInfo user) {
		mListener.onResult("loginSuccess", user);
	}

	protected void notifyLoginFailed(String msg) {
		mListener.onResult("loginFailed", msg);
	}

	protected void notifyPaySuccess() {
		mListener.onResult("paySuccess", null);
	}

	protected void notifyPayFailed(String msg) {
		mListener.onResult("payFailed", msg);
	}

	protected void notifyPayCancel() {
		mListener.onResult("payCancel", null);
	}

	protected void restartApp(Context context) {
		// Gives null when the package has no launcher activity, and the next line would then
		// throw.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// NEW_TASK is needed because the context may be an Application rather than an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The start request reaches the system before the process is killed below, so the relaunch
		// still happens.
		context.startActivity(intent);
		finishAllActivitys();
		killProcess();
	}

	protected void finishAllActivitys() {
		// Finishes only the activities resumed and not yet destroyed.
		for (Activity activity : mActivities) {
			activity.finish();
		}
	}

	protected void killProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Field initializers run after super(json), so the opt calls read the parsed keys. A missing
	 * key gives "" here, and isSuccess gives false.
	 */
	public static class TokenVerifyResponse extends JSONObject {
		public final String uSdkUniqueKey = optString("uSdkUniqueKey");
		public final String uSdkToken = optString("uSdkToken");

		TokenVerifyResponse(String json) throws Exception {
			super(json);
		}

		public boolean isSuccess() {
			return optBoolean("success");
		}

		public String getRespMsg() {
			return optString("respMsg");
		}
	}
}
