/*
 * Tests the page that shows a topic's text. It checks the HTML handed to the WebView and the audio
 * toggle. It also covers share through the clipboard and a chooser, bookmarking, and home. Back is
 * tested both as leaving the page and as going back inside the WebView. The crumb taps, the
 * readKonten conversion and the 404 page with no arguments are checked too.
 */
package pkh.apps.potretnabimuhammad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.fenvotix.potretnabimuhammad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import pkh.apps.potretnabimuhammad.utils.MyUtilities;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest extends AppScreens {

    private String page() {
        // The HTML last given to loadDataWithBaseURL, which is the rendered topic page.
        return shadowOf((WebView) top().findViewById(R.id.isi_teks)).getLastLoadDataWithBaseURL().data;
    }

    private int audioImage() {
        // The resource the button's drawable was created from, which tells which image is shown.
        return shadowOf(((ImageButton) top().findViewById(R.id.audio_btn)).getDrawable()).getCreatedFromResId();
    }

    private MediaPlayer player() {
        // Reads the private field player of the fragment tagged HASIL by reflection, so renaming
        // that field or tag breaks this helper.
        return ReflectionHelpers.getField(activity.getSupportFragmentManager().findFragmentByTag("HASIL"), "player");
    }

    @Test
    public void topicWithHyperlinkShowsItsTextAudioShareBookmarkAndHome() {
        openFromIntro(R.id.btn_masuk);
        tapTopic("Sifat Fisik");
        tapTopic("Wajah");

        assertEquals("Wajah", text(R.id.title_topik));
        assertEquals(Arrays.asList("KAJIAN UTAMA", "Sifat Fisik", "Wajah"), crumbs());
        // Paragraphs of the konten come out separated by an empty div.
        assertTrue(page().contains("Paragraf contoh pertama tentang wajah.<div></div>Paragraf contoh kedua"));
        // The takhrij follows a horizontal rule.
        assertTrue(page().contains("<hr></div>Takhrij contoh untuk wajah."));

        View audio = top().findViewById(R.id.audio_btn);
        assertEquals(View.VISIBLE, audio.getVisibility());
        audio.performClick();
        // Each tap toggles between the pressed and normal audio images.
        assertEquals(R.drawable.audio_btn_pressed, audioImage());
        audio.performClick();
        assertEquals(R.drawable.audio_btn, audioImage());

        top().findViewById(R.id.share_btn2).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text starts with the topic title.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Wajah"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Paragraf contoh kedua tentang wajah."));

        top().findViewById(R.id.bookmark_btn).performClick();
        assertEquals("Bookmark Hasil-Wajah ditambahkan", ShadowToast.getTextOfLatestToast());
        // The bookmark key is "Hasil-" followed by the title.
        assertEquals(Arrays.asList("Hasil-Wajah"), Arrays.asList(MyUtilities.getFavoriteList(activity)));

        top().findViewById(R.id.home_btn).performClick();
        idle();
        assertEquals(Arrays.asList("KAJIAN UTAMA"), crumbs());
        assertEquals("Akhlak", rows().get(0));
    }

    @Test
    public void topicWithoutTakhrijOrAudioFile() {
        openFromIntro(R.id.btn_masuk);
        tapTopic("Sifat Fisik");
        tapTopic("Rambut");
        // With no takhrij, no rule is written.
        assertFalse(page().contains("<hr>"));
        assertTrue(page().contains("Teks contoh tentang rambut.<div></div>Baris contoh kedua."));
        // INVISIBLE hides the audio button but keeps its space in the layout.
        assertEquals(View.INVISIBLE, top().findViewById(R.id.audio_btn).getVisibility());
    }

    @Test
    public void readKontenTurnsBreaksIntoHtml() {
        // A real newline becomes an empty div. The two-character sequences backslash-r-backslash-n
        // and backslash-n become br, and the result starts with two newlines.
        assertEquals("\n\na<div></div>b<br>c<br>d", HasilFragment.readKonten("a\nb\\r\\nc\\nd"));
        assertEquals("\n\n<div>x</div>\n\ny", HasilFragment.readKonten("<p>x</p>\ry"));
        // An empty konten gives an empty result, with no leading newlines.
        assertEquals("", HasilFragment.readKonten(""));
    }

    @Test
    public void backFromThePageShowsTheTopicList() {
        openFromIntro(R.id.btn_masuk);
        tapTopic("Sifat Fisik");
        tapTopic("Wajah");
        top().findViewById(R.id.audio_btn).performClick();
        // Taken before Back, since the fragment holding the player goes away.
        MediaPlayer player = player();
        activity.onBackPressed();
        idle();
        // Leaving the page ends its audio.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // The text page is gone from the top of the frame.
        assertNull(top().findViewById(R.id.isi_teks));
        assertEquals("Sifat Fisik", text(R.id.title_topik));
        // The rows of Sifat Fisik, in list order.
        assertEquals(Arrays.asList("Rambut", "Wajah", "Senyum"), rows());
    }

    @Test
    public void backAfterFollowingALinkInTheTextGoesBackInTheText() {
        openFromIntro(R.id.btn_masuk);
        tapTopic("Sifat Fisik");
        tapTopic("Wajah");
        WebView text = top().findViewById(R.id.isi_teks);
        // Robolectric's WebView keeps no history of its own and hands no key to its listener: the
        // text's page and a link followed from it are put in its history, and Back is given to the
        // listener as the device's WebView does.
        shadowOf(text).pushEntryToHistory("");
        // Two history entries let the WebView report that it can go back.
        shadowOf(text).pushEntryToHistory("file:///android_asset/konten/pengantar.html");
        // Takes the key listener from View's internal mListenerInfo, since Robolectric does not
        // deliver the key itself.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(text, "mListenerInfo"), "mOnKeyListener");
        // The key-down of Back must be consumed by the page rather than passed to the activity.
        assertTrue(keys.onKey(text, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        keys.onKey(text, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The WebView has returned to its first history entry.
        assertEquals("", text.getUrl());
    }

    @Test
    public void crumbOnThePageOpensItsLevel() {
        openFromIntro(R.id.btn_masuk);
        tapTopic("Akhlak");
        tapTopic("Kejujuran");
        tapTopic("Amanah");
        // Crumb 1 is Akhlak, the level after the root crumb.
        tapCrumb(1);
        assertEquals("Akhlak", text(R.id.title_topik));
        // A row with a subtitle reads title, newline, subtitle.
        assertEquals(Arrays.asList("Senyum", "KEJUJURAN\nTeladan Dalam Berkata Benar"), rows());
    }

    @Test
    public void pageWithoutArgumentsShowsThe404Page() {
        openFromIntro(R.id.btn_masuk);
        // Added with no arguments, so the fragment has no topic to show.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new HasilFragment()).commitNow();
        assertEquals("file:///android_asset/konten/404.html", shadowOf((WebView) top().findViewById(R.id.isi_teks)).getLastLoadedUrl());
    }
}
