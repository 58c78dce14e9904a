/*
 * Reads administrative-division rows from the Admin table of the PPSK.db3 database and builds a
 * City from each one. GetData filters the rows by province and can keep only codes ending in 00.
 */
package com.dorlevex.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlevex.db.SQLiteAssetHelper;
import com.dorlevex.model.City;

import java.util.ArrayList;
import java.util.List;

public class CityDAO extends SQLiteAssetHelper {

	private static final String DATABASE_NAME = "PPSK.db3";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLENAME="Admin";
	
	SQLiteDatabase db;
	
	public CityDAO(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * When isdirectcity is false, only rows whose AdminCode ends in "00" are kept, so in one
	 * province "110100" is returned and "110101" is not. When it is true, every row of the
	 * province is returned.
	 */
	public List<City> GetData(String provicecode,boolean isdirectcity){
		  List<City> collects=new ArrayList<City>();
		
		  db=getReadableDatabase();
		  String sql;
		  if(isdirectcity)
		  {
			  sql="select * from "+ TABLENAME +" where ProvinceID = ?";
		  }
		  else
		  {
			  sql="select * from "+ TABLENAME +" where ProvinceID = ?  and AdminCode like '%00'";
		  }
		  Cursor cursor=db.rawQuery(sql, new String[] {String.valueOf(provicecode)});
          try {
	         while(cursor.moveToNext()){
	            	collects.add(new City(cursor.getString(cursor.getColumnIndex("AdminName")),
	            			cursor.getString(cursor.getColumnIndex("AdminCode")),
	            			cursor.getString(cursor.getColumnIndex("ProvinceID")),
	            			cursor.getString(cursor.getColumnIndex("Province")),
	            			cursor.getString(cursor.getColumnIndex("CityID")),
	            			cursor.getString(cursor.getColumnIndex("CityName"))));
	             };
	             return collects;
           } finally {
        	   // Only the cursor is closed; the database handle stays open in db for later calls.
        	   cursor.close();
           }	
	}
	
}
