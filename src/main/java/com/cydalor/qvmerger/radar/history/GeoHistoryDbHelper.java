/*
 * Wraps the table geohistory in the SQLite database named com.cydalor.qvmerger, schema version 1,
 * which onCreate creates. Every method goes through getDatabase, which opens one writable database
 * on first use and keeps it for later calls. saveRecord keys rows by their geo string, so saving a
 * known location only changes its remark, and getAllRecords returns rows in whatever order SQLite
 * yields, as no ORDER BY is given. The tasks call these methods from background threads.
 */
package com.cydalor.qvmerger.radar.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 位置历史记录的SQLite数据库操作对象。只处理数据库操作，业务相关处理另做处理。
 *
 */
public final class GeoHistoryDbHelper extends SQLiteOpenHelper {

	public GeoHistoryDbHelper(Context context) {
		super(context, "com.cydalor.qvmerger", null, 1);
	}

	/**
	 * 数据库操作对象
	 */
	private SQLiteDatabase database = null;
	private SQLiteDatabase getDatabase(){
		if( database==null ){
			Log.d("com.cydalor.qvmerger.history.DBHelper","开启数据库");
			database = this.getWritableDatabase();
		}
		return this.database;
	}
	
	/**
	 * 读出全部历史记录
	 * @return 全部历史记录列表
	 */
	public List<GeoHistoryRecord> getAllRecords(){
		SQLiteDatabase db = this.getDatabase();
		// Columns are read back by name, so the select list must keep these four names.
		String sql = "select id,remark,geo,createtime createtime from geohistory";
		Cursor cursor = db.rawQuery(sql, null);
		List<GeoHistoryRecord> list = new ArrayList<GeoHistoryRecord>();
		//判断Cursor中是否有数据   
		if (cursor.moveToFirst()) { 
			do{
				GeoHistoryRecord rec = new GeoHistoryRecord();
				rec.id = cursor.getInt(cursor.getColumnIndex("id"));
				rec.remark = cursor.getString(cursor.getColumnIndex("remark"));
				rec.geo = cursor.getString(cursor.getColumnIndex("geo"));
				rec.createTime = cursor.getString(cursor.getColumnIndex("createtime"));
				list.add(rec);
			}while(cursor.moveToNext()); 
		}
		//关闭游标，释放资源   
		cursor.close();
		return list;
	}
	/**
	 * 删除一条历史记录
	 * @param id 此记录的id主键值
	 */
	public void deleteRecord(int id){
		SQLiteDatabase db = this.getDatabase();
		db.execSQL("delete from geohistory where id=?", new Integer[]{id});
	}
	/**
	 * 更新一条历史记录的备注信息
	 * @param id 此记录的id主键值
	 * @param remark 此记录最新的备注信息
	 */
	public void updateRemark(int id,String remark){
		this.getDatabase().execSQL("update geohistory set remark=? where id=?", new Object[]{remark,id});
	}
	/**
	 * 保存经纬度坐标
	 * @param geo 经纬度坐标，如：113.11111,23.1111
	 * @param remark 此条记录的备注信息
	 */
	public void saveRecord(String geo,String remark){
		//先看看是不是已存在此条位置记录
		Cursor cursor = this.getDatabase().rawQuery("select id from geohistory where geo=?", new String[]{geo});
		// A matching geo keeps its id and createtime; only the remark is rewritten.
		if( cursor.moveToFirst()){
			//已存在此条记录，更新备注信息
			this.getDatabase().execSQL("update geohistory set geo=?,remark=? where geo=?", new Object[]{geo,remark,geo});
		}else{
			//保存位置到数据库
			DateFormat dateFormat = DateFormat.getDateTimeInstance();
			SQLiteDatabase db = this.getDatabase();
			String sql = "insert into geohistory (geo,remark,createtime)values(?,?,?)";
			// createtime is stored as text formatted in the device's default locale and time zone,
			// and getAllRecords reads it back unchanged.
			db.execSQL(sql, new Object[]{geo,remark,dateFormat.format(new Date())});
		}
		cursor.close();
		
		
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// An integer primary key makes id the rowid alias, so inserts that omit it get a new id
		// automatically.
		db.execSQL("create table geohistory (id integer PRIMARY KEY NOT NULL,geo TEXT,remark text,createtime text) ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
