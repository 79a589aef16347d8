// Stand-in for the statistics report server (YwStatisticsConsts report domains): keeps each POST's path and body, answers 200.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Listens on loopback at a free port and answers every request with 200 and no body, but records
 * only POSTs, as path and UTF-8 body. Each recorded POST wakes awaitPosts through a lock
 * condition. awaitPosts returns a copy of what has arrived, even when the timeout or an interrupt
 * ends the wait early.
 */
public class ReportServer {
    private final HttpServer server;
    private final List<String[]> posts = new ArrayList<>();
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition arrived = lock.newCondition();

    private ReportServer(HttpServer server) {
        this.server = server;
    }

    public static ReportServer start() {
        try {
            final ReportServer report = new ReportServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
            report.server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    report.handle(exchange);
                }
            });
            report.server.start();
            return report;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        if ("POST".equals(exchange.getRequestMethod())) {
            lock.lock();
            try {
                posts.add(new String[]{exchange.getRequestURI().getPath(), body.toString("UTF-8")});
                arrived.signalAll();
            } finally {
                lock.unlock();
            }
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Waits until count posts have arrived or the timeout passes; returns what arrived. */
    public List<String[]> awaitPosts(int count, long timeoutMillis) {
        lock.lock();
        try {
            long nanos = TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
            while (posts.size() < count && nanos > 0) {
                nanos = arrived.awaitNanos(nanos);
            }
            return new ArrayList<>(posts);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new ArrayList<>(posts);
        } finally {
            lock.unlock();
        }
    }

    public void stop() {
        server.stop(0);
    }
}
