/*
 * Plain holder with public, unchecked fields, used both for a course summary and for one lesson
 * row. The adapter shows the count strings as they stand and parses state only when drawing.
 */
package com.jalsalio.icheck_shere.model;

/**
 * A course's attendance, or one lesson of it (courseHour, state, signTimes).
 */
public class CourseAttendance {
    public String courseId;
    public String courseName;
    public int courseHours;
    /** the per-lesson records as JSON text */
    public String resultList;
    public String attendenceTimes;
    public String leaveTimes;
    public String absentTimes;
    public String attendanceRate;
    public boolean expanded;

    public int courseHour;
    /** rounds the student signed, as a bit mask */
    public String state;
    /** rounds the teacher held, as a bit mask */
    public int signTimes;
}
