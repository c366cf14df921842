package com.galbeno.schoolmanagement_demo.Fragments;

/**
 * Shows leave requests the server reports with status "reject", the value ViewTeacherLeaveActivity
 * posts: TeacherLeavePendingFragment's screen, rows and row tap for that status.
 */
public class TeacherLeaveRejectFragment extends TeacherLeavePendingFragment {

    public TeacherLeaveRejectFragment() {
        leaveStatus = "reject";
    }
}
