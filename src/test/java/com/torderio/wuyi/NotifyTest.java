/*
 * Tests daily reminder notifications. A Notification request starts a service that sets two
 * wake-up alarms. A fired alarm leads back to the service, which posts notification 11 that opens
 * cxgame. A stop request cancels the alarms and the service.
 */
package com.torderio.wuyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.torderio.wuyicommon.GameHandler;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class NotifyTest extends AppTest {
	private Application app;
	private AlarmManager alarms;

	@Before
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		launch();
	}

	/** Starts the service that the next started intent resolves to, as Android does. */
	@SuppressWarnings("unchecked")
	private void runStartedService() throws Exception {
		// The started intent may name only an action, so the package manager resolves it to a
		// service class. That class is created and given one start command, and then the main
		// looper is drained.
		Intent intent = shadowOf(app).getNextStartedService();
		String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
		Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().startCommand(0, 1);
		idle();
	}

	@Test
	public void dailyRemindersAreSetShownAndStopped() throws Exception {
		long before = System.currentTimeMillis();
		send(GameHandler.Notification, "start");
		runStartedService();

		List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		// Two alarms are expected, at 12:00 and 18:00 in GMT+8, each exactly on the hour and
		// within 24 hours of the request.
		assertEquals(2, scheduled.size());
		int[] hours = {12, 18};
		for (int i = 0; i < 2; i++) {
			ScheduledAlarm alarm = scheduled.get(i);
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
			// The next such time in GMT+8, today or else tomorrow
			ZonedDateTime at = Instant.ofEpochMilli(alarm.getTriggerAtMs()).atZone(ZoneOffset.ofHours(8));
			assertEquals(hours[i], at.getHour());
			assertEquals(0, at.getMinute() + at.getSecond() + at.getNano());
			assertTrue(alarm.getTriggerAtMs() > before && alarm.getTriggerAtMs() <= before + 24 * 3600 * 1000);
		}

		// Firing the first alarm's PendingIntent starts the service once more, and that run posts
		// the notification.
		scheduled.get(0).operation.send();
		idle();
		runStartedService();
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11);
		assertEquals("Wuyi", shadowOf(shown).getContentTitle().toString());
		assertEquals("邻取体力时间到了,快上线领取吧!", shadowOf(shown).getContentText().toString());
		assertEquals(cxgame.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		send(GameHandler.Notification, "stop");
		// Stop cancels every alarm and stops the service by its action name.
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals("cx_notify_service_action", shadowOf(app).getNextStoppedService().getAction());
	}

	@Test
	public void broadcastWithoutExtrasOrNullRequestStartsNothing() {
		// A receiver broadcast with no extras only logs its arrival, and a null request logs
		// str==null; neither one starts a service.
		app.sendBroadcast(new Intent("cx_notify_receiver_action"));
		idle();
		send(GameHandler.Notification, null);
		assertTrue(out().contains("收到广播"));
		assertTrue(out().contains("Notification::str==null"));
		assertNull(shadowOf(app).getNextStartedService());
	}
}
