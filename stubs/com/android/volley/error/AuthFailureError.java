// Stands in for Volley Plus (dev.dworks.libs:volleyplus), which no registry serves.
package com.android.volley.error;

/** May be thrown by Request.getHeaders() and getParams(). */
public class AuthFailureError extends VolleyError {

    public AuthFailureError(String message) {
        super(message, null);
    }
}
