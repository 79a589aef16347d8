/*
 * Joins an event's name and value into one id string separated by underscores.
 */
package com.velsavex.statistics.model;

import com.velsavex.statistics.config.LevelStatus;

/**
 * Builds the event id of a CustomEventInfo from its name and value.
 */
public class EventKey {

    public static String getEventKey(String name) {
        return name;
    }

    public static String getEventKey(String name, Object value) {
        return name + "_" + value;
    }

    public static String getEventKey(int level, LevelStatus status) {
        // status is appended by its enum name, not its key: level 3 with SUCCESS gives
        // "level_3_SUCCESS".
        return "level_" + level + "_" + status;
    }
}
