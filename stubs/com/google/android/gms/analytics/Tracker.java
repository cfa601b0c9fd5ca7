// Stand-in for Google Analytics' Tracker (see GoogleAnalytics): it takes the app's calls and sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
