package com.ralvelio.interfaces;

import com.android.volley.error.VolleyError;

/**
 * Receives a Webservices reply with the API name it was posted to.
 */
public interface GetResponseInterface {
    void onSuccess(String response, String apiName);

    void onError(VolleyError error);
}
