/*
 * Checks that AdCenter.init, given a config with one banner, sends two statistics events to a
 * local ReportServer at /ae/v2/event. One has the key "home"; the other has the key "eventAd" and
 * carries BANNER, REQUEST and the banner id.
 */
package lib.ads.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velsavex.statistics.YwStatisticsConfigure;
import com.velsavex.statistics.YwStatisticsEventManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import localserver.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class AdCenterTest {

    @Test
    public void adEventsReachTheReportServerAsStatisticsEvents() throws Exception {
        ReportServer server = ReportServer.start();
        try {
            System.setProperty("statistics.report.domain", server.baseUrl());
            YwStatisticsConfigure.init(RuntimeEnvironment.getApplication(), "app", "channel");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AdCenter.init(activity, new JSONObject("{'game_center_init':60,'banner_configs':[{'type':'default','id':'b1'}]}"), null);

            List<String[]> posts = server.awaitPosts(2, 5000);
            assertEquals(2, posts.size());
            // The two bodies are joined because the test does not fix which event arrives first.
            String bodies = posts.get(0)[1] + posts.get(1)[1];
            assertEquals("/ae/v2/event", posts.get(0)[0]);
            assertTrue(bodies, bodies.contains("\"event_key\":\"home\""));
            assertTrue(bodies, bodies.contains("\"event_key\":\"eventAd\""));
            assertTrue(bodies, bodies.contains("\"type\":\"BANNER\"") && bodies.contains("\"status\":\"REQUEST\"") && bodies.contains("\"id\":\"b1\""));
        } finally {
            // The static init flag and the system property are reset even when an assert fails, so
            // later tests start uninitialised.
            YwStatisticsEventManager.isInit = false;
            server.stop();
            System.clearProperty("statistics.report.domain");
        }
    }
}
