package com.evrivex.manga.view.business.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.evrivex.manga.view.R;

/**
 * Background check of the favorites for new chapters (NoticeCheckTask, every 30 minutes). When
 * some have unread chapters it posts one notification that opens the app; cancelNotification
 * removes it when the app comes to the foreground.
 */
public class NotificationService extends Service {

	static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "favorites";

	final Handler handler = new Handler();
	private final Runnable checkTask = new NoticeCheckTask(this);

	public static void cancelNotification(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.removeCallbacks(checkTask);
		handler.post(checkTask);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(checkTask);
		super.onDestroy();
	}

	/**
	 * Posts the notice that count favorites have new chapters; a tap opens the app.
	 */
	final void showNotification(int count) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.favoritesTitle), NotificationManager.IMPORTANCE_DEFAULT));
		}
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
		manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.notification_icon)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.favorites_notice, count))
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build());
	}
}
