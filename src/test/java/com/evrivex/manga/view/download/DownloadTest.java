/*
 * Tests cover the whole download path: choosing chapters, the background download writing pictures
 * to disk, the Downloaded list and its detail, offline reading, deletion, and the download queue.
 * row() inserts download rows straight through DownloadChapterDao, and dir() resolves the folder
 * ChapterContentLoader uses for a row, so tests can seed state without the selection screen.
 * await() pumps the main looper while background work finishes. In these tests status "3" is what
 * finished chapters reach, "1" marks a queued row with progress, and "0" marks rows handed to
 * startDownload.
 */
package com.evrivex.manga.view.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.StubServer;
import com.evrivex.manga.view.business.common.db.BookDao;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.download.activity.AddToDownloadActivity;
import com.evrivex.manga.view.business.module.download.activity.DownLoadedDetialActivity;
import com.evrivex.manga.view.business.module.download.activity.DownloadActivity;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.activity.DownLoadQueueActivity;
import com.evrivex.manga.view.business.module.downloadqueue.activity.DownLoadQueueDetialActivity;
import com.evrivex.manga.view.business.module.downloadqueue.util.DownloadFileManager;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.activity.CartoonPictureActivity;
import com.evrivex.manga.view.business.util.ChapterContentLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** Downloads: choose chapters, the background download, the Downloaded screens and the queue. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	@Rule
	public StubServer stub = new StubServer();
	/**
	 * JUnit builds a new instance per test, so the context and DAO are fresh for each test.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final DownloadChapterDao dao = new DownloadChapterDao(new BookDao(context));

	/**
	 * Idles the main looper, then checks the condition, up to 200 times with a 50 ms sleep (about
	 * 10 seconds), and throws an AssertionError if it never holds.
	 */
	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** A row of "Moon Blade" (book 1 of the stub catalogue) as AddToDownloadActivity writes it. */
	private AddedToDownloadTO row(String bookId, String chapterId, String status) {
		// The chapter number and title come from the id past its first two characters, e.g. "101"
		// gives "1" and "Chapter 1"; ids shorter than two characters would throw.
		AddedToDownloadTO to = new AddedToDownloadTO();
		to.setBookID(bookId);
		to.setChapterID(chapterId);
		to.setChapterNumber(chapterId.substring(2));
		to.setTitle("Chapter " + chapterId.substring(2));
		to.setType("manga");
		to.setBookName("Moon Blade");
		to.setResource("mangapanda");
		to.setDownloadUrl("http://b.mangareader.example/mangaapi/android/common/chapter/manga/" + chapterId);
		to.setStatus(status);
		// insert returns the row id, which is stored so later update and queryById calls find this
		// row.
		to.setId(dao.insert(to));
		return to;
	}

	private static File dir(AddedToDownloadTO to) {
		// Resolves the folder from the row's resource, book name and chapter id, matching where
		// downloads and deletes operate.
		return ChapterContentLoader.getChapterDir(to.getResource(), to.getBookName(), to.getChapterID(), null);
	}

	/**
	 * Uses plain string keys and a string book id for the Downloaded and queue screens, not
	 * IntentKeys.
	 */
	private static Intent book(Class<?> screen, String bookId) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bookId", bookId)
				.putExtra("bookName", "Moon Blade").putExtra("type", "manga");
	}

	@Test
	public void chosenChaptersDownloadInTheBackground() throws Exception {
		// Here the book id is the string "1", unlike the long the detail screen takes.
		Intent intent = new Intent(context, AddToDownloadActivity.class).putExtra(IntentKeys.bookIdKey, "1")
				.putExtra(IntentKeys.typeKey, "manga");
		AddToDownloadActivity a = Robolectric.buildActivity(AddToDownloadActivity.class, intent).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.addToDownloadList);
		// The adapter is only set once the chapter list has arrived from the server.
		await(() -> list.getAdapter() != null);
		CheckBox all = (CheckBox) a.findViewById(R.id.addToDownloadTitleCB);
		// The first click on the title checkbox ticks every row and the second unticks them; row
		// 0's checkbox confirms each state.
		for (boolean ticked : new boolean[] { true, false }) {
			all.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(ticked, ((CheckBox) list.getChildAt(0).findViewById(R.id.addToDownloadChapterCB)).isChecked());
		}
		for (int i = 0; i < 2; i++) {
			// Builds fresh row views for positions 0 and 1 and clicks their checkboxes, so exactly
			// two chapters end up selected even though these views are not in the list.
			list.getAdapter().getView(i, null, list).findViewById(R.id.addToDownloadChapterCB).performClick();
		}
		// The activity finishes at once while the download continues in the background.
		a.downloadIcon.performClick();
		assertTrue(a.isFinishing());
		// Both chosen chapters must reach status "3"; the other chapter is never queued.
		await(() -> dao.queryByStatus("3", "manga").size() == 2);
		for (AddedToDownloadTO to : dao.queryByStatus("3", "manga")) {
			// On the server, chapter 103 has 5 pictures and the others have 3, and each finished
			// row's count must match the files found on disk.
			assertEquals(to.getChapterID().equals("103") ? 5 : 3, to.getTotalNumber());
			assertEquals(to.getTotalNumber(), DownloadFileManager.listPictures("mangapanda", "Moon Blade", to.getChapterID(), to.getRootDir()).size());
		}
	}

	@Test
	public void downloadedScreenListsTheBookAndItsChapters() throws Exception {
		// Two finished rows of book 1 and a status "0" row of book 2: only book 1 shows, so the
		// Downloaded list counts one book.
		row("1", "102", "3");
		row("1", "101", "3");
		row("2", "201", "0");
		DownloadActivity a = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView books = (ListView) a.findViewById(R.id.downloadMangaLV);
		assertEquals(1, books.getAdapter().getCount());
		books.performItemClick(null, 0, 0);
		// The intent the list click started is fed to the detail activity, as a real launch would.
		DownLoadedDetialActivity d = Robolectric.buildActivity(DownLoadedDetialActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		ListView chapters = (ListView) d.findViewById(R.id.downloaded_chapters_list);
		assertEquals(2, chapters.getAdapter().getCount());
		// Row 0 is Chapter 1 even though chapter 102 was inserted first, so the list orders
		// chapters ascending.
		assertEquals("Chapter 1", ((AddedToDownloadTO) chapters.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void downloadedChapterOpensInTheReaderOffline() throws Exception {
		// A single blank 600x900 PNG named 0000.png becomes the only page of chapter 101.
		File page = new File(dir(row("1", "101", "3")), "0000.png");
		page.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(600, 900, BufferedImage.TYPE_INT_RGB), "png", page);
		// A null active network makes the device look offline, so the chapter must open from local
		// files.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		DownLoadedDetialActivity d = Robolectric.buildActivity(DownLoadedDetialActivity.class, book(DownLoadedDetialActivity.class, "1")).setup().get();
		((ListView) d.findViewById(R.id.downloaded_chapters_list)).performItemClick(null, 0, 0);
		Intent reader = shadowOf(d).getNextStartedActivity();
		// The reader receives a JsonTO whose first content entry is the local file path.
		assertEquals(page.getPath(), ((JsonTO) reader.getSerializableExtra(IntentKeys.jsonToKey)).getMangaContent().get(0));
		final TextView info = (TextView) Robolectric.buildActivity(CartoonPictureActivity.class, reader).setup().get()
				.findViewById(R.id.currentPageInfo);
		// "1/1" confirms the reader found exactly the one page on disk.
		await(() -> info.getText().toString().equals("chapter 1 - 1/1"));
	}

	@Test
	public void deleteRemovesTheChapterRowAndFolder() throws Exception {
		AddedToDownloadTO to = row("1", "101", "3");
		assertTrue(dir(to).mkdirs());
		DownLoadedDetialActivity d = Robolectric.buildActivity(DownLoadedDetialActivity.class, book(DownLoadedDetialActivity.class, "1")).setup().get();
		// The first trash click enters delete mode, the title checkbox selects every chapter, and
		// the second trash click deletes them.
		d.downloadTrashIcon.performClick();
		d.findViewById(R.id.deleteDownloadedTitleCB).performClick();
		d.downloadTrashIcon.performClick();
		assertTrue(dao.queryById(to.getId()).isEmpty());
		assertFalse(dir(to).exists());
	}

	@Test
	public void queuedChapterShowsInItsTabAndDetailWithProgress() throws Exception {
		// Total 4 and downloaded 1 give 1/4, shown as "25%" in the queue detail.
		AddedToDownloadTO to = row("1", "101", "1");
		to.setTotalNumber(4);
		to.setDownloadedNumber(1);
		dao.update(to);
		DownLoadQueueActivity q = Robolectric.buildActivity(DownLoadQueueActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView books = (ListView) q.findViewById(R.id.downloadQueueLV);
		assertEquals(1, books.getAdapter().getCount());
		books.performItemClick(null, 0, 0);
		DownLoadQueueDetialActivity d = Robolectric.buildActivity(DownLoadQueueDetialActivity.class,
				shadowOf(q).getNextStartedActivity()).setup().get();
		ListView chapters = (ListView) d.findViewById(R.id.download_chapters_list);
		TextView percent = (TextView) chapters.getAdapter().getView(0, null, chapters).findViewById(R.id.downloadQueueChapterPercent);
		assertEquals("25%", percent.getText().toString());
	}

	/** Book 2's chapter holds the one download thread until the socket closes; book 1's waits behind it. */
	@Test
	public void deletingAQueuedChapterRemovesItsRowAndStopsItsTask() throws Exception {
		// Book 1's row is the one to delete while it waits; book 3's row shows the queue moving on
		// afterwards.
		final AddedToDownloadTO waiting = row("1", "101", "0");
		final AddedToDownloadTO last = row("3", "301", "0");
		// Port 0 picks a free local port, and the socket never accepts, so a download pointed at
		// it hangs until the try block closes it.
		try (ServerSocket hold = new ServerSocket(0, 1, InetAddress.getByName("localhost"))) {
			AddedToDownloadTO blocking = row("2", "201", "0");
			blocking.setDownloadUrl("http://localhost:" + hold.getLocalPort() + "/");
			dao.update(blocking);
			// Book 2 starts first so its hanging chapter occupies the download thread while books
			// 1 and 3 wait behind it.
			for (String bookId : new String[] { "2", "1", "3" }) {
				DownloadFileManager.startDownload(context, bookId, "first_download", new BookDao(context), "manga");
			}
			// Deletes book 1's chapter through the queue detail screen while it is still waiting.
			DownLoadQueueDetialActivity d = Robolectric.buildActivity(DownLoadQueueDetialActivity.class, book(DownLoadQueueDetialActivity.class, "1")).setup().get();
			d.downloadTrashIcon.performClick();
			((CheckBox) d.findViewById(R.id.deleteDownloadTitleCB)).performClick();
			d.downloadTrashIcon.performClick();
		}
		// Closing the socket ends book 2's download; book 3 then finishing proves the queue moved
		// past the deleted task without running it.
		await(() -> "3".equals(dao.queryById(last.getId()).get(0).getStatus()));
		assertTrue(dao.queryById(waiting.getId()).isEmpty());
		assertFalse(dir(waiting).exists());
	}
}
