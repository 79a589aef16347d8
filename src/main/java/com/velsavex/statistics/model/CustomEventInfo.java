/*
 * Value object for one analytics event, built by one constructor per event kind and serialized by
 * toJsonData. The chosen constructor sets eventType: 2 for plain named events, 1 for a map under
 * the crash name, 4 for an int under the duration name, and 3 for level progress; -1 remains for
 * the no-argument form. toJsonData then picks its JSON layout from eventType and, for plain
 * events, from the type field. Every constructor records the creation time, which each serialized
 * form carries.
 */
package com.velsavex.statistics.model;

import static com.velsavex.statistics.config.YwStatisticsConsts.VALUE_TYPE_INT_VALUE;
import static com.velsavex.statistics.config.YwStatisticsConsts.VALUE_TYPE_NAME;
import static com.velsavex.statistics.config.YwStatisticsConsts.VALUE_TYPE_OBJ_VALUE;
import static com.velsavex.statistics.config.YwStatisticsConsts.VALUE_TYPE_STRING_VALUE;

import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.statistics.config.LevelStatus;
import com.velsavex.statistics.config.YwStatisticsConsts;
import com.velsavex.statistics.utils.YwStatisticsUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomEventInfo {
    public String type;
    public int intValue = 0;
    public String value;
    public String name;


    public String eventId;
    public long time;
    public Map<String, Object> objValue;


    public int levelNum;
    public LevelStatus levelStatus;
    public long levelDuration;                         //关卡时间
    public String module;


    /**
     * The constructors also set 1 for crash, 3 for level and 4 for duration; -1 means none was
     * set.
     */
    public int eventType = -1;  // 2= 普通事件

    /**
     * Only the name-only constructor assigns this.
     */
    public String postURL;

    //广告事件类别信息
    public YouZhiAdType adType;
    public YouzhiAdStatus adStatus;
    public AdEventParameter adEventParameter;

    public CustomEventInfo() {
        time = System.currentTimeMillis();
    }

    public CustomEventInfo(String n) {
        eventType = 2;
        type = VALUE_TYPE_NAME;
        eventId = EventKey.getEventKey(n);
        postURL = YwStatisticsConsts.EVENT_URL;

        name = n;
        time = System.currentTimeMillis();
    }

    public CustomEventInfo(String n, int iValue) {
        // The name decides the kind: only an int under "sys_event_duration" becomes type 4, and
        // any other name is a plain event.
        if (n.equals("sys_event_duration")) {
            eventType = 4;
        } else {
            eventType = 2;
        }
        type = VALUE_TYPE_INT_VALUE;
        eventId = EventKey.getEventKey(n, iValue);
        name = n;
        intValue = iValue;
        time = System.currentTimeMillis();
    }

    public CustomEventInfo(String n, String v) {
        eventType = 2;
        type = VALUE_TYPE_STRING_VALUE;
        eventId = EventKey.getEventKey(n, v);
        name = n;
        value = v;
        time = System.currentTimeMillis();
    }

    /**
     * objValue keeps this same map reference, so later changes to the map show up when the event
     * is serialized.
     */
    public CustomEventInfo(String n, Map objV) {
        // A map under "sys_event_crash" becomes type 1. toJsonData then reads its "error" and
        // "error_stack" entries, the keys the crash manager fills.
        if (n.equals("sys_event_crash")) {
            eventType = 1;
        } else {
            eventType = 2;
        }
        type = VALUE_TYPE_OBJ_VALUE;
        eventId = EventKey.getEventKey(n, objV);
        name = n;
        objValue = objV;
        time = System.currentTimeMillis();
    }

    public CustomEventInfo(int level, LevelStatus levelS, long duration) {
        eventType = 3;

        eventId = EventKey.getEventKey(level, levelS);

        levelNum = level;
        levelStatus = levelS;
        levelDuration = duration;
        time = System.currentTimeMillis();
    }

    public CustomEventInfo(int level, LevelStatus levelS, long duration, String mod) {
        eventType = 3;
        eventId = EventKey.getEventKey(level, levelS);
        levelNum = level;
        levelStatus = levelS;
        levelDuration = duration;
        module = mod;
        time = System.currentTimeMillis();
    }

    public JSONObject toJsonData() {

        try {
            JSONObject eventObj = new JSONObject();

            // Example: ("sys_event_duration", 30) gives event_type 4, duration 30, the current
            // session_id and the creation time. The name is checked again here, so a renamed event
            // falls to the generic branch.
            if (eventType == 4 && name.equals("sys_event_duration")) {
                eventObj.put("event_type", eventType);
                eventObj.put("duration", intValue);
                eventObj.put("session_id", YwStatisticsUtils.sessionId);
            } else if (eventType == 1 && name.equals("sys_event_crash")) {
                eventObj.put("event_type", eventType);
                eventObj.put("error", objValue.get("error").toString());
                String stack = objValue.get("error_stack").toString();
                eventObj.put("error_stack", stack);
            } else if (eventType == 3) {

                eventObj.put("event_type", eventType);
                eventObj.put("level_id", levelNum);
                eventObj.put("status", levelStatus.key);

                // Duration is written only for finished levels (FAIL or SUCCESS), and module only
                // when it is non-empty.
                if (levelStatus == LevelStatus.FAIL || levelStatus == LevelStatus.SUCCESS) {
                    eventObj.put("duration", levelDuration);
                }

                if (!YwStatisticsUtils.isNullOrEmpty(module)) {
                    eventObj.put("module", module);
                }

            } else {

                if (!YwStatisticsUtils.isNullOrEmpty(name)) {
                    eventObj.put("event_key", name);
                }

                // For VALUE_TYPE_NAME none of these branches match, so name-only events carry just
                // event_key, the type fields and the time.
                if (type == VALUE_TYPE_INT_VALUE) {
                    eventObj.put("event_value", Integer.toString(intValue));
                } else if (type == VALUE_TYPE_STRING_VALUE) {
                    eventObj.put("event_value", value);
                } else if (type == VALUE_TYPE_OBJ_VALUE) {
                    eventObj.put("event_value", new JSONObject(objValue));
                }

                // Skipped for objects from the no-argument constructor, which leave eventType at
                // -1.
                if (eventType > -1) {
                    eventObj.put("event_value_type", YwStatisticsUtils.getCodeByValueType(type));
                    eventObj.put("event_type", eventType);
                }
            }

            eventObj.put("time", time);

            return eventObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On a JSONException the partly built object is dropped and an empty one is returned,
        // without even the time.
        return new JSONObject();
    }
}
