/*
 * Opens a SQLite database at schema version 2. On first creation it builds tables for the classes
 * passed to the constructor. When upgrading from version 1 it rebuilds DownloadChapter by a
 * rename-and-copy migration that uses only AddedToDownloadTO. The stored table classes are read
 * only by onCreate.
 */
package com.evrivex.manga.view.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.data.database.table.TableCreator;

public class DatabaseHelper extends SQLiteOpenHelper
{

    private Class<?>[] tableClasses;

    public DatabaseHelper(Context context, String name, Class<?>[] tableClasses)
    {
        // The fixed version 2 makes a version-1 database reach onUpgrade with oldVersion 1 and
        // newVersion 2.
        super(context, name, null, 2);
        this.tableClasses = tableClasses;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        TableCreator.create(db, tableClasses);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        //数据库升级修改：重建 DownloadChapter 表并迁移旧数据
        if (newVersion > oldVersion)
        {
            switch (oldVersion)
            {
                case 1:
                    Class<?>[] tableClasses = {AddedToDownloadTO.class};
                    try
                    {
                        db.execSQL("DROP INDEX IF EXISTS DownloadChapter_index");
                        // Renaming keeps the old rows so they can be copied into the newly created
                        // DownloadChapter. The index stays with the renamed table under its old
                        // name, so it is dropped first.
                        db.execSQL("ALTER TABLE DownloadChapter RENAME TO DownloadChapter_temp");
                        TableCreator.create(db, tableClasses);
                        StringBuffer sql = new StringBuffer();

                        // Both column lists match, so each named column copies across. Columns the
                        // new table has beyond this list take their defaults.
                        sql.append("INSERT INTO DownloadChapter (")
                                .append("ID,WHEN_CREATED,WHEN_UPDATED,TITLE,BOOK_ID,TYPE,AUTHOR,KEYWORD,CATEGORY,SUMMARY,IMAGE_URL,CHAPTER_ID,UPDATETIME,downloadUrl,status,downloadedNumber,chapterNumber,bookName,totalNumber,resource")
                                .append(") select ")
                                .append("ID,WHEN_CREATED,WHEN_UPDATED,TITLE,BOOK_ID,TYPE,AUTHOR,KEYWORD,CATEGORY,SUMMARY,IMAGE_URL,CHAPTER_ID,UPDATETIME,downloadUrl,status,downloadedNumber,chapterNumber,bookName,totalNumber,resource")
                                .append(" from DownloadChapter_temp");
                        db.execSQL(sql.toString());
                        db.execSQL("DROP TABLE IF EXISTS DownloadChapter_temp");

                    } catch (Exception e){
                        // Rethrown so SQLiteOpenHelper rolls the upgrade back and keeps version 1.
                        throw e;
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
