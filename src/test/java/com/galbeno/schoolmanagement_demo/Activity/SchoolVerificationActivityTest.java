/*
 * Tests the school-code screen. A known code must store the school's base address under appurl,
 * point ConnectionUtils' static login URL at it and start LoginActivity. An unknown code must show
 * a toast and store nothing, and an empty code must be refused on the field without any request.
 * An address already stored skips the screen. storedUrl reads the saved address, and enter types a
 * code and clicks the button.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class SchoolVerificationActivityTest extends StandInTest {

    private static String storedUrl() {
        // "0" is returned when no appurl is stored, and the unknown-code test asserts that value.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("appurl", "0");
    }

    private static SchoolVerificationActivity enter(String code) {
        SchoolVerificationActivity activity = Robolectric.buildActivity(SchoolVerificationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etschoolcode)).setText(code);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void aKnownCodeStoresTheSchoolsAddressAndOpensTheLogin() throws Exception {
        // ConnectionUtils is built before verifying, so the assertion on URI_GET_Login below
        // checks the value the verification left.
        new ConnectionUtils("");
        final SchoolVerificationActivity activity = enter("DEMO01");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BASE_URL, storedUrl());
        // URI_GET_Login is static, so this reads the URL as the screen's verification set it,
        // built from the stored base address.
        assertEquals(BASE_URL + "Android_Webservices/SchoolMangment/getLogin.php", ConnectionUtils.URI_GET_Login);
    }

    @Test
    public void anUnknownOrEmptyCodeStays() throws Exception {
        final SchoolVerificationActivity wrong = enter("NOPE");
        // The expected text keeps its trailing space, because equals needs the exact string.
        waitUntil(() -> "School code wrong ".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertEquals("0", storedUrl());

        // Clears the earlier toast so that the null check below sees only toasts from the
        // empty-code attempt.
        ShadowToast.reset();
        SchoolVerificationActivity empty = enter("");
        assertEquals("Not empty", ((EditText) empty.findViewById(R.id.etschoolcode)).getError().toString());
        // Nothing is awaited here, so the test sleeps briefly and then runs the main looper's
        // queued tasks, giving any request's toast a chance to appear before asserting that none
        // did.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void aStoredAddressGoesStraightToTheLogin() {
        // commit() writes synchronously, so the address is stored before setup runs the screen's
        // check.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("appurl", BASE_URL).commit();
        SchoolVerificationActivity activity = Robolectric.buildActivity(SchoolVerificationActivity.class).setup().get();
        // The login is started during setup itself, so it is read without a click or a wait.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
