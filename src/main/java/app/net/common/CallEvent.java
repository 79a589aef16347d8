/*
 * Kinds of call event passed to IEventListener.onEvent.
 */
package app.net.common;

/**
 * Events of a call that event listeners are told of.
 */
public enum CallEvent {
    CONNECTION_FAILED
}
