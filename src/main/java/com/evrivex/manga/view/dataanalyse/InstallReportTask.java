/*
 * Runnable that works only when the network is available: it waits one second, then sends the
 * installation UUID, device id and app version to the install endpoint. It retries up to six
 * times, 30 seconds apart, and sets DataAgent.installReported to true after the loop, whether or
 * not any send succeeded.
 */
package com.evrivex.manga.view.dataanalyse;

import android.content.Context;

import com.evrivex.manga.view.business.util.DeviceInfo;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.common.network.NetworkChecker;

final class InstallReportTask implements Runnable {
	private final Context context;

	InstallReportTask(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		if (NetworkChecker.isNetworkAvailable(context)) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			
			String uuid = DataAgent.getUuid(context);
			String deviceId = DeviceInfo.getDeviceId(context);
			// Stays empty if the version lookup throws, so versionNo is still sent, with no value.
			String appVersion = "";
			try {
				appVersion = BaseApplication.getAppVersion();
			} catch (Exception e) {
			}
			String params = "?deviceId=" + deviceId + "&uuid=" + uuid
					+ "&versionNo=" + appVersion;
			String url = "http://collector.example/DataCollection/data/collection/asyninstallDevice" + params;
			
			boolean success = HttpSender.send(context, url);
			int retry = 0;
			while(!success && retry < 6){
				try {
					Thread.sleep(30000L);
				} catch (Exception e) {
				}
				success = HttpSender.send(context, url);
				retry++;
			}
			DataAgent.installReported = true;
		}
	}
}
