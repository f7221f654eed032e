/*
 * Runnable that reports one user action to a collection endpoint, and only when the network is
 * available. After a one-second pause it builds a query from the device id and the constructor
 * fields. For the manga type it swaps in part of the application's source path as the resource
 * type. It then sends the URL and retries up to six more times, 30 seconds apart, until a send
 * returns true.
 */
package com.evrivex.manga.view.dataanalyse;

import android.content.Context;
import android.net.Uri;

import com.evrivex.manga.view.business.util.DeviceInfo;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.common.network.NetworkChecker;

final class ActionReportTask implements Runnable {
	private final Context context;
	private final String resourceType;
	private final String resourceName;
	private final Integer count;
	private final String action;

	ActionReportTask(Context context, String resourceType,
			String resourceName, Integer count, String action) {
		this.context = context;
		this.resourceType = resourceType;
		this.resourceName = resourceName;
		this.count = count;
		this.action = action;
	}

	@Override
	public final void run() {
		if (NetworkChecker.isNetworkAvailable(context)) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}

			String resourceType = this.resourceType;

			if (IntentKeys.mangaType.equalsIgnoreCase(this.resourceType)) {
				String path = BaseApplication.getInstance().getSourcePath();
				if (path == null) {
					resourceType = this.resourceType;
				} else {
					// Keeps everything after the first slash, so path "a/b/c" gives "b/c"; a path
					// with no slash gives indexOf -1 and is kept whole.
					resourceType = path.substring(path.indexOf("/") + 1);
				}
			}

			// Values are URL-encoded. A null field is sent as the text "null".
			String params = "?deviceId=" + Uri.encode(DeviceInfo.getDeviceId(context))
					+ "&resourceType=" + Uri.encode(resourceType) + "&resourceName="
					+ Uri.encode(resourceName) + "&count=" + count + "&action=" + Uri.encode(action);
			String url = "http://collector.example/DataCollection/data/collection/asynactionDevice"
					+ params;
			
			boolean success = HttpSender.send(context, url);
			// Allows at most seven sends: the first plus six retries, so a failing report can
			// occupy the worker thread for about three minutes.
			int retry = 0;
			while(!success && retry < 6){
				try {
					Thread.sleep(30000L);
				} catch (Exception e) {
				}
				success = HttpSender.send(context, url);
				retry++;
			}
		}
	}
}
