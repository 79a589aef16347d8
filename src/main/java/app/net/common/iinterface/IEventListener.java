/*
 * Callback for call events. What args holds depends on the CallEvent passed.
 */
package app.net.common.iinterface;

import app.net.common.CallEvent;

/**
 * Told of each call event with its arguments.
 */
public interface IEventListener {
    void onEvent(CallEvent event, ICall call, Object... args);
}
