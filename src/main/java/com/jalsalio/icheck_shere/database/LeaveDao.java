/*
 * Keeps a user's leave requests in a local database through the shared DatabaseHelper, using two
 * tables whose SQL the static builders return: leaveTable holds one row per leave, and
 * leaveTimeTable holds one row per time interval that groups leaves. Every query, update and
 * delete is scoped by userId. Writes either replace a user's rows wholesale (delete, then insert)
 * or upsert item by item (count matching rows, then update or insert). Reads join the tables by
 * hand: getLeaveGroups walks the interval rows newest first and collects the leaves for each one.
 * Both getLeaveGroups and deleteLeave drop interval rows that no leave refers to any longer.
 */
package com.jalsalio.icheck_shere.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.jalsalio.icheck_shere.model.LeaveRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 请假相关数据库访问类
 */
public class LeaveDao {

	/**
	 * getSimpleName gives the runtime class name, so a subclass would log under its own name.
	 */
	private final String tag = getClass().getSimpleName();
	
	public LeaveDao(){
		
	}
	
	/**
	 * 创建leaveTable的sql语句
	 * @return
	 */
	public static String createLeaveTableSql() {
		// The column is spelled courseHourse, and every write and read in this class uses that
		// exact spelling, so renaming it means changing all of them together. id is never set by
		// these methods, so the database assigns it, and remindTime is read back with getLong.
		return "create table if not exists leaveTable(id INTEGER PRIMARY KEY,userId TEXT,leaveId TEXT,courseId TEXT,courseName TEXT,courseHourse INTEGER,teacherId TEXT,teacherName TEXT,timeInterval TEXT,leaveTime TEXT,reason TEXT,leaveResult TEXT,remindTime LONG);";
	}
	
	/**
	 * 创建leaveTimeTable的sql语句
	 * @return
	 */
	public static String createLeaveTimeTableSql() {
		// Nothing in this schema makes userId plus timeInterval unique; only the query-then-update
		// logic of the writers below keeps one row per pair.
		return "create table if not exists leaveTimeTable(id INTEGER PRIMARY KEY,userId TEXT,leaveTime TEXT,timeInterval TEXT);";
	}
	
	/**
	 * Upserts one leave keyed by userId and leaveId. Only the columns put into cv are written, so
	 * on update the other columns keep their old values, and on insert they are left null.
	 */
	public void saveLeave(Context context, LeaveRecord leaveRecord,
			String userId){
		
		DatabaseHelper database = DatabaseHelper
				.getInstance(context);
		
		Log.w(tag, "保存数据库");
		ContentValues cv = new ContentValues();
		cv.put("leaveId", leaveRecord.leaveId);
		cv.put("userId", userId);
		cv.put("courseName", leaveRecord.courseName);
		cv.put("courseHourse", leaveRecord.courseHours);
		cv.put("remindTime", leaveRecord.remindTime);
		cv.put("leaveTime", leaveRecord.leaveTime);
		cv.put("reason", leaveRecord.reason);
		cv.put("leaveResult", leaveRecord.leaveResult);
		// 先从数据库获取数据，如果用户数据已经存在，则更改保存；如果不存在，则插入一条新值
		Cursor cursor = database.query(
				"leaveTable", null,
				"userId=?and leaveId=?", new String[] { userId,
						leaveRecord.leaveId }, null, null, null);
		// The cursor is used only for its count; its rows are never read. If duplicates exist,
		// update changes every matching row.
		if (cursor.getCount() > 0) {
			database.update(
					"leaveTable", cv,
					"userId=?and leaveId=?", new String[] { userId,
							leaveRecord.leaveId });
		} else {
			database.insert("leaveTable", null, cv);
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
	
	/**
	 * Removes one leave. If it was the user's last leave in leaveTimeInterval, it also removes
	 * that interval's leaveTimeTable row. The interval comes from the caller rather than from the
	 * deleted row, so it must be the interval the leave belonged to, or the cleanup misses.
	 */
	public void deleteLeave(Context context, String userId, String leaveId, String leaveTimeInterval){
		Log.i(tag, "leaveTimeInterval"+leaveTimeInterval);
		DatabaseHelper database = DatabaseHelper
				.getInstance(context);
		// 先从数据库获取数据，如果数据存在，则删除；如果不存在，则什么都不做
		Cursor cursor = database.query(
				"leaveTable", null,
				"userId=?and leaveId=?", new String[] { userId,
						leaveId }, null, null, null);
		Log.w(tag, "从数据库获取数据");
		// When the leave is absent, nothing is deleted, including interval rows.
		if (cursor.getCount() > 0) {
			database.delete("leaveTable",
					"userId=?and leaveId=?", new String[] { userId,
							leaveId });
			// This recount must run after the delete, or the removed leave would still be counted.
			// Example: with two leaves in interval X, deleting one leaves a count of 1 and X's row
			// stays; deleting the second gives 0 and X's row is removed.
			Cursor leaveCursor = database.query(
					"leaveTable", null,
					"userId=?and timeInterval=?", new String[] { userId,
							leaveTimeInterval }, null, null, null);
			if(null==leaveCursor||0==leaveCursor.getCount()){
				Cursor timeCursor = database.query(
						"leaveTimeTable", null,
						"userId=?and timeInterval=?", new String[] { userId,
								leaveTimeInterval }, null, null, null);
				if (timeCursor.getCount() > 0) {
					database.delete("leaveTimeTable",
							"userId=?and timeInterval=?", new String[] { userId,
									leaveTimeInterval });
				}
				if (timeCursor != null && !timeCursor.isClosed()) {
					timeCursor.close();
				}
			}
			if (leaveCursor != null && !leaveCursor.isClosed()) {
				leaveCursor.close();
			}
			
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
	
	/**
	 * 请假数据保存到本地数据库
	 * @param context
	 * @param leavesList
	 * @param userId
	 */
	public void replaceLeaves(Context context, List leavesList,String userId){
		// Makes the user's leaves equal to leavesList: delete first, then insert each item, so
		// rows missing from the list disappear. An empty list just clears the user's leaves.
		// Duplicate leaveIds in the list become duplicate rows, because nothing checks before
		// inserting. An element that is not a LeaveRecord throws ClassCastException at the cast,
		// leaving the delete and any earlier inserts in place.
		DatabaseHelper database = DatabaseHelper
				.getInstance(context);
		
		Log.w(tag, "保存数据库");
		int size=leavesList.size();
		// Only leaveTable is cleared; the user's leaveTimeTable rows stay and are handled by the
		// time methods.
		database.delete("leaveTable", "userId=?",
				new String[] { userId });
		for (int i = 0; i < size; i++) {
			ContentValues cv = new ContentValues();
			LeaveRecord leaveRecord = (LeaveRecord) leavesList.get(i);
			cv.put("leaveId", leaveRecord.leaveId);
			cv.put("userId", userId);
			cv.put("courseId", leaveRecord.courseId);
			cv.put("courseName", leaveRecord.courseName);
			cv.put("courseHourse", leaveRecord.courseHours);
			cv.put("teacherId", leaveRecord.teacherId);
			cv.put("teacherName", leaveRecord.teacherName);
			cv.put("remindTime", leaveRecord.remindTime);
			cv.put("timeInterval", leaveRecord.timeInterval);
			cv.put("leaveTime", leaveRecord.leaveTime);
			cv.put("reason", leaveRecord.reason);
			cv.put("leaveResult", leaveRecord.leaveResult);
			
			database.insert("leaveTable", null, cv);
			
		}
		
	}
	
	/**
	 * 将请假数据保存到本地数据库
	 * 
	 * @param context
	 * @param leavesList
	 * @param userId
	 */
	public void upsertLeaves(Context context, List leavesList,String userId){
		// Merges leavesList into the user's leaves without deleting anything. Unlike saveLeave, it
		// writes all twelve data columns, including courseId, the teacher fields and timeInterval.
		DatabaseHelper database = DatabaseHelper
				.getInstance(context);
		
		Log.w(tag, "保存数据库");
		int size=leavesList.size();
		for (int i = 0; i < size; i++) {
			ContentValues cv = new ContentValues();
			LeaveRecord leaveRecord = (LeaveRecord) leavesList.get(i);
			cv.put("leaveId", leaveRecord.leaveId);
			cv.put("userId", userId);
			cv.put("courseId", leaveRecord.courseId);
			cv.put("courseName", leaveRecord.courseName);
			cv.put("courseHourse", leaveRecord.courseHours);
			cv.put("teacherId", leaveRecord.teacherId);
			cv.put("teacherName", leaveRecord.teacherName);
			cv.put("remindTime", leaveRecord.remindTime);
			cv.put("timeInterval", leaveRecord.timeInterval);
			cv.put("leaveTime", leaveRecord.leaveTime);
			cv.put("reason", leaveRecord.reason);
			cv.put("leaveResult", leaveRecord.leaveResult);
			
			// 先从数据库获取数据，如果用户数据已经存在，则更改保存；如果不存在，则插入一条新值
			Cursor cursor = database.query(
					"leaveTable", null,
					"userId=?and leaveId=?", new String[] { userId,
							leaveRecord.leaveId }, null, null, null);
			// A leaveId repeated within the list is inserted the first time and updated the next,
			// so the last occurrence wins.
			if (cursor.getCount() > 0) {
				database.update(
						"leaveTable", cv,
						"userId=?and leaveId=?", new String[] { userId,
								leaveRecord.leaveId });
			} else {
				database.insert("leaveTable", null, cv);
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			
		}
		
	}
	
	/**
	 * 删除数据库中该用户的请假数据
	 * 
	 * @param context
	 * @param userId
	 */
	public void deleteLeavesByUser(Context context, String userId) {
		// Only leaveTable is touched. The user's interval rows remain until getLeaveGroups finds
		// them empty and deletes them.
		DatabaseHelper database = DatabaseHelper
				.getInstance(context);
		// 先从数据库获取数据，如果数据存在，则删除；如果不存在，则什么都不做
		Cursor cursor = database.query(
				"leaveTable", null,
				"userId=?", new String[] { userId }, null, null, null);
		Log.w(tag, "从数据库获取数据");
		if (cursor.getCount() > 0) {
			database.delete("leaveTable",
					"userId=?", new String[] { userId });
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	
	/**
	 * 获取数据库中的请假数据
	 * 
	 * @return
	 */
	public List getLeaveGroups(Context context, String userId) {
		// Returns a list of lists: one inner list of LeaveRecord for each of the user's
		// leaveTimeTable rows, ordered by leaveTime descending. Because the column is TEXT, that
		// order is text order. Each inner list holds the leaves whose timeInterval matches that
		// row.
		DatabaseHelper database = DatabaseHelper
				.getInstance(context);
		List list = new ArrayList();
		Cursor timeCursor = database.query(
				"leaveTimeTable", null,
				"userId=?", new String[] { userId }, null, null, "leaveTime desc");
		if(timeCursor.getCount()>0){
			while (timeCursor.moveToNext()) {
				String timeInterval = timeCursor
				.getString(timeCursor
						.getColumnIndex("timeInterval"));
				// This runs one query for each interval row, so the cost grows with the number of
				// intervals.
				Cursor leaveCursor = database.query(
						"leaveTable", null,
						"userId=?and timeInterval=?",
						new String[] { userId,timeInterval }, null, null, null);
				List ll = new ArrayList();
				if(leaveCursor.getCount()>0){
					while (leaveCursor.moveToNext()) {
						LeaveRecord leaveRecord = new LeaveRecord();
						leaveRecord.leaveId = leaveCursor
								.getString(leaveCursor
										.getColumnIndex("leaveId"));
						leaveRecord.courseId = leaveCursor
								.getString(leaveCursor
										.getColumnIndex("courseId"));
						leaveRecord.courseName = leaveCursor
								.getString(leaveCursor
										.getColumnIndex("courseName"));
						// courseHours is read with getInt from the courseHourse column.
						leaveRecord.courseHours = leaveCursor
								.getInt(leaveCursor
										.getColumnIndex("courseHourse"));
						leaveRecord.teacherId = leaveCursor
								.getString(leaveCursor
										.getColumnIndex("teacherId"));
						leaveRecord.teacherName = leaveCursor
								.getString(leaveCursor
										.getColumnIndex("teacherName"));
						leaveRecord.remindTime = leaveCursor
								.getLong(leaveCursor
										.getColumnIndex("remindTime"));
						leaveRecord.timeInterval = leaveCursor
								.getString(leaveCursor
										.getColumnIndex("timeInterval"));
						leaveRecord.leaveTime = leaveCursor
								.getString(leaveCursor
										.getColumnIndex("leaveTime"));
						leaveRecord.reason = leaveCursor
								.getString(leaveCursor
										.getColumnIndex("reason"));
						leaveRecord.leaveResult = leaveCursor
								.getString(leaveCursor
										.getColumnIndex("leaveResult"));
						ll.add(leaveRecord);
						
						
					}
				}else{
					// An interval with no leaves is deleted here during a read, but its empty
					// inner list is still added below. Example: intervals A and B with leaves only
					// in A return [[A's leaves], []], and B no longer appears on the next call.
					database.delete("leaveTimeTable", "userId=?and timeInterval=?", new String[] { userId,timeInterval });
				}
				list.add(ll);
				if (leaveCursor != null && !leaveCursor.isClosed()) {
					leaveCursor.close();
				}
			}
			
			
		}
		if (timeCursor != null && !timeCursor.isClosed()) {
			timeCursor.close();
		}
		return list;
	}
	
	/**
	 * 从数据库获取请假时间数据
	 * 
	 * @return
	 */
	public List getLeaveTimes(Context context, String userId){
		// Returns one LeaveRecord per interval row of the user, newest leaveTime first in text
		// order. Only timeInterval and leaveTime are set.
		DatabaseHelper database = DatabaseHelper
				.getInstance(context);
		Cursor cursor = database.query(
				"leaveTimeTable", null,
				"userId=?", new String[] { userId }, null, null, "leaveTime desc");
		List list = new ArrayList();
		Log.w(tag, "从数据库获取数据");
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				LeaveRecord leaveRecord = new LeaveRecord();
				leaveRecord.timeInterval = cursor
						.getString(cursor
								.getColumnIndex("timeInterval"));
				leaveRecord.leaveTime = cursor
						.getString(cursor
								.getColumnIndex("leaveTime"));
				list.add(leaveRecord);
			}
			
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}

	
	/**
	 * 替换本地请假时间数据库
	 * @param context
	 * @param list
	 * @param userId
	 */
	public void replaceLeaveTimes(Context context, List list, String userId){
		// Clears the user's interval rows and then writes each item. Since the user has no rows
		// left after the delete, the update branch fires only for a timeInterval repeated within
		// the list, and the last repeat wins. Example: items (A, t1), (B, t2), (A, t3) leave two
		// rows, A with t3 and B with t2.
		DatabaseHelper database = DatabaseHelper
				.getInstance(context);
		
		Log.w(tag, "保存数据库");
		int size=list.size();
		database.delete("leaveTimeTable", "userId=?", new String[] { userId });
		for (int i = 0; i < size; i++) {
			ContentValues cv = new ContentValues();
			LeaveRecord leaveRecord = (LeaveRecord) list.get(i);
			cv.put("leaveTime", leaveRecord.leaveTime);
			cv.put("timeInterval", leaveRecord.timeInterval);
			cv.put("userId", userId);
			
			// 先从数据库获取数据，如果数据已经存在，则更改保存；如果不存在，则插入一条新值
			Cursor cursor = database.query(
					"leaveTimeTable", null,
					"userId=?and timeInterval=?", new String[] { userId,
							leaveRecord.timeInterval }, null, null, "leaveTime desc");
			if (cursor.getCount() > 0) {
				database.update(
						"leaveTimeTable", cv,
						"userId=?and timeInterval=?", new String[] { userId,
								leaveRecord.timeInterval });
			} else {
				database.insert("leaveTimeTable", null, cv);
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
	}
	
	/**
	 * 将请假时间数据保存到本地数据库
	 * @param context
	 * @param list
	 * @param userId
	 */
	public void upsertLeaveTimes(Context context, List list, String userId){
		// Does the same per-item upsert as replaceLeaveTimes but without the initial delete, so
		// intervals missing from the list keep their rows.
		DatabaseHelper database = DatabaseHelper
				.getInstance(context);
		
		Log.w(tag, "保存数据库");
		int size=list.size();
		for (int i = 0; i < size; i++) {
			ContentValues cv = new ContentValues();
			LeaveRecord leaveRecord = (LeaveRecord) list.get(i);
			cv.put("leaveTime", leaveRecord.leaveTime);
			cv.put("timeInterval", leaveRecord.timeInterval);
			cv.put("userId", userId);
			
			// 先从数据库获取数据，如果数据已经存在，则更改保存；如果不存在，则插入一条新值
			Cursor cursor = database.query(
					"leaveTimeTable", null,
					"userId=?and timeInterval=?", new String[] { userId,
							leaveRecord.timeInterval }, null, null, "leaveTime desc");
			if (cursor.getCount() > 0) {
				database.update(
						"leaveTimeTable", cv,
						"userId=?and timeInterval=?", new String[] { userId,
								leaveRecord.timeInterval });
			} else {
				database.insert("leaveTimeTable", null, cv);
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
	}
	
	/**
	 * 删除该用户的请假时间数据
	 * 
	 * @param context
	 * @param userId
	 */
	public void deleteLeaveTimesByUser(Context context, String userId) {
		// Only leaveTimeTable is cleared. The user's leaves stay in leaveTable, but getLeaveGroups
		// reaches leaves only through interval rows, so they stop showing there until interval
		// rows are written again.
		DatabaseHelper database = DatabaseHelper
				.getInstance(context);
		// 先从数据库获取数据，如果数据存在，则删除；如果不存在，则什么都不做
		Cursor cursor = database.query(
				"leaveTimeTable", null,
				"userId=?", new String[] { userId }, null, null, null);
		Log.w(tag, "从数据库获取数据");
		if (cursor.getCount() > 0) {
			database.delete("leaveTimeTable",
					"userId=?", new String[] { userId });
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
