package com.galbeno.schoolmanagement_demo;

import static org.junit.Assert.fail;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Adapter.SampleTO;

import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.Classes.Preference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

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

    /** Signs in and opens the drawer, as the login does. */
    protected static DrawerActivity startDrawer() {
        signIn();
        return Robolectric.buildActivity(DrawerActivity.class).setup().get();
    }

    /** Taps a drawer group (child null) or a child of it, as a user does; answers the screen shown. */
    protected static Fragment openDrawerEntry(DrawerActivity drawer, String group, String child) {
        ExpandableListView list = drawer.findViewById(R.id.nav_left_drawer);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int g = 0;
        while (!((SampleTO) adapter.getGroup(g)).getTitle().equals(group)) {
            g++;
        }
        if (child == null || !list.isGroupExpanded(g)) {
            list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
        }
        if (child != null) {
            int c = 0;
            while (!adapter.getChild(g, c).equals(child)) {
                c++;
            }
            list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
        }
        ShadowLooper.idleMainLooper();
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Opens a drawer entry whose first display fetches its list twice, from onCreateView and again
     * from onResume; returns once the app has handled both replies, so no late one refills the list.
     */
    protected static Fragment openLoadedTwice(DrawerActivity drawer, String group, String child, String php) throws Exception {
        final AtomicInteger handled = handled(php);
        Fragment screen = openDrawerEntry(drawer, group, child);
        waitUntil(() -> handled.get() == 2);
        return screen;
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

    /** A step of a test that may throw. */
    protected interface Step {
        void run() throws Exception;
    }

    /**
     * Runs trigger, which makes the shown drawer screen post to php; the stand-in holds that reply
     * while the user presses Back (the screen leaves and is detached), then answers it, or fails
     * it with an HTTP 500 when fail is set. Returns once the app has handled the reply.
     */
    protected static void leaveBeforeReply(DrawerActivity drawer, String php, final boolean fail, Step trigger) throws Exception {
        final CountDownLatch left = new CountDownLatch(1);
        final WebService.Endpoint[] real = new WebService.Endpoint[1];
        real[0] = web.on(php, form -> {
            left.await(15, TimeUnit.SECONDS);
            if (fail) {
                throw new IllegalStateException("the stand-in fails on purpose");
            }
            return real[0].answer(form);
        });
        try {
            trigger.run();
            final AtomicInteger handled = handled(php);
            drawer.getSupportFragmentManager().popBackStackImmediate();
            left.countDown();
            waitUntil(() -> handled.get() > 0);
        } finally {
            left.countDown();
            web.on(php, real[0]);
        }
    }

    /** Counts, from now on, the requests to php whose reply the app has handled. */
    protected static AtomicInteger handled(final String php) throws Exception {
        Field field = MyApplication.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        final AtomicInteger handled = new AtomicInteger();
        ((RequestQueue) field.get(MyApplication.getInstance())).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().endsWith("/" + php)) {
                handled.incrementAndGet();
            }
        });
        return handled;
    }

    /**
     * Picks item i once the spinner's list has arrived. The listener fires once, on layout, as a
     * tap in the drop-down does (Robolectric's setSelection(int) would also call it at once).
     */
    protected static void pick(final Spinner spinner, final int i) throws Exception {
        waitUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > i);
        spinner.setSelection(i, false);
        ShadowLooper.idleMainLooper();
    }

    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The text of one TextView in every row; empty while the list has no adapter. */
    protected static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }
}
