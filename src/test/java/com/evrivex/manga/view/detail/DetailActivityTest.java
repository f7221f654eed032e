/*
 * Robolectric tests drive the book detail screen for book 1 against the StubServer rule. open()
 * builds DetailActivity with the book id and type extras, then pumps the main looper until the
 * bottom bar becomes visible, which is the point where the loaded book is on screen. chapters()
 * then switches to the chapter tab, and each test reads views, clicks them and inspects the
 * started intents. Favorites and recent-reading records go through the same stores the activity
 * uses, so a test can seed them before opening or check them afterwards.
 */
package com.evrivex.manga.view.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.StubServer;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.favorites.store.impl.BookStoreImpl;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.activity.CartoonPictureActivity;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;
import com.evrivex.manga.view.business.module.manga.fragment.DetailSummaryFragment;
import com.evrivex.manga.view.business.module.recent.service.RecentRepository;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The detail screen of book 1 ("Moon Blade", chapters 101-103) from the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
	/**
	 * A JUnit rule, so the stub server wraps each test method on its own.
	 */
	@Rule
	public StubServer stub = new StubServer();

	private DetailActivity open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
		// The book id goes in as a long (1L), and the type "manga" picks the catalogue section the
		// activity loads.
		intent.putExtra(IntentKeys.bookIdKey, 1L).putExtra(IntentKeys.typeKey, "manga");
		DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		// Polls at most 200 times with a 50 ms sleep, roughly 10 seconds, because loading finishes
		// off the main thread and only idling lets its results post back; on timeout the loop just
		// ends and the later assertions fail instead.
		for (int i = 0; i < 200 && activity.findViewById(R.id.detailBottom).getVisibility() != View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// One more idle runs whatever the final pass posted after the bar turned visible.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private ListView chapters(DetailActivity activity) {
		// The idle lets whatever the tab click posted run before the chapter list is looked up.
		activity.findViewById(R.id.detailTopMenuChapters).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) activity.findViewById(R.id.detailChaptersContent);
	}

	@Test
	public void showsTheBookAndItsChaptersNewestFirst() throws Exception {
		DetailActivity activity = open();
		assertEquals("Aki Sora", ((TextView) activity.findViewById(R.id.detailSumAuthor)).getText().toString());
		ListView list = chapters(activity);
		// Book 1 has chapters 101 to 103, so the list holds 3 rows with the newest, 103, at
		// position 0.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(103L, (long) ((JsonTO) list.getAdapter().getItem(0)).getId());
		// The sort toggle reverses the order at once, with no idle, so 101 moves to the top.
		activity.findViewById(R.id.detailChaptersSort).performClick();
		assertEquals(101L, (long) ((JsonTO) list.getAdapter().getItem(0)).getId());
	}

	@Test
	public void aChapterOpensTheReader() throws Exception {
		DetailActivity activity = open();
		ListView list = chapters(activity);
		// In newest-first order, position 1 is chapter 102, so the reader intent must carry id 102
		// and position 1.
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CartoonPictureActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(102L, next.getLongExtra(IntentKeys.idKey, 0));
		assertEquals(1, next.getIntExtra(IntentKeys.positionKey, -1));
	}

	@Test
	public void aRecreatedSummaryCoverStillOpensTheReader() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
		intent.putExtra(IntentKeys.bookIdKey, 1L).putExtra(IntentKeys.typeKey, "manga");
		ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
		// Same wait as open(), repeated inline because the controller is needed later for
		// recreate().
		for (int i = 0; i < 200 && controller.get().findViewById(R.id.detailBottom).getVisibility() != View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// recreate() tears the activity down and rebuilds it, so the summary fragment found next
		// is the restored instance, not the one created during setup.
		controller.recreate();
		DetailSummaryFragment summary = (DetailSummaryFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.detailContent);
		// Passes only if the rebuilt fragment wires its cover click again rather than only on
		// first creation.
		assertTrue(summary.getDetailSumImg().hasOnClickListeners());
	}

	@Test
	public void favoriteAddThenRemove() throws Exception {
		DetailActivity activity = open();
		// The store opens the same database the activity writes, so counts reflect the button
		// clicks.
		BookStoreImpl store = new BookStoreImpl(activity);
		activity.findViewById(R.id.detailBottomAddFavorites).performClick();
		// Looks up book "1" of type "manga" in the "favorites" module; exactly one row after
		// adding.
		assertEquals(1, store.queryBooks("manga", "1", "favorites").size());
		// The add and remove buttons swap visibility, so after adding only the remove button is
		// shown.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.detailBottomUnavorites).getVisibility());
		activity.findViewById(R.id.detailBottomUnavorites).performClick();
		assertEquals(0, store.queryBooks("manga", "1", "favorites").size());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.detailBottomAddFavorites).getVisibility());
	}

	@Test
	public void readContinuesFromTheRecordedChapter() throws Exception {
		// The recent record is saved before the activity opens, so the load picks it up.
		RecentTO recent = new RecentTO();
		recent.setType("manga");
		recent.setBookID("1");
		recent.setChapterID("102");
		recent.setLatestReadedChapter("Chapter 2");
		new RecentRepository(RuntimeEnvironment.getApplication()).save(recent);
		DetailActivity activity = open();
		// The resume button's label reads "2" for the record pointing at chapter 102.
		assertEquals("2", ((TextView) activity.findViewById(R.id.detailBottomPlay_chapter)).getText().toString());
		activity.findViewById(R.id.detailBottomPlay).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Play resumes chapter 102 at list position 1, the same intent a click on row 1 produces.
		assertEquals(102L, next.getLongExtra(IntentKeys.idKey, 0));
		assertEquals(1, next.getIntExtra(IntentKeys.positionKey, -1));
	}
}
