package com.renlazo.filterfocusname;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import android.util.Log;

import java.util.TimerTask;

public class NotificationService extends IntentService {
	
    private static TimerTask reminderTask;
    /**
     * One day in milliseconds: 60000 * 60 * 24 = 86,400,000.
     */
    static long reminderPeriod = 60000L * 60 * 24;

	public NotificationService() {
		super("Collage Reminder");
		Log.d("DEBUG", "NotificationService Constructor Called");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		Log.d("DEBUG", "onStartCommand " + intent.getPackage());
		final String title = intent.getStringExtra("title");
		final String msg = intent.getStringExtra("msg");
        reminderTask = new TimerTask() {
        	// A fixed id makes each new reminder replace the previous notification instead of
        	// stacking.
        	private int notificationId = 14;
        	
        	@Override
        	public void run() {
        		Log.d("DEBUG","Adding notification to the ActionBar");
        		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
        		    .setContentTitle(title)
        		    .setAutoCancel(true).setContentText(msg)
        		    .setSmallIcon(R.drawable.icon);
        		Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
        		TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        		stackBuilder.addParentStack(MainActivity.class);
        		stackBuilder.addNextIntent(resultIntent);
        		PendingIntent resultPendingIntent =
        		        stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        		        builder.setContentIntent(resultPendingIntent);
        		NotificationManager mNotificationManager =
        		    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        		// notificationId is a unique integer your app uses to identify the
        		// notification. For example, to cancel the notification, you can pass its ID
        		// number to NotificationManager.cancel().
        		mNotificationManager.notify(notificationId, builder.build());
        	}
        };
        
        // The alarm's own intent posts the reminder now.
        if (intent.getBooleanExtra("fire", false)) {
            reminderTask.run();
            return;
        }
        // Any other intent sets an alarm for one day later, once, not repeatedly. Unlike a timer,
        // the alarm outlives this stopped service and its process. The PendingIntent is the same
        // for every reminder, so a new one replaces any pending one and only the latest fires.
        Intent fire = new Intent(intent).setClass(this, NotificationService.class).putExtra("fire", true);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC,
                System.currentTimeMillis() + reminderPeriod,
                PendingIntent.getService(this, 0, fire, PendingIntent.FLAG_UPDATE_CURRENT));

	};

}
