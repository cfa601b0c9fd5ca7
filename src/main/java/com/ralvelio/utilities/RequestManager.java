package com.ralvelio.utilities;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one request queue used for image uploads. It is created on first use.
 */
public class RequestManager {

    private static RequestQueue mRequestQueue = null;

    public static synchronized RequestQueue getnstance(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return mRequestQueue;
    }
}
