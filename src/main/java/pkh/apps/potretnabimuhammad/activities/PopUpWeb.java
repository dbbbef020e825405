/*
 * Declares an Activity with no members of its own, so it behaves as a plain Activity.
 */
package pkh.apps.potretnabimuhammad.activities;

import android.app.Activity;

public class PopUpWeb extends Activity{
}
