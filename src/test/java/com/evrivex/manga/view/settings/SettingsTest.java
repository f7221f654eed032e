/*
 * Checks that choices made on the source, language and settings screens take effect on the screens
 * opened after them. Each test does this by reading the intent that was started or by building the
 * next activity and reading its views. waitUntil() polls with looper idling for asynchronous
 * lists. splashRoute() advances the clock three seconds so the splash screen's delayed start runs,
 * then returns the class it started.
 */
package com.evrivex.manga.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.StubServer;
import com.evrivex.manga.view.activity.SplashActivity;
import com.evrivex.manga.view.business.activity.MainActivity;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.activity.MangaActivity;
import com.evrivex.manga.view.business.module.setting.activity.LanguageActivity;
import com.evrivex.manga.view.business.module.setting.activity.MangaSourceActivity;
import com.evrivex.manga.view.business.module.setting.activity.SettingActivity;
import com.evrivex.manga.view.business.util.PublishStorage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public StubServer stub = new StubServer();

	private static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
		// Checks before each round, so it returns at once when the condition already holds; at
		// most 200 rounds of 50 ms sleep, about 10 s.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Returns the last check instead of failing, so callers wrap it in assertTrue.
		return done.getAsBoolean();
	}

	@Test
	public void chosenSourceIsTheOneTheListsLoad() throws Exception {
		MangaSourceActivity source = Robolectric.buildActivity(MangaSourceActivity.class).setup().get();
		ListView list = source.findViewById(R.id.manga_source_listview);
		assertTrue(waitUntil(() -> list.getAdapter() != null));
		list.performItemClick(null, 4, 4); // rows: English, mangapanda, inkwell, Español, tintaroja
		// The list screen is built after the choice, so it must load from the chosen source.
		MangaActivity popular = Robolectric.buildActivity(MangaActivity.class,
				new Intent().putExtra(IntentKeys.indexKey, 1)).setup().get();
		ArrayList<View> rows = new ArrayList<View>();
		assertTrue(waitUntil(() -> {
			// findViewsWithText adds every view in the window whose text contains the string,
			// ignoring case; rows keeps what earlier rounds found.
			popular.getWindow().getDecorView().findViewsWithText(rows, "El Faro", View.FIND_VIEWS_WITH_TEXT);
			return !rows.isEmpty();
		}));
	}

	@Test
	public void aSourceListWithNoEntriesOpens() {
		// Saves an empty object as source/source.txt in the files directory before the screen
		// starts, so the screen reads a list with no entries.
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "source");
		dir.mkdirs();
		PublishStorage.saveJsonFile(new JsonTO(), new File(dir, "source.txt"));
		MangaSourceActivity source = Robolectric.buildActivity(MangaSourceActivity.class).setup().get();
		ListView list = source.findViewById(R.id.manga_source_listview);
		// The adapter is set and empty at once, with no wait.
		assertEquals(0, list.getAdapter().getCount());
	}

	private static String splashRoute() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Three seconds of looper time let the splash screen's delayed navigation run; if nothing
		// was started, the next line throws NullPointerException.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstRunGoesThroughTheSourceScreenOnce() {
		// On first run the splash screen goes to the source screen.
		assertEquals(MangaSourceActivity.class.getName(), splashRoute());
		// isSplashEnter marks the source screen as opened from the splash screen, so its button
		// leads on to MainActivity.
		Intent first = new Intent().putExtra("isSplashEnter", true);
		MangaSourceActivity source = Robolectric.buildActivity(MangaSourceActivity.class, first).setup().get();
		source.findViewById(R.id.manga_source_btn).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(source).getNextStartedActivity().getComponent().getClassName());
		// A second splash screen now goes straight to MainActivity, so confirming the source is
		// remembered.
		assertEquals(MainActivity.class.getName(), splashRoute());
	}

	@Test
	public void chosenLanguageIsTheNextScreensLocale() {
		// Item 1 of the language list is Spanish.
		LanguageActivity languages = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		((ListView) languages.findViewById(R.id.languageListView)).performItemClick(null, 1, 1);
		Intent next = shadowOf(languages).getNextStartedActivity();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
		// The settings screen built from that intent runs with the es locale, and shows the
		// language name and its translated title.
		assertEquals("es", settings.getResources().getConfiguration().locale.getLanguage());
		assertEquals("Español", ((TextView) settings.findViewById(R.id.settingLanguageShow)).getText().toString());
		assertEquals("Ajustes", ((TextView) settings.findViewById(R.id.action_title)).getText().toString());
	}

	@Test
	public void nightModeShowsTheOverlay() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Turning night mode on shows the overlay view on the settings screen at once.
		settings.findViewById(R.id.settingModeNightCheck).performClick();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.view_base_mode).getVisibility());
		LanguageActivity next = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		// A language screen built afterwards shows the overlay too, so the setting persists past
		// the screen that set it.
		assertEquals(View.VISIBLE, next.findViewById(R.id.view_base_mode).getVisibility());
	}

	@Test
	public void aClosedScreenIsReleased() throws Exception {
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
		// A weak reference alone does not keep the activity alive, so it clears once nothing else
		// holds the activity.
		WeakReference<SettingActivity> closed = new WeakReference<SettingActivity>(settings.get());
		// Runs the activity through pause, stop and destroy, the way a closed screen goes.
		settings.pause().stop().destroy();
		// Drops the controller, which holds the activity strongly.
		settings = null;
		// System.gc is only a request, so it is repeated up to 20 times, with a sleep after each,
		// until the reference clears.
		for (int i = 0; i < 20 && closed.get() != null; i++) {
			System.gc();
			Thread.sleep(50);
		}
		assertNull(closed.get());
	}
}
