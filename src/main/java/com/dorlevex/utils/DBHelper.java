/*
 * SQLiteOpenHelper for the local database at schema version 1, whose one table records network
 * status rows with a remark, start and end times, and an upload flag.
 */
package com.dorlevex.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper  extends SQLiteOpenHelper{
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NETSTATUS = "netstatus";
	private static final String DATABASE_NAME = "ppsd";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A failed CREATE is only logged, not rethrown, so opening the database still succeeds
		// without the table.
		try {
			String sql=
					"Create table " + TABLE_NETSTATUS
					+ "(ID integer primary key autoincrement ,remark VARCHAR(200),status integer,stime long,etime long,isupload integer)";
			db.execSQL(sql);
		}catch(Exception ex)
		{
			Log.e("db",ex.getMessage());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		

	}
}
