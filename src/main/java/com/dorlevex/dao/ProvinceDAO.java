/*
 * Reads the Province table from the same PPSK.db3 database that OrderDAO uses, giving a paged list
 * of Province objects and a row count. Each method opens a handle through the inherited helper,
 * keeps it in db and closes only its cursor.
 */
package com.dorlevex.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlevex.db.SQLiteAssetHelper;
import com.dorlevex.model.Province;

import java.util.ArrayList;
import java.util.List;

public class ProvinceDAO extends SQLiteAssetHelper {
	private static final String DATABASE_NAME = "PPSK.db3";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLENAME = "Province";
	SQLiteDatabase db;

	public ProvinceDAO(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public List<Province> GetScrollData(int start, int count) {
		List<Province> collects = new ArrayList<Province>();
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();
			// SQLite reads LIMIT a,b as skip a rows and then return at most b, so start=20 and
			// count=10 give rows 21 to 30; with no ORDER BY, the pages follow the table's scan
			// order.
			cursor = db.rawQuery("select * from " + TABLENAME + " limit ?,?",
					new String[] { String.valueOf(start), String.valueOf(count) });
			while (cursor.moveToNext()) {
				collects.add(new Province(cursor.getInt(cursor.getColumnIndex("ProvinceID")),
						cursor.getString(cursor.getColumnIndex("Province"))));
			}
			return collects;
		} finally {
			cursor.close();
		}

	}

	public long GetCount() {
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(ProvinceID) from " + TABLENAME, null);
		try {
			while (cursor.moveToNext()) {
				return cursor.getLong(0);
			}
		} finally {
			cursor.close();
		}
		return 0;
	}

}
