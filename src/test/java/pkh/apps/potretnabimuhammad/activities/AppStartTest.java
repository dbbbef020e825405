/*
 * Launches the app the way its launcher would. The first test resolves the launch intent from the
 * manifest, checks it opens Splash, and polls until Splash starts Intro. It then checks Intro's
 * four buttons are visible and prints their labels. The second test presses Back on Splash,
 * destroys it, and checks nothing is started afterwards.
 */
package pkh.apps.potretnabimuhammad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.fenvotix.potretnabimuhammad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as its launcher does. Also the README's start command: it prints what Intro shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenIntro() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest must name AnalyticsApplication as the application class.
        assertTrue(context instanceof AnalyticsApplication);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is read from the manifest rather than named in the test, so a
        // manifest change that drops Splash fails the next assertion.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(Splash.class, splash.getClass());
        System.out.println("Shown: Splash");

        Intent next = null;
        // Polls wall-clock time in 100 ms sleeps, not the looper, for at most 100 polls or about
        // ten seconds.
        for (int waited = 0; next == null && waited < 10000; waited += 100) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("Splash started nothing", next);
        assertEquals(Intro.class.getName(), next.getComponent().getClassName());
        // Splash must be finishing once it has started Intro.
        assertTrue(splash.isFinishing());

        Intro intro = Robolectric.buildActivity(Intro.class, next).setup().get();
        int[] buttons = {R.id.btn_masuk, R.id.btn_tentang, R.id.btn_donasi, R.id.btn_kontak};
        StringBuilder shown = new StringBuilder("Shown: Intro with buttons");
        for (int id : buttons) {
            Button button = intro.findViewById(id);
            assertTrue(button.isShown());
            shown.append(" [").append(button.getText()).append(']');
        }
        // Only this label is fixed. The other three are just printed.
        assertEquals("Masuk", ((Button) intro.findViewById(R.id.btn_masuk)).getText().toString());
        System.out.println(shown);
    }

    @Test
    public void backOnTheSplashOpensNothingLater() throws Exception {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Waits past the delay before checking that no activity was started.
        Thread.sleep(3000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
