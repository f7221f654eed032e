/*
 * Maps the type argument T to rows by reflection. The constructor collects the @Column fields
 * once, and every method reuses that list. toValues turns a bean into text values for insert,
 * update and count. query reads rows back through fromText, which turns text into Integer, Long or
 * String. Subclasses add their own lookups on top of query, delete and count.
 */
package com.evrivex.manga.view.data.db.dao.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrivex.manga.view.core.db.table.annotation.Column;
import com.evrivex.manga.view.core.db.table.annotation.Table;
import com.evrivex.manga.view.dao.RecordDao;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores the TO type T of the subclass in the table its @Table names, one column per @Column
 * field (inherited ones included); rows are keyed by the ID column. Values always go in as
 * parameters.
 */
public abstract class CountingBase<T> implements RecordDao<T> {

	protected SQLiteOpenHelper dbHelper;
	private final Class<T> clazz;
	private final String table;
	private final List<Field> fields = new ArrayList<Field>();

	@SuppressWarnings("unchecked")
	public CountingBase(SQLiteOpenHelper dbHelper) {
		this.dbHelper = dbHelper;
		// Reads T from the direct generic superclass, so a subclass must extend
		// CountingBase<SomeTO> with a concrete class; otherwise the cast to ParameterizedType
		// fails.
		clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		table = clazz.getAnnotation(Table.class).name();
		for (Class<?> c = clazz; c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getAnnotation(Column.class) != null) {
					// Lets toValues and query read and write private fields.
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
	}

	/**
	 * Returns the new row's ID, or -1 when the insert fails.
	 */
	@Override
	public int insert(T bean) {
		ContentValues values = toValues(bean);
		// Dropping ID lets the database assign the key; the long row id is narrowed to int.
		values.remove("ID");
		return (int) dbHelper.getWritableDatabase().insert(table, null, values);
	}

	/**
	 * Writes every column of the row with the bean's ID; returns the number of rows changed.
	 */
	public int update(T bean) {
		ContentValues values = toValues(bean);
		String id = values.getAsString("ID");
		values.remove("ID");
		// Columns whose field is null are written as NULL, so update overwrites them.
		return dbHelper.getWritableDatabase().update(table, values, "ID=?", new String[] { id });
	}

	@Override
	public void deleteById(int id) {
		delete("ID=?", new String[] { String.valueOf(id) });
	}

	public void delete(String selection, String[] selectionArgs) {
		dbHelper.getWritableDatabase().delete(table, selection, selectionArgs);
	}

	@Override
	public List<T> query(String selection, String[] selectionArgs, String orderBy) {
		List<T> result = new ArrayList<T>();
		// A null column list selects all columns; each field then finds its own column by name.
		Cursor cursor = dbHelper.getReadableDatabase().query(table, null, selection, selectionArgs, null, null, orderBy);
		try {
			while (cursor.moveToNext()) {
				// T needs an accessible no-argument constructor; reflection failures are rethrown
				// unchecked, and the cursor still closes.
				T bean = clazz.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
					// A column that is missing (index -1) or NULL leaves the field at its default.
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(bean, fromText(field.getType(), cursor.getString(index)));
					}
				}
				result.add(bean);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * Number of rows whose columns equal every non-null column value of the bean.
	 */
	public long count(T bean) {
		ContentValues values = toValues(bean);
		// "1=1" lets every condition start with " and ". A bean with TYPE "manga", BOOK_ID "7" and
		// other fields null gives "1=1 and TYPE=? and BOOK_ID=?" with args [manga, 7]. Primitive
		// fields are never null, so an int ID of 0 adds "ID=?" with "0". The args follow the same
		// key order as the clauses.
		StringBuilder where = new StringBuilder("1=1");
		List<String> args = new ArrayList<String>();
		for (String key : values.keySet()) {
			if (values.get(key) != null) {
				where.append(" and ").append(key).append("=?");
				args.add(values.getAsString(key));
			}
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from " + table + " where " + where, args.toArray(new String[args.size()]));
		try {
			// count(*) returns one row; 0 covers an empty cursor.
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private ContentValues toValues(T bean) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields) {
				Object value = field.get(bean);
				// Every value is stored as its String.valueOf text, and null stays null so count
				// can skip it.
				values.put(field.getAnnotation(Column.class).name(), value == null ? null : String.valueOf(value));
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	/**
	 * Only int, Integer, long and Long are parsed; a field of any other type gets the column's
	 * text as it is.
	 */
	private static Object fromText(Class<?> type, String text) {
		if (type == Integer.class || type == int.class) {
			return Integer.valueOf(text);
		} else if (type == Long.class || type == long.class) {
			return Long.valueOf(text);
		}
		return text;
	}
}
