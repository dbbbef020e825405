/*
 * Launch screen that prepares the local database and then hands off to KajianUtama. onCreate
 * reports a screen view, sets the layout, and runs DBAdapter.createDataBase and copyDataBase. Each
 * btn_ handler opens KajianUtama with a "halaman" extra that names the page to show, then finishes
 * this activity.
 */
package pkh.apps.potretnabimuhammad.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenvotix.potretnabimuhammad.R;

import java.io.IOException;

import pkh.apps.potretnabimuhammad.databases.DBAdapter;

public class Intro extends Activity {

    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the shared Tracker instance for google analytics
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // Report Google Analytics Screen View.
        mTracker.setScreenName("Intro");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        setContentView(R.layout.activity_intro);
        // onCreate runs on the UI thread, and runOnUiThread then executes the Runnable at once, so
        // the database work completes before onCreate returns.
        runOnUiThread(new Runnable() {
            public void run() {
                DBAdapter dbHelper = new DBAdapter(getBaseContext());
                try {

                    // createDataBase runs before copyDataBase. If either one throws IOException,
                    // the message is only logged and the intro still shows.
                    dbHelper.createDataBase();
                    dbHelper.copyDataBase();

                } catch (IOException ex) {
                    Log.i("*** select ", ex.getMessage());
                }
            }
        });
    }

    /**
     * Opens the "topik" page. finish() removes Intro from the back stack, so Back from KajianUtama
     * does not come back here; the other three buttons follow the same pattern with their own page
     * names.
     */
    public void btn_masuk(View v) {
        try {
            Intent mainIntent = new Intent(getBaseContext(),
                    KajianUtama.class);
            mainIntent.putExtra("halaman", "topik");
            startActivity(mainIntent);
            finish();
        } catch (Exception ex) {
            // If the start fails, the stack trace is printed and Intro stays open, because
            // finish() is never reached.
            ex.printStackTrace();
        }
    }

    public void btn_tentang(View v) {
        try {
            Intent mainIntent = new Intent(getBaseContext(),
                    KajianUtama.class);
            mainIntent.putExtra("halaman", "pengantar");
            startActivity(mainIntent);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void btn_donasi(View v) {
        try {
            Intent mainIntent = new Intent(getBaseContext(),
                    KajianUtama.class);
            mainIntent.putExtra("halaman", "donasi");
            startActivity(mainIntent);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void btn_kontak(View v) {
        try {
            Intent mainIntent = new Intent(getBaseContext(),
                    KajianUtama.class);
            mainIntent.putExtra("halaman", "kontak");
            startActivity(mainIntent);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.intro, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true consumes the settings item without doing anything else.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
