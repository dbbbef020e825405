// Stand-in for Google Analytics (play-services-analytics is served by no registry here):
// only the members this app calls. It sends nothing anywhere.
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

    /** Nothing is read from the tracker's configuration resource. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
