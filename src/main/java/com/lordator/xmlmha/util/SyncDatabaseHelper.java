package com.lordator.xmlmha.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SyncDatabaseHelper extends SQLiteOpenHelper {
	
	public SyncDatabaseHelper(Context ctx){
		// Database version 1; onUpgrade does nothing, so raising the version keeps the old schema.
		super(ctx, "sync.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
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
		// "if not exists" lets this run safely against a table that is already there.
		sqLiteDatabase.execSQL(sql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase,int oldVersion,int newVersion){
	}
}
