/*
 * Keeps network-status records in the netstatus table through DBHelper; each record holds start
 * and end times, a status code, an upload flag and a remark. Add and Update write one record and
 * then close the database. Find, FindUnNormal and GetCount read the table and close only their
 * cursor.
 */
package com.dorlevex.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlevex.model.NetWorkStatus;
import com.dorlevex.utils.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class NetStatusDAO {
	
	SQLiteDatabase db;
	DBHelper helper;
	
	String TABLENAME="netstatus";

	public NetStatusDAO(Context context) {
		helper = new DBHelper(context);
	}

	public void Add(NetWorkStatus entity) {
		db = helper.getReadableDatabase();
		// ID is not bound, so the new row's ID is not taken from entity; the isupload column is
		// filled from getIupdate.
		db.execSQL("insert into "+TABLENAME+"(stime,etime,status,isupload,remark) values(?,?,?,?,?)", new Object[]{
				entity.getStime(),entity.getEtime(),entity.getIstatus(),entity.getIupdate(),entity.getRemark()});
		db.close();
	}

	public void Delete() {

	}

	public void Update(NetWorkStatus entity) {
		db = helper.getReadableDatabase();
		// Matches the row by entity's ID, which is bound last. Every other column is overwritten
		// with whatever entity holds.
		db.execSQL("update "+TABLENAME+" set stime=?,etime=?,status=?,isupload=?," +
				"remark=? where ID = ?", new Object[]{
				entity.getStime(),entity.getEtime(),entity.getIstatus(),entity.getIupdate(),
				entity.getRemark(),entity.getId()});
		db.close();
	}
	
	/**
	 * Returns every record whose isupload column equals the argument, or an empty list when none
	 * match.
	 */
	public List<NetWorkStatus> Find(int isupload) {
		List<NetWorkStatus> netstatuslist=new ArrayList<NetWorkStatus>();
		db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from "+TABLENAME+" where isupload = ?",new String[] {String.valueOf(isupload)});
		
		try {
			while (cursor.moveToNext()) {
				netstatuslist.add(new NetWorkStatus(cursor.getInt(cursor.getColumnIndex("ID")),
						cursor.getLong(cursor.getColumnIndex("stime")),
						cursor.getLong(cursor.getColumnIndex("etime")),
						cursor.getInt(cursor.getColumnIndex("status")),
						cursor.getInt(cursor.getColumnIndex("isupload")),
						cursor.getString(cursor.getColumnIndex("remark"))));
				
			}
			return netstatuslist;
		} finally {
			cursor.close();
		}

	}
	
	/**
	 * When several records share the status, only the first one the cursor yields is returned;
	 * null means none match, so callers must check for it.
	 */
	public NetWorkStatus FindUnNormal(int status) {
		db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from "+ TABLENAME + " where status = ?",new String[] {String.valueOf(status)});
		try {
			if (cursor.moveToNext()) {
				return new NetWorkStatus(
						cursor.getInt(cursor.getColumnIndex("ID")),
						cursor.getLong(cursor.getColumnIndex("stime")),
						cursor.getLong(cursor.getColumnIndex("etime")),
						cursor.getInt(cursor.getColumnIndex("status")),
						cursor.getInt(cursor.getColumnIndex("isupload")),
						cursor.getString(cursor.getColumnIndex("remark")));
			}
			else
			{
			  return null;
			}
		} finally {
			cursor.close();
		}

	}
	
	/**
	 * Counts records with a non-null ID. Only the first result row is read, and 0 is returned if
	 * the query yields no row.
	 */
	public long GetCount() {
		long size=0;
		db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select count(ID) from " + TABLENAME,null);
         
        try {
	         while(cursor.moveToNext()){
	        	 size=cursor.getLong(0);
	            	break;
	             };
             return size;
         } finally {
             cursor.close();
         }
	}

}
