/*
 * Opens sync.db at version 1. When the file is first created, it builds every local table: sync
 * rows, download progress, cases, reminders, messages, tips, hospitals, drugs, and four
 * single-column tables of last sync times. onUpgrade does nothing, so a schema change here reaches
 * only fresh installs unless the version number and upgrade code change too.
 */
package com.lordator.xmlmha.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SyncDatabaseHelper extends SQLiteOpenHelper {
	
	public SyncDatabaseHelper(Context ctx){
		// The null cursor factory gives default cursors. The version 1 decides when onUpgrade
		// runs.
		super(ctx, "sync.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// Every statement uses create table if not exists, so running onCreate against existing
		// tables leaves them and their rows intact.
		String sql="create table if not exists sync("
		+"id integer primary key autoincrement,"
		+"type varchar(50),"
		+"data varchar(1000),"
		+"updatetime datetime,"
		+"Datatype varchar(10),"//保存数据类型
		+"projectId varchar(50),"
		//存储检查表项目ID
		+"examineId varchar(50))"
		//存储检查表ID
		;
		// The sync table keys rows by an autoincrement id, so the same data saved twice is stored
		// as separate rows.
		sqLiteDatabase.execSQL(sql);
		// 多线程下载各线程已下载的长度（threaddownload.DownloadManager）
		sqLiteDatabase.execSQL("create table if not exists threaddb("
				+ "_id integer primary key autoincrement,"
				+ "downpath varchar(100),"
				+ "threadid INTEGER,"
				+ "downlength INTEGER)");
		// 本地病例数据（字段与服务器GetData返回的字段相同）
		sqLiteDatabase.execSQL("create table if not exists casedata("
		+"ID varchar(50) primary key,"
		+"UserID varchar(50),"
		+"ConfigType varchar(50),"
		+"Data text,"
		+"CreateDate datetime,"
		+"UpdateDate datetime,"
		+"ProjectID varchar(50),"
		+"DataType varchar(10))");
		// 随访提醒
		sqLiteDatabase.execSQL("create table if not exists remind("
		+"_id integer primary key autoincrement,"
		+"remindId varchar(50),"
		+"Subject varchar(200),"
		+"day2 varchar(20),"
		+"time3 varchar(20),"
		+"RemindTime varchar(50),"
		+"Contents varchar(1000),"
		+"projectID varchar(50),"
		+"Alarms varchar(50),"
		+"types varchar(10),"
		+"Createdate datetime,"
		+"UpdateDate datetime,"
		+"CreateUser varchar(50),"
		+"Status varchar(10))");
		// 用药提醒
		sqLiteDatabase.execSQL("create table if not exists remindyao("
		+"_id integer primary key autoincrement,"
		+"remindYaoID varchar(50),"
		+"Datatype varchar(10),"
		+"Createdate datetime,"
		+"UpdateDate datetime,"
		+"CreateUser varchar(50),"
		+"BeginDate varchar(20),"
		+"MedTime varchar(20),"
		+"RemindTime varchar(50),"
		+"Drug varchar(1000),"
		+"RepeatTime varchar(50),"
		+"Contents varchar(1000),"
		+"Status varchar(10),"
		+"ProjectID varchar(50),"
		+"Alarm varchar(50))");
		// 通知消息及已读标记
		sqLiteDatabase.execSQL("create table if not exists message("
		+"ID varchar(50) primary key,"
		+"Title varchar(200),"
		+"Body text,"
		+"MessageType varchar(50),"
		+"CreateDate datetime,"
		+"ShowDate varchar(50),"
		+"ReadFlag varchar(10))");
		// 健康提示（书籍）
		sqLiteDatabase.execSQL("create table if not exists tips("
		+"ID varchar(50) primary key,"
		+"Content varchar(500),"
		+"sorts varchar(20),"
		+"Orders varchar(10),"
		+"deleteflag varchar(10),"
		+"Title varchar(200),"
		+"TitleImage varchar(500),"
		+"UpdateDate datetime,"
		+"projectID varchar(50))");
		// 医院搜索记录
		sqLiteDatabase.execSQL("create table if not exists hospital("
		+"ID varchar(50) primary key,"
		+"name varchar(200),"
		+"Cooperation varchar(20))");
		// 药品字典
		sqLiteDatabase.execSQL("create table if not exists drug("
		+"ID varchar(50) primary key,"
		+"DrugName varchar(200))");
		// 各列表最后一次同步的时间
		sqLiteDatabase.execSQL("create table if not exists notificationtime(dataTime datetime)");
		// Like the table above, each of these holds a single time column with no key, so callers
		// decide how many rows are kept.
		sqLiteDatabase.execSQL("create table if not exists questiontime(syncTime datetime)");
		sqLiteDatabase.execSQL("create table if not exists opiniontime(updateTime datetime)");
		sqLiteDatabase.execSQL("create table if not exists tiptime(date datetime)");
	}
	
	/**
	 * Left empty, so opening with a version above 1 alters no table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase,int oldVersion,int newVersion){
	}
}
