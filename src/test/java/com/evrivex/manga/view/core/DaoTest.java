/*
 * Runs each DAO against the app's real SQLite file in the Robolectric sandbox, so no server is
 * needed. Each test saves rows, reads them back through the DAO's own filters, then deletes them.
 * The last test writes a version-1 database by hand first, to check what a failed upgrade leaves
 * behind.
 */
package com.evrivex.manga.view.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.robolectric.RuntimeEnvironment;

import com.evrivex.manga.view.business.cache.manager.CacheManager;
import com.evrivex.manga.view.business.cache.to.CacheTO;
import com.evrivex.manga.view.business.common.db.BookDao;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.favorites.store.impl.BookStoreImpl;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.manga.readrecord.ReadBookChapterDao;
import com.evrivex.manga.view.business.module.recent.service.RecentRepository;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Each DAO the screens use saves and finds its rows through the app's database (BookDao). */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void favoritesAreSavedFoundAndDeleted() {
		BookStoreImpl store = new BookStoreImpl(context);
		BookTO book = new BookTO();
		book.setType("manga");
		book.setBookID("7");
		book.setModuleType(BookTO.BookModuleType.FAVORITES);
		store.save(book);
		BookTO saved = store.queryBooks("manga", "7", BookTO.BookModuleType.FAVORITES).get(0);
		// The same book id under another type must not match, so type is part of the lookup.
		assertEquals(0, store.queryBooks("fiction", "7", BookTO.BookModuleType.FAVORITES).size());
		// Deleting by the database-assigned id of the found row removes the only match.
		store.deleteBook(saved.getId());
		assertEquals(0, store.queryBooks("manga", "7", BookTO.BookModuleType.FAVORITES).size());
	}

	@Test
	public void recentKeepsOneRowPerBookAndType() {
		RecentRepository recent = new RecentRepository(context);
		for (String chapter : new String[] { "1", "2" }) {
			RecentTO to = new RecentTO();
			to.setType("manga");
			to.setBookID("3");
			to.setLatestReadedChapter(chapter);
			// Saving twice for the same book and type must replace the row rather than add one.
			recent.save(to);
		}
		assertEquals(1, recent.findByType("manga").size());
		// The second save, chapter "2", is the one kept.
		assertEquals("2", recent.findByTypeAndBookId("manga", "3").getLatestReadedChapter());
		recent.deleteByType("manga");
		assertNull(recent.findByTypeAndBookId("manga", "3"));
	}

	@Test
	public void cacheDownloadsAndReadChaptersAreStored() {
		CacheManager cache = new CacheManager(context);
		CacheTO row = new CacheTO();
		row.setModuleType("home");
		cache.save(row);
		assertEquals(1, cache.queryByModuleType("home").size());
		cache.deleteByModuleType("home");
		assertEquals(0, cache.queryByModuleType("home").size());

		DownloadChapterDao downloads = new DownloadChapterDao(new BookDao(context));
		AddedToDownloadTO chapter = new AddedToDownloadTO();
		chapter.setBookID("5");
		chapter.setType("manga");
		chapter.setStatus("0");
		downloads.insert(chapter);
		assertEquals(1, downloads.queryChapters("5", "0", "manga").size());
		// Status is part of the filter: "0" matches the inserted chapter and "3" does not.
		assertEquals(0, downloads.queryChapters("5", "3", "manga").size());

		ReadBookChapterDao read = new ReadBookChapterDao(new BookDao(context));
		read.addIfAbsent("5", "51");
		read.addIfAbsent("5", "51");
		// The second addIfAbsent for the same book and chapter adds nothing.
		assertEquals(1, read.queryByBookId("5").size());
	}

	@Test
	public void aFailedUpgradeKeepsTheVersionOneDownloads() {
		File file = context.getDatabasePath(BookDao.DB_NAME);
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		// Hand-made version-1 schema with only ID and BOOK_ID, so BookDao has to upgrade it.
		old.execSQL("CREATE TABLE DownloadChapter (ID INTEGER PRIMARY KEY, BOOK_ID TEXT)");
		old.execSQL("INSERT INTO DownloadChapter (BOOK_ID) VALUES ('5')");
		old.setVersion(1);
		old.close();
		// Opening through BookDao runs the upgrade, which throws here.
		assertThrows(SQLiteException.class, () -> new BookDao(context).getWritableDatabase());
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		// SQLiteOpenHelper sets the new version only after a successful upgrade, so a failed
		// upgrade leaves version 1 and the old row.
		assertEquals(1, db.getVersion());
		Cursor rows = db.rawQuery("SELECT BOOK_ID FROM DownloadChapter", null);
		assertEquals(1, rows.getCount());
		rows.close();
		db.close();
	}
}
