// Stand-in for Google Analytics (play-services-analytics-impl), which no registry serves: an analytics
// service is not rebuilt. It hands out trackers that keep the hits they are sent, on this device only.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
