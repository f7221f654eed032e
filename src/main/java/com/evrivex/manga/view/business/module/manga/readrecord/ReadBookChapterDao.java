/*
 * Records which chapters of a book have been read by storing book ID and chapter ID pairs in the
 * ReadBookChapter table. addIfAbsent looks up the pair before inserting it through the inherited
 * insert. Each query opens the database, reads matching rows into ReadBookChapter objects, and
 * closes the cursor and database in finally. Read failures are logged and turned into an empty
 * result instead of being thrown.
 */
package com.evrivex.manga.view.business.module.manga.readrecord;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evrivex.manga.view.data.db.dao.base.CountingBase;
import com.evrivex.manga.view.business.module.manga.to.ReadBookChapter;

import java.util.ArrayList;
import java.util.List;

public final class ReadBookChapterDao extends CountingBase<ReadBookChapter> {

    public ReadBookChapterDao(SQLiteOpenHelper helper) {
        super(helper);
    }

    public final void addIfAbsent(String bookID, String chapterID) {
        // A lookup that throws also returns null, so the pair is then inserted just as when no row
        // exists.
        ReadBookChapter chapter = queryChapter(bookID, chapterID);
        if (chapter == null) {
            chapter = new ReadBookChapter();
            chapter.setBookID(bookID);
            chapter.setChapterID(chapterID);
            insert(chapter);
        }
    }

    /**
     * Returns the first row matching both IDs, or null when none matches or the query throws.
     */
    private ReadBookChapter queryChapter(String bookID, String chapterID) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ReadBookChapter chapter = null;
        try {
            String[] args = new String[] { bookID, chapterID };
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(
                    "select ID ,BOOK_ID, CHAPTER_ID from ReadBookChapter where BOOK_ID=? and CHAPTER_ID=?",
                    args);
            if (cursor.moveToNext()) {
                chapter = new ReadBookChapter();
                // Column indexes 0, 1 and 2 follow the ID, BOOK_ID, CHAPTER_ID order of the select
                // list, so the two must change together.
                chapter.setId(cursor.getInt(0));
                chapter.setBookID(cursor.getString(1));
                chapter.setChapterID(cursor.getString(2));
            }
        } catch (Exception e) {
            Log.e("", "[rawQuery] from DB Exception.");
            e.printStackTrace();
        } finally {
            // Closes the cursor before the database, and each only if it was opened, so a failure
            // in getReadableDatabase still reaches the return.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return chapter;
    }

    /**
     * Returns every stored chapter row for the book; the list is empty, never null, when there are
     * no rows or the query fails.
     */
    public final List<ReadBookChapter> queryByBookId(String bookID) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<ReadBookChapter> result = new ArrayList<ReadBookChapter>();
        try {
            String[] args = new String[] { bookID };
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(
                    "select ID ,BOOK_ID, CHAPTER_ID from ReadBookChapter where BOOK_ID=? ",
                    args);
            while (cursor.moveToNext()) {
                ReadBookChapter chapter = new ReadBookChapter();
                chapter.setId(cursor.getInt(0));
                chapter.setBookID(cursor.getString(1));
                chapter.setChapterID(cursor.getString(2));
                result.add(chapter);
            }
        } catch (Exception e) {
            Log.e("", "[rawQuery] from DB Exception.");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

}
