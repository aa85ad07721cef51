/*
 * A manual run with no assertions: it points the push connection at a local port, launches the
 * entry activity, then builds by hand the service and More page that the launch recorded, since
 * Robolectric only records started components. After letting the main looper run, it prints the
 * More page's visible texts before and after opening the games tab, then every posted
 * notification's ticker text.
 */
package com.quadalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadalor.activity.ui.KcMoreActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;
import com.weihuagl.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Starts the app as a phone would and prints the More page's texts and any notification:
 * mvn -q test -Dtest=Launch [-Dpush.port=9100] [-Dlaunch.seconds=5]
 * The push connection goes to the setting jkey_tcp_host/jkey_tcp_port, here 127.0.0.1 and push.port,
 * where stubs/PushServer.java may run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		KcUserConfig.setData(app, "jkey_tcp_host", "127.0.0.1");
		// Set before the service is built, so its connection goes to this host and port.
		KcUserConfig.setData(app, "jkey_tcp_port", Integer.getInteger("push.port", 9100));
		Robolectric.buildActivity(KC2011.class).setup();
		ShadowApplication phone = shadowOf(app);
		Robolectric.buildService(KcCoreService.class, phone.getNextStartedService()).create().startCommand(0, 1);
		Activity more = Robolectric.buildActivity(KcMoreActivity.class, phone.getNextStartedActivity()).setup().get();
		runLooper(Integer.getInteger("launch.seconds", 5) * 1000, () -> false);
		print(more.getWindow().getDecorView());
		// the user taps the games tab
		more.findViewById(R.id.rb_recharge_center).performClick();
		runLooper(500, () -> false);
		print(more.getWindow().getDecorView());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(nm).getAllNotifications()) {
			System.out.println("notification: " + notification.tickerText);
		}
	}

	/** Runs the main looper, as the phone's main thread would, until done or ms have passed */
	public static void runLooper(long ms, BooleanSupplier done) throws InterruptedException {
		// Idles the main looper about every 20 ms and checks done after each pass, so a condition
		// already true still costs one pass; a 200 ms wait whose condition never holds runs
		// roughly ten passes and returns silently, so callers assert afterwards.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
		}
	}

	private static void print(View view) {
		// isShown is false when this view or any ancestor is hidden, so a hidden subtree is
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
