/*
 * Base for Robolectric tests. It opens KajianUtama through an Intro button, keeps it in activity,
 * and reads everything from the view last added to content_frame. After each tap the helpers drain
 * the main looper, so posted work and fragment transactions have finished before a test asserts.
 * openFromIntro must run before any helper that reads activity.
 */
package pkh.apps.potretnabimuhammad.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvotix.potretnabimuhammad.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app's screens as a user would: Intro's buttons, the topic rows, the breadcrumb.
 */
abstract class AppScreens {

    /**
     * Set by openFromIntro. Every view helper below reads from it.
     */
    KajianUtama activity;

    @Before
    public void knowEveryAudioFile() {
        // Robolectric's MediaPlayer plays only what it is told about.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * The intent Intro starts on the click is handed to KajianUtama, so buttonId decides which
     * page shows first.
     */
    KajianUtama openFromIntro(int buttonId) {
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        intro.findViewById(buttonId).performClick();
        activity = Robolectric.buildActivity(KajianUtama.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void openDrawerItem(int position) {
        ListView drawer = activity.findViewById(R.id.listview_drawer);
        // The position serves as the id too. getChildAt needs the row to be laid out on screen.
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        idle();
    }

    /** The page on top of content_frame. */
    View top() {
        ViewGroup frame = activity.findViewById(R.id.content_frame);
        // The last child is the page most recently added to the frame.
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    String text(int id) {
        return ((TextView) top().findViewById(id)).getText().toString();
    }

    List<String> rows() {
        List<String> rows = new ArrayList<>();
        ListView list = top().findViewById(R.id.list_topik);
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.topik)).getText().toString());
        }
        return rows;
    }

    void tapTopic(String title) {
        ListView list = top().findViewById(R.id.list_topik);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.topik);
            // Only the first line is compared, with case ignored, so "Kejujuran" matches a row
            // reading "KEJUJURAN\nTeladan Dalam Berkata Benar".
            if (row.getText().toString().split("\n")[0].equalsIgnoreCase(title)) {
                row.performClick();
                idle();
                return;
            }
        }
        // The failure lists the visible rows, so a missing title is easy to spot.
        throw new AssertionError(title + " is not in " + rows());
    }

    List<TextView> crumbViews() {
        // The breadcrumb view's only child is the row its constructor adds, and each crumb view
        // sits inside that row.
        ViewGroup crumbs = (ViewGroup) ((ViewGroup) top().findViewById(R.id.horizontallistview_breadcrumb)).getChildAt(0);
        List<TextView> views = new ArrayList<>();
        for (int i = 0; i < crumbs.getChildCount(); i++) {
            views.add(crumbs.getChildAt(i).findViewById(R.id.bc_title_topik));
        }
        return views;
    }

    List<String> crumbs() {
        List<String> texts = new ArrayList<>();
        for (TextView crumb : crumbViews()) {
            texts.add(crumb.getText().toString());
        }
        return texts;
    }

    void tapCrumb(int position) {
        // Position 0 is the root crumb.
        crumbViews().get(position).performClick();
        idle();
    }
}
