/*
 * Registers the app's Callback on a HeyCenter, keyed by the Callback interface type, so other
 * components look it up by that type.
 */
package app.net.common.iinterface;

import com.heytap.nearx.taphttp.core.HeyCenter;

/**
 * Keeps the app's callback for unexpected failures as a HeyCenter component.
 */
public final class UnexpectedCallbackHolder {
    public interface Callback {
    }

    public static void register(HeyCenter center, Callback callback) {
        center.regComponent(Callback.class, callback);
    }
}
