/*
 * The single instance keeps the activity from init and a main-looper Handler; send turns the
 * param's time in epoch seconds into a delay and posts show, which builds the notification and
 * posts it. Before init or after clear, send only logs an error. Each shown notification takes the
 * next id from a counter, so a new one does not replace an earlier one.
 */
package com.caltebex.sdk.manager.core;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.caltebex.sdk.manager.objs.NotiferParam;

/**
 * Local notifications that the game asks for, posted through NotificationManager at their time.
 */
public class SDKNotifer {

	private static final String CHANNEL_ID = "sdk_notifer";

	/**
	 * This class is loaded on the first getInstance call, so the JVM's class initialization
	 * creates the instance lazily and only once.
	 */
	private static class SDKNotiferHolder {
		private static final SDKNotifer INSTANCE = new SDKNotifer();
	}

	private SDKNotifer() {
	}

	public static SDKNotifer getInstance() {
		return SDKNotiferHolder.INSTANCE;
	}

	/**
	 * Bound to the main looper, so show runs on the UI thread whatever thread called send.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Activity activity;
	private int lastId = 0;

	public void init(Activity activity) {
		this.activity = activity;
	}

	public void send(final NotiferParam param) {
		if (activity == null) {
			SDKLogger.e("notifer not init");
			return;
		}
		final Context context = activity.getApplicationContext();
		// Seconds are compared with milliseconds. Time 100 with the clock at 90000 gives a 10000
		// ms delay. Time 0, or any past time, gives a negative delay that is clamped to 0 below.
		long delay = param.getTime() * 1000 - System.currentTimeMillis();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				show(context, param);
			}
		}, Math.max(0, delay));
	}

	private void show(Context context, NotiferParam param) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(param.getTitle())
				.setContentText(param.getText())
				.setAutoCancel(true);
		manager.notify(++lastId, builder.build());
	}

	/**
	 * Drops the notifications still waiting for their time, and the activity.
	 */
	public void clear() {
		// A null token removes every pending runnable on this handler, so notifications not yet
		// shown are dropped.
		handler.removeCallbacksAndMessages(null);
		activity = null;
	}
}
