/*
 * Wraps the default user-agent string in an object so it can be registered on a HeyCenter under
 * the UserAgentHolder type. setDefaultUserAgent builds the holder and registers it in one step.
 */
package app.net.common.iinterface;

import com.heytap.nearx.taphttp.core.HeyCenter;

/**
 * The default user agent, kept as a HeyCenter component.
 */
public final class UserAgentHolder {
    public final String userAgent;

    public UserAgentHolder(String userAgent) {
        this.userAgent = userAgent;
    }

    public static void setDefaultUserAgent(HeyCenter center, String userAgent) {
        center.regComponent(UserAgentHolder.class, new UserAgentHolder(userAgent));
    }
}
