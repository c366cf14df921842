package com.galbeno.schoolmanagement_demo.Fragments;

/**
 * A teacher's assignments on a calendar: AssignmentStandardWiseFragment with a teacher to pick.
 */
public class AssignmentTeacherWiseFragment extends AssignmentStandardWiseFragment {
    public AssignmentTeacherWiseFragment() {
        teacherWise = true;
    }
}
