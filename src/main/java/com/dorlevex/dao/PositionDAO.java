/*
 * Stores and reads GPS track points in a prebuilt SQLite file opened through the asset helper. Add
 * inserts a point as not yet uploaded, and GetData fetches points by state and key. Update
 * rewrites only a row's state. The expected order is Add, later GetData(0, key), then Update with
 * state 1 for each point sent. Add and Update each open and close the database around one
 * statement.
 */
package com.dorlevex.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlevex.db.SQLiteAssetHelper;
import com.dorlevex.model.Position;

import java.util.ArrayList;
import java.util.List;

/**
 * GPS track points in the position table of PPSK.db3. New rows get state 0; state 1 marks rows
 * already uploaded.
 */
public class PositionDAO extends SQLiteAssetHelper {
	private static final String DATABASE_NAME = "PPSK.db3";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLENAME = "position";
	/**
	 * Holds the last handle opened by any method and is reassigned on every call, so it is not
	 * kept open between calls.
	 */
	SQLiteDatabase db;

	public PositionDAO(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public void Add(Position entity) {
		db = this.getReadableDatabase();
		try {
			// The state value is the literal 0, whatever the entity holds. ID is not written, so
			// the table supplies it.
			db.execSQL("insert into " + TABLENAME
					+ " (key,lon,lat,speed,dirction,datetime,description,state) values(?,?,?,?,?,?,?,?)",
					new Object[] { entity.getKey(), entity.getLon(),
							entity.getLat(), entity.getSpeed(),
							entity.getDirction(), entity.getDatetime(),
							entity.getDescription(), 0 });
		} finally {
			db.close();
		}
	}

	public void Update(Position entity) {
		db = this.getReadableDatabase();
		try {
			// Only state changes. The row is matched on the entity's id, which in this code only
			// GetData fills from the table.
			db.execSQL("update " + TABLENAME + " set state=? where ID=?",
					new Object[] { entity.getState(), entity.getId() });
		} finally {
			db.close();
		}
	}

	/**
	 * Rows with this state and key, oldest first.
	 */
	public List<Position> GetData(int state, String key) {
		List<Position> collects = new ArrayList<Position>();
		db = this.getReadableDatabase();
		// Example: GetData(0, "k") returns the not-yet-uploaded points of key k in ascending ID
		// order.
		Cursor cursor = db.rawQuery("select * from " + TABLENAME
				+ " where state=? and key=? order by ID",
				new String[] { String.valueOf(state), key });
		try {
			while (cursor.moveToNext()) {
				Position pos = new Position();
				// Columns are looked up by name on each row, so their order in the table does not
				// matter.
				pos.setId(cursor.getInt(cursor.getColumnIndex("ID")));
				pos.setKey(cursor.getString(cursor.getColumnIndex("key")));
				pos.setLon(cursor.getDouble(cursor.getColumnIndex("lon")));
				pos.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
				pos.setSpeed(cursor.getDouble(cursor.getColumnIndex("speed")));
				pos.setDirction(cursor.getInt(cursor.getColumnIndex("dirction")));
				pos.setDatetime(cursor.getLong(cursor.getColumnIndex("datetime")));
				pos.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				pos.setState(cursor.getInt(cursor.getColumnIndex("state")));
				collects.add(pos);
			}
			return collects;
		} finally {
			cursor.close();
		}
	}
}
