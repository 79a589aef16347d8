// Stand-in for the outside HTTP library's DNS lookup type.
package com.heytap.nearx.okhttp3;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public interface Dns {
    /**
     * Only lookup is declared here, while OkHttp's Dns also offers a SYSTEM instance.
     */
    List<InetAddress> lookup(String hostname) throws UnknownHostException;
}
