package pkh.apps.potretnabimuhammad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.fenvotix.potretnabimuhammad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import pkh.apps.potretnabimuhammad.utils.MyUtilities;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest extends AppScreens {

    private String page() {
        return shadowOf((WebView) top().findViewById(R.id.isi_teks)).getLastLoadDataWithBaseURL().data;
    }

    private int audioImage() {
        return shadowOf(((ImageButton) top().findViewById(R.id.audio_btn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void topicWithHyperlinkShowsItsTextAudioShareBookmarkAndHome() {
        openFromIntro(R.id.btn_masuk);
        tapTopic("Sifat Fisik");
        tapTopic("Wajah");

        assertEquals("Wajah", text(R.id.title_topik));
        assertEquals(Arrays.asList("KAJIAN UTAMA", "Sifat Fisik", "Wajah"), crumbs());
        assertTrue(page().contains("Paragraf contoh pertama tentang wajah.<div></div>Paragraf contoh kedua"));
        assertTrue(page().contains("<hr></div>Takhrij contoh untuk wajah."));

        View audio = top().findViewById(R.id.audio_btn);
        assertEquals(View.VISIBLE, audio.getVisibility());
        audio.performClick();
        assertEquals(R.drawable.audio_btn_pressed, audioImage());
        audio.performClick();
        assertEquals(R.drawable.audio_btn, audioImage());

        top().findViewById(R.id.share_btn2).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Wajah"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Paragraf contoh kedua tentang wajah."));

        top().findViewById(R.id.bookmark_btn).performClick();
        assertEquals("Bookmark Hasil-Wajah ditambahkan", ShadowToast.getTextOfLatestToast());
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
        assertFalse(page().contains("<hr>"));
        assertTrue(page().contains("Teks contoh tentang rambut.<div></div>Baris contoh kedua."));
        assertEquals(View.INVISIBLE, top().findViewById(R.id.audio_btn).getVisibility());
    }

    @Test
    public void readKontenTurnsBreaksIntoHtml() {
        assertEquals("\n\na<div></div>b<br>c<br>d", HasilFragment.readKonten("a\nb\\r\\nc\\nd"));
        assertEquals("\n\n<div>x</div>\n\ny", HasilFragment.readKonten("<p>x</p>\ry"));
        assertEquals("", HasilFragment.readKonten(""));
    }

    @Test
    public void backFromThePageShowsTheTopicList() {
        openFromIntro(R.id.btn_masuk);
        tapTopic("Sifat Fisik");
        tapTopic("Wajah");
        activity.onBackPressed();
        idle();
        assertNull(top().findViewById(R.id.isi_teks));
        assertEquals("Sifat Fisik", text(R.id.title_topik));
        assertEquals(Arrays.asList("Rambut", "Wajah", "Senyum"), rows());
    }

    @Test
    public void crumbOnThePageOpensItsLevel() {
        openFromIntro(R.id.btn_masuk);
        tapTopic("Akhlak");
        tapTopic("Kejujuran");
        tapTopic("Amanah");
        tapCrumb(1);
        assertEquals("Akhlak", text(R.id.title_topik));
        assertEquals(Arrays.asList("Senyum", "KEJUJURAN\nTeladan Dalam Berkata Benar"), rows());
    }

    @Test
    public void pageWithoutArgumentsShowsThe404Page() {
        openFromIntro(R.id.btn_masuk);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new HasilFragment()).commitNow();
        assertEquals("file:///android_asset/konten/404.html", shadowOf((WebView) top().findViewById(R.id.isi_teks)).getLastLoadedUrl());
    }
}
