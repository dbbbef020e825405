/*
 * Holds one analytics tracker for the whole app, built on first request; fragments reach it by
 * casting getApplication() to this class.
 */
package pkh.apps.potretnabimuhammad.activities;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.fenvotix.potretnabimuhammad.R;

public class AnalyticsApplication extends Application {

	private Tracker mTracker;

	public AnalyticsApplication(){
		super();
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one tracker.
	 */
	public synchronized Tracker getDefaultTracker() {
		if (mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTracker = analytics.newTracker(R.xml.analytics_tracker);
		}
		return mTracker;
	}
}
