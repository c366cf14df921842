/*
 * Exercises the login screen with a school already verified. A correct admin login must store the
 * school's details in Preference and start DrawerActivity. A wrong password must show a toast and
 * store nothing, and an empty password must be rejected on the field itself. A school id already
 * stored skips the form entirely. logIn fills both fields and clicks the button, and the tests
 * that reach the server then wait for a started activity or a toast.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.EditText;

import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.Preference;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends StandInTest {

    @Before
    public void verifiedSchool() {
        // Stores appurl and builds ConnectionUtils from the base URL, as a passed school
        // verification leaves them, so the login request goes to the test server; commit() writes
        // synchronously, before any activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("appurl", BASE_URL).commit();
        // The constructor is called only for its effect on ConnectionUtils' static URLs; the
        // instance itself is dropped.
        new ConnectionUtils(BASE_URL);
    }

    private static LoginActivity logIn(String mobile, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etmobileno)).setText(mobile);
        ((EditText) activity.findViewById(R.id.etpassword)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void theAdminsLoginStoresTheSchoolAndOpensTheDrawer() throws Exception {
        final LoginActivity activity = logIn("9876543210", "admin123");
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // with getNextStartedActivity.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(DrawerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Preference school = new Preference(activity);
        assertEquals("1", school.getSchool_id());
        assertEquals("Green Valley School", school.getSchool_name());
        assertEquals("school1.png", school.getSchool_image());
        assertEquals("Anita Rao", school.getPrincipal_name());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldStoresNothing() throws Exception {
        final LoginActivity wrong = logIn("9876543210", "nope");
        waitUntil(() -> "Mobile no and Password wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());
        // The school id stays "0", the value it has before any login stores one.
        assertEquals("0", new Preference(wrong).getSchool_id());

        LoginActivity empty = logIn("9876543210", "");
        // The empty field is rejected before any request is made, so no wait is needed before
        // these checks.
        assertEquals("Not empty", ((EditText) empty.findViewById(R.id.etpassword)).getError().toString());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void aStoredSchoolGoesStraightToTheDrawer() {
        // The id is stored before the activity is built, because the stored-school check runs
        // during setup.
        new Preference(RuntimeEnvironment.getApplication()).setSchool_id("1");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // There is no click and no wait here, because the drawer is started from within setup.
        assertEquals(DrawerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
