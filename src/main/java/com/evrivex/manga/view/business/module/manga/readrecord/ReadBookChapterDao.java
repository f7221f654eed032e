package com.evrivex.manga.view.business.module.manga.readrecord;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evrivex.manga.view.data.db.dao.base.CountingBase;
import com.evrivex.manga.view.business.module.manga.to.ReadBookChapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Records which chapters of a book have been read, one row per book and chapter pair.
 */
public final class ReadBookChapterDao extends CountingBase<ReadBookChapter> {

    public ReadBookChapterDao(SQLiteOpenHelper helper) {
        super(helper);
    }

    /**
     * A lookup that fails with an exception also returns null, so an error while reading leads to
     * an insert attempt.
     */
    public final void addIfAbsent(String bookID, String chapterID) {
        ReadBookChapter sta = queryChapter(bookID, chapterID);
        if (sta == null) {
            sta = new ReadBookChapter();
            sta.setBookID(bookID);
            sta.setChapterID(chapterID);
            insert(sta);
        }
    }

    /**
     * Returns the first matching row, or null when none matches or the query throws. Column order
     * ID, BOOK_ID, CHAPTER_ID matches the cursor indexes 0, 1 and 2.
     */
    private ReadBookChapter queryChapter(String bookID, String chapterID) {
        SQLiteDatabase db = null;
        Cursor cs = null;
        ReadBookChapter rr = null;
        try {
            String[] args = new String[] { bookID, chapterID };
            db = dbHelper.getReadableDatabase();
            cs = db.rawQuery(
                    "select ID ,BOOK_ID, CHAPTER_ID from ReadBookChapter where BOOK_ID=? and CHAPTER_ID=?",
                    args);
            if (cs.moveToNext()) {
                rr = new ReadBookChapter();
                rr.setId(cs.getInt(0));
                rr.setBookID(cs.getString(1));
                rr.setChapterID(cs.getString(2));
            }
        } catch (Exception e) {
            Log.e("", "[rawQuery] from DB Exception.");
            e.printStackTrace();
        } finally {
            if (cs != null) {
                cs.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return rr;
    }

    /**
     * Never returns null. With no matching rows, or after an exception, the list is empty, or
     * holds only the rows read before the failure.
     */
    public final List<ReadBookChapter> queryByBookId(String bookID) {
        SQLiteDatabase db = null;
        Cursor cs = null;
        List<ReadBookChapter> result = new ArrayList<ReadBookChapter>();
        try {
            String[] args = new String[] { bookID };
            db = dbHelper.getReadableDatabase();
            cs = db.rawQuery(
                    "select ID ,BOOK_ID, CHAPTER_ID from ReadBookChapter where BOOK_ID=? ",
                    args);
            while (cs.moveToNext()) {
                ReadBookChapter rr = new ReadBookChapter();
                rr.setId(cs.getInt(0));
                rr.setBookID(cs.getString(1));
                rr.setChapterID(cs.getString(2));
                result.add(rr);
            }
        } catch (Exception e) {
            Log.e("", "[rawQuery] from DB Exception.");
            e.printStackTrace();
        } finally {
            if (cs != null) {
                cs.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

}
