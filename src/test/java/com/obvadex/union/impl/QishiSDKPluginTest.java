/*
 * Robolectric test that drives QishiSDKPlugin through the stubbed VQS SDK. JUnit builds a fresh
 * instance per test, so each test gets a new plugin and queue. setUp sets vqs.user to u1, points
 * the server URL at a local JSON file and records every listener callback in the queue. It then
 * resumes the activity and logs in. result() takes the next event and checks its name.
 */
package com.obvadex.union.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;

import com.obvadex.union.api.*;
import com.vqs456.sdk.http.LogOutListener;

import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QishiSDKPluginTest {
	/**
	 * A blocking queue lets the test wait for callbacks that may arrive on other threads.
	 */
	private final BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
	private final Application app = RuntimeEnvironment.getApplication();
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private final QishiSDKPlugin plugin = new QishiSDKPlugin(app);

	@Before
	public void setUp() {
		System.setProperty("vqs.user", "u1");
		plugin.setServerUrl("file:stubs/union-server.json");
		plugin.setResultListener((event, data) -> results.add(new Object[] {event, data}));
		plugin.onApplicationCreate(app);
		plugin.onResume(activity);
		plugin.login(activity);
	}

	private Object result(String event) throws Exception {
		// On a five-second timeout poll returns null, so the next line throws and the test fails
		// instead of hanging.
		Object[] r = results.poll(5, TimeUnit.SECONDS);
		assertEquals(event, r[0]);
		return r[1];
	}

	@Test
	public void login() throws Exception {
		// createUniqueKey builds the class name, "_" and the vqs.user value.
		assertEquals("QishiSDKPlugin_u1", ((UserInfo) result("loginSuccess")).getUserId());
	}

	@Test
	public void pay() throws Exception {
		result("loginSuccess");
		plugin.pay(activity, new PayInfo("{\"orderid\":\"o1\"}"));
		// The stub Pay always fails with the order id, here o1 from the pay data.
		assertEquals("未支付:o1", result("payFailed"));
		// The stub never reports success, so the plugin's own listener is called directly.
		plugin.new PayListenerImpl().PaySuccess("ok");
		result("paySuccess");
	}

	@Test
	public void logoutRestartsGame() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// Without a launcher filter, getLaunchIntentForPackage finds nothing for restartApp.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity.getComponentName(), filter);
		// The stub ignores setLogOutListerner, so the plugin's private listener is read by
		// reflection.
		ReflectionHelpers.<LogOutListener>getField(plugin, "logOutListener").LogOut("");
		assertEquals(activity.getComponentName(), shadowOf(app).getNextStartedActivity().getComponent());
		assertTrue(activity.isFinishing());
	}
}
