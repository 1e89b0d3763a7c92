/*
 * Small SQLite access layer for user records. open must be called before insertUser or
 * queryUserId, which use the database it opens, and close releases it. The nested helper creates
 * the user, directory and file tables when the database is first created.
 */
package com.galronia.qjwm.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class UserDao {
	private DbHelper dbHelper;
	private SQLiteDatabase db;
	private Context context;

	public UserDao(Context context) {
		this.context = context;
	}

	// 打开数据库
	public void open() {
		Log.d("DBUtil", "");
		dbHelper = new DbHelper(context);
		db = dbHelper.getWritableDatabase();
	}

	// 关闭数据库
	public void close() {
		Log.d("DBUtil", "" );
		dbHelper.close();
	}

	// 插入新数据到user表
	public long insertUser(int userid, String username) {
		ContentValues cv = new ContentValues();
		cv.put("userid", userid);
		cv.put("username", username);
		Log.d("DBUtil", "插入用户信息:userid=" + userid + "   username="
				+ username);
		// Returns the new row id, or -1 if the insert fails, e.g. on a duplicate userid.
		return db.insert("user", null, cv);
	}

	// 根据用户名查询userid
	public int queryUserId(String username) {
		int userid = -1;

		Cursor c = db.rawQuery("select * from user where username=?",
				new String[] { username });

		// Only the first match is read; column 0 is userid by the table layout, and -1 means no
		// row was found.
		if (c.moveToNext()) {
			Log.d("DBUtil", c.getInt(0) +"");
			userid = c.getInt(0);
		}
		c.close();
		return userid;
	}

	private  static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			// Schema version 1: onCreate runs when the database is first created, and onUpgrade is
			// only reached once this number is raised.
			super(context, null, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.d("DBUtil", "");
			Log.d("DBUtil", "");
			String sql1 = "create table user ('userid' int primary key  not null,'username' varchar not null)";
			db.execSQL(sql1);
			Log.d("DBUtil", "");
			String sql2 = "create table directory ('directoryid' int primary key  not null,"
					+ "'name' varchar not null" + ","
					+ "'parentid' int not null" + "," 
					+ "'userid' int not null" + ","
					+ "'lastupdatetime' varchar not null"+ ")";
			db.execSQL(sql2);
			Log.d("DBUtil", "");
			String sql3 = "create table file ('fileid' int primary key not null,"
					+ "'name' varchar not null"
					+ ","
					+ "'directoryid' int not null"
					+ ","
					+ "'md5' varchar not null"
					+ ","
					+ "'userid' int not null"
					+ ","
					+ "'lastupdatetime' varchar not null" + ")";

			db.execSQL(sql3);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Upgrades only log; the existing tables are left unchanged.
			Log.d("DBUtil", "更新数据库版本从" + oldVersion + "" + newVersion);
		}
	}

}
