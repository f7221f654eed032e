package com.evrivex.manga.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.evrivex.manga.view.business.util.PublishStorage;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import server.ApiServer;

/** Starts the stand-in API server (stubs/server) for one test and stops it after. */
public class StubServer extends ExternalResource {
	public ApiServer server;

	@Override
	protected void before() throws Exception {
		server = ApiServer.start();
		// The publish gate's answer is static and would carry over from an earlier test in the same sandbox.
		PublishStorage.publishPassed = null;
		PublishStorage.requestFailed = false;
		// Android lists the app's own task as running (BaseActivity.onResume reads it); Robolectric lists none.
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, app.getClass());
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	@Override
	protected void after() {
		server.stop();
	}
}
