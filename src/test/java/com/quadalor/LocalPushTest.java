/*
 * Tests local reminder scheduling: with the JKey_IsRunLocalPush switch on, launching the app sets
 * an alarm whose intent carries a LOCALPUSHACTION code, and firing alarms posts the reminder and
 * moves the stored push state on. Alarms are fired by hand, since no time passes on its own under
 * Robolectric.
 */
package com.quadalor;

import static com.quadalor.Launch.runLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.gl.v100.LocalPushScheduler;
import com.quadalor.base.KcUserConfig;
import com.weihuagl.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {

	private Application app = RuntimeEnvironment.getApplication();
	private ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private int action(ScheduledAlarm alarm) {
		// Reads the action code from the alarm's PendingIntent; -1 marks an alarm without one.
		return shadowOf(alarm.operation).getSavedIntent().getIntExtra("LOCALPUSHACTION", -1);
	}

	@Test
	public void alarmFromStartPostsFirstReminderAndSchedulesNext() throws Exception {
		KcUserConfig.setData(app, "JKey_IsRunLocalPush", true);
		Robolectric.buildActivity(KC2011.class).setup();
		ScheduledAlarm first = alarms.peekNextScheduledAlarm();
		assertEquals(5, action(first));
		alarms.fireAlarm(first);
		runLooper(200, () -> false);
		assertEquals("【微吧电话】微吧，让沟通如简单，赶紧来注册吧！", notifications().get(0).tickerText.toString());
		// After the first reminder the send index is 1 and exactly one follow-up alarm is pending.
		assertEquals(1, KcUserConfig.getDataInt(app, "PushSendIndex"));
		assertEquals(1, alarms.getScheduledAlarms().size());

		Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertEquals(KC2011.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
	}

	@Test
	public void switchOffSchedulesNothing() {
		Robolectric.buildActivity(KC2011.class).setup();
		// The switch is off by default, so launching must set no alarm at all.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void secondReminderWaitsForTheAfternoonAlarm() throws Exception {
		KcUserConfig.setData(app, "JKey_IsRunLocalPush", true);
		// With index 1 an action 5 alarm posts nothing and sets jkey_localpushstate to 1; the
		// reminder only comes from the alarm with action 7.
		KcUserConfig.setData(app, "PushSendIndex", 1);
		app.sendBroadcast(new Intent(app.getString(R.string.KC_ACTION_LOCALPUSH_ALARM)).putExtra("LOCALPUSHACTION", 5));
		runLooper(200, () -> false);
		assertTrue(notifications().isEmpty());
		assertEquals(1, KcUserConfig.getDataInt(app, "jkey_localpushstate"));
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (action(alarm) == 7) {
				alarms.fireAlarm(alarm);
			}
		}
		runLooper(200, () -> false);
		assertEquals("【微吧电话】微吧，让沟通如简单，赶紧来注册吧！", notifications().get(0).tickerText.toString());
		assertEquals("", KcUserConfig.getDataString(app, "JKey_PushSendMessage"));
	}

	@Test
	public void intervalsComeFromServerConfigOrDefaults() {
		KcUserConfig.setData(app, "JKey_IsRunLocalPush", true);
		// With [[1000,2000],[3000]] the first alarm must fall between 1000 and 2000 ms after
		// start.
		KcUserConfig.setData(app, "JKey_LocalPushDate", "[[1000,2000],[3000]]");
		long start = System.currentTimeMillis();
		new LocalPushScheduler(app).updateState(0, app);
		long delay = alarms.peekNextScheduledAlarm().triggerAtTime - start;
		assertTrue(delay >= 1000 && delay < 2000);

		// A config that does not parse falls back to one hour, 3600000 ms; the extra 1000 ms
		// covers the test's own run time, and the check expects this call's alarm to replace the
		// earlier one as the next.
		KcUserConfig.setData(app, "JKey_LocalPushDate", "[[soon]]");
		new LocalPushScheduler(app).updateState(0, app);
		delay = alarms.peekNextScheduledAlarm().triggerAtTime - start;
		assertTrue(delay >= 3600000 && delay < 3601000);
	}
}
