// Stand-in for Google Analytics' Tracker: it logs each hit that it is handed and sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> logged = new HashMap<>(hit);
        logged.put("screen", screenName);
        Log.d("Tracker", "hit " + logged);
    }
}
