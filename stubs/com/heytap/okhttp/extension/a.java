// Stand-in for the outside extension's DNS holder: the local DNS it looks hosts up with.
package com.heytap.okhttp.extension;

import com.heytap.nearx.okhttp3.Dns;

public final class a {
    private final Dns dns;

    public a(Dns dns) {
        this.dns = dns;
    }

    public Dns c() {
        return dns;
    }
}
