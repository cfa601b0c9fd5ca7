// Stands in for Volley Plus (dev.dworks.libs:volleyplus), which no registry serves.
package com.android.volley;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request. The queue performs it off the main thread; the result goes to the subclass's
 * listener, an error to the ErrorListener, both on the main thread and only while not cancelled.
 */
public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private Object tag;
    // A request without its own policy (the image upload) waits as long as the app's other calls.
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 0, 1f);
    private volatile boolean canceled;
    /** Set by subclasses that send their body with its length fixed up front. */
    protected boolean fixedStreamingMode;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    int getMethod() {
        return method;
    }

    String getUrl() {
        return url;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    Object getTag() {
        return tag;
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    void cancel() {
        canceled = true;
    }

    boolean isCanceled() {
        return canceled;
    }

    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return new HashMap<String, String>();
    }

    /** Content type of the POST body; it replaces any Content-Type header the caller sets. */
    protected String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** The POST body: getParams() form-urlencoded in UTF-8, or null when there are none. */
    protected byte[] getBody() throws AuthFailureError, IOException {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString().getBytes("UTF-8");
    }

    /** Turns the response body into the result; runs off the main thread. */
    protected abstract T parseResponse(byte[] data);

    /** Hands the result to the listener; runs on the main thread. */
    protected abstract void deliverResponse(T response);

    void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
