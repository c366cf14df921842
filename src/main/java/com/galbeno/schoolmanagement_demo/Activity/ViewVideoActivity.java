package com.galbeno.schoolmanagement_demo.Activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * The videos of one calendar day, listed from the "response" and "res_date" extras as
 * ViewAssignmentActivity lists a day's assignments (a video's id comes as its "imgUrl"). A row
 * plays its video instead of opening the assignment's details.
 */
public class ViewVideoActivity extends ViewAssignmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Video");
    }

    @Override
    public void startActivity(Intent intent) {
        // the row's intent already carries "assignment_id" and "imgUrl", what the player reads
        super.startActivity(intent.setClass(this, YouTubePlayActivity.class));
    }
}
