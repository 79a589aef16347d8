/*
 * Names the three stages of a level attempt, each with its reported integer.
 */
package com.velsavex.statistics.config;

/**
 * Status of a level event; key is the value reported as "status".
 */
public enum LevelStatus {
    START(1),
    SUCCESS(2),
    FAIL(3);

    public final int key;

    LevelStatus(int key) {
        this.key = key;
    }
}
