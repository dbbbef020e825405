/*
 * Robolectric tests that drive the app's screens through helpers inherited from AppScreens. Two
 * tests enter from the intro screen, walk the topic tree by tapping rows, breadcrumbs and Back,
 * and compare the shown title, rows and crumbs at each step. The third checks that starting Intro
 * writes the database file and restores deleted topic rows on a later start.
 */
package pkh.apps.potretnabimuhammad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvotix.potretnabimuhammad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import pkh.apps.potretnabimuhammad.databases.DBAdapter;

@RunWith(RobolectricTestRunner.class)
public class TopikBrowsingTest extends AppScreens {

    @Test
    public void masukShowsRootTopicsAndOpensSubtopics() {
        openFromIntro(R.id.btn_masuk);
        assertEquals("KAJIAN UTAMA", text(R.id.title_topik));
        // urutan order, not _id order; a row with a deskripsi shows the title in capitals over it.
        assertEquals(Arrays.asList("Akhlak", "SIFAT FISIK\nGambaran Rupa Dan Perawakan", "KESEHARIAN\nMakan, Tidur Dan Berpakaian"), rows());
        // At the root the trail holds only the root title.
        assertEquals(Arrays.asList("KAJIAN UTAMA"), crumbs());

        tapTopic("Sifat Fisik");
        assertEquals("Sifat Fisik", text(R.id.title_topik));
        assertEquals(Arrays.asList("Rambut", "Wajah", "Senyum"), rows());
        assertEquals(Arrays.asList("KAJIAN UTAMA", "Sifat Fisik"), crumbs());
    }

    @Test
    public void crumbsGoBackToTheirLevel() {
        openFromIntro(R.id.btn_masuk);
        tapTopic("Akhlak");
        tapTopic("Kejujuran");
        assertEquals(Arrays.asList("KAJIAN UTAMA", "Akhlak", "Kejujuran"), crumbs());
        assertEquals(Arrays.asList("Qur'an di Lisan", "Amanah"), rows());

        // Crumb index 1 is Akhlak, so the deeper Kejujuran crumb is dropped and Akhlak's children
        // return.
        tapCrumb(1);
        assertEquals(Arrays.asList("KAJIAN UTAMA", "Akhlak"), crumbs());
        assertEquals(Arrays.asList("Senyum", "KEJUJURAN\nTeladan Dalam Berkata Benar"), rows());

        // One level deeper again, Back to Akhlak and down once more, then the first crumb: the root list.
        tapTopic("Kejujuran");
        activity.onBackPressed();
        idle();
        assertEquals(Arrays.asList("KAJIAN UTAMA", "Akhlak"), crumbs());
        tapTopic("Kejujuran");
        assertEquals(Arrays.asList("KAJIAN UTAMA", "Akhlak", "Kejujuran"), crumbs());
        tapCrumb(0);
        assertEquals(Arrays.asList("KAJIAN UTAMA"), crumbs());
        // Checking the first row is enough to tell the root list from Akhlak's, whose first row is
        // Senyum.
        assertEquals("Akhlak", rows().get(0));
    }

    @Test
    public void introCopiesTheBundledDatabaseOverTheAppsCopy() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("potretnabimuhammad.db");
        // No database file exists before Intro runs, so the first start is what creates it.
        assertFalse(file.exists());
        Robolectric.buildActivity(Intro.class).setup();
        assertTrue(file.exists());
        assertEquals(11, countTopics());

        SQLiteDatabase db = new DBAdapter(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Removing the children of topic 1 takes out three rows, from 11 down to 8.
        db.delete("topik", "parent_id = ?", new String[]{"1"});
        db.close();
        assertEquals(8, countTopics());

        // The next start brings the bundled rows back.
        Robolectric.buildActivity(Intro.class).setup();
        // Back to 11, so the copy replaces the app's file rather than keeping the edited one.
        assertEquals(11, countTopics());
    }

    /**
     * Opens a new DBAdapter on each call and closes the database in finally, even if the query
     * throws.
     */
    private int countTopics() {
        SQLiteDatabase db = new DBAdapter(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM topik", null)) {
            // COUNT(*) always returns exactly one row.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            db.close();
        }
    }
}
