package com.galbeno.schoolmanagement_demo.Classes;

/**
 * One student who viewed a video, an assignment or a notice.
 */
public class StudentVideoView {
    String student_name;

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }
}
