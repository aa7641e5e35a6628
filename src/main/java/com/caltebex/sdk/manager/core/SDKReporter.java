package com.caltebex.sdk.manager.core;

import com.caltebex.sdk.manager.utils.HttpContent;
import com.caltebex.sdk.manager.utils.HttpUtil;

import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The game's statistics: reports are queued while reporting is open and posted to the SDK server
 * on a timer.
 */
public class SDKReporter {

	private static final String REPORT_URL = "https://sdk.example/sdk/report";

	private static class SDKReporterHolder {
		private static final SDKReporter INSTANCE = new SDKReporter();
	}

	private SDKReporter() {
	}

	public static SDKReporter getInstance() {
		return SDKReporterHolder.INSTANCE;
	}

	private boolean open;
	private int channelId;
	private String imei;
	private final Queue<String> queue = new ConcurrentLinkedQueue<String>();
	private Timer timer;

	public void init(boolean open, int channelId, String imei) {
		this.open = open;
		this.channelId = channelId;
		this.imei = imei;
	}

	/**
	 * Read as (delay, period, count): the first post after delay seconds, then every period
	 * seconds, each time posting at most count queued reports.
	 */
	public void sendByTime(int delay, int period, final int count) {
		// Each call replaces the previous schedule. Reports still in the queue are kept for the
		// new timer.
		if (timer != null) {
			timer.cancel();
		}
		// The timer thread is a daemon, so it does not keep the process alive.
		timer = new Timer(true);
		// Delay and period are given in seconds and converted to milliseconds as long. For
		// example, (5, 60, 10) posts up to 10 reports after 5 s, then up to 10 each minute. A
		// report whose post returns null has already been polled and is not queued again.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				for (int i = 0; i < count; i++) {
					String content = queue.poll();
					if (content == null) {
						break;
					}
					SDKLogger.i("report=>" + HttpUtil.post(REPORT_URL, content));
				}
			}
		}, delay * 1000L, period * 1000L);
	}

	public void send(String report) {
		// Reports made while reporting is closed are dropped, not kept for later.
		if (!open) {
			return;
		}
		queue.add(new HttpContent.Builder("report", report)
				.append("channelId", channelId)
				.append("deviceId", imei)
				.append("time", SDKManager.getInstance().getTimeStamp())
				.create().getContent());
	}
}
