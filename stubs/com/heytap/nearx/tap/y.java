// Stand-in for the HTTP client library's request handler: sends a plain request over HttpURLConnection.
package com.heytap.nearx.tap;

import app.net.common.iinterface.IRequestHandler;

import com.heytap.nearx.http.NearxRequest;
import com.heytap.nearx.okhttp.extension.HeyConfig;
import com.heytap.nearx.http.NearxResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends each request synchronously over HttpURLConnection, using the request's own timeouts and
 * headers. It keeps only the first value of each response header. For codes 400 and up it reads
 * the body from the error stream, and a missing stream gives an empty body. Bodies are read as
 * UTF-8, and I/O failures are rethrown as UncheckedIOException.
 */
public class y implements IRequestHandler {
    /** Each request carries its own timeouts, so the DNS time settings are not kept. */
    public y(HeyConfig.DnsTimeConfig timeConfig) {
    }

    @Override
    public NearxResponse doRequest(NearxRequest request) {
        long start = System.currentTimeMillis();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try {
                int code = connection.getResponseCode();
                Map<String, String> headers = new LinkedHashMap<>();
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        headers.put(header.getKey(), header.getValue().get(0));
                    }
                }
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                String body = in == null ? "" : read(in);
                return new NearxResponse(code, headers, body, System.currentTimeMillis() - start);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
