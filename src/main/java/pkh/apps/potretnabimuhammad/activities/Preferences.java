package pkh.apps.potretnabimuhammad.activities;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.fenvotix.potretnabimuhammad.R;

/**
 * The settings screen: one switch that turns page transitions on, kept in the app's preferences.
 */
public class Preferences extends PreferenceActivity {

    private static final String KEY_TRANSITION = "transition";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    /**
     * Whether page transitions are on; they are off until the user switches them on.
     */
    public static boolean getSetTransition(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_TRANSITION, false);
    }
}
