/*
 * Checks the recent-reading screen against records written straight into RecentRepository by
 * read(). Each test stores its records first and then builds RecentActivity through open(), which
 * idles the main looper so queued loading finishes before views are read. row() builds a fresh row
 * view from the list adapter, so a row can be read or clicked even when the list has not laid it
 * out.
 */
package com.evrivex.manga.view.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.StubServer;
import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.recent.activity.RecentActivity;
import com.evrivex.manga.view.business.module.recent.service.RecentRepository;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

/** The recent tabs: what the reader records shows per book, and the dialog deletes or clears it. */
@RunWith(RobolectricTestRunner.class)
public class RecentTest {
	@Rule
	public StubServer stub = new StubServer();
	private final Context context = RuntimeEnvironment.getApplication();

	/** Records a read the way the reader does. */
	private void read(String bookId, String chapter, String when) {
		// Every record has type manga; the when string uses a year-month-day hour:minute:second
		// form.
		RecentTO to = new RecentTO();
		to.setType("manga");
		to.setBookID(bookId);
		to.setTitle("Book " + bookId);
		to.setLatestReadedChapter(chapter);
		to.setWhen_updated(when);
		new RecentRepository(context).save(to);
	}

	private ListView openList() {
		return (ListView) open().get().findViewById(R.id.recentMangaLV);
	}

	private static ActivityController<RecentActivity> open() {
		// setup() runs create, start and resume; the idle that follows runs work those steps
		// posted to the main looper.
		ActivityController<RecentActivity> controller = Robolectric.buildActivity(RecentActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static View row(ListView list, int position, int id) {
		// Passing a null convertView makes the adapter inflate a new row each call; its click
		// listeners still act on the adapter's data.
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	@Test
	public void readingAddsTheBookAndUpdatesItsRow() {
		read("1", "Chapter 1", "2024-01-01 10:00:00");
		read("2", "Chapter 1", "2024-01-01 11:00:00");
		// Book 1 is read a second time with a later chapter and time, so it must update its row
		// and not add a third.
		read("1", "Chapter 2", "2024-01-01 12:00:00");
		ListView list = openList();
		assertEquals(2, list.getAdapter().getCount());
		TextView chapter = (TextView) row(list, 0, R.id.favoritesMangaItemBottom);
		// Row 0 holds book 1, the record changed last, with its newer chapter in the last-read
		// label.
		assertEquals(context.getString(R.string.last_read_chapter, "Chapter 2"), chapter.getText().toString());
	}

	@Test
	public void deleteAndClearHistoryEmptyTheList() {
		read("1", "Chapter 1", "2024-01-01 10:00:00");
		read("2", "Chapter 1", "2024-01-01 11:00:00");
		read("3", "Chapter 1", "2024-01-01 12:00:00");
		ListView list = openList();
		row(list, 0, R.id.favoritesMangaShowAlertDialogIM).performClick();
		// The dialog is reached through DownloadAlertDialog's static accessor right after the
		// row's menu icon opens it.
		DownloadAlertDialog.getDialog().findViewById(R.id.downloadAlertDialogRecentDelete).performClick();
		// The adapter count drops from 3 to 2 without reopening the screen, so deletion updates
		// the list's data in place.
		assertEquals(2, list.getAdapter().getCount());
		row(list, 0, R.id.favoritesMangaShowAlertDialogIM).performClick();
		DownloadAlertDialog.getDialog().findViewById(R.id.downloadAlertDialogClearAllHistory).performClick();
		// Clear all history leaves no rows.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void historyAtItsLimitDropsTheRecordReadLongestAgo() {
		// Fills history to exactly IntentKeys.pageSize records, with book i read at minute i, so
		// book 1 is oldest and book 2 next.
		for (int i = 1; i <= IntentKeys.pageSize; i++) {
			read(String.valueOf(i), "Chapter 1", String.format("2024-01-01 10:%02d:00", i));
		}
		// Re-reading book 1 at a later time makes book 2 the record read longest ago.
		read("1", "Chapter 2", "2024-01-01 11:00:00");
		// One more new book goes over the limit, so book 2 must be dropped while book 1 stays and
		// the count stays at pageSize.
		read("31", "Chapter 1", "2024-01-01 12:00:00");
		List<String> books = new RecentRepository(context).findByType("manga").stream().map(RecentTO::getBookID)
				.collect(Collectors.toList());
		assertEquals(IntentKeys.pageSize, books.size());
		assertTrue(books.contains("1") && !books.contains("2"));
	}

	@Test
	public void emptyMessageGoesOnceABookIsRead() {
		ActivityController<RecentActivity> controller = open();
		View empty = controller.get().findViewById(R.id.emptyRecent);
		// With no records yet, the empty message shows.
		assertEquals(View.VISIBLE, empty.getVisibility());
		read("1", "Chapter 1", "2024-01-01 10:00:00");
		// Pausing and resuming reloads the list, which hides the empty message once a record
		// exists.
		controller.pause().resume();
		assertEquals(View.GONE, empty.getVisibility());
	}
}
