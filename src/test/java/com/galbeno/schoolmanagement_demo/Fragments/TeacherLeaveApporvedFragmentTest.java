package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import webservice.WebService;

public class TeacherLeaveApporvedFragmentTest extends StandInTest {

    @Test
    public void rowsAfterAnEmptyLoadAreShown() throws Exception {
        signIn();
        ActivityController<DrawerActivity> controller = Robolectric.buildActivity(DrawerActivity.class).setup();
        DrawerActivity drawer = controller.get();
        WebService.Endpoint real = web.on("getTeacherLeave.php", form -> WebService.wrap("teacher_leave", new JSONArray()));
        final View screen;
        try {
            screen = openDrawerEntry(drawer, drawer.getString(R.string.TeacherLeave), "Approved").getView();
            waitUntil(() -> screen.findViewById(R.id.tv_Error).getVisibility() == View.VISIBLE);
        } finally {
            web.on("getTeacherLeave.php", real);
        }
        controller.pause().resume();
        final ListView list = screen.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_Error).getVisibility());
    }

    @Test
    public void leavingBeforeTheListFailsDoesNotCrash() throws Exception {
        final DrawerActivity drawer = startDrawer();
        leaveBeforeReply(drawer, "getTeacherLeave.php", true, () -> openDrawerEntry(drawer, drawer.getString(R.string.TeacherLeave), "Approved"));
    }
}
