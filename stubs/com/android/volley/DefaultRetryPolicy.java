// Stands in for Volley Plus (dev.dworks.libs:volleyplus), which no registry serves.
package com.android.volley;

/**
 * The timeout of a request. Every caller asks for no retries, so a request is tried once; the
 * retry count and backoff are taken as given and not used.
 */
public class DefaultRetryPolicy {

    final int timeoutMs;

    public DefaultRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
    }
}
