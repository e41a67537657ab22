/*
 * Gives the same insert, update, delete, lookup, paging and count operations as Home4QuotationDao,
 * but on the watch-list table. Each call opens the shared database through its own helper, runs
 * one parameterised statement and closes its cursor. hq_code is the lookup key everywhere except
 * insert, which adds a new row even when the code is already present.
 */
package com.mr.Aser.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mr.Aser.bean.DBQuotation;

import java.util.ArrayList;
import java.util.List;

public class QuotationDao {

	//数据库管理类
	private DataBaseOpenHelper dbOpenHelper;

	public QuotationDao(Context context)
	{
		// Builds a private helper on the same database file the home-screen DAO uses, so both see
		// one database.
		this.dbOpenHelper = new DataBaseOpenHelper(context);
		
	}
	/**
	 * 插入行情
	 * @param hq_type
	 * @param hq_code
	 * @param hq_name
	 * @param hq_last
	 * @param hq_upnum
	 * @param hq_uprate
	 */
	public void insert(String hq_type, String hq_code,
			String hq_name, String hq_last,
			String hq_upnum, String hq_uprate) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();  
		Cursor cursor = db.rawQuery("select count(*) from hangqing_zx", null);
		if (cursor.moveToNext()) {
			cursor.getLong(0);
		}
		cursor.close();
        Log.i("aa", "插入 hq_code=" + hq_code + " hq_name=" + hq_name);
		// _id is assigned by AUTOINCREMENT. A second insert of an existing code creates a second
		// row rather than replacing the first.
		db.execSQL(                                                   
				"insert into hangqing_zx"
						+ "(hq_type,hq_code,hq_name,hq_last,hq_upnum,hq_uprate) " 
						+ "values(?,?,?,?,?,?)",                 
						new Object[] {hq_type, hq_code, hq_name,
						hq_last, hq_upnum, hq_uprate });                
		db.close();  
	}  
	
	/**
	 * 修改
	 * @param hq_type
	 * @param hq_code
	 * @param hq_name
	 * @param hq_last
	 * @param hq_upnum
	 * @param hq_uprate
	 */
	public void update(String hq_type, String hq_code,
			String hq_name, String hq_last,
			String hq_upnum, String hq_uprate) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();  
		// The WHERE clause uses the code that is also being set, so every row with that code gets
		// these values and the code itself never changes; with no match this does nothing.
		db.execSQL(                                                   
				"update hangqing_zx "
				+ "set hq_type=?,hq_code=?,hq_name=?," 
				+ "hq_last=?,hq_upnum=?,hq_uprate=? where hq_code=?", 
				new Object[] { hq_type, hq_code, hq_name, 
						hq_last, hq_upnum, hq_uprate, hq_code });
		db.close();  
	}
	/**
	 * 删除一行，通过代码
	 * @param hq_code
	 */
	public void delete(String hq_code) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Deletes all rows with this exact code, or none if it is absent.
		db.execSQL("delete from hangqing_zx where hq_code=?", new Object[] { hq_code });
		db.close();
	}
	/**
	 * 查询一行
	 * @param code
	 * @return
	 * @throws SQLException
	 */
	public DBQuotation fetchData(String code) 
	throws SQLException {  
		DBQuotation dbhqd = null;
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();  
		// LIKE treats % and _ in code as wildcards and ignores ASCII case, so "ag%" would match
		// "AG1" and "ag2" alike.
		Cursor cursor = db.rawQuery("select * from hangqing_zx where hq_code like ?", new String[]{code});
		// When several rows match, each replaces the previous one, so the caller receives the last
		// row returned. With none, it receives null.
		while(cursor.moveToNext()) {  
			long _id = cursor.getLong(0);  
			String hq_type = cursor.getString(1);
			String hq_code = cursor.getString(2);
			String hq_name = cursor.getString(3);
			String hq_last = cursor.getString(4);
			String hq_upnum = cursor.getString(5);
			String hq_uprate = cursor.getString(6);
			dbhqd = new DBQuotation(_id, hq_type, hq_code, hq_name, hq_last, hq_upnum, hq_uprate);
		}
		cursor.close();  
		db.close();
		return dbhqd;
	}
	/**
	 * 显示全部行情(按时间倒序)
	 */

	public List<DBQuotation> getScrollData_HQ(int offset,  
			int maxResult) {  

		List<DBQuotation> dbHangqingList = new ArrayList<DBQuotation>();  
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();  

		// Ordering by _id descending lists the most recently inserted rows first. offset 0 with
		// maxResult 10 returns the ten newest.
		Cursor cursor = db.rawQuery("select * from hangqing_zx order by _id desc limit ?,?",  
				new String[]{String.valueOf(offset), String.valueOf(maxResult)});  

		while(cursor.moveToNext())   {  
			long _id = cursor.getLong(0);  
			String hq_type = cursor.getString(1);
			String hq_code = cursor.getString(2);
			String hq_name = cursor.getString(3);
			String hq_last = cursor.getString(4);
			String hq_upnum = cursor.getString(5);
			String hq_uprate = cursor.getString(6);
			DBQuotation dbhqd = new DBQuotation(_id, hq_type, hq_code, hq_name, hq_last, hq_upnum, hq_uprate);
			
			dbHangqingList.add(dbhqd);  
		}  
		cursor.close();  
		return dbHangqingList;  
	}  
	/**
	 * 查询获得总条数
	 * @return
	 */
	public long getCount() {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();  
		Cursor cursor = db.rawQuery("select count(*) from hangqing_zx", null);
		// Defaults to 0 when the count query returns no row. The cursor and database are closed on
		// either path.
		long result = 0;
		if (cursor.moveToNext()) {
			result = cursor.getLong(0);
			cursor.close();
			db.close();
		}else {
			cursor.close();
			db.close();
		}
		return result;
	}
	
}
