/*
 * Checks the JSON that each CustomEventInfo constructor builds. event_type is 1 for the crash
 * name, 4 for the duration name, 3 for level events and 2 for any other named event. Each type
 * carries only its own fields.
 */
package com.velsavex.statistics.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.velsavex.statistics.config.LevelStatus;
import com.velsavex.statistics.utils.YwStatisticsUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CustomEventInfoTest {

    @Test
    public void crashDurationAndLevelEventsCarryTheirOwnFields() throws Exception {
        Map<String, Object> crash = new HashMap<>();
        crash.put("error", "e");
        crash.put("error_stack", "stack");
        JSONObject json = new CustomEventInfo("sys_event_crash", crash).toJsonData();
        assertEquals(1, json.getInt("event_type"));
        assertEquals("e", json.getString("error"));
        assertEquals("stack", json.getString("error_stack"));
        assertFalse(json.has("event_key"));

        // The duration JSON takes its session_id from the static YwStatisticsUtils.sessionId, so
        // it is set first.
        YwStatisticsUtils.sessionId = "s";
        json = new CustomEventInfo("sys_event_duration", 8).toJsonData();
        assertEquals(4, json.getInt("event_type"));
        assertEquals(8, json.getInt("duration"));
        assertEquals("s", json.getString("session_id"));

        json = new CustomEventInfo(3, LevelStatus.FAIL, 40, "m").toJsonData();
        // The time field changes on every run, so the regex strips it before the exact string,
        // including key order, is compared. FAIL shows up as status 3.
        assertEquals("{\"event_type\":3,\"level_id\":3,\"status\":3,\"duration\":40,\"module\":\"m\"}", json.toString().replaceAll(",\"time\":\\d+", ""));
        json = new CustomEventInfo(4, LevelStatus.SUCCESS, 50).toJsonData();
        assertEquals(50, json.getLong("duration"));
        assertFalse(json.has("module"));
        // A START level event leaves out duration even though one is passed.
        assertFalse(new CustomEventInfo(5, LevelStatus.START, 60).toJsonData().has("duration"));
    }

    @Test
    public void namedEventsCarryKeyValueAndValueType() throws Exception {
        JSONObject json = new CustomEventInfo("open").toJsonData();
        assertEquals("open", json.getString("event_key"));
        // With no value, event_value is absent and event_value_type is 0.
        assertFalse(json.has("event_value"));
        assertEquals(0, json.getInt("event_value_type"));
        assertEquals(2, json.getInt("event_type"));

        json = new CustomEventInfo("coins", 3).toJsonData();
        // An int value is written as the string "3" with type 1. A string gets type 2, and a map
        // is written as a nested object with type 3.
        assertEquals("3", json.getString("event_value"));
        assertEquals(1, json.getInt("event_value_type"));
        json = new CustomEventInfo("mode", "hard").toJsonData();
        assertEquals("hard", json.getString("event_value"));
        assertEquals(2, json.getInt("event_value_type"));
        json = new CustomEventInfo("shop", Collections.<String, Object>singletonMap("item", "sword")).toJsonData();
        assertEquals("sword", json.getJSONObject("event_value").getString("item"));
        assertEquals(3, json.getInt("event_value_type"));
        assertEquals(2, json.getInt("event_type"));
    }
}
