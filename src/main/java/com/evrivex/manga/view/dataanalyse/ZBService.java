/*
 * Started service that handles each start request on its own background looper thread. For each
 * request the handler deletes crashFile from the app's files and builds an uninstall URL from the
 * device id and the installation UUID. Returning START_STICKY asks the system to recreate the
 * service if it is killed.
 */
package com.evrivex.manga.view.dataanalyse;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.evrivex.manga.view.business.util.DeviceInfo;

import java.io.File;

public class ZBService extends Service {

	private Looper looper;
	private ServiceHandler handler;

	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message msg) {
			synchronized (this) {
				File f = new File(ZBService.this.getFilesDir(), "crashFile");
				f.delete();
				String uuid = DataAgent.getUuid(ZBService.this);
				String params = "?deviceId=" + DeviceInfo.getDeviceId(ZBService.this)
						+ "&uuid=" + uuid;
				String url = "http://collector.example/DataCollection/data/collection/asynuninstall" + params;
			}
		}
	}
	
	@Override
	public void onCreate() {
		// Messages are handled on a background thread.
		HandlerThread thread = new HandlerThread("ServiceStartArguments");
		// The thread must be started before getLooper, which blocks until the looper exists.
		thread.start();
		looper = thread.getLooper();
		handler = new ServiceHandler(looper);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Message msg = handler.obtainMessage();
		msg.arg1 = startId;
		handler.sendMessage(msg);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
	}

}
