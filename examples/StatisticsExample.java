/*
 * Starts a local report server and points the statistics library at it with a system property set
 * before init. It then resumes an Activity, advances the main looper by 10 seconds and pauses the
 * Activity, and reports one named event with a value. awaitPosts then gathers what the library
 * sent to the server, and the first two fields of each post are printed.
 */
package examples;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.velsavex.statistics.YwStatisticsConfigure;
import com.velsavex.statistics.YwStatisticsEventManager;

import localserver.ReportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The game's Application starts the statistics library against the local report server. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsExample {

    @Test
    public void run() {
        ReportServer server = ReportServer.start();
        System.setProperty("statistics.report.domain", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        YwStatisticsConfigure.init(app, "demo-app", "demo-channel");
        System.out.println("initialised statistics, reporting to " + server.baseUrl());

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // The time is simulated: the clock moves 10 s without the test waiting, so the Activity
        // has been resumed for that long when it pauses.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        activity.pause();
        System.out.println("resumed an activity for 10 s, then paused it");
        YwStatisticsEventManager.eventWithNameAndValue("level_up", 3);
        System.out.println("reported event level_up = 3");

        // Each received post comes back as a String array that is read by position.
        for (String[] post : server.awaitPosts(2, 5000)) {
            System.out.println("server received POST " + post[0] + " " + post[1]);
        }
        server.stop();
    }
}
