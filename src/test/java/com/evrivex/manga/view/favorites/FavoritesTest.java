/*
 * Tests the favorites screen and the new-chapter checks built around it. favorite() saves book 1
 * into BookStoreImpl directly, and @Before zeroes FavoritesManager's static lastCheckTime so each
 * test starts with no earlier check time. Tabs, the long-click action dialog and empty-message
 * handling are driven through FavoritesActivity. FavoritesNoticeManager and NotificationService
 * compare stored chapters with the server's newest, and the results are read back through unread
 * counts, the drawer badge and posted notifications.
 */
package com.evrivex.manga.view.favorites;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.StubServer;
import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;
import com.evrivex.manga.view.business.module.favorites.activity.FavoritesActivity;
import com.evrivex.manga.view.business.module.favorites.notice.FavoritesNoticeManager;
import com.evrivex.manga.view.business.module.favorites.store.impl.BookStoreImpl;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;
import com.evrivex.manga.view.business.service.NotificationService;
import com.evrivex.manga.view.business.util.FavoritesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/** Favorites tabs, their action dialog, new-chapter counts, the drawer badge and the notice service. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	@Rule
	public StubServer stub = new StubServer();
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void allowCheck() throws Exception {
		// The field is static, so it is set through reflection to 0 before every test.
		Field last = FavoritesManager.class.getDeclaredField("lastCheckTime");
		last.setAccessible(true);
		last.setLong(null, 0);
	}

	/** Saves catalogue book 1 (server chapters 1 to 3) as a manga favorite last seen at chapter. */
	private BookTO favorite(String chapter) {
		return favorite("manga", chapter, "Moon Blade");
	}

	/**
	 * The store returns the new row id, which is stored on the book so unread counts can be looked
	 * up by it.
	 */
	private BookTO favorite(String type, String chapter, String summary) {
		BookTO book = new BookTO();
		book.setType(type);
		book.setBookID("1");
		book.setTitle("Moon Blade");
		book.setModuleType(BookTO.BookModuleType.defaultType);
		book.setLatestUpdatedChapter(chapter);
		book.setWhen_updated("2024-01-01 00:00:00");
		book.setSummary(summary);
		book.setId(new BookStoreImpl(context).save(book));
		return book;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Loops until the condition holds or 200 tries pass, then asserts it once more so a timeout
	 * fails with an assertion.
	 */
	private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			idle();
			Thread.sleep(50);
		}
		assertEquals(true, done.call());
	}

	/**
	 * Idles first so the tab's list has been filled before it is read.
	 */
	private static ListView mangaList(Activity activity) {
		idle();
		return (ListView) activity.findViewById(R.id.favoritesMangaLV);
	}

	@Test
	public void favoriteShowsInItsTabAndOpensDetail() {
		favorite("3");
		FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		ListView list = mangaList(activity);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1L, next.getLongExtra(IntentKeys.bookIdKey, 0));
	}

	@Test
	public void deleteFromDialogRemovesFavorite() {
		favorite("3");
		FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		ListView list = mangaList(activity);
		// Calls the long-click listener directly with a null view; the action dialog it opens is
		// reached through DownloadAlertDialog's static getter.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		DownloadAlertDialog.getDialog().findViewById(R.id.downloadAlertDialogDelete).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyRecent).getVisibility());
		// After the manga list empties, switching to the fan-work tab reuses the same empty view
		// with the fan-work message.
		activity.findViewById(R.id.favoritesFanwork).performClick();
		idle();
		assertEquals(context.getString(R.string.noFavoritedFanwork), ((TextView) activity.findViewById(R.id.emptyRecent)).getText().toString());
	}

	@Test
	public void emptyMessageGoesOnceATabHasFavorites() {
		ActivityController<FavoritesActivity> controller = Robolectric.buildActivity(FavoritesActivity.class).setup();
		int[] tabs = {R.id.favoritesManga, R.id.favoritesFiction, R.id.favoritesOriginal};
		String[] types = {"manga", "fiction", "original"};
		for (int i = 0; i < tabs.length; i++) {
			// For each tab: the empty message shows, a favorite of that type is saved, and pause
			// and resume must reload the list so the message goes.
			controller.get().findViewById(tabs[i]).performClick();
			idle();
			View empty = controller.get().findViewById(R.id.emptyRecent);
			assertEquals(View.VISIBLE, empty.getVisibility());
			favorite(types[i], "3", "");
			controller.pause().resume();
			idle();
			// The type string is the failure message, naming the tab that kept its empty view.
			assertEquals(types[i], View.GONE, empty.getVisibility());
		}
	}

	@Test
	public void fanworkTabBindsEverySummaryAndKeepsItsListWhenItsViewIsRebuilt() {
		favorite("fanwork", "", null);
		favorite("fanwork", "", "text<br>no picture");
		favorite("fanwork", "", "text<br><img src=\"http://b.mangareader.example/image/cover/fanwork/32.png\">");
		FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		activity.findViewById(R.id.favoritesFanwork).performClick();
		idle();
		ListView list = activity.findViewById(R.id.favoritesFanworkLV);
		for (int i = 0; i < 3; i++) {
			// Positions start at 1 because position 0 is the header view; each summary variant is
			// bound once.
			list.getAdapter().getView(i + 1, null, list);
		}
		FragmentManager manager = activity.getSupportFragmentManager();
		Fragment tab = manager.findFragmentById(R.id.favoritesContent);
		// Detaching and re-attaching the tab fragment rebuilds its view, which must keep all 3 fan
		// works.
		manager.beginTransaction().detach(tab).commitNow();
		manager.beginTransaction().attach(tab).commitNow();
		list = activity.findViewById(R.id.favoritesFanworkLV);
		assertEquals(3, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void newChapterIsUnreadUntilRead() throws Exception {
		// Saved at chapter 2 while the server's newest is 3, so the refresh finds exactly one
		// unread chapter.
		final BookTO book = favorite("2");
		FavoritesNoticeManager.getInstance().refreshNotice(context);
		await(() -> FavoritesManager.getUnreadCount(context, "manga", book.getId()) == 1);
		// the stored favorite now counts from the server's newest chapter
		assertEquals("3", new BookStoreImpl(context).queryBooks("manga", "1", BookTO.BookModuleType.defaultType).get(0).getLatestUpdatedChapter());
		FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		TextView badge = (TextView) activity.findViewById(R.id.popUpMenuMyCollectionFavoritesNotice);
		// The drawer badge shows the same single unread chapter.
		assertEquals("1", badge.getText().toString());
		Intent detail = new Intent(context, DetailActivity.class).putExtra(IntentKeys.bookIdKey, 1L)
				.putExtra(IntentKeys.typeKey, "manga");
		// Opening the book's detail marks it read, so the unread count drops to 0 and nothing
		// stays pending.
		Robolectric.buildActivity(DetailActivity.class, detail).setup();
		await(() -> FavoritesManager.getUnreadCount(context, "manga", book.getId()) == 0);
		assertEquals(0, FavoritesManager.pendingCount);
	}

	@Test
	public void serviceNotifiesNewChapters() throws Exception {
		favorite("1");
		// startCommand passes flags 0 and start id 1.
		Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> {
			// Each poll advances the main looper clock by 5 seconds so delayed posts from the
			// service run; the favorite at chapter 1 yields one notification.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			return shadowOf(manager).size() == 1;
		});
	}
}
