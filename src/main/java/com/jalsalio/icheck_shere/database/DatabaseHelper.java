/*
 * Owns the app's single SQLite file, iCheck_shere.db, and hands out one shared instance through
 * getInstance. On first open it creates four tables: stu_infor from its own schema, and the
 * course, leave and leave-time tables from statements supplied by CourseTableDao and LeaveDao.
 * update, delete, insert and query are synchronized on the instance, and each gets the writable
 * database on demand, so callers like CourseTableDao work only through these methods.
 */
package com.jalsalio.icheck_shere.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 项目中数据库操作的核心类，单例，提供同步的增删改查方法
 * */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;
    /**
     * Passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade the next time an
     * existing database is opened.
     */
    private static int dbVersion = 1;
    private final String TAG = getClass().getSimpleName();

    public DatabaseHelper(Context context) {
        super(context, "iCheck_shere.db", null, dbVersion);
        Log.d(TAG, "super(context, DATABASE_NAME, null, DB_VERSION)");
    }

    /**
     * Synchronized so two threads cannot both see null and build separate helpers. The first
     * caller's context creates the helper, and later contexts are ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);// 空时才创建
        }
        return instance;
    }

    /**
     * Closes the open database but leaves instance set, so getInstance keeps returning this
     * helper, which reopens the database when one of its methods next asks for it.
     */
    public static synchronized void closeInstance() {
        if (instance != null) {
            instance.close();// 关闭数据库连接释放资源
            System.out.println("mInstance.close()");
        }
    }

    /**
     * 更新数据库
     * 
     * @param table
     *            表名
     * @param values
     *            数据库表对应的键值对ContentValues
     * @param whereClause
     *            查询条件
     * @param whereArgs
     * @return result
     */
    public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase database = getWritableDatabase();
        return database.update(table, values, whereClause, whereArgs);
    }

    public synchronized int delete(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase database = getWritableDatabase();
        return database.delete(table, whereClause, whereArgs);
    }

    public synchronized long insert(String table, String nullColumnHack, ContentValues values) {
        SQLiteDatabase database = getWritableDatabase();
        return database.insert(table, nullColumnHack, values);
    }

    public synchronized Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        // Queries also use the writable handle. The returned Cursor belongs to the caller, who
        // must close it, as CourseTableDao does.
        SQLiteDatabase database = getWritableDatabase();
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. onUpgrade does nothing, so tables
        // added here do not appear in databases that already exist.
        Log.d(TAG, "onCreate");
        // 创建数据库表stu_infor
        Log.i(TAG, "开始建表：stu_infor");
        // SQLite does not enforce varchar(20) as a length limit, so longer values are stored as
        // given.
        String stu_information = "create table stu_infor (_id integer primary key autoincrement ,user_id  varchar(20),schoolName varchar(20),department varchar(20),grade varchar(20),studentNumber varchar(20),realName varchar(20), phoneNumber varchar(20), signature varchar(20), sex varchar(20))";
        db.execSQL(stu_information);
        Log.i(TAG, "建表结束：stu_infor");

        // 创建课程表
        String stsSql = CourseTableDao.createTableSql();
        db.execSQL(stsSql);

        // 创建请假表
        String leaveSql = LeaveDao.createLeaveTableSql();
        db.execSQL(leaveSql);

        // 创建请假时间表
        String leaveTimeSql = LeaveDao.createLeaveTimeTableSql();
        db.execSQL(leaveTimeSql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 版本号修改后调用
    }
}
