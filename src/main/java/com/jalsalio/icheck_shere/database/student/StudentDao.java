/*
 * Keeps a student's profile in the stu_infor table through the shared DatabaseHelper.
 * saveStudentInfo wipes the whole table and inserts one row, getStudentInfos reads the rows for a
 * user_id back into StudentInfo objects, and updateStudentRows forwards a caller-built update.
 * Right after a save, the table holds exactly that one profile, whichever user owned the earlier
 * rows.
 */
package com.jalsalio.icheck_shere.database.student;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.jalsalio.icheck_shere.database.DatabaseHelper;
import com.jalsalio.icheck_shere.model.StudentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息相关数据库访问类
 */
public class StudentDao  {
	
	private final String tag = getClass().getSimpleName();
	/**
	 * 获取当前用户的个人信息
	 * 
	 * @param user
	 * @return
	 */
	public List getStudentInfos(Context context, String user) {
		// Returns every row whose user_id matches, and an empty list for an unknown user. The user
		// argument, not the stored column, becomes the id of each StudentInfo.
		DatabaseHelper db = DatabaseHelper.getInstance(context);
		List infos = new ArrayList();
		Cursor cursor = db.query(
				"stu_infor", null,
				"user_id=?", new String[] { user }, null, null, null);
		while (cursor.moveToNext()) {
			String schoolName = cursor
					.getString(cursor
							.getColumnIndex("schoolName"));
			String department = cursor
					.getString(cursor
							.getColumnIndex("department"));
			String grade = cursor
					.getString(cursor.getColumnIndex("grade"));
			String studentNumber = cursor
					.getString(cursor
							.getColumnIndex("studentNumber"));
			String realName = cursor
					.getString(cursor
							.getColumnIndex("realName"));
			String phoneNumber = cursor
					.getString(cursor
							.getColumnIndex("phoneNumber"));
			String signature = cursor.getString(cursor
					.getColumnIndex("signature"));
			String sex = cursor.getString(cursor
					.getColumnIndex("sex"));

			infos.add(new StudentInfo(user, schoolName,
					department, grade, studentNumber, realName,
					phoneNumber, signature, sex));
		}
		if (null != cursor && !cursor.isClosed()) {
			cursor.close();
		}
		Log.i(tag,"-----------------------获取stu_infor");
		return infos;
	}

	/**
	 * 保存个人信息（只保存当前用户的信息，其他信息删除）
	 * 
	 */
	public boolean saveStudentInfo(Context context, String id, String schoolName,
			String department, String grade, String studentNumber,
			String realName, String phoneNumber, String signature, String sex) {
		Log.i(tag,"-----------------------保存stu_infor");
		DatabaseHelper db = DatabaseHelper.getInstance(context);
		// 删除原来的信息（只保存当前用户的信息烈）
		db.delete("stu_infor", null, null);
		// The row is built only after the wipe above, so if the insert fails, the table is left
		// with no profile at all.
		ContentValues values = new ContentValues();
		values.put("user_id", id);
		values.put("schoolName", schoolName);
		values.put("department", department);
		values.put("grade", grade);
		values.put("studentNumber", studentNumber);
		values.put("realName", realName);
		values.put("phoneNumber", phoneNumber);
		values.put("signature", signature);
		values.put("sex", sex);
		// A non-positive result from insert is reported as false.
		return (db.insert("stu_infor", null, values) > 0);
	}

	/**
	 * @param context
	 * @param table
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 */
	public void updateStudentRows(Context context, String table,
                                  ContentValues values, String whereClause, String[] whereArgs) {
		// Table, values and where clause all come from the caller, so this can change any table
		// the helper reaches, not only stu_infor.
		DatabaseHelper.getInstance(context).update(table, values, whereClause, whereArgs);
	}
}
