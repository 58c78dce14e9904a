/*
 * Reads and writes rows of the order_info table in the PPSK.db3 database, mapping each row to and
 * from an Order. Every method opens its own handle through the inherited helper and stores it in
 * the shared db field. Add and Update close that handle when done, while the reads close only
 * their cursor. The four row readers look up each column by name and pass 31 values to the same
 * positional Order constructor, so a change to that constructor has to be made in all four.
 */
package com.dorlevex.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlevex.db.SQLiteAssetHelper;
import com.dorlevex.model.Order;

import java.util.ArrayList;
import java.util.List;

public class OrderDAO extends SQLiteAssetHelper {
	/**
	 * ProvinceDAO uses the same file name, so both helpers open one database, and both pass
	 * version 1 to the helper.
	 */
	private static final String DATABASE_NAME = "PPSK.db3";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Used only by GetCount; every other query spells order_info directly, so renaming the table
	 * means editing those strings as well.
	 */
	private static final String TABLENAME = "order_info";
	/**
	 * Each method overwrites this with a fresh handle before using it, so no call relies on what
	 * an earlier call left here.
	 */
	SQLiteDatabase db;

	public OrderDAO(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The column list and the argument array are matched by position: 30 columns, 30 placeholders,
	 * 30 values. Adding or moving a column means changing both in the same order. A failed insert
	 * throws to the caller, as the reads do.
	 */
	public void Add(Order entity) {
		// execSQL binds each array element to the ? in the same position, so the first element
		// fills key and the last fills goodsnum.
		db = this.getReadableDatabase();
		try {
			db.execSQL(
					"insert into order_info (key,addprice, address, callid,gooddesc, goodsname,  idatetime, lat,lng,name,orderno,orderstatus,price,receiveuser,remark,sid,specialrequire,updatetime,usercode,weight,voicefile,sendphone,packagecount,valume,otherorderno,fromtype,receivephone,receiveusername,sendusername,goodsnum) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { entity.getKey(), entity.getAddprice(),
							entity.getAddress(), entity.getCallid(),
							entity.getGooddesc(), entity.getGoodsname(),
							entity.getIdatetime(), entity.getLat(),
							entity.getLng(), entity.getName(),
							entity.getOrderno(), entity.getOrderstatus(),
							entity.getPrice(), entity.getReceiveuser(),
							entity.getRemark(), entity.getSid(),
							entity.getSpecialrequire(), entity.getUpdatetime(),
							entity.getUsercode(), entity.getWeight(),
							entity.getVoicefile(), entity.getSendphone(),entity.getPackagecount(),entity.getValume(),
							entity.getOtherorderno(),entity.getFromType(),entity.getReceivePhone(),entity.getReceiveUserName(),entity.getSendUserName(),entity.getGoodsnum()});
		} catch (Exception e) {
			// Wraps whatever execSQL throws, so callers get an unchecked exception that carries
			// the original as its cause.
			throw new RuntimeException(e);
		} finally {
			// Runs on success and on failure alike; afterwards db refers to a closed handle until
			// the next method reassigns it.
			db.close();
		}

	}

	public void Delete() {

	}

	/**
	 * Rows are matched by orderno, which is bound last as the 24th argument. otherorderno,
	 * fromtype, receivephone, receiveusername, sendusername and goodsnum are not in the set list,
	 * so they keep their stored values. If no row matches, nothing changes. Errors throw as in
	 * Add.
	 */
	public void Update(Order entity) {
		// As in Add, the handle is used for a write and closed in finally whether or not the
		// statement succeeds.
		db = this.getReadableDatabase();
		try {
			db.execSQL(
					"update order_info set key=?, addprice=?,address=?,callid=?,gooddesc=?,goodsname=?,idatetime=?,lat=?,lng=?,name=?, orderstatus=?,price=?,receiveuser=?,remark=?,sid=?,specialrequire=?,updatetime=?,usercode=?,weight=?,voicefile=?,sendphone=?,packagecount=?,valume=? where orderno = ?",
					new Object[] { entity.getKey(), entity.getAddprice(),
							entity.getAddress(), entity.getCallid(),
							entity.getGooddesc(), entity.getGoodsname(),
							entity.getIdatetime(), entity.getLat(),
							entity.getLng(), entity.getName(),
							entity.getOrderstatus(), entity.getPrice(),
							entity.getReceiveuser(), entity.getRemark(),
							entity.getSid(), entity.getSpecialrequire(),
							entity.getUpdatetime(), entity.getUsercode(),
							entity.getWeight(), entity.getVoicefile(),entity.getSendphone(),entity.getPackagecount(),
							entity.getValume(),entity.getOrderno()});
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}
	}

	/**
	 * Returns the first row whose orderno equals the argument, or null when none does; if several
	 * rows share an orderno, the query has no ORDER BY, so SQLite's scan order decides which one
	 * is returned.
	 */
	public Order Find(String orderno) {
		db = this.getReadableDatabase();
		// The query runs before the try, so if it fails there is no cursor for the finally block
		// to close.
		Cursor cursor = db.rawQuery("select * from order_info where orderno = ?", new String[] {orderno});
		try {
			// The body returns on its first pass, so the loop works as an if and at most one row
			// is read.
			while (cursor.moveToNext()) {
				// Columns are found by name, so the table's column order does not matter, but the
				// constructor's argument order does; ID, which Add never writes, goes seventh,
				// between goodsname and idatetime.
				return new Order(cursor.getString(cursor.getColumnIndex("key")),
						cursor.getInt(cursor.getColumnIndex("addprice")),
						cursor.getString(cursor.getColumnIndex("address")),
						cursor.getString(cursor.getColumnIndex("callid")),
						cursor.getString(cursor.getColumnIndex("gooddesc")),
						cursor.getString(cursor.getColumnIndex("goodsname")),
						cursor.getInt(cursor.getColumnIndex("ID")),
						cursor.getLong(cursor.getColumnIndex("idatetime")),
						cursor.getDouble(cursor.getColumnIndex("lat")),
						cursor.getDouble(cursor.getColumnIndex("lng")),
						cursor.getString(cursor.getColumnIndex("name")),
						cursor.getString(cursor.getColumnIndex("orderno")),
						cursor.getString(cursor.getColumnIndex("orderstatus")),
						cursor.getDouble(cursor.getColumnIndex("price")),
						cursor.getString(cursor.getColumnIndex("receiveuser")),
						cursor.getString(cursor.getColumnIndex("remark")),
						cursor.getString(cursor.getColumnIndex("sid")),
						cursor.getString(cursor
								.getColumnIndex("specialrequire")),
						cursor.getLong(cursor.getColumnIndex("updatetime")),
						cursor.getString(cursor.getColumnIndex("usercode")),
						cursor.getDouble(cursor.getColumnIndex("weight")),
						cursor.getString(cursor.getColumnIndex("voicefile")),
						cursor.getString(cursor.getColumnIndex("sendphone")),
						cursor.getInt(cursor.getColumnIndex("packagecount")),
						
						cursor.getString(cursor.getColumnIndex("valume")),
						cursor.getString(cursor.getColumnIndex("otherorderno")),
						cursor.getString(cursor.getColumnIndex("fromtype")),
						cursor.getString(cursor.getColumnIndex("receivephone")),
						cursor.getString(cursor.getColumnIndex("receiveusername")),
						cursor.getString(cursor.getColumnIndex("sendusername")),
						cursor.getString(cursor.getColumnIndex("goodsnum")));
			}
		} finally {
			// The finally block also runs after the return inside the loop, so the cursor is
			// closed on every exit path.
			cursor.close();
		}
		// Reached only when the cursor had no rows.
		return null;

	}

	/**
	 * Despite the name, nothing is paged: every row whose key column equals the argument is
	 * returned, or an empty list if none match.
	 */
	public List<Order> GetScrollData(String key) {
		List<Order> collects = new ArrayList<Order>();
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();
			cursor = db.rawQuery("select * from order_info where key=?",
					new String[] { key });
			while (cursor.moveToNext()) {
				// Appending keeps the list in cursor order, unlike GetData and GetData2, which
				// reverse it.
				collects.add(new Order(cursor.getString(cursor
						.getColumnIndex("key")), cursor.getInt(cursor
						.getColumnIndex("addprice")), cursor.getString(cursor
						.getColumnIndex("address")), cursor.getString(cursor
						.getColumnIndex("callid")), cursor.getString(cursor
						.getColumnIndex("gooddesc")), cursor.getString(cursor
						.getColumnIndex("goodsname")), cursor.getInt(cursor
						.getColumnIndex("ID")), cursor.getLong(cursor
						.getColumnIndex("idatetime")), cursor.getDouble(cursor
						.getColumnIndex("lat")), cursor.getDouble(cursor
						.getColumnIndex("lng")), cursor.getString(cursor
						.getColumnIndex("name")), cursor.getString(cursor
						.getColumnIndex("orderno")), cursor.getString(cursor
						.getColumnIndex("orderstatus")), cursor.getDouble(cursor
						.getColumnIndex("price")), cursor.getString(cursor
						.getColumnIndex("receiveuser")), cursor.getString(cursor
						.getColumnIndex("remark")), cursor.getString(cursor
						.getColumnIndex("sid")), cursor.getString(cursor
						.getColumnIndex("specialrequire")), cursor
						.getLong(cursor.getColumnIndex("updatetime")), cursor
						.getString(cursor.getColumnIndex("usercode")), cursor
						.getDouble(cursor.getColumnIndex("weight")), cursor
						.getString(cursor.getColumnIndex("voicefile")),
						cursor.getString(cursor.getColumnIndex("sendphone")),
						cursor.getInt(cursor.getColumnIndex("packagecount")),
						
						cursor.getString(cursor.getColumnIndex("valume")),
						cursor.getString(cursor.getColumnIndex("otherorderno")),
						cursor.getString(cursor.getColumnIndex("fromtype")),
						cursor.getString(cursor.getColumnIndex("receivephone")),
						cursor.getString(cursor.getColumnIndex("receiveusername")),
						cursor.getString(cursor.getColumnIndex("sendusername")),
						cursor.getString(cursor.getColumnIndex("goodsnum"))));
			}
			return collects;
		} finally {
			cursor.close();
		}

	}

	/**
	 * count(ID) counts rows with a non-null ID, and an aggregate without GROUP BY yields exactly
	 * one row, so the first pass returns the count, which is 0 for an empty table.
	 */
	public long GetCount() {
		db = this.getReadableDatabase();
		// The table name is joined into the string because SQL placeholders can bind only values,
		// not identifiers.
		Cursor cursor = db.rawQuery("select count(ID) from " + TABLENAME, null);
		try {
			while (cursor.moveToNext()) {
				return cursor.getLong(0);
			}
		} finally {
			cursor.close();
		}
		// Fallback only, since the count query always produces a row.
		return 0;
	}

	/**
	 * Returns the orders whose orderstatus and key both equal the arguments, newest-read first.
	 */
	public List<Order> GetData(String status, String key) {
		List<Order> collects = new ArrayList<Order>();
		db = this.getReadableDatabase();


			String sql = "select * from order_info where orderstatus = ? and key=?";
			// String.valueOf returns a non-null String unchanged and turns a null status into the
			// text "null", which is then matched literally against orderstatus.
			Cursor cursor = db.rawQuery(sql,new String[] { String.valueOf(status)
					, key});

			try {
				while (cursor.moveToNext()) {
					// Inserting at index 0 reverses the cursor order: rows read as A, B, C end up
					// in the list as C, B, A.
					collects.add(0, new Order(cursor.getString(cursor
							.getColumnIndex("key")), cursor.getInt(cursor
							.getColumnIndex("addprice")), cursor.getString(cursor
							.getColumnIndex("address")), cursor.getString(cursor
							.getColumnIndex("callid")), cursor.getString(cursor
							.getColumnIndex("gooddesc")), cursor.getString(cursor
							.getColumnIndex("goodsname")), cursor.getInt(cursor
							.getColumnIndex("ID")), cursor.getLong(cursor
							.getColumnIndex("idatetime")), cursor.getDouble(cursor
							.getColumnIndex("lat")), cursor.getDouble(cursor
							.getColumnIndex("lng")), cursor.getString(cursor
							.getColumnIndex("name")), cursor.getString(cursor
							.getColumnIndex("orderno")), cursor.getString(cursor
							.getColumnIndex("orderstatus")), cursor.getDouble(cursor
							.getColumnIndex("price")), cursor.getString(cursor
							.getColumnIndex("receiveuser")), cursor.getString(cursor
							.getColumnIndex("remark")), cursor.getString(cursor
							.getColumnIndex("sid")), cursor.getString(cursor
							.getColumnIndex("specialrequire")), cursor
							.getLong(cursor.getColumnIndex("updatetime")),
							cursor.getString(cursor.getColumnIndex("usercode")),
							cursor.getDouble(cursor.getColumnIndex("weight")),
							cursor.getString(cursor.getColumnIndex("voicefile")),
							cursor.getString(cursor.getColumnIndex("sendphone")),
							cursor.getInt(cursor.getColumnIndex("packagecount")),
							cursor.getString(cursor.getColumnIndex("valume")),
							cursor.getString(cursor.getColumnIndex("otherorderno")),
							cursor.getString(cursor.getColumnIndex("fromtype")),
							cursor.getString(cursor.getColumnIndex("receivephone")),
							cursor.getString(cursor
									.getColumnIndex("receiveusername")),
							cursor.getString(cursor
									.getColumnIndex("sendusername")),
							cursor.getString(cursor.getColumnIndex("goodsnum"))));
				}
				return collects;
			} finally {
				cursor.close();
			}

	}
	
	
	/**
	 * Works like GetData, but a row matches when its orderstatus equals either value; passing the
	 * same status twice gives the same result as GetData.
	 */
	public List<Order> GetData2(String status1,String  status2, String key) {
		List<Order> collects = new ArrayList<Order>();
		db = this.getReadableDatabase();


			// The parentheses matter: AND binds tighter than OR, so without them the key filter
			// would apply only to the second status.
			String sql = "select * from order_info where (orderstatus = ? or orderstatus = ?) and key=?";
			Cursor cursor = db.rawQuery(sql,new String[] { String.valueOf(status1)
					,String.valueOf(status2)	, key});

			try {
				while (cursor.moveToNext()) {
					// Also prepends, so this list is likewise in reverse cursor order.
					collects.add(0, new Order(cursor.getString(cursor
							.getColumnIndex("key")), cursor.getInt(cursor
							.getColumnIndex("addprice")), cursor.getString(cursor
							.getColumnIndex("address")), cursor.getString(cursor
							.getColumnIndex("callid")), cursor.getString(cursor
							.getColumnIndex("gooddesc")), cursor.getString(cursor
							.getColumnIndex("goodsname")), cursor.getInt(cursor
							.getColumnIndex("ID")), cursor.getLong(cursor
							.getColumnIndex("idatetime")), cursor.getDouble(cursor
							.getColumnIndex("lat")), cursor.getDouble(cursor
							.getColumnIndex("lng")), cursor.getString(cursor
							.getColumnIndex("name")), cursor.getString(cursor
							.getColumnIndex("orderno")), cursor.getString(cursor
							.getColumnIndex("orderstatus")), cursor.getDouble(cursor
							.getColumnIndex("price")), cursor.getString(cursor
							.getColumnIndex("receiveuser")), cursor.getString(cursor
							.getColumnIndex("remark")), cursor.getString(cursor
							.getColumnIndex("sid")), cursor.getString(cursor
							.getColumnIndex("specialrequire")), cursor
							.getLong(cursor.getColumnIndex("updatetime")),
							cursor.getString(cursor.getColumnIndex("usercode")),
							cursor.getDouble(cursor.getColumnIndex("weight")),
							cursor.getString(cursor.getColumnIndex("voicefile")),
							cursor.getString(cursor.getColumnIndex("sendphone")),
							cursor.getInt(cursor.getColumnIndex("packagecount")),
							
							cursor.getString(cursor.getColumnIndex("valume")),
							cursor.getString(cursor.getColumnIndex("otherorderno")),
							cursor.getString(cursor.getColumnIndex("fromtype")),
							cursor.getString(cursor.getColumnIndex("receivephone")),
							cursor.getString(cursor
									.getColumnIndex("receiveusername")),
							cursor.getString(cursor
									.getColumnIndex("sendusername")),
							cursor.getString(cursor.getColumnIndex("goodsnum"))));
				}
				return collects;
			} finally {
				cursor.close();
			}

	}
}
