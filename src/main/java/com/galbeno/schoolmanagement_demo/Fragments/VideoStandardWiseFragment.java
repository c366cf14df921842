package com.galbeno.schoolmanagement_demo.Fragments;

/**
 * The videos of a standard and a section on a calendar: AssignmentStandardWiseFragment for videos.
 */
public class VideoStandardWiseFragment extends AssignmentStandardWiseFragment {
    public VideoStandardWiseFragment() {
        video = true;
    }
}
