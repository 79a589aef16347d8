// Stand-in for the outside HTTP library's connection pool: open sockets kept per host.
package com.heytap.nearx.okhttp3;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConnectionPool {
    private final Map<String, List<Socket>> connections = new HashMap<>();

    public synchronized void put(String host, Socket socket) {
        connections.computeIfAbsent(host, key -> new ArrayList<>()).add(socket);
    }

    /** Closes and drops every pooled connection to the host. */
    public synchronized void evictByHost(String host) {
        List<Socket> sockets = connections.remove(host);
        if (sockets == null) {
            return;
        }
        for (Socket socket : sockets) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public synchronized int connectionCount() {
        int count = 0;
        for (List<Socket> sockets : connections.values()) {
            count += sockets.size();
        }
        return count;
    }
}
