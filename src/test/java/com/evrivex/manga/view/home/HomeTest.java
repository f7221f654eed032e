/*
 * Tests start-up and the home screen: the splash screen writing first-run preferences and the
 * source file, the home sections loaded from the stub server, the network prompt when the server
 * is down, the drawer's home entry, the new-version dialog and the double-back exit. waitFor()
 * advances the main looper clock and sleeps until a condition holds, but returns without failing,
 * so each test's own assertions catch a timeout.
 */
package com.evrivex.manga.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.StubServer;
import com.evrivex.manga.view.activity.SplashActivity;
import com.evrivex.manga.view.business.activity.MainActivity;
import com.evrivex.manga.view.business.constant.ActivityKeys;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.util.PublishStorage;
import com.evrivex.manga.view.business.util.SharedPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public StubServer stub = new StubServer();
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Each pass advances the looper clock 100 ms, so delayed posts fire, and sleeps 50 ms for
	 * background work, for at most 200 passes.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	private MainActivity home(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	@Test
	public void splashWritesStartUpPrefsAndOpensHome() throws Exception {
		// Stored before the splash starts so it reads this value at launch.
		SharedPrefs.putShareData(app, PrefKeys.isFirstInKey, false);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		File sources = new File(app.getFilesDir(), "source/source.txt");
		// Waits for both the next activity and the source file, since they can appear in either
		// order.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null && sources.exists());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isSplashActivityIn", false));
		assertTrue(sources.exists());
		// The default manga source and an enter count of 1 come from this single launch.
		assertEquals("mangapanda", SharedPrefs.getPref(app, PrefKeys.mangaSourceCheckedSourceKey, PrefKeys.sourceKey, ""));
		assertEquals(1, SharedPrefs.getShareData(app, PrefKeys.enterCountKey, 0));
		assertFalse("".equals(SharedPrefs.getShareData(app, ActivityKeys.defaultStorageKey, "")));
	}

	@Test
	public void homeShowsTheServersSections() throws Exception {
		MainActivity home = home(null);
		ViewGroup content = home.findViewById(R.id.mainContentLayout);
		waitFor(() -> content.getChildCount() > 0);
		assertEquals("Popular manga", ((TextView) content.getChildAt(0).findViewById(R.id.itemTitleTX)).getText().toString());
		ViewGroup tiles = content.getChildAt(0).findViewById(R.id.displayImageItem);
		assertEquals("Iron Garden", ((TextView) tiles.getChildAt(0).findViewById(R.id.singleImgItemTV)).getText().toString());
	}

	@Test
	public void homeShowsTheNetworkPromptWhenTheServerFails() throws Exception {
		// Stopping the server makes every home request fail.
		stub.server.stop();
		MainActivity home = home(null);
		View prompt = home.findViewById(R.id.default_network_prompt_view);
		waitFor(() -> prompt.getVisibility() == View.VISIBLE);
		int shown = prompt.getVisibility();
		// The static publish state is reset before the assertion, so a failing assertion cannot
		// leave it set for later tests.
		PublishStorage.publishPassed = null; // the publish check's answer lives as long as the process
		PublishStorage.requestFailed = false;
		assertEquals(View.VISIBLE, shown);
	}

	@Test
	public void drawerHomeEntryStartsHome() throws Exception {
		MainActivity home = home(null);
		home.findViewById(R.id.popUpMenuGeneralHome).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newVersionDialogOpensTheStoreAndRemembersTheVersion() throws Exception {
		// The splash flag triggers the version check, which opens the dialog.
		MainActivity home = home(new Intent(app, MainActivity.class).putExtra("isSplashActivityIn", true));
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("New version", ((TextView) dialog.findViewById(R.id.alertDialogTitle)).getText().toString());
		dialog.findViewById(R.id.alertDialogYes).performClick();
		// Yes opens the Play Store page for this package and saves the new version name "1.1".
		assertEquals("https://play.google.com/store/apps/details?id=com.evrivex.manga.view",
				shadowOf(home).getNextStartedActivity().getDataString());
		assertEquals("1.1", SharedPrefs.getShareData(app, PrefKeys.versionNameKey, ""));
	}

	@Test
	public void secondBackPressExits() throws Exception {
		MainActivity home = home(null);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only arms the exit; the second press, with the same event, finishes
		// the activity.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}
}
