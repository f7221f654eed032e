/*
 * Turns each table class into a CREATE TABLE statement by walking its class hierarchy and listing
 * every @Column field as "name type", runs it, then indexes the @ColumnTag column if one was
 * found. For example, fields ID INTEGER and NAME TEXT give "CREATE TABLE IF NOT EXISTS T (ID
 * INTEGER, NAME TEXT)". Both statements use IF NOT EXISTS, so calling create again on an existing
 * database changes nothing.
 */
package com.evrivex.manga.view.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import com.evrivex.manga.view.core.db.table.annotation.Column;
import com.evrivex.manga.view.core.db.table.annotation.ColumnTag;
import com.evrivex.manga.view.core.db.table.annotation.Table;

import java.lang.reflect.Field;

/**
 * Creates one table per @Table class from the @Column fields of the class and its superclasses,
 * and the index TABLE_index on the @ColumnTag column.
 */
public final class TableCreator {

	public static void create(SQLiteDatabase db, Class<?>[] tableClasses) {
		for (Class<?> clazz : tableClasses) {
			// A class without @Table makes getAnnotation return null, so this line throws
			// NullPointerException.
			String table = clazz.getAnnotation(Table.class).name();
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
			String tag = null;
			boolean first = true;
			// The class's own fields come first, then each superclass's, stopping before Object.
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					Column column = field.getAnnotation(Column.class);
					if (column == null) {
						continue;
					}
					sql.append(first ? "" : ", ").append(column.name()).append(' ').append(column.type());
					first = false;
					if (field.getAnnotation(ColumnTag.class) != null) {
						// When several fields carry @ColumnTag, the last one visited wins, which
						// is the one in the highest superclass.
						tag = field.getAnnotation(ColumnTag.class).name();
					}
				}
			}
			db.execSQL(sql.append(')').toString());
			if (tag != null) {
				db.execSQL("CREATE INDEX IF NOT EXISTS " + table + "_index ON " + table + " (" + tag + ")");
			}
		}
	}
}
