/*
 * Tests of the statistics module that check the HTTP posts it makes. Each test starts a local
 * ReportServer and points the event manager's report domain at it through a system property. It
 * then drives init calls, Activity lifecycles, the main looper, direct events or an uncaught
 * exception. Each post comes back from awaitPosts as a [path, body] pair, in the order the server
 * received it. setUp clears the static init flags and the lifecycle callbacks, so every test
 * initialises the module from scratch.
 */
package com.velsavex.statistics;

import static com.velsavex.statistics.config.YwStatisticsConsts.APP_EXIT_TIME_KEY;
import static com.velsavex.statistics.config.YwStatisticsConsts.APP_RUN_TIME_KEY;
import static com.velsavex.statistics.config.YwStatisticsConsts.APP_SESSION_ID_KEY;
import static com.velsavex.statistics.config.YwStatisticsConsts.INSTALL_PREFERENCE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.velsavex.statistics.model.UsageTracker;
import com.velsavex.statistics.utils.YwStatisticsUtils;

import localserver.ReportServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class YwStatisticsTest {
    private ReportServer server;
    /**
     * Robolectric's application; it is used both for init and for reading the SharedPreferences
     * the module writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // These fields are static and outlive a single test, so they are cleared here. Otherwise
        // an init done by an earlier test could change whether and what the next test posts.
        YwStatisticsConfigure.isInit = false;
        YwStatisticsEventManager.isInit = false;
        YwAnalyticsManager.lifecycleCallbacks = null;
        // The server must be running before its base URL is put in the property that the event
        // manager reads for the report domain.
        server = ReportServer.start();
        System.setProperty(YwStatisticsEventManager.REPORT_DOMAIN_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        // Each test starts its own server, so each one is stopped again here.
        server.stop();
    }

    @Test
    public void initChecksArgumentsThenWiresEventsAndUsageTracking() {
        // A null application, an empty id and a null channel are each expected to be turned away.
        // The isChina check after them shows the last call left that flag false.
        YwStatisticsConfigure.init(null, "s1", "c");
        YwStatisticsConfigure.init(app, "", "c");
        YwStatisticsConfigure.init(app, "s1", null, false);
        assertFalse(YwStatisticsUtils.isChina);
        // init with only the application is enough to set isInit. Even so, the first post the
        // server gets must carry s1 and c, so the pause below, made at this stage, is expected to
        // send nothing.
        YwStatisticsConfigure.init(app);
        assertTrue(YwStatisticsConfigure.isInit);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause();

        YwStatisticsConfigure.init(app, "s1", "c", true);
        // Once the full init has run, a resume followed by a pause sends the foreground time to
        // /ae/duration.
        activity.resume().pause();
        String[] post = server.awaitPosts(1, 5000).get(0);
        assertEquals("/ae/duration", post[0]);
        assertTrue(post[1], post[1].contains("\"app_id\":\"s1\",\"channel\":\"c\""));
    }

    @Test
    public void sessionKeptWithin90sAndForegroundTicksReportedOnPause() throws Exception {
        long now = System.currentTimeMillis();
        // Seeds a session that ended 60 s ago with 10 on the total. That is inside the 90 s
        // window, so init is expected to reuse the stored id "old" instead of making a new one.
        app.getSharedPreferences(UsageTracker.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putLong(UsageTracker.PREF_END_TIME, now - 60000).putInt(UsageTracker.PREF_TOTAL_TIME, 10)
                .putString(APP_SESSION_ID_KEY, "old").commit();
        YwStatisticsConfigure.init(app, "a", "c");
        assertEquals("old", YwStatisticsUtils.sessionId);

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // The looper is advanced 6 s while the Activity is in the foreground, so that the timed
        // ticks run before the pause reports them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        activity.pause();
        // 6 s idled while paused. The second post still reports 18, so this paused time and the
        // instant resume-pause add nothing to the total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        activity.resume().pause();
        List<String[]> posts = server.awaitPosts(2, 5000);
        JSONObject first = new JSONObject(posts.get(0)[1]);
        assertEquals(18, first.getInt("duration"));
        assertEquals("old", first.getString("session_id"));
        assertEquals(18, new JSONObject(posts.get(1)[1]).getInt("duration"));

        SharedPreferences prefs = app.getSharedPreferences(UsageTracker.PREF_NAME, Context.MODE_PRIVATE);
        // An end time 100 s back is past the 90 s window. A fresh UsageTracker therefore starts a
        // new session id and stores it under APP_SESSION_ID_KEY.
        prefs.edit().putLong(UsageTracker.PREF_END_TIME, System.currentTimeMillis() - 100000).commit();
        new UsageTracker(app);
        assertNotEquals("old", YwStatisticsUtils.sessionId);
        assertEquals(YwStatisticsUtils.sessionId, prefs.getString(APP_SESSION_ID_KEY, null));
    }

    @Test
    public void eventsArePostedToThePathOfTheirType() {
        YwStatisticsConfigure.init(app, "a", "c");
        Map<String, Object> crash = new HashMap<>();
        crash.put("error", "e");
        crash.put("error_stack", "s");
        // The event name picks the path: crash events go to /ae/elog, duration events to
        // /ae/duration, and any other name to /ae/v2/event.
        YwStatisticsEventManager.eventWithNameAndValue("sys_event_crash", crash);
        YwStatisticsEventManager.eventWithNameAndValue("sys_event_duration", 4);
        YwStatisticsEventManager.eventWithNameAndValue("coins", 3);
        List<String[]> posts = server.awaitPosts(3, 5000);
        assertEquals("/ae/elog", posts.get(0)[0]);
        assertEquals("/ae/duration", posts.get(1)[0]);
        assertEquals("/ae/v2/event", posts.get(2)[0]);
    }

    @Test
    public void crashIsReportedSavedAndHandedToThePreviousHandler() throws Exception {
        // Saved so the JVM-wide default handler can be put back once the crash has been handled.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] chained = new Throwable[1];
        // Like Android's own handler, the previous one ends the thread, so the exit after it is never reached.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            chained[0] = e;
            throw new Error("thread ended");
        });
        // Clearing the singleton makes init install a new handler. That handler captures the
        // throwing handler above as the previous one it hands crashes to.
        YwCrashExceptionManager.instance = null;
        YwStatisticsConfigure.init(app, "a", "c");
        YwCrashExceptionManager.getIntance().init(app);
        RuntimeException boom = new RuntimeException("boom", new IllegalStateException("cause"));
        // The exception goes unhandled on this thread, so it reaches the default handler, which is
        // now the crash manager's.
        Thread crashing = new Thread(() -> {
            throw boom;
        });
        crashing.start();
        crashing.join();
        // The handler is restored before any assert, so a failing assert cannot leave the test
        // handler installed.
        Thread.setDefaultUncaughtExceptionHandler(original);

        assertSame(boom, chained[0]);
        String[] post = server.awaitPosts(1, 5000).get(0);
        assertEquals("/ae/elog", post[0]);
        JSONObject json = new JSONObject(post[1]);
        // The report's error field is boom.toString(), and error_stack is expected to include the
        // cause's line.
        assertEquals(boom.toString(), json.getString("error"));
        assertTrue(json.getString("error_stack").contains("Cased by: java.lang.IllegalStateException: cause"));
        SharedPreferences prefs = app.getSharedPreferences(INSTALL_PREFERENCE, Context.MODE_PRIVATE);
        // After a crash, the exit time is stored as 0 and a run time is written to
        // INSTALL_PREFERENCE.
        assertEquals(0, prefs.getLong(APP_EXIT_TIME_KEY, -1));
        assertTrue(prefs.contains(APP_RUN_TIME_KEY));
    }
}
