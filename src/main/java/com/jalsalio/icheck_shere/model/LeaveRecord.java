/*
 * Plain holder with public, unchecked fields. The formats noted on timeInterval and leaveTime are
 * documented only; nothing here parses or enforces them.
 */
package com.jalsalio.icheck_shere.model;

/**
 * One leave: a course hour asked off within a time span, or a span's header row.
 */
public class LeaveRecord {
    public String leaveId;
    public String courseId;
    public String courseName;
    public int courseHours;
    public String teacherId;
    public String teacherName;
    /** yyyyMMddHHmm-yyyyMMddHHmm */
    public String timeInterval;
    /** yyyy-MM-dd-HH-mm-ss */
    public String leaveTime;
    public String reason;
    public String leaveResult;
    /** ms since leaveTime when the teacher was last reminded */
    public long remindTime;

    public String result;
    public int courseHour;
    public String studentName;
    public String encodedContent;
    public String leaveDate;
}
