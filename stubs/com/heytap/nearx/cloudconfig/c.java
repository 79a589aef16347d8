// Stand-in for the outside cloud-config area settings (channel, build number, region).
package com.heytap.nearx.cloudconfig;

public final class c {
    public static c a(String channelId, String builderNum, String region) {
        return new c();
    }
}
