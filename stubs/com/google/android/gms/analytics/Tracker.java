// Stand-in for Google Play services, used because it can't be had here.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/** Each hit goes to the log. */
public class Tracker {

    private final String trackingId;

    Tracker(String trackingId) { this.trackingId = trackingId; }

    public void send(Map<String, String> params) {
        Log.i("Tracker", trackingId + " " + new TreeMap<String, String>(params));
    }
}
