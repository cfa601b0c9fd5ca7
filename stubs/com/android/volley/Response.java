// Stands in for Volley Plus (dev.dworks.libs:volleyplus), which no registry serves.
package com.android.volley;

import com.android.volley.error.VolleyError;

/** Callback types of a request. */
public final class Response {

    private Response() {
    }

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
