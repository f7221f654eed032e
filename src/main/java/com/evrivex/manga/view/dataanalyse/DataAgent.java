/*
 * Posts reporting tasks to one background looper thread that is created on first use, and keeps a
 * per-installation UUID in the app's files directory. reportAction and reportInstall wrap their
 * arguments in a task and post it, so tasks run one at a time in the order they were posted.
 * getUuid creates the UUID file if it is absent and caches the value in a static field. It sets
 * installReported when the file already existed, and InstallReportTask also sets that flag after
 * its send attempts.
 */
package com.evrivex.manga.view.dataanalyse;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * The data exchange agent.
 */
public final class DataAgent {

	/**
	 * Created on the first call to getHandler and then shared by every later post.
	 */
	private static Handler handler;

	static boolean installReported = false;

	private static String uuid = null;

	private static Handler getHandler() {
		if (handler == null) {
			HandlerThread thread = new HandlerThread("MessageAgent");
			// The thread must be started before getLooper, which waits until a started thread has
			// its looper.
			thread.start();
			handler = new Handler(thread.getLooper());
		}
		return handler;
	}

	/**
	 * Report the event of a user's operation.
	 */
	public static void reportAction(Context context, String type,
			String name, Integer count, String action) {
		ActionReportTask task = new ActionReportTask(context, type,
				name, count, action);
		getHandler().post(task);
	}

	/**
	 * Report the app install event.
	 */
	public synchronized static void reportInstall(Context context) {
		InstallReportTask task = new InstallReportTask(context);
		getHandler().post(task);
	}

	/**
	 * Get the app installation UUID.
	 */
	public synchronized static String getUuid(Context context) {
		File touchFile = new File(context.getFilesDir(), "temp");
		try {
			if (!touchFile.exists()) {
				touchFile.createNewFile();
			}
		} catch (IOException e) {
		}
		// The files are read only once per process; later calls return the cached value.
		if(uuid == null) {
			File installation = new File(context.getFilesDir(), "INSTALLATION");
			try {
				if (!installation.exists()) {
					FileOutputStream out = new FileOutputStream(installation);
					out.write(UUID.randomUUID().toString().getBytes());
					out.close();
				}else {
					// An existing file means an earlier run already created the UUID, so the
					// install is treated as already reported.
					DataAgent.installReported = true;
				}
				RandomAccessFile f = new RandomAccessFile(installation, "r");
				// Reads the whole file; a freshly written file holds the 36-character text form of
				// a random UUID.
				byte[] uuidBytes = new byte[(int) f.length()];
				f.readFully(uuidBytes);
				f.close();
				uuid = new String(uuidBytes);
			} catch (Exception e) {
				// IO failures are rethrown unchecked, so callers such as the reporting tasks get
				// an exception rather than a null UUID.
				throw new RuntimeException(e);
			}
		}
		return uuid;
	}

}
