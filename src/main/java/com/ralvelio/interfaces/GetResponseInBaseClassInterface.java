/*
 * A two-method callback: one method takes a reply with its API name, the other a Volley error.
 */
package com.ralvelio.interfaces;

import com.android.volley.error.VolleyError;

/**
 * Receives the replies of Webservices.APICallBaseClass.
 */
public interface GetResponseInBaseClassInterface {
    void onSuccessBase(String response, String apiName);

    void onErrorBase(VolleyError error);
}
