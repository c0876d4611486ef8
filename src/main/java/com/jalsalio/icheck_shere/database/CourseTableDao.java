/*
 * Stores per-user course attendance summaries in courseTable of the shared SQLite database and
 * reads them back as CourseAttendance objects. createTableSql supplies the schema that
 * DatabaseHelper.onCreate executes, so the table exists before queryCourses or saveCourses run.
 * Rows are keyed by the pair of userId and courseId: saveCourses updates a matching row or inserts
 * a new one, and queryCourses returns every row for one user. Counts and the rate are kept as
 * TEXT; courseHourse and id are the only INTEGER columns.
 */
package com.jalsalio.icheck_shere.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.jalsalio.icheck_shere.model.CourseAttendance;

import java.util.ArrayList;
import java.util.List;

public class CourseTableDao {
    private final String TAG = getClass().getSimpleName();

    public static String createTableSql() {

        // The column spellings attendencetimes and courseHourse must match the names used in
        // queryCourses and saveCourses, or reads and writes stop lining up. id is an INTEGER
        // PRIMARY KEY and is left out of inserts, so SQLite assigns it.
        String tableName = "courseTable";

        // 创建课程表stsSql
        String stsSql = "create table if not exists "
                + tableName
                + "(id INTEGER PRIMARY KEY,userId TEXT,courseId TEXT,courseName TEXT,resultList TEXT,attendencetimes TEXT,leavetimes TEXT,absenttimes TEXT,attendanceRate TEXT,courseHourse INTEGER);";

        return stsSql;
    }

    /**
     * 从本地数据库查询课程信息
     * 
     * @param context
     *            上下文
     * @param userId
     *            用户id即学号
     * 
     */
    public List queryCourses(Context context, String userId) {

        String table = "courseTable";
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        // userId is a bound argument, and no ordering is given, so rows come back in whatever
        // order SQLite returns them.
        Cursor cursor = helper.query(table, null, "userId=?", new String[] { userId }, null, null, null);

        List list = new ArrayList();
        Log.w(TAG, "从数据库获取数据");
        // With no matching rows, the loop is skipped and an empty list is returned, not null.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                CourseAttendance attendance = new CourseAttendance();
                attendance.courseId = cursor.getString(cursor.getColumnIndex("courseId"));
                attendance.courseName = cursor.getString(cursor.getColumnIndex("courseName"));
                attendance.attendenceTimes = cursor.getString(cursor.getColumnIndex("attendencetimes"));
                attendance.leaveTimes = cursor.getString(cursor.getColumnIndex("leavetimes"));
                attendance.absentTimes = cursor.getString(cursor.getColumnIndex("absenttimes"));
                attendance.attendanceRate = cursor.getString(cursor.getColumnIndex("attendanceRate"));
                attendance.courseHours = cursor.getInt(cursor.getColumnIndex("courseHourse"));
                attendance.resultList = cursor.getString(cursor.getColumnIndex("resultList"));
                // expanded is not stored, so every loaded item starts with it false.
                attendance.expanded = false;
                list.add(attendance);

            }
        }
        // The cursor is closed here after all rows are copied into the list.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * 把网络数据的课程信息存在本地数据库中 userId 用户id courseAttendanceList
     * 解析json后的课程考勤信息集合，用户存入数据库
     */
    public void saveCourses(Context context, String userId, List courseAttendanceList) {
        String table = "courseTable";
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        // An empty list writes nothing.
        int count = courseAttendanceList.size();
        for (int i = 0; i < count; i++) {
            ContentValues values = new ContentValues();
            CourseAttendance attendance = (CourseAttendance) courseAttendanceList.get(i);
            values.put("courseId", attendance.courseId);
            values.put("userId", userId);
            values.put("courseName", attendance.courseName);
            values.put("attendencetimes", attendance.attendenceTimes);
            values.put("leavetimes", attendance.leaveTimes);
            values.put("absenttimes", attendance.absentTimes);
            values.put("attendanceRate", attendance.attendanceRate);
            values.put("courseHourse", attendance.courseHours);
            values.put("resultList", attendance.resultList);
            // 查询是否有该用户的该课程，若有则更新，没有则插入；保证不重复
            Cursor cursor = helper.query(table, null, "userId=?and courseId=?", new String[] { userId, attendance.courseId },
                    null, null, null);
            if (cursor.getCount() > 0) {
                helper.update(table, values, "userId=?and courseId=?", new String[] { userId, attendance.courseId });
            } else {
                helper.insert(table, null, values);
            }
            // Closed on every pass, so each item's lookup cursor is released before the next one
            // opens.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

    }

}
