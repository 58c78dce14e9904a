/*
 * Reads and writes courier-company rows in the expresscompany table of PPSC.db3. GetScrollData
 * pages through the rows, GetCount gives the total for that paging, and Add and Update each write
 * one ExpressCompany. Every method opens the database through the helper into db; Add and Update
 * close it when they finish, so the next call opens it again.
 */
package com.dorlevex.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlevex.db.SQLiteAssetHelper;
import com.dorlevex.model.ExpressCompany;

import java.util.ArrayList;
import java.util.List;

public class ExpressDAO extends SQLiteAssetHelper {

	private static final String DATABASE_NAME = "PPSC.db3";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLENAME="expresscompany";
	
	SQLiteDatabase db;
	
	public ExpressDAO(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	public List<ExpressCompany> GetScrollData(int start,int count){
		  List<ExpressCompany> collects=new ArrayList<ExpressCompany>();
		  Cursor cursor=null;
          try {
        	  db=getReadableDatabase();
	          // The two placeholders are SQLite's LIMIT offset,count, so start=20 and count=10
	          // skips twenty rows and returns at most ten. With no ORDER BY, the page follows the
	          // order in which SQLite scans the table.
	          cursor=db.rawQuery("select * from "+ TABLENAME +" limit ?,?",new String[] {String.valueOf(start),String.valueOf(count)});
	         while(cursor.moveToNext()){
	            	collects.add(new ExpressCompany(cursor.getInt(cursor.getColumnIndex("ID")),
	            			cursor.getString(cursor.getColumnIndex("name")),
	            			cursor.getString(cursor.getColumnIndex("code")),
	            			cursor.getString(cursor.getColumnIndex("url")),
	            			cursor.getString(cursor.getColumnIndex("phone")),
	            			cursor.getInt(cursor.getColumnIndex("type")),
	            			cursor.getString(cursor.getColumnIndex("logo")),
	            			cursor.getInt(cursor.getColumnIndex("iscanuse"))));
	             };
	             return collects;
           } finally {
        	   cursor.close();
           }	
	}
	
	
	public long GetCount() {
		long size=0;
		db=getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(ID) from " + TABLENAME,null);
         
        try {
	         // Reads only the first row and then stops; if no row comes back, the result stays 0.
	         while(cursor.moveToNext()){
	        	 size= cursor.getLong(0);
	            	break;
	             };
             return size;
         } finally {
             cursor.close();
         }
	}
	
	
	
	public void Add(ExpressCompany entity) {
		try {
			db=getReadableDatabase();
			// ID is not supplied, so the stored row's ID does not come from entity. A failed
			// insert is only printed, and the caller is not told.
			db.execSQL("insert into " + TABLENAME + " (code, type, url,"+
					 "name, phone,  logo, iscanuse) values(?,?,?,?,?,?,?)", new Object[]{
							entity.getmCode(), entity.getiType(), entity.getmUrl(), 
							entity.getName(),entity.getTelphone(),entity.getLogo(),entity.getIsCanuse()});
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			db.close();
		}
	}
	
	public void Update(ExpressCompany entity) {
		try {
			db=getReadableDatabase();
			// Values bind in the order listed, with entity's ID last for the where clause. If no
			// row has that ID, nothing changes and no error is raised.
			db.execSQL("update " + TABLENAME + " set code=?,type=?,url=?,"+
			"name=?,phone=?,logo=?,iscanuse=? where ID = ?", new Object[]{
				    entity.getmCode(), entity.getiType(), entity.getmUrl(), 
				    entity.getName(),entity.getTelphone(),entity.getLogo(),entity.getIsCanuse(),entity.getID()});
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			db.close();
		}
	}
	
	
	
}
