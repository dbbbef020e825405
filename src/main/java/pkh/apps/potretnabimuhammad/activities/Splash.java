/*
 * Shows the splash layout and sends an Analytics screen view, then after splashDelay milliseconds
 * finishes itself and starts Intro. The switch runs on the Timer's background thread, and
 * onDestroy cancels the timer.
 */
package pkh.apps.potretnabimuhammad.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenvotix.potretnabimuhammad.R;

import java.util.Timer;
import java.util.TimerTask;

public class Splash extends Activity {
	
	/**
	 * 2000 ms, so Intro appears about two seconds after onCreate.
	 */
	private long splashDelay = 2000;

	private Tracker mTracker;

	private Timer timer;

	public Typeface font;
	public Typeface fontArti;
	public String nama;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Splash");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());


		setContentView(R.layout.splash);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);

		TimerTask task = new TimerTask() {
            
            @Override
            public void run() {
            	// Finishing before starting Intro keeps Splash off the back stack, so back from
            	// Intro does not return here.
            	Splash.this.finish();
                Intent mainIntent = new Intent().setClass(Splash.this, Intro.class);
                Splash.this.startActivity(mainIntent);
            }
        };
        
        // Open Intro after the splash delay, unless Splash is gone by then.
        timer = new Timer();
        timer.schedule(task, splashDelay);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
}
