/*
 * A minimal BaseActivity subclass records what RetrieveDataService delivers. load clears the
 * record, starts a request and drives the main looper until a reply or a failure arrives. Stopping
 * the stub server in the middle of a test splits answers served from cache or stored state from
 * answers that needed the network. The publish gate and the action report are checked the same
 * way.
 */
package com.evrivex.manga.view.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.StubServer;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.util.PublishStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.net.URLDecoder;

/** Replies from the stub server reach a screen through RetrieveDataService, over http and https, and are cached. */
@RunWith(RobolectricTestRunner.class)
public class RetrieveDataTest {
	@Rule
	public StubServer stub = new StubServer();

	/**
	 * Empty layout; only the two callbacks matter, and each stores what it receives for the test
	 * to read.
	 */
	public static class Screen extends BaseActivity {
		JsonTO reply;
		String failure;

		@Override
		protected int setContentLayout() {
			return R.layout.action_empty;
		}

		@Override
		public void notifyDataSetChanged(JsonTO json, int responseId) {
			reply = json;
		}

		@Override
		public void onRequestFailed(String errorCode) {
			failure = errorCode;
		}
	}

	private static void waitFor(Screen screen) throws InterruptedException {
		// Stops on whichever callback fires first, or after about 10 seconds with both still null.
		for (int i = 0; i < 200 && screen.reply == null && screen.failure == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private static JsonTO load(Screen screen, String url, String cacheKey) throws InterruptedException {
		// Clearing both fields first means waitFor reacts only to this request.
		screen.reply = null;
		screen.failure = null;
		new RetrieveDataService(screen).loadData(url, "0", cacheKey, "true");
		waitFor(screen);
		return screen.reply;
	}

	@Test
	public void repliesAreCachedWithinTheIntervalAndFetchedAfterIt() throws Exception {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		String http = "http://b.mangaserver.example/mangaapi/android/manga/hotManga/mangapanda";
		String https = "https://api.example/mangaapi/android/manga/lastUpdate/mangapanda";
		assertFalse(load(screen, http, "hot").getChild().isEmpty());
		JsonTO fresh = load(screen, https, "updates");
		assertFalse(fresh.getChild().isEmpty());

		// With the server down, a non-empty reply for "updates" can only come from the cache.
		stub.server.stop();
		JsonTO cached = load(screen, https, "updates");
		assertEquals(fresh.getChild().size(), cached.getChild().size());
		assertEquals(fresh.getChild().get(0).getTitle(), cached.getChild().get(0).getTitle());

		screen.getSharedPreferences(PrefKeys.mangaSourceCheckedSourceKey, Context.MODE_PRIVATE).edit()
				.putLong("updates", System.currentTimeMillis() - 3 * 3600 * 1000L).commit();
		assertNull(load(screen, https, "updates"));
		assertTrue(screen.failure != null);
	}

	@Test
	public void publishGatePassesOnStatusYAndKeepsItsAnswerWhenTheRequestFails() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		assertTrue(PublishStorage.checkPublishStatus(screen, true));
		stub.server.stop();
		// With the server down, the gate still passes on its stored answer.
		assertTrue(PublishStorage.checkPublishStatus(screen, true));
		// Clearing the stored answer leaves nothing to fall back on, so the gate fails and records
		// requestFailed.
		screen.getSharedPreferences("isPublishPass", Context.MODE_PRIVATE).edit().clear().commit();
		assertFalse(PublishStorage.checkPublishStatus(screen, true));
		assertTrue(PublishStorage.requestFailed);
	}

	@Test
	public void anActionReportCarriesTheWholeResourceName() throws Exception {
		// The report task is loaded by name and its declared constructor made accessible, so the
		// test needs no public access to it.
		Constructor<?> task = Class.forName("com.evrivex.manga.view.dataanalyse.ActionReportTask")
				.getDeclaredConstructor(Context.class, String.class, String.class, Integer.class, String.class);
		task.setAccessible(true);
		((Runnable) task.newInstance(RuntimeEnvironment.getApplication(), "fiction", "Tom & Jerry", 1, "read")).run();
		boolean whole = false;
		for (String report : stub.server.reports()) {
			// Each recorded report is decoded, and at least one must hold the whole name between
			// resourceName= and &count=1.
			whole |= URLDecoder.decode(report, "UTF-8").contains("&resourceName=Tom & Jerry&count=1&");
		}
		assertTrue(stub.server.reports().toString(), whole);
	}
}
