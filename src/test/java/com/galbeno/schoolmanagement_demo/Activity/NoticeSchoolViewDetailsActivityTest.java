/*
 * Opens the school notice details screen with the extras a notice row would put, taken from the
 * stored "Annual day" notice. It checks the title, date and description, and which of the three
 * image views are shown. Clicking the second image must start ViewImageActivity with the image's
 * full address under the notice_images folder.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NoticeSchoolViewDetailsActivityTest extends StandInTest {

    @Before
    public void setUp() {
        signIn();
    }

    @Test
    public void showsTheNoticeAndOpensItsPhotos() throws Exception {
        // The extras a SchoolNoticesViewActivity row puts, from the stored notice.
        JSONObject notice = web.rows("SELECT notice_id, title, notice_created_date, standard_id, standard, description, notice_date,"
                + " notice_image, notice_imageOne AS \"notice_imageOne\", notice_imageTwo AS \"notice_imageTwo\""
                + " FROM school_notices WHERE title = ?", "Annual day").getJSONObject(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeSchoolViewDetailsActivity.class);
        // Each column is passed under an extra of the same name, so getString throws if a listed
        // column was not selected.
        for (String key : new String[] {"notice_id", "title", "notice_created_date", "standard_id", "standard", "description",
                "notice_date", "notice_image", "notice_imageOne", "notice_imageTwo"}) {
            intent.putExtra(key, notice.getString(key));
        }
        NoticeSchoolViewDetailsActivity activity = Robolectric.buildActivity(NoticeSchoolViewDetailsActivity.class, intent).setup().get();

        assertEquals("Annual day", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        // The date is compared with the stored value, so the screen must show it as stored, with
        // no reformatting.
        assertEquals(notice.getString("notice_date"), ((TextView) activity.findViewById(R.id.txtDate)).getText().toString());
        assertEquals("Annual day rehearsal in the main hall after lunch",
                ((TextView) activity.findViewById(R.id.txtDetails)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_Evn_Image).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_Evn_Image_One).getVisibility());
        // This notice has no third image, and its view is expected to be INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_Evn_Image_Two).getVisibility());

        activity.findViewById(R.id.iv_Evn_Image_One).performClick();
        // getNextStartedActivity takes the intent the click queued, without running the viewer.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), opened.getComponent().getClassName());
        // The viewer gets a full address built from BASE_URL, the notice_images folder and the
        // file name, not the bare name from the extras.
        assertEquals(BASE_URL + "Android_Webservices/SchoolMangment/notice_images/sn1_1.png", opened.getStringExtra("imgur"));
    }
}
