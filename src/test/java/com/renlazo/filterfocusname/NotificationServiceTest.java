package com.renlazo.filterfocusname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

  private final long day = NotificationService.reminderPeriod;

  @After
  public void tearDown() {
    NotificationService.reminderPeriod = day;
  }

  private static Intent reminder(String title, String msg) {
    return new Intent().putExtra("title", title).putExtra("msg", msg);
  }

  @Test
  public void laterReminderReplacesTheEarlierAndItsTapOpensMainActivity() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    NotificationService.reminderPeriod = 600;
    NotificationService service = Robolectric.buildIntentService(NotificationService.class).create().get();

    long first = System.currentTimeMillis();
    service.onHandleIntent(reminder("Old", "first"));
    Thread.sleep(300);
    long second = System.currentTimeMillis();
    service.onHandleIntent(reminder("Come back", "Make a new name art today"));
    // The first would fire at first + 600; the second, sent 300 ms later, not before second + 600.
    Thread.sleep(Math.max(0, first + 800 - System.currentTimeMillis()));
    if (System.currentTimeMillis() < second + 600) {
      assertTrue("the first reminder was dropped", notifications.getAllNotifications().isEmpty());
    }

    Waits.until("the reminder", () -> notifications.size() == 1);
    Notification notification = notifications.getAllNotifications().get(0);
    assertEquals("Come back", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertEquals("Make a new name art today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    Thread.sleep(300);
    assertEquals(1, notifications.size());
  }
}
