package app.net.common;

/**
 * Events of a call that event listeners are told of.
 */
public enum CallEvent {
    CALL_START, CONNECTION_FAILED
}
