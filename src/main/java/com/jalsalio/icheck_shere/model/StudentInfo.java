/*
 * Immutable snapshot of the student's profile. All nine values are set once by the constructor,
 * and only department, signature and sex can be read back.
 */
package com.jalsalio.icheck_shere.model;

/**
 * The logged-in student's profile as stored in stu_infor.
 */
public class StudentInfo {
    private final String userId;
    private final String schoolName;
    private final String department;
    private final String grade;
    private final String studentNumber;
    private final String realName;
    private final String phoneNumber;
    private final String signature;
    private final String sex;

    /**
     * Nine String parameters in a fixed order. A swapped pair still compiles, so callers must
     * match this order exactly.
     */
    public StudentInfo(String userId, String schoolName, String department, String grade, String studentNumber,
            String realName, String phoneNumber, String signature, String sex) {
        this.userId = userId;
        this.schoolName = schoolName;
        this.department = department;
        this.grade = grade;
        this.studentNumber = studentNumber;
        this.realName = realName;
        this.phoneNumber = phoneNumber;
        this.signature = signature;
        this.sex = sex;
    }

    public String getDepartment() {
        return department;
    }

    public String getSignature() {
        return signature;
    }

    public String getSex() {
        return sex;
    }
}
