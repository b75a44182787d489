/*
 * Maps annotated entity classes onto one SQLite database: the Table annotation names the table,
 * and Key and Column annotations on the class's own fields and its direct superclass's fields name
 * the columns and give their types. The constructor stores the configuration in static fields and
 * runs initDatabase. When the version saved in SharedPreferences is raised, or on every start in
 * debug mode, initDatabase creates tables, views and added columns from SQL maps and from classes.
 * The data methods reopen the shared static connection through getSQLiteDatabase and close it in
 * finally; the two Cursor-returning finders and the class-based create and drop methods leave it
 * open. Reflection converts in both directions: setContentValues turns a bean into ContentValues,
 * and the cursor readers turn rows back into beans or comma-joined strings.
 */
package com.zalvivan.android.frameworks.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.zalvivan.android.frameworks.sqlite.annotation.Column;
import com.zalvivan.android.frameworks.sqlite.annotation.Key;
import com.zalvivan.android.frameworks.sqlite.annotation.Table;
import com.zalvivan.android.frameworks.util.Logger;

import java.lang.reflect.Field;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLite Database处理类
 */
public class SqliteDatabaseManager {

    private final static String TAG = SqliteDatabaseManager.class.getSimpleName();

    /**
     * Key under which the last applied schema version is kept in the app's default
     * SharedPreferences; a stored 0 means no version has been recorded yet.
     */
    private final static String DATABASE_VERSION = "DATABASE_VERSION";
    /**
     * helper, db and the configuration are static, so every instance shares one connection and the
     * configuration of the manager constructed last.
     */
    private static SQLHelper helper;
    private static SQLiteDatabase db;
    private static SqliteUtilAbstract sqliteUtilImpl;
    /**
     * When true, initDatabase reruns all creation steps even when the configured version is not
     * higher than the stored one.
     */
    private static boolean DEBUG = false;

    /**
     * 构造初始化SqliteDatabaseManager
     *
     * @param sqliteUtil 数据库配置对象
     */
    public SqliteDatabaseManager(SqliteUtilAbstract sqliteUtil) {
        // The configuration must be assigned before initDatabase runs, because every setting
        // initDatabase reads comes from it.
        sqliteUtilImpl = sqliteUtil;
        DEBUG = sqliteUtil.getSqliteDebug();
        initDatabase();
    }

    /**
     * 获取存储于SharedPreferences中的数据库版本
     *
     * @return
     */
    private int getDatabaseVersion() {
        // Returns 0 when nothing has been stored, which initDatabase treats as a first start.
        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(sqliteUtilImpl.getContext());
        return sf.getInt(DATABASE_VERSION, 0);
    }

    /**
     * 设置数据库版本到SharedPreferences中
     *
     * @param version
     */
    private void setDatabaseVersion(int version) {
        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(sqliteUtilImpl.getContext());
        SharedPreferences.Editor editor = sf.edit();
        editor.putInt(DATABASE_VERSION, version);
        // commit writes synchronously, so the new version is saved before any table creation
        // begins.
        editor.commit();
    }

    /**
     * init the database
     */
    void initDatabase() {
        // 获取不到数据库名，则不进行创建表操作
        if (sqliteUtilImpl.getDataBaseName() == null || "".equals(sqliteUtilImpl.getDataBaseName())) {
            Logger.e(TAG, "getDataBaseName() == null or \"\" = getDataBaseName()");
            return;
        }

        // 获取不到数据库版本，则不进行创建表操作
        if (sqliteUtilImpl.getDataBaseVersion() <= 0) {
            Logger.e(TAG, "getDataBaseVersion() must be greater than 0");
            return;
        }
        // The connection is opened before the version check, so it is open even when the method
        // then returns without creating anything.
        db = getSQLiteDatabase();

        // SqliteUtil.DATABASE_VERSION仅用于记录当前数据库的版本，客户端如果需要更新表结构，
        // 必须手动修改此版本号，否则更新表结构的操作不做执行。（正式环境必须大于原始版本）
        if (getDatabaseVersion() == 0) {
            setDatabaseVersion(sqliteUtilImpl.getDataBaseVersion());
        } else if (sqliteUtilImpl.getDataBaseVersion() > getDatabaseVersion()) {
            setDatabaseVersion(sqliteUtilImpl.getDataBaseVersion());
        } else if (!DEBUG) {
            return;
        }

        // create table
        createTablesBySql(db);
        // createTablesBySql closes the connection in its finally block, so these two steps reopen
        // it through getSQLiteDatabase. Drops run last, so a class listed for both creation and
        // dropping ends up without a table.
        createTablesByClazz(sqliteUtilImpl.getCreateTablesByClazz());
        dropTablesByClazz(sqliteUtilImpl.getDropTablesByClazz());
    }

    /**
     * 创建SQLiteDatabase
     *
     * @return
     */
    SQLiteDatabase getSQLiteDatabase() {
        // Without a configured path, the database lives in the app's default database directory
        // through SQLHelper. A new helper is built on every call, and the existing connection is
        // reused only while it is still open.
        if (sqliteUtilImpl.getDataBasePath() == null || "".equals(sqliteUtilImpl.getDataBasePath())) {
            helper = new SQLHelper(sqliteUtilImpl.getContext(), sqliteUtilImpl.getDataBaseName(), null, 1);
            if (db == null || !db.isOpen()) {
                db = helper.getReadableDatabase();
            }
            if (!db.isOpen()) {
                helper.onOpen(db);
            }
        } else {
            // With a path, the file name is joined by hand: path "/data/files" and name "app.db"
            // give "/data/files/app.db", and a path already ending in '/' gets no second slash.
            // The empty check above guarantees the last-character read has a character to read.
            StringBuffer dbFile = new StringBuffer(sqliteUtilImpl.getDataBasePath());
            if (!"/".equals(dbFile.subSequence(dbFile.length() - 1, dbFile.length()))) {
                dbFile.append("/");
            }

            dbFile.append(sqliteUtilImpl.getDataBaseName());
            db = sqliteUtilImpl.getContext().openOrCreateDatabase(dbFile.toString(), Context.MODE_PRIVATE, null);
        }

        return db;
    }

    /**
     * 通过SQL创建表
     *
     * @param db
     */
    public synchronized void createTablesBySql(SQLiteDatabase db) {
        try {
            HashMap<String, String> tablesSql = sqliteUtilImpl.getCreateTablesBySql();
            // All tables, views and added columns share one transaction. Any exception skips
            // setTransactionSuccessful, so nothing from this run is kept, the error is printed and
            // the stored version is cleared so that the next start runs creation again.
            db.beginTransaction();
            if (tablesSql != null) {
                // Each map key is the name looked up in sqlite_master and each value is the full
                // CREATE statement, so a script runs only for names not yet present as tables.
                for (String tableName : tablesSql.keySet()) {
                    if (!tableIsExist(db, tableName)) {
                        String tableScript = tablesSql.get(tableName);
                        // execSQL用于执行SQL语句
                        db.execSQL(tableScript);
                        Logger.d(TAG, tableScript);
                    } else {
                        Logger.d(TAG, "已经存在的表  : " + tableName);
                    }
                }
            } else {
                Logger.e(TAG, "getCreateTablesBySql() == null");
            }

            // 创建视图
            HashMap<String, String> viewsSql = sqliteUtilImpl.getCreateViews();
            if (viewsSql != null) {
                for (String viewName : viewsSql.keySet()) {
                    // Views follow tables inside the same transaction, so a view script may refer
                    // to tables created just above.
                    if (!viewIsExist(db, viewName)) {
                        String viewScript = viewsSql.get(viewName);
                        // execSQL用于执行SQL语句
                        db.execSQL(viewScript);
                        Logger.d(TAG, viewScript);
                    } else {
                        Logger.d(TAG, "已经存在的视图  : " + viewName);
                    }
                }
            } else {
                Logger.e(TAG, "getCreateViews() == null");
            }

            // 表结构更新,根据指定的字段更新
            HashMap<HashMap<String, String>, String> addCoulmnSql = sqliteUtilImpl.getAlterTablesAddColumn();
            if (addCoulmnSql != null) {
                // Each key of the alter map is itself a map from table name to the column that the
                // value's ALTER statement adds. The statement runs once for every table entry in
                // the key whose column is not yet present.
                for (HashMap<String, String> keyHashmap : addCoulmnSql.keySet()) {
                    if (keyHashmap == null) {
                        Logger.e(TAG, "getAlterTablesAddColumn() key == null");
                        continue;
                    }

                    for (String tableName : keyHashmap.keySet()) {
                        String columnName = keyHashmap.get(tableName);

                        // 返回表中是否存在此字段 true 存在,false 不存在
                        boolean isExistColumn = columnIsExist(db, tableName, columnName);

                        if (!isExistColumn) {
                            // 给指定的表添加字段
                            String alterTableScricpt = addCoulmnSql.get(keyHashmap);
                            db.execSQL(alterTableScricpt);
                            Logger.d(TAG, "给表" + tableName + "添加字段" + columnName);
                        } else {
                            Logger.d(TAG, tableName + "添加字段" + columnName + ", 该字段已经存在.");
                        }
                    }
                }
            } else {
                Logger.e(TAG, "getAlterTablesAddColumn() == null");
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            setDatabaseVersion(0);
        } finally {
            db.endTransaction();
            // Closing here means any later caller must go through getSQLiteDatabase to get an open
            // connection again.
            db.close();
        }
    }

    /**
     * 通过实体创建表
     *
     * @param clazzs
     */
    public synchronized void createTablesByClazz(List<Class<?>> clazzs) {
        // Both a null list and an empty list only log. Each class is handled on its own, so a
        // class whose table already exists is skipped without affecting the rest.
        if (clazzs == null || clazzs.size() <= 0) {
            Logger.e(TAG, "getCreateTablesByClazz() == null");
        } else {
            for (Class<?> clazz : clazzs) {
                createTableByClazz(clazz);
            }
        }
    }

    // createTable
    public synchronized <T> void createTableByClazz(Class<T> clazz) {
        String tableName = "";

        if (clazz.isAnnotationPresent(Table.class)) {
            Table table = clazz.getAnnotation(Table.class);
            tableName = table.name();
        }
        // The name comes only from the Table annotation; a class without one, or with an empty
        // name, is rejected before the schema is touched.
        if ("".equals(tableName)) {
            Logger.e(TAG, "创建数据库表,表名不能为空.");
            return;
        }

        // The existence check opens the connection, and this method never closes it, whether it
        // returns here or after execSQL.
        if (tableIsExist(getSQLiteDatabase(), tableName)) {
            Logger.i(TAG, "数据库表-->" + tableName + " 已存在.");
            return;
        }

        // 合并自有字段与父类字段
        List<Field> allFields = joinFields(clazz.getDeclaredFields(), clazz.getSuperclass().getDeclaredFields());
        // joinFields keeps only fields that carry Key or Column, so an empty list means the class
        // and its superclass have no mapped field.
        if (allFields.size() <= 0) {
            Logger.e(TAG, "创建数据库表列名不存在,请先创建.");
            return;
        }

        // Two passes build the column list: the first emits every Key field and the second every
        // Column field, so key columns always lead the statement.
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(tableName).append(" (");
        for (Field field : allFields) {
            if (!field.isAnnotationPresent(Key.class)) {
                continue;
            }

            Key key = field.getAnnotation(Key.class);
            String keyType = "";
            // isLongKey is also used below when deciding whether a long key gets autoincrement.
            boolean isLongKey = (field.getType() == long.class) || (field.getType() == Long.class);
            if (key.type().equals("") && isLongKey && key.isAutoincrement()) {
                // SQLite numbers only an INTEGER primary key itself, which holds a long.
                keyType = "INTEGER";
            } else if (key.type().equals("")) {
                keyType = getColumnType(field.getType());
            } else {
                keyType = key.type();
            }

            // Example: a key named "id" on an int field gives "id INTEGER primary key
            // autoincrement", and the same key on a String field gives "id TEXT primary key".
            sb.append(key.name()).append(" ").append(keyType);
            // A Key on an int field always gets autoincrement. An Integer, long or Long key gets it
            // only when isAutoincrement is set, and any other key type becomes a plain primary key.
            if ((field.isAnnotationPresent(Key.class) && (field.getType() == int.class))
                    || (((field.getType() == Integer.class) || isLongKey) && key.isAutoincrement())) {
                sb.append(" primary key autoincrement");
            } else if (field.isAnnotationPresent(Key.class)) {
                sb.append(" primary key");
            }

            sb.append(", ");
        }

        for (Field field : allFields) {
            if (!field.isAnnotationPresent(Column.class)) {
                continue;
            }

            Column column = field.getAnnotation(Column.class);
            String columnType = "";
            // With no declared type, the type comes from getColumnType, so a String field becomes
            // TEXT and a long field becomes BIGINT.
            if (column.type().equals("")) {
                columnType = getColumnType(field.getType());
            } else {
                columnType = column.type();
            }

            sb.append(column.name()).append(" ").append(columnType);
            // A nonzero length is appended in parentheses: type "VARCHAR" with length 32 becomes
            // "VARCHAR(32)". Length 0 adds nothing.
            if (column.length() != 0) {
                sb.append("(").append(column.length()).append(")");
            }

            sb.append(", ");
        }

        // Deletes only the comma of the final ", ". With key id and column name the statement
        // reads "CREATE TABLE t (id INTEGER primary key autoincrement, name TEXT )".
        sb.delete(sb.length() - 2, sb.length() - 1);
        sb.append(")");

        String sql = sb.toString();
        Logger.d(TAG, "crate table [" + tableName + "]: " + sql);
        db = getSQLiteDatabase();
        db.execSQL(sql);
    }

    /**
     * dropTable by Class
     *
     * @param clazzs
     */
    public synchronized void dropTablesByClazz(List<Class<?>> clazzs) {
        // Both a null list and an empty list only log; otherwise each class is dropped in list
        // order.
        if (clazzs == null || clazzs.size() <= 0) {
            Logger.e(TAG, "getDropTablesByClazz() == null");
        } else {
            for (Class<?> clazz : clazzs) {
                dropTableByClazz(clazz);
            }
        }
    }

    /**
     * 删除数据库表
     *
     * @param clazz
     */
    public synchronized <T> void dropTableByClazz(Class<T> clazz) {
        String tableName = "";
        if (clazz.isAnnotationPresent(Table.class)) {
            Table table = clazz.getAnnotation(Table.class);
            tableName = table.name();
        }

        // A class without Table leaves the name empty, which no table in sqlite_master has, so
        // nothing is dropped. Like creation, this leaves the connection open.
        if (tableIsExist(getSQLiteDatabase(), tableName)) {
            String sql = "DROP TABLE IF EXISTS " + tableName;
            Logger.d(TAG, "dropTable[" + tableName + "]:" + sql);
            db = getSQLiteDatabase();
            db.execSQL(sql);
        }
    }

    // select *
    public synchronized <T> List<T> findAllBySql(Class<T> clazz, String sql) {
        Logger.d(TAG, "[findAllBySql]: " + sql);
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            db = getSQLiteDatabase();
            cursor = db.rawQuery(sql, null);
            // The SQL runs verbatim, so fields are filled only for result columns named as in the
            // class's Key and Column annotations. On any error the empty list created above is
            // returned.
            list = getListFromCursor(clazz, cursor);
        } catch (Exception e) {
            Logger.e(TAG, "findAllBySql", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return list;
    }

    // select *
    public synchronized <T> List<T> findAll(Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;

        try {
            String tableName = "";
            if (clazz.isAnnotationPresent(Table.class)) {
                Table table = clazz.getAnnotation(Table.class);
                tableName = table.name();
            }

            // Without a Table annotation the query reads "select * from " and throws inside the
            // try. The error is logged and an empty list is returned.
            String sql = "select * from " + tableName;
            db = getSQLiteDatabase();
            cursor = db.rawQuery(sql, null);
            list = getListFromCursor(clazz, cursor);
        } catch (Exception e) {
            Logger.e(TAG, "findAll", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return list;
    }

    // select * , return cursor
    public synchronized <T> Cursor findAllCursor(Class<T> clazz) {
        Cursor cursor = null;

        try {
            String tableName = "";
            if (clazz.isAnnotationPresent(Table.class)) {
                Table table = clazz.getAnnotation(Table.class);
                tableName = table.name();
            }

            String sql = "select * from " + tableName;
            db = getSQLiteDatabase();
            cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            Logger.e(TAG, "findAllCursor", e);
        }

        // The cursor is returned open and the connection is not closed here, so the caller must
        // close the cursor. The result is null when the query throws.
        return cursor;
    }

    // select * , return cursor
    public synchronized <T> Cursor findAllCursorBySql(Class<T> clazz, String sql) {
        Logger.d(TAG, "[findAllCursorBySql]: " + sql);
        Cursor cursor = null;

        try {
            db = getSQLiteDatabase();
            cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            Logger.e(TAG, "findAllCursorBySql", e);
        }

        // Same contract as findAllCursor: null on error, and the caller must close the returned
        // cursor.
        return cursor;
    }

    // select * return List<String>
    public synchronized <T> List<String> findAllListStringBySql(Class<T> clazz, String sql) {
        Logger.d(TAG, "[findAllListStringBySql]: " + sql);
        List<String> list = new ArrayList<String>();
        Cursor cursor = null;

        try {
            db = getSQLiteDatabase();
            cursor = db.rawQuery(sql, null);
            // Each row becomes one comma-joined string of its mapped field values, in joinFields
            // order.
            list = getListStringFromCursor(clazz, cursor);
        } catch (Exception e) {
            Logger.e(TAG, "findAllListStringBySql", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return list;
    }

    // select * return List<String>
    public synchronized <T> List<String> findAllListString(Class<T> clazz) {
        List<String> list = new ArrayList<String>();
        Cursor cursor = null;

        try {
            String tableName = "";
            if (clazz.isAnnotationPresent(Table.class)) {
                Table table = clazz.getAnnotation(Table.class);
                tableName = table.name();
            }

            String sql = "select * from " + tableName;
            db = getSQLiteDatabase();
            cursor = db.rawQuery(sql, null);
            list = getListStringFromCursor(clazz, cursor);
        } catch (Exception e) {
            Logger.e(TAG, "findAllListString", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return list;
    }

    // get table row count
    public synchronized <T> long findTableRowCount(Class<T> clazz) {
        Cursor cursor = null;
        long count = 0;
        try {
            String tableName = "";
            if (clazz.isAnnotationPresent(Table.class)) {
                Table table = clazz.getAnnotation(Table.class);
                tableName = table.name();
            }
            String sql = "select count(*) from " + tableName;
            db = getSQLiteDatabase();
            cursor = db.rawQuery(sql, null);
            // count stays 0 when the cursor has no first row or the query throws, so a 0 result
            // alone does not separate an empty table from a failure.
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.e(TAG, "findTableRowCount", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return count;
    }

    // get table row count
    public synchronized long findTableRowCount(String sql) {
        Cursor cursor = null;
        long count = 0;
        try {
            db = getSQLiteDatabase();
            // The caller's SQL must put the number in the first column of the first row, for
            // example "select count(*) from t where flag = 1".
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.e(TAG, "findTableRowCount", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }
        return count;
    }

    // get table max column value
    public synchronized long findTableMaxColumnValue(String sql) {
        long value = 0;
        Cursor cursor = null;
        try {
            db = getSQLiteDatabase();
            // Reads the first column of the first row as a long, as a query like "select max(id)
            // from t" returns it; the value stays 0 when no row comes back or the query throws.
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.e(TAG, "findTableMaxColumnValue", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return value;
    }

    /**
     * insert the data
     *
     * @param bean
     * @return the row id of the inserted data, -1 if the insert fails, or 0 if the class has no table or an error occurs
     */
    public synchronized <T> long insert(Class<T> clazz, T bean) {
        try {
            String tableName = "";

            if (clazz.isAnnotationPresent(Table.class)) {
                Table table = clazz.getAnnotation(Table.class);
                tableName = table.name();
                Logger.d(TAG, "[insert]: inset into " + tableName + " " + bean.toString());
                ContentValues cv = new ContentValues();
                // "create" mode leaves out an autoincrement numeric key, so SQLite assigns it.
                // db.insert returns that new row id, or -1 when SQLite rejects the row.
                setContentValues(clazz, bean, cv, "create");
                db = getSQLiteDatabase();
                return db.insert(tableName, null, cv);
            }

            return 0;
        } catch (Exception e) {
            Logger.e(TAG, "insert", e);
        } finally {
            // finally still runs after the return inside the try, so the connection is closed once
            // the row id has been read.
            if (db != null) {
                db.close();
            }
        }

        return 0;
    }

    /**
     * insert the data
     *
     * @param beans
     * @return "SUCCEED" on success, or "" on error
     */
    public synchronized <T> String insertTransaction(Class<T> clazz, List<T> beans) {
        try {
            db = getSQLiteDatabase();
            db.beginTransaction();
            String tableName = "";
            // A class without Table skips the loop and commits an empty transaction, so the method
            // still returns "SUCCEED".
            if (clazz.isAnnotationPresent(Table.class)) {
                Table table = clazz.getAnnotation(Table.class);
                tableName = table.name();

                // insertOrThrow makes a rejected row raise. The inner catch then returns "" before
                // setTransactionSuccessful, so endTransaction rolls back every row inserted before
                // it. Example: three beans with the second rejected leave the table unchanged.
                for (T bean : beans) {
                    try {
                        Logger.d(TAG, "[insertTransaction]: inset into " + tableName + " " + bean.toString());
                        ContentValues cv = new ContentValues();
                        setContentValues(clazz, bean, cv, "create");
                        db.insertOrThrow(tableName, null, cv);
                    } catch (Exception e) {
                        Logger.e(TAG, "insertTransaction", e);
                        return "";
                    }
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, "insertTransaction : ", e);
            return "";
        } finally {
            db.endTransaction();
            db.close();
        }

        return "SUCCEED";

    }

    /**
     * insert the data by sql
     *
     */
    public synchronized void insert(String sql) {
        try {
            Logger.d(TAG, sql + "");
            db = getSQLiteDatabase();
            // Errors are only logged, and the method returns nothing, so the caller cannot tell
            // whether the statement ran.
            db.execSQL(sql);
        } catch (Exception e) {
            Logger.e(TAG, "insert", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * insert the datas by sql
     *
     */
    public synchronized String insertTransaction(List<String> sql) {
        try {
            db = getSQLiteDatabase();
            db.beginTransaction();

            try {
                // An empty list commits an empty transaction and returns "SUCCEED".
                for (String string : sql) {
                    db.execSQL(string);
                }
            } catch (Exception e) {
                // A failing statement skips setTransactionSuccessful, so the statements before it
                // are rolled back and "" is returned.
                Logger.e(TAG, "insertTransaction", e);
                return "";
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, "insertTransaction : ", e);
            return "";
        } finally {
            db.endTransaction();
            db.close();
        }

        return "SUCCEED";

    }

    /**
     * delete the data
     *
     * @param clazz
     * @return
     */
    public synchronized <T> void deleteByClazz(Class<T> clazz) {
        String tableName = "";

        if (clazz.isAnnotationPresent(Table.class)) {
            Table table = clazz.getAnnotation(Table.class);
            tableName = table.name();
        }

        try {
            db = getSQLiteDatabase();
            // With null where arguments, db.delete removes every row of the table; the table
            // itself stays.
            db.delete(tableName, null, null);
            Logger.d(TAG, "[delete]: delelte from " + tableName);
        } catch (Exception e) {
            Logger.e(TAG, "deleteByClazz", e);
        } finally {
            db.close();
        }
    }

    /**
     * delete the data
     *
     * @param clazzs
     * @return
     */
    public synchronized void deleteByClazzs(List<Class<?>> clazzs) {
        if (clazzs == null || clazzs.size() <= 0) {
            return;
        }

        try {
            db = getSQLiteDatabase();
            // All tables are cleared on one connection but outside a transaction, so an error part
            // way through leaves the earlier tables already emptied. Classes without Table are
            // skipped.
            for (Class<?> clazz : clazzs) {
                String tableName = "";

                if (clazz.isAnnotationPresent(Table.class)) {
                    Table table = clazz.getAnnotation(Table.class);
                    tableName = table.name();
                    Logger.d(TAG, "[delete]: delelte from " + tableName);
                    db.delete(tableName, null, null);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "deleteByClazzs", e);
        } finally {
            db.close();
        }
    }

    /**
     * delete the data by id
     *
     * @param id
     * @return
     */
    public synchronized <T> void deleteById(Class<T> clazz, int id) {
        String tableName = "";
        String keyName = "";

        if (clazz.isAnnotationPresent(Table.class)) {
            Table table = clazz.getAnnotation(Table.class);
            tableName = table.name();
        }

        List<Field> allFields = joinFields(clazz.getDeclaredFields(), clazz.getSuperclass().getDeclaredFields());

        // The key column is the first Key field in joinFields order, which puts keys first.
        // Example: key "id" and id 7 give where "id = ?" with argument "7", logged as "id = 7".
        for (Field field : allFields) {
            if (field.isAnnotationPresent(Key.class)) {
                Key key = field.getAnnotation(Key.class);
                keyName = key.name();
                break;
            }
        }

        try {
            String where = keyName + " = ?";
            String[] whereValue = {Integer.toString(id)};
            db = getSQLiteDatabase();
            db.delete(tableName, where, whereValue);
            Logger.d(TAG, "[delete]: delelte from " + tableName + " where " + where.replace("?", String.valueOf(id)));
        } catch (Exception e) {
            Logger.e(TAG, "deleteById", e);
        } finally {
            db.close();
        }
    }

    /**
     * delete the data by id
     *
     * @param id
     * @return
     */
    public synchronized <T> void deleteById(Class<T> clazz, String id) {
        String tableName = "";
        String keyName = "";

        if (clazz.isAnnotationPresent(Table.class)) {
            Table table = clazz.getAnnotation(Table.class);
            tableName = table.name();
        }

        List<Field> allFields = joinFields(clazz.getDeclaredFields(), clazz.getSuperclass().getDeclaredFields());
        for (Field field : allFields) {
            if (field.isAnnotationPresent(Key.class)) {
                Key key = field.getAnnotation(Key.class);
                keyName = key.name();
                break;
            }
        }

        try {
            String where = keyName + " = ?";
            // The string is bound unchanged, so it must match the key as stored, which
            // setContentValues writes as the value's toString text.
            String[] whereValue = {id};
            db = getSQLiteDatabase();
            db.delete(tableName, where, whereValue);
            Logger.d(TAG, "[delete]: delelte from " + tableName + " where " + where.replace("?", String.valueOf(id)));
        } catch (Exception e) {
            Logger.e(TAG, "deleteById", e);
        } finally {
            db.close();
        }
    }

    /**
     * delete the data
     *
     * @param sql
     * @return
     */
    public synchronized void deleteBySql(String sql) {
        try {
            db = getSQLiteDatabase();
            // Any statement is accepted; the log line is written only after execSQL succeeds.
            db.execSQL(sql);
            Logger.d(TAG, "[delete]: " + sql);
        } catch (Exception e) {
            Logger.e(TAG, "deleteBySql", e);
        } finally {
            db.close();
        }
    }

    /**
     * delete the data
     *
     * @param sqls
     * @return
     */
    public synchronized void deleteBySqls(List<String> sqls) {
        try {
            db = getSQLiteDatabase();
            db.beginTransaction();
            // A failing statement skips setTransactionSuccessful, so every delete in the batch
            // rolls back. The method returns nothing, so the caller is not told.
            for (String sql : sqls) {
                db.execSQL(sql);
                Logger.d(TAG, "[deleteBySqls]: " + sql);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, "deleteBySqls", e);
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * update the data
     *
     * @param entity
     * @return
     */
    public synchronized <T> void update(Class<T> clazz, T entity) {
        try {
            String tableName = "";
            String keyName = "";

            if (clazz.isAnnotationPresent(Table.class)) {
                Table table = clazz.getAnnotation(Table.class);
                tableName = table.name();
            }

            List<Field> allFields = joinFields(clazz.getDeclaredFields(), clazz.getSuperclass().getDeclaredFields());
            for (Field field : allFields) {
                if (field.isAnnotationPresent(Key.class)) {
                    Key key = field.getAnnotation(Key.class);
                    keyName = key.name();
                    break;
                }
            }

            ContentValues cv = new ContentValues();
            // "update" mode keeps the key value in cv even for autoincrement keys, because the row
            // is located by it. Null fields are absent from cv, so their stored columns keep their
            // values.
            setContentValues(clazz, entity, cv, "update");

            // A missing or empty key value stops here after logging, so no row is touched.
            if (cv.get(keyName) == null || "".equals(cv.get(keyName).toString())) {
                Logger.e(TAG, "update keyvalue is null or \"\"", new Exception());
                return;
            }

            String key = cv.get(keyName).toString();
            String where = keyName + " = ?";

            // update时,key键不进行更新
            cv.remove(keyName);

            Logger.d(TAG, "[update]: update " + tableName + " where " + where.replace("?", String.valueOf(key)));

            // Example: an entity with key id 5 and name "a" yields cv {id: "5", name: "a"}. After
            // the key is removed, name is set to "a" in the row where id = "5".
            String[] whereValue = {key};
            db = getSQLiteDatabase();
            db.update(tableName, cv, where, whereValue);
        } catch (Exception e) {
            Logger.e(TAG, "update", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * update the datas by sql
     *
     */
    public synchronized void update(String sql) {
        try {
            Logger.d(TAG, "[update]: " + sql);
            db = getSQLiteDatabase();
            db.execSQL(sql);
        } catch (Exception e) {
            Logger.e(TAG, "update", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * update the datas by sql in transaction
     *
     */
    public synchronized String updateTransaction(List<String> sql) {
        try {
            db = getSQLiteDatabase();
            db.beginTransaction();

            try {
                for (String string : sql) {
                    db.execSQL(string);
                }
            } catch (Exception e) {
                // As in insertTransaction, statements run before a failure are rolled back and ""
                // is returned.
                Logger.e(TAG, "updateTransaction", e);
                return "";
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, "updateTransaction : ", e);
            return "";
        } finally {
            db.endTransaction();
            db.close();
        }

        return "SUCCEED";
    }

    /**
     * execSql
     *
     */
    public synchronized void execSql(String sql, Object[] selectionArgs) {
        Logger.d(TAG, "[execSql]: " + sql);
        try {
            db = getSQLiteDatabase();
            // Without arguments the plain execSQL form runs; with them, each ? in sql is bound in
            // order from selectionArgs.
            if (selectionArgs == null) {
                db.execSQL(sql);
            } else {
                db.execSQL(sql, selectionArgs);
            }
        } catch (Exception e) {
            Logger.e(TAG, "execSql", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * transaction execSql
     *
     */
    public synchronized String execSqlTransaction(List<String> sqlList) {
        try {
            db = getSQLiteDatabase();
            db.beginTransaction();

            for (String sql : sqlList) {
                Logger.d(TAG, "[execSqlTransaction]: " + sql);
                db.execSQL(sql);
            }

            // One try covers both the loop and the commit. "SUCCEED" is evaluated before finally,
            // and endTransaction there then commits; any failing statement instead returns "" and
            // rolls back the whole batch.
            db.setTransactionSuccessful();
            return "SUCCEED";
        } catch (Exception e) {
            Logger.e(TAG, "execSqlTransaction : ", e);
            return "";
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    // get List<T>
    private <T> List<T> getListFromCursor(Class<T> clazz, Cursor cursor)
            throws IllegalAccessException, InstantiationException {
        // newInstance needs a no-argument constructor it can reach. Its exceptions are declared
        // here and caught by the calling finder, which then returns its empty list.
        List<Field> allFields = joinFields(clazz.getDeclaredFields(), clazz.getSuperclass().getDeclaredFields());

        List<T> list = new ArrayList<T>();
        while (cursor.moveToNext()) {
            T entity = clazz.newInstance();
            for (Field field : allFields) {
                String columnName = "";
                if (field.isAnnotationPresent(Key.class)) {
                    Key key = field.getAnnotation(Key.class);
                    columnName = key.name();
                } else if (field.isAnnotationPresent(Column.class)) {
                    Column column = field.getAnnotation(Column.class);
                    columnName = column.name();
                }

                field.setAccessible(true);
                Class<?> fieldType = field.getType();
                // getColumnIndex gives -1 for a column not in the result, so a query that selects
                // only some columns leaves the other fields at their constructed values.
                int c = cursor.getColumnIndex(columnName);
                if (c < 0) {
                    continue;
                }

                // The field type picks the cursor getter. Field types not listed in this chain,
                // such as Date, are left unset.
                if ((int.class == fieldType) || (Integer.class == fieldType)) {
                    field.set(entity, cursor.getInt(c));
                } else if (String.class == fieldType) {
                    field.set(entity, cursor.getString(c));
                } else if ((long.class == fieldType) || (Long.class == fieldType)) {
                    field.set(entity, cursor.getLong(c));
                } else if ((float.class == fieldType) || (Float.class == fieldType)) {
                    field.set(entity, cursor.getFloat(c));
                } else if ((short.class == fieldType) || (Short.class == fieldType)) {
                    field.set(entity, cursor.getShort(c));
                } else if ((double.class == fieldType) || (Double.class == fieldType)) {
                    field.set(entity, cursor.getDouble(c));
                } else if (byte[].class == fieldType) {
                    field.set(entity, cursor.getBlob(c));
                } else if ((Boolean.class == fieldType) || (boolean.class == fieldType)) {
                    // Booleans are read back from text: "true" in any letter case gives true, and
                    // anything else, NULL included, gives false. This matches the "true" and
                    // "false" text that setContentValues writes.
                    if ("true".equalsIgnoreCase(cursor.getString(c))) {
                        field.set(entity, true);
                    } else {
                        field.set(entity, false);
                    }
                } else if (char.class == fieldType) {
                    // Only the first character of the stored text is kept; NULL or empty text
                    // leaves the field at its constructed value.
                    String fieldValue = cursor.getString(c);
                    if (fieldValue == null || fieldValue.length() <= 0) {
                        continue;
                    }

                    field.set(entity, fieldValue.charAt(0));
                }
            }

            list.add(entity);
        }

        return list;
    }

    // get List<String>
    private <T> List<String> getListStringFromCursor(Class<T> clazz, Cursor cursor)
            throws IllegalAccessException, InstantiationException {
        List<Field> allFields = joinFields(clazz.getDeclaredFields(), clazz.getSuperclass().getDeclaredFields());

        List<String> list = new ArrayList<String>();
        while (cursor.moveToNext()) {
            T entity = clazz.newInstance();
            StringBuffer sb = new StringBuffer();
            String splite = ",";
            // Example: a row with key id 3, name "bob" and a boolean column holding "TRUE" gives
            // "3,bob,true". A NULL text column is appended as "null".
            for (int i = 0; i < allFields.size(); i++) {
                Field field = allFields.get(i);
                String columnName = "";
                if (field.isAnnotationPresent(Key.class)) {
                    Key key = field.getAnnotation(Key.class);
                    columnName = key.name();
                } else if (field.isAnnotationPresent(Column.class)) {
                    Column column = field.getAnnotation(Column.class);
                    columnName = column.name();
                }

                field.setAccessible(true);
                Class<?> fieldType = field.getType();
                // A field missing from the result adds neither a value nor a separator, so column
                // positions shift in the output string.
                int c = cursor.getColumnIndex(columnName);
                if (c < 0) {
                    continue;
                }

                if ((int.class == fieldType) || (Integer.class == fieldType)) {
                    sb.append(cursor.getInt(c)).append(splite);
                } else if (String.class == fieldType) {
                    sb.append(cursor.getString(c)).append(splite);
                } else if ((long.class == fieldType) || (Long.class == fieldType)) {
                    sb.append(cursor.getLong(c)).append(splite);
                } else if ((float.class == fieldType) || (Float.class == fieldType)) {
                    sb.append(cursor.getFloat(c)).append(splite);
                } else if ((short.class == fieldType) || (Short.class == fieldType)) {
                    sb.append(cursor.getShort(c)).append(splite);
                } else if ((double.class == fieldType) || (Double.class == fieldType)) {
                    sb.append(cursor.getDouble(c)).append(splite);
                } else if (Blob.class == fieldType) {
                    sb.append(cursor.getBlob(c)).append(splite);
                } else if ((Boolean.class == fieldType) || (boolean.class == fieldType)) {
                    if ("true".equalsIgnoreCase(cursor.getString(c))) {
                        field.set(entity, true);
                        sb.append("true").append(splite);
                    } else {
                        sb.append("false").append(splite);
                    }
                } else if (char.class == fieldType) {
                    String fieldValue = cursor.getString(c);
                    if (fieldValue == null || fieldValue.length() <= 0) {
                        continue;
                    }

                    field.set(entity, fieldValue.charAt(0));
                    sb.append(fieldValue.charAt(0)).append(splite);
                }
            }

            // Every written value is followed by the separator: drop the last one, so a row whose
            // final fields were not selected ends without a comma.
            if (sb.length() > 0) {
                sb.setLength(sb.length() - splite.length());
            }

            list.add(sb.toString());
        }

        return list;
    }

    /**
     * set createTables ContentValues
     *
     * @param clazz
     * @param entity
     * @param cv
     * @param type
     * @throws IllegalAccessException
     */
    void setContentValues(Class<?> clazz, Object entity, ContentValues cv, String type)
            throws IllegalAccessException {
        List<Field> allFields = joinFields(clazz.getDeclaredFields(), clazz.getSuperclass().getDeclaredFields());
        for (Field field : allFields) {
            String columnName = "";
            boolean isUpdateKeyColumn = false;

            if (field.isAnnotationPresent(Key.class)) {
                Key columnKey = field.getAnnotation(Key.class);
                columnName = columnKey.name();
                // isUpdateKeyColumn marks an autoincrement key of an int, long, Integer or Long
                // field. "create" mode leaves it out so SQLite numbers the row, while "update"
                // keeps it so update can find the row.
                isUpdateKeyColumn = columnKey.isAutoincrement() && ((field.getType() == int.class)
                        || (field.getType() == long.class) || (field.getType() == Integer.class) || (field.getType() == Long.class));
            } else if (field.isAnnotationPresent(Column.class)) {
                Column column = field.getAnnotation(Column.class);
                columnName = column.name();
            }

            field.setAccessible(true);
            Object fieldValue = field.get(entity);

            // Null fields are never put, so an insert leaves those columns at their defaults and
            // an update leaves them unchanged.
            if (fieldValue == null) {
                continue;
            } else {
                if ("create".equals(type) && isUpdateKeyColumn) {
                    continue;
                }

                // Every value but a byte array is written as its toString text. Booleans become
                // "true" or "false", which is what the cursor readers compare against.
                if (fieldValue instanceof byte[]) {
                    cv.put(columnName, (byte[]) fieldValue);
                } else {
                    cv.put(columnName, fieldValue.toString());
                }
            }
        }
    }

    /**
     * 检查数据库中是否已经存在指定表
     *
     * @param db SQLiteDatabase
     * @param table String 表名
     * @return true存在表table,false表table不存在
     */
    synchronized boolean tableIsExist(SQLiteDatabase db, String table) {
        Cursor cursor = null;
        try {
            // Counts sqlite_master rows of type table with exactly this name, so a view with the
            // same name counts as absent. A query error also yields false, and the connection
            // passed in is left open.
            String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name ='" + table + "' ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count <= 0) {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger.e(TAG, "tableIsExist", e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return true;
    }

    /**
     * 检查数据库中是否已经存在指定视图
     *
     * @param db SQLiteDatabase
     * @param viewName String 视图名
     * @return true存在视图viewName,false视图viewName不存在
     */
    synchronized boolean viewIsExist(SQLiteDatabase db, String viewName) {
        Cursor cursor = null;
        try {
            // Same check as tableIsExist but for rows of type view, so a table with this name does
            // not count.
            String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='view' AND name ='" + viewName + "' ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count <= 0) {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger.e(TAG, "viewIsExist", e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return true;
    }

    /**
     * 返回表中是否存在此字段
     *
     * @param db SQLiteDatabase
     * @param tableName String 表名
     * @param columnName String 字段名
     * @return true存在字段columnName,false字段columnName不存在
     */
    synchronized boolean columnIsExist(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        try {
            // The column test reads the table's column names, so only a column of that exact name
            // (in any letter case) counts as present, and the alter script is then skipped.
            String sql = "SELECT * FROM " + tableName + " LIMIT 0";
            // A missing table makes rawQuery throw, and the catch below then reports the column as
            // absent.
            cursor = db.rawQuery(sql, null);
            if (cursor == null || cursor.getColumnIndex(columnName) < 0) {
                return false;
            }
        } catch (Exception e) {
            Logger.e(TAG, "columnIsExist", e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return true;
    }

    /**
     * 合并自有成员变量与父类成员变量
     *
     * @param ownFields 自有成员变量
     * @param superFields 父类成员变量
     * @return 合并后成员变量列表
     */
    List<Field> joinFields(Field[] ownFields, Field[] superFields) {
        // Fields are keyed by column name in insertion order: own Key fields, then own Column
        // fields, where a Column with a Key's name replaces that field in place, then superclass
        // Column fields whose names are still free. Superclass Key fields and unannotated fields
        // never enter.
        Map<String, Field> map = new LinkedHashMap<String, Field>();

        for (Field field : ownFields) {
            if (field.isAnnotationPresent(Key.class)) {
                Key key = field.getAnnotation(Key.class);
                map.put(key.name(), field);
            }
        }

        for (Field field : ownFields) {
            if (field.isAnnotationPresent(Column.class)) {
                Column column = field.getAnnotation(Column.class);
                map.put(column.name(), field);
            }
        }

        for (Field field : superFields) {
            if (field.isAnnotationPresent(Column.class)) {
                Column column = field.getAnnotation(Column.class);
                if (!map.containsKey(column.name())) {
                    map.put(column.name(), field);
                }
            }
        }
        List<Field> list = new ArrayList<Field>();
        // Each Key field is moved to the front by inserting at index 0, so several keys end up in
        // reverse order. Example: own key id, own column name, and superclass columns name and
        // created give [id, own name, created].
        for (String key : map.keySet()) {
            Field tempField = map.get(key);
            if (tempField.isAnnotationPresent(Key.class)) {
                list.add(0, tempField);
            } else {
                list.add(tempField);
            }
        }

        return list;
    }

    /**
     * Maps a Java field type to the column type used when Key or Column declares none; long maps
     * to BIGINT and short to INT.
     */
    String getColumnType(Class<?> fieldType) {
        if (String.class == fieldType) {
            return "TEXT";
        }

        if ((int.class == fieldType) || (Integer.class == fieldType)) {
            return "INTEGER";
        }

        if ((long.class == fieldType) || (Long.class == fieldType)) {
            return "BIGINT";
        }

        if ((float.class == fieldType) || (Float.class == fieldType)) {
            return "FLOAT";
        }

        if ((short.class == fieldType) || (Short.class == fieldType)) {
            return "INT";
        }

        if ((double.class == fieldType) || (Double.class == fieldType)) {
            return "DOUBLE";
        }

        if ((Blob.class == fieldType) || (byte[].class == fieldType)) {
            return "BLOB";
        }

        // Unlisted types such as boolean, char or Date fall back to TEXT, which holds the toString
        // text that setContentValues stores for them.
        return "TEXT";
    }

    /**
     * Opened at version 1 with empty onCreate and onUpgrade, so SQLiteOpenHelper never changes the
     * schema itself. initDatabase drives creation and upgrades through the version stored in
     * SharedPreferences.
     */
    class SQLHelper extends SQLiteOpenHelper {

        public SQLHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

}
