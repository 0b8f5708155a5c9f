package com.renlazo.filterfocusname;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends IntentService {
	
    private static Timer reminderTimer;
    private static TimerTask reminderTask;
    /**
     * One day in milliseconds: 60000 * 60 * 24 = 86,400,000.
     */
    static long reminderPeriod = 60000L * 60 * 24;

	public NotificationService() {
		super("Collage Reminder");
		Log.d("DEBUG", "NotificationService Constructor Called");
		if(reminderTimer != null) {
            reminderTimer.cancel();
        }
        reminderTimer = new Timer();
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		Log.d("DEBUG", "onStartCommand " + intent.getPackage());
		final String title = intent.getStringExtra("title");
		final String msg = intent.getStringExtra("msg");
		// The timer is static and shared by every instance, so cancelling it drops any reminder
		// still pending and only the latest intent's reminder fires.
		if(reminderTimer != null) {
            reminderTimer.cancel();
        }
        reminderTimer = new Timer();
        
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
        
        // Runs once after one day, not repeatedly.
        reminderTimer.schedule(reminderTask,reminderPeriod);

	};

}
