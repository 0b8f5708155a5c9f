/*
 * Tests the reminder service on its own. Handling a reminder intent schedules an alarm instead of
 * posting at once, and a later reminder replaces the earlier one. When the alarm fires, the
 * reminder comes back as a notification that opens MainActivity. onHandleIntent is called directly
 * on a service built by Robolectric's intent-service controller, so no worker thread is involved.
 */
package com.renlazo.filterfocusname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

  private static Intent reminder(String title, String msg) {
    // The service reads the reminder's title and text from the title and msg extras.
    return new Intent().putExtra("title", title).putExtra("msg", msg);
  }

  @Test
  public void laterReminderReplacesTheEarlierOutlivesTheServiceAndItsTapOpensMainActivity() {
    Application app = RuntimeEnvironment.getApplication();
    ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    NotificationService service = Robolectric.buildIntentService(NotificationService.class).create().get();

    service.onHandleIntent(reminder("Old", "first"));
    // Taken between the two calls, so it is a lower bound only for the second reminder's time.
    long sent = System.currentTimeMillis();
    service.onHandleIntent(reminder("Come back", "Make a new name art today"));
    service.onDestroy();
    // The alarm manager, not the stopped service, holds the one reminder left, a day ahead.
    assertEquals(1, alarms.getScheduledAlarms().size());
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
    // The remaining alarm is at least reminderPeriod after the second reminder was sent.
    assertTrue(alarm.getTriggerAtMs() >= sent + NotificationService.reminderPeriod);
    // Nothing is posted until the alarm fires.
    assertTrue(notifications.getAllNotifications().isEmpty());

    alarms.fireAlarm(alarm);
    // Firing the alarm starts the service with the intent it was scheduled with, and a new service
    // instance handles that intent.
    Intent fired = shadowOf(app).getNextStartedService();
    Robolectric.buildIntentService(NotificationService.class, fired).create().get().onHandleIntent(fired);
    assertEquals(1, notifications.size());
    Notification notification = notifications.getAllNotifications().get(0);
    assertEquals("Come back", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertEquals("Make a new name art today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
    // Tapping the notification opens MainActivity.
    assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
  }
}
