/*
 * Turns custom events into JSON and posts them over HTTP to the statistics server.
 * eventWithNameAndValue wraps a name and value in a CustomEventInfo. report then adds the app id,
 * channel and session id from YwStatisticsUtils and picks the path by event type. One background
 * thread sends the posts in the order they were reported. init must run first, or every event is
 * dropped with a warning.
 */
package com.velsavex.statistics;

import static com.velsavex.statistics.config.YwStatisticsConsts.DEFAULT_REPORT_DOMAIN_NAME;
import static com.velsavex.statistics.config.YwStatisticsConsts.EVENT_CRASH_URL;
import static com.velsavex.statistics.config.YwStatisticsConsts.EVENT_DURATION_URL;
import static com.velsavex.statistics.config.YwStatisticsConsts.EVENT_URL;
import static com.velsavex.statistics.config.YwStatisticsConsts.HY_REPORT_DOMAIN_NAME;

import android.content.Context;

import com.velsavex.statistics.model.CustomEventInfo;
import com.velsavex.statistics.utils.LogUtils;
import com.velsavex.statistics.utils.YwStatisticsUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts each event's JSON to the report domain + path, one at a time, off the calling thread.
 * The system property statistics.report.domain, when set, replaces the domain.
 */
public class YwStatisticsEventManager {
    public static final String TAG = "YwStatisticsEventManager";
    public static final String REPORT_DOMAIN_PROPERTY = "statistics.report.domain";

    /**
     * Set only by init and read by report; tests clear it directly to switch reporting back off.
     */
    public static boolean isInit = false;
    /**
     * A single worker thread, so posts leave in reporting order and never overlap one another.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Only raises the flag and keeps no context, so YwStatisticsUtils needs its own init for the
     * app id, channel and exit time.
     */
    public static void init(Context context) {
        isInit = true;
    }

    public static void eventWithNameAndValue(String name, int value) {
        report(new CustomEventInfo(name, value));
    }

    public static void eventWithNameAndValue(String name, Map<String, Object> values) {
        report(new CustomEventInfo(name, values));
    }

    public static void appExit() {
        YwStatisticsUtils.updateAppExitTime(System.currentTimeMillis());
    }

    private static void report(CustomEventInfo info) {
        if (!isInit) {
            LogUtils.w(TAG, "not inited, event dropped: " + info.name);
            return;
        }
        // eventType 1 goes to the crash path, 4 to the duration path and any other value to the
        // plain event path.
        String path = info.eventType == 1 ? EVENT_CRASH_URL : info.eventType == 4 ? EVENT_DURATION_URL : EVENT_URL;
        // A set system property wins, such as a local test server's base url; otherwise isChina
        // chooses between the two built-in domains.
        String domain = System.getProperty(REPORT_DOMAIN_PROPERTY, YwStatisticsUtils.isChina ? DEFAULT_REPORT_DOMAIN_NAME : HY_REPORT_DOMAIN_NAME);
        final String url = domain + (domain.endsWith("/") ? "" : "/") + path;
        final JSONObject body = info.toJsonData();
        try {
            body.put("app_id", YwStatisticsUtils.appId);
            body.put("channel", YwStatisticsUtils.channel);
            body.put("session_id", YwStatisticsUtils.sessionId);
        } catch (JSONException e) {
            // A failed put is only logged; the event is still sent with whatever fields were set.
            LogUtils.e(TAG, e.toString());
        }
        // The body is built on the caller's thread; only the network call runs on the worker.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                post(url, body.toString());
            }
        });
    }

    /**
     * Sends one request with 10-second connect and read timeouts; any failure is logged and the
     * event is lost, with no retry.
     */
    private static void post(String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Reading the response code waits for the server's answer; the code is only logged and
            // never checked.
            LogUtils.d(TAG, url + " -> " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            LogUtils.e(TAG, "report failed: " + url + " " + e);
        }
    }
}
