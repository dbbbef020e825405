/*
 * Tests the drawer and the pages it opens on KajianUtama. It checks each drawer page and the Intro
 * buttons open the right titled page, and that Back or the home icon returns to the topic list. It
 * covers the settings switch for transitions, the about button that only starts PopUp once the
 * drawer is open, and the two-step Back that closes the app at the root. Drawer positions used
 * throughout follow the order checked in the first test.
 */
package pkh.apps.potretnabimuhammad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.drawerlayout.widget.DrawerLayout;

import com.fenvotix.potretnabimuhammad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest extends AppScreens {

    /**
     * The toast text shown on the first Back at the root.
     */
    private static final String EXIT_PROMPT = "Tekan tombol kembali lagi untuk menutup aplikasi";

    /** Robolectric draws no frames: the drawer's slide is stepped as drawing would step it. */
    private void slideDrawer() {
        // 60 steps of 16 ms advance about 960 ms of looper time. computeScroll moves the drawer's
        // scroller on at each step.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

    private String pageUrl() {
        // The URL last passed to loadUrl on the page's WebView.
        return shadowOf((WebView) top().findViewById(R.id.isi_teks)).getLastLoadedUrl();
    }

    private boolean showsExitPrompt() {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window for a view showing the prompt text.
        activity.getWindow().getDecorView().findViewsWithText(found, EXIT_PROMPT, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void drawerOpensEachPageAndBackShowsTheTopicList() {
        openFromIntro(R.id.btn_masuk);
        ListView drawer = activity.findViewById(R.id.listview_drawer);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < drawer.getChildCount(); i++) {
            names.add(((TextView) drawer.getChildAt(i)).getText().toString());
        }
        // This order fixes the positions: 0 Beranda, 1 Bookmarks, 2 Pengantar, 3 Donasi, 4
        // Pengaturan, 5 Tentang PKH, 6 Keluar.
        assertEquals(Arrays.asList("Beranda", "Bookmarks", "Pengantar", "Donasi", "Pengaturan", "Tentang PKH", "Keluar"), names);

        // Each row holds the drawer position, the expected page title and the asset file the page
        // loads.
        String[][] pages = {{"2", "Pengantar", "pengantar.html"}, {"3", "Donasi", "donasi.html"}, {"5", "Tentang PKH", "kontak_kami.html"}};
        for (String[] page : pages) {
            openDrawerItem(Integer.parseInt(page[0]));
            assertEquals(page[1], text(R.id.title_topik));
            assertEquals("file:///android_asset/konten/" + page[2], pageUrl());
            activity.onBackPressed();
            idle();
            // The topic list's first row is Akhlak, which shows the root list is back on top.
            assertEquals("Akhlak", rows().get(0));
        }

        openDrawerItem(1);
        // The Bookmarks page is recognised by its list view.
        assertNotNull(top().findViewById(R.id.list_bookmarks));
        activity.onBackPressed();
        idle();
        assertEquals("Akhlak", rows().get(0));

        openDrawerItem(3);
        // The home icon on a content page returns to the root topics, just as Back does.
        top().findViewById(R.id.homeicon).performClick();
        idle();
        assertEquals("Akhlak", rows().get(0));

        openDrawerItem(0);
        // Beranda resets the breadcrumb to the single root crumb.
        assertEquals(Arrays.asList("KAJIAN UTAMA"), crumbs());
        openDrawerItem(6);
        // Keluar finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void introButtonsOpenTheirPages() {
        // These buttons open the same pages as drawer positions 2, 3 and 5.
        int[] buttons = {R.id.btn_tentang, R.id.btn_donasi, R.id.btn_kontak};
        String[] titles = {"Pengantar", "Donasi", "Tentang PKH"};
        for (int i = 0; i < buttons.length; i++) {
            openFromIntro(buttons[i]);
            assertEquals(titles[i], text(R.id.title_topik));
            top().findViewById(R.id.homeicon).performClick();
            idle();
            assertEquals("Akhlak", rows().get(0));
        }
    }

    @Test
    public void settingsSwitchTurnsTransitionsOn() {
        openFromIntro(R.id.btn_masuk);
        // With transitions off by default, the topic list has no layout animation.
        assertNull(((ListView) top().findViewById(R.id.list_topik)).getLayoutAnimation());
        openDrawerItem(4);
        // Pengaturan starts the Preferences activity instead of placing a page in content_frame.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Preferences.class.getName(), settings.getComponent().getClassName());

        Preferences preferences = Robolectric.buildActivity(Preferences.class, settings).setup().get();
        assertFalse(Preferences.getSetTransition(preferences));
        ListView list = preferences.getListView();
        // Clicking the first preference row toggles the switch, and getSetTransition reads the
        // stored value.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(Preferences.getSetTransition(preferences));

        // A freshly started KajianUtama picks up the setting: push_left_in as its enter transition
        // and a layout animation on the list.
        openFromIntro(R.id.btn_masuk);
        assertEquals(R.anim.push_left_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertNotNull(((ListView) top().findViewById(R.id.list_topik)).getLayoutAnimation());
    }

    @Test
    public void aboutOpensFromTheOpenDrawerAndCloses() {
        openFromIntro(R.id.btn_masuk);
        activity.findViewById(R.id.btn_about).performClick();
        // With the drawer closed, the about button starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The home menu item opens the drawer.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        slideDrawer();
        DrawerLayout layout = activity.findViewById(R.id.drawer_layout);
        assertTrue(layout.isDrawerOpen(activity.findViewById(R.id.left_drawer_view)));
        activity.findViewById(R.id.btn_about).performClick();
        slideDrawer();
        assertFalse(layout.isDrawerOpen(activity.findViewById(R.id.left_drawer_view)));
        // With the drawer open, the button closes it and starts PopUp.
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(PopUp.class.getName(), about.getComponent().getClassName());

        PopUp popUp = Robolectric.buildActivity(PopUp.class, about).setup().get();
        assertTrue(popUp.findViewById(R.id.btn_tutup).isShown());
        popUp.findViewById(R.id.btn_tutup).performClick();
        // The close button finishes PopUp.
        assertTrue(popUp.isFinishing());
    }

    @Test
    public void backAtTheRootAsksOnceThenCloses() {
        openFromIntro(R.id.btn_masuk);
        activity.onBackPressed();
        idle();
        assertTrue(showsExitPrompt());
        assertFalse(activity.isFinishing());

        // After 5 s the prompt is asked again instead of closing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The earlier press has expired, so this press only prompts again.
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        // A second press inside the window closes the app.
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void introMenuShowsSettings() {
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        idle();
        // Intro's action bar is the framework Toolbar, found through the platform's "action_bar"
        // id.
        Toolbar bar = intro.getWindow().getDecorView().findViewById(intro.getResources().getIdentifier("action_bar", "id", "android"));
        Menu menu = bar.getMenu();
        assertEquals("Pengaturan", menu.findItem(R.id.action_settings).getTitle().toString());
        // The settings item is handled by Intro and reported as consumed.
        assertTrue(intro.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }
}
