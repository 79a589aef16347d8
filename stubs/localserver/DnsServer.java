// Stands in for the HTTP-DNS server: answers the white-list path with the domains it was given and records each request.
package localserver;

import app.dns.server.DnsServerApi;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens on loopback at a free port and records each request before replying. The white-list path
 * gets 200 and the given domains joined by commas; every other path gets an empty 404.
 */
public final class DnsServer {
    /** One request as received: its path and its headers. */
    public static final class Received {
        public final String path;
        public final Headers headers;

        Received(String path, Headers headers) {
            this.path = path;
            this.headers = headers;
        }
    }

    public final List<Received> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public DnsServer(String... whiteDomains) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(new Received(exchange.getRequestURI().getPath(), exchange.getRequestHeaders()));
            boolean whiteList = DnsServerApi.WhiteList.INSTANCE.getPath().equals(exchange.getRequestURI().getPath());
            byte[] body = (whiteList ? String.join(",", whiteDomains) : "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(whiteList ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Base address, e.g. http://127.0.0.1:40123. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
