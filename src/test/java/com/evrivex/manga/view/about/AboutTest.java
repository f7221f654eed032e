/*
 * Opens the About screen and clicks each of its three rows in turn. Robolectric only records the
 * activity a click requests, so the test builds that activity itself. It then checks that the
 * activity's web view loaded the English asset page for that row.
 */
package com.evrivex.manga.view.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.StubServer;
import com.evrivex.manga.view.business.module.aboutus.activity.AboutUsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	@Rule
	public StubServer stub = new StubServer();

	@Test
	public void eachRowOpensItsPage() throws Exception {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		ListView list = about.findViewById(R.id.about_list);
		String[] pages = {"aboutus_version_declare", "aboutus_post", "aboutus_diclaimer"};
		for (int i = 0; i < pages.length; i++) {
			// No row view is passed; position and id are both the row index.
			list.performItemClick(null, i, i);
			Intent next = shadowOf(about).getNextStartedActivity();
			// Starts the recorded intent's activity class with the intent's own extras, as the
			// system would.
			Activity page = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			WebView web = page.findViewById(R.id.webviewContent);
			// Rows 0 to 2 map, in order, to the names in pages.
			assertEquals("file:///android_asset/html/en/" + pages[i] + ".html", shadowOf(web).getLastLoadedUrl());
		}
	}
}
