// Stands in for Volley Plus (dev.dworks.libs:volleyplus), which no registry serves.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Performs each added request with HttpURLConnection on a worker thread and delivers the result or
 * the error on the main thread. An HTTP status of 400 or more, or an I/O failure, is an error.
 */
public class RequestQueue {

    private final Set<Request<?>> current = new HashSet<Request<?>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "volley-stand-in");
        t.setDaemon(true);
        return t;
    });

    /**
     * Runs the request at once on a new or idle thread with no cache lookup, unlike Volley, which
     * waits for start() and may serve a GET from its cache.
     */
    public <T> Request<T> add(final Request<T> request) {
        synchronized (current) {
            current.add(request);
        }
        executor.execute(() -> perform(request));
        return request;
    }

    /** Cancels every pending request with this tag: its listeners are not called. */
    public void cancelAll(Object tag) {
        // A null tag throws NullPointerException here, where Volley throws
        // IllegalArgumentException.
        synchronized (current) {
            for (Request<?> request : current) {
                if (tag.equals(request.getTag())) {
                    request.cancel();
                }
            }
        }
    }

    private <T> void perform(final Request<T> request) {
        try {
            if (request.isCanceled()) {
                return;
            }
            final T result = request.parseResponse(execute(request));
            mainHandler.post(() -> {
                if (!request.isCanceled()) {
                    request.deliverResponse(result);
                }
            });
        } catch (Exception e) {
            final VolleyError error = e instanceof VolleyError ? (VolleyError) e : new VolleyError(e.toString(), e);
            mainHandler.post(() -> {
                if (!request.isCanceled()) {
                    request.deliverError(error);
                }
            });
        } finally {
            synchronized (current) {
                current.remove(request);
            }
        }
    }

    private static byte[] execute(Request<?> request) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            int timeoutMs = request.getRetryPolicy().timeoutMs;
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            boolean post = request.getMethod() == Request.Method.POST;
            conn.setRequestMethod(post ? "POST" : "GET");
            byte[] body = post ? request.getBody() : null;
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    // A body names its own Content-Type (a multipart one carries its boundary).
                    if (body == null || !"Content-Type".equalsIgnoreCase(h.getKey())) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
            }
            if (body != null) {
                conn.setRequestProperty("Content-Type", request.getBodyContentType());
                conn.setDoOutput(true);
                if (request.fixedStreamingMode) {
                    conn.setFixedLengthStreamingMode(body.length);
                }
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] data = in == null ? new byte[0] : readAll(in);
            // An error status becomes a plain VolleyError with no response attached, unlike
            // Volley, which raises a subclass such as ServerError or AuthFailureError carrying the
            // response.
            if (status >= 400) {
                throw new VolleyError("HTTP " + status + ": " + new String(data, StandardCharsets.UTF_8), null);
            }
            return data;
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
