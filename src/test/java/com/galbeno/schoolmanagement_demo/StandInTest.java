package com.galbeno.schoolmanagement_demo;

import static org.junit.Assert.fail;

import android.preference.PreferenceManager;

import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.Classes.Preference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import webservice.WebService;

/** Runs the app under Robolectric against the web service stand-in, one stand-in a test class. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    public static final String BASE_URL = "http://app.example/demo/";
    protected static WebService web;

    @BeforeClass
    public static void startWebService() throws Exception {
        web = new WebService().useAsProxy();
    }

    @AfterClass
    public static void stopWebService() {
        web.stop();
    }

    /** What the app keeps after the school code and the admin's login. */
    protected static void signIn() {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit().putString("appurl", BASE_URL).commit();
        new ConnectionUtils(BASE_URL);
        Preference preference = new Preference(MyApplication.getInstance());
        preference.setSchool_id("1");
        preference.setSchool_name("Green Valley School");
        preference.setSchool_image("school1.png");
    }

    /** Runs the main looper until the condition holds, as replies arrive; fails after 15 s. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the stand-in's reply");
            }
            Thread.sleep(20);
        }
    }
}
