/*
 * Defines the single SQLite database file shared by both quotation DAOs, which each build their
 * own helper on the same file name. It creates two tables with identical seven-column layouts, one
 * for the watch list and one for the four home-screen quotes. It exposes the column names as
 * constants. Both tables are created together the first time the file is opened.
 */
package com.mr.Aser.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseOpenHelper extends SQLiteOpenHelper {
	
    /**
     * Passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade on a device whose
     * stored database has a lower version.
     */
    private final static int VERSION = 1;  
    private final static String DBNAME = "aser.sql";  
    /**
     * _id is the autoincrement key, so it grows with each insert; the DAOs sort on it to list the
     * newest rows first.
     */
    public static final String KEY_ID = "_id";  
    public static final String HANGQING_TYPE = "hq_type";   // 类型
    public static final String HANGQING_CODE = "hq_code";   // 代码
    public static final String HANGQING_NAME = "hq_name";   // 名称
    public static final String HANGQING_LAST = "hq_last";   // 现价
    public static final String HANGQING_PINYIN = "hq_pinyin";   // 拼音缩写
    
    public static final String HANGQING_UPNUM = "hq_upnum";  // 金额(点数)
    public static final String HANGQING_UPRATE = "hq_uprate";  // 涨幅
    
    private static final String DB_TABLE_ZX = "hangqing_zx"; // 自选表
    /**
     * Column order here fixes the cursor indexes the DAOs read: 0 _id, 1 type, 2 code, 3 name, 4
     * last, 5 upnum, 6 uprate. Every value is TEXT, so prices and rates are kept as strings.
     */
    private static final String DB_CREATE_ZX = "CREATE TABLE " + DB_TABLE_ZX
            + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
            + HANGQING_TYPE + " TEXT," + HANGQING_CODE + " TEXT," 
            + HANGQING_NAME + " TEXT," + HANGQING_LAST + " TEXT," 
            + HANGQING_UPNUM + " TEXT," + HANGQING_UPRATE + " TEXT)";  
    
    
    private static final String DB_TABLE_HM4 = "hangqing_hm4"; // 首页4个行情
    private static final String DB_CREATE_HM4 = "CREATE TABLE " + DB_TABLE_HM4
            + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
            + HANGQING_TYPE + " TEXT," + HANGQING_CODE + " TEXT," 
            + HANGQING_NAME + " TEXT," + HANGQING_LAST + " TEXT," 
            + HANGQING_UPNUM + " TEXT," + HANGQING_UPRATE + " TEXT)";  
    
    public DataBaseOpenHelper(Context context) {  
         super(context, DBNAME, null, VERSION);  
    }  
    @Override  
    public void onCreate(SQLiteDatabase db) {  
    	// Runs only when the database file does not yet exist, so changing these statements has no
    	// effect on an installed database unless VERSION is also raised.
    	db.execSQL(DB_CREATE_ZX);  
    	db.execSQL(DB_CREATE_HM4);  
    }  
    @Override  
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
         // On a version change both tables are dropped, so every saved row in them is discarded.
         db.execSQL("drop table if exists " + DB_TABLE_ZX);  
         db.execSQL("drop table if exists " + DB_TABLE_HM4);  
    }  

}
