/*
 * Abstract configuration for an SQLite database: subclasses return its name, storage path, version
 * and debug flag, and the tables, views and added columns to create or drop. Tables come either as
 * SQL strings or as classes. The base class only stores the Context given to its constructor.
 */
package com.zalvivan.android.frameworks.sqlite;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

public abstract class SqliteUtilAbstract {

	private Context context;

	/**
	 * The constructor goes through setContext, so a subclass that overrides setContext also sees
	 * this first value.
	 */
	public SqliteUtilAbstract(Context context) {
		setContext(context);
	}

	/** 设置sqlite是否仅仅can be debug [true or false] */
	public abstract boolean getSqliteDebug();

	/**
	 * 获取sqlite数据库的名称
	 */
	public abstract String getDataBaseName();

	/**
	 * 获得sqlite数据库的存放路径
	 */
	public abstract String getDataBasePath();

	/**
	 * 获得sqlite数据库的版本号
	 */
	public abstract int getDataBaseVersion();

	/**
	 * 创建数据库的表，通过SQL语句
	 */
	public abstract HashMap<String, String> getCreateTablesBySql();

	/**
	 * 创建数据库的表，通过类名
	 */
	public abstract List<Class<?>> getCreateTablesByClazz();

	/**
	 * 删除数据库的表，通过类名
	 */
	public abstract List<Class<?>> getDropTablesByClazz();

	/**
	 * 创建数据库的视图
	 */
	public abstract HashMap<String, String> getCreateViews();

	/**
	 * 更新表结构
	 */
	public abstract HashMap<HashMap<String, String>, String> getAlterTablesAddColumn();

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
