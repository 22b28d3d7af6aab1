/*
 * Creates and migrates the single user table at schema version 14.
 */
package com.ixridex.tinystudy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用户信息数据库操作类
 */
public final class UserDbHelper extends SQLiteOpenHelper {
	public UserDbHelper(final Context context, final String name) {
		// Version 14; raising this number makes SQLiteOpenHelper call onUpgrade with the stored
		// old version the next time the database opens.
		super(context, name, null, 14);
	}

	private static final String userTable = "create table if not exists user (" +
			" uid text," +
			" login varchar not null," +
			" uname varchar not null," +
			" name text," +
			" email text," +
			" password text," +
			" face text," +
			" follow_domain_json text," +
			" verify_json text," +
			" role text," +
			" isLogin boolean," +
			" token text," +
			" token_secret text," +
			" type text," +
			" type_uid text," +
			" last_login_name text," +
			" mtime int" +
			" ) ;";

	/**
	 * 版本14增加的白名单列
	 */
	private static final String whiteListColumn = "alter table user add column white_list text";

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		db.execSQL(userTable);
		// The white list column is added by a separate alter statement, so fresh installs and
		// upgrades share one definition of it.
		db.execSQL(whiteListColumn);
	}

	/**
	 * 从版本12及更早版本升级时删除user表，然后重新创建
	 */
	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Trace: from version 12 the table is dropped, recreated without white_list, then the
		// column is added; from 13 the create is a no-op and only the column is added.
		if (oldVersion <= 12 && newVersion > oldVersion) {
			db.execSQL("drop table if exists user");
		}
		db.execSQL(userTable);
		if (oldVersion <= 13) {
			db.execSQL(whiteListColumn);
		}
	}

	/**
	 * The empty body replaces the default behaviour, which throws on downgrade, so an older build
	 * opens the newer schema unchanged.
	 */
	@Override
	public final void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	}
}
