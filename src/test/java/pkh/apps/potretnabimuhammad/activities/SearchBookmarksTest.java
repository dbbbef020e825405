/*
 * Tests search and bookmarks on KajianUtama. A query through the toolbar's search view filters the
 * topic list, and collapsing it restores the root topics. The Bookmarks page lists saved keys and
 * opens a results page for one, which Back or its back button leaves. MyUtilities stores
 * favourites in one list that keeps duplicates. HasilPencarian is also placed directly with a
 * keyword argument to check grouping, apostrophe handling, marking and the empty keyword.
 */
package pkh.apps.potretnabimuhammad.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.fenvotix.potretnabimuhammad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import pkh.apps.potretnabimuhammad.utils.MyUtilities;

@RunWith(RobolectricTestRunner.class)
public class SearchBookmarksTest extends AppScreens {

    private MenuItem search() {
        // The AppCompat toolbar found by the action_bar id holds the search item.
        Toolbar bar = activity.findViewById(R.id.action_bar);
        return bar.getMenu().findItem(R.id.search);
    }

    private ExpandableListView openResults(String keyword) {
        openFromIntro(R.id.btn_masuk);
        // Builds the results page directly with its "keyword" argument, skipping the search menu.
        HasilPencarian results = new HasilPencarian();
        Bundle arguments = new Bundle();
        arguments.putString("keyword", keyword);
        results.setArguments(arguments);
        // commitNow applies the replace at once, so the results view is on top when idle returns.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, results).commitNow();
        idle();
        return top().findViewById(R.id.lvExp);
    }

    @Test
    public void searchShowsMatchingTitlesAndCollapsingShowsTheRoot() {
        openFromIntro(R.id.btn_masuk);
        search().expandActionView();
        ((SearchView) search().getActionView()).setQuery("qur'an", true);
        idle();
        // The match ignores case, and the apostrophe in the title is kept.
        assertEquals(Arrays.asList("Qur'an di Lisan"), rows());

        search().collapseActionView();
        idle();
        assertEquals("Akhlak", rows().get(0));
        // Collapsing restores the three root topics.
        assertEquals(3, rows().size());
    }

    @Test
    public void bookmarksListSavedTopicsAndOpenTheirResults() {
        openFromIntro(R.id.btn_masuk);
        openDrawerItem(1);
        // With no bookmarks the page shows its empty text and an empty list.
        assertEquals("Belum ada bookmark", text(R.id.empty_txt));
        assertEquals(0, ((ListView) top().findViewById(R.id.list_bookmarks)).getCount());

        openDrawerItem(0);
        tapTopic("Sifat Fisik");
        tapTopic("Wajah");
        top().findViewById(R.id.bookmark_btn).performClick();
        openDrawerItem(1);
        // Once the list has entries, the same view shows a heading instead.
        assertEquals("Daftar bookmark", text(R.id.empty_txt));
        ListView bookmarks = top().findViewById(R.id.list_bookmarks);
        assertEquals("Hasil-Wajah", ((TextView) bookmarks.getChildAt(0)).getText().toString());

        bookmarks.performItemClick(bookmarks.getChildAt(0), 0, 0);
        idle();
        // The results page searches the part of the key after "Hasil-".
        assertEquals("Hasil pencarian kata: Wajah", text(R.id.teks_judul));
        ExpandableListView results = top().findViewById(R.id.lvExp);
        assertEquals(1, results.getExpandableListAdapter().getGroupCount());
        results.expandGroup(0);
        idle();
        // Child 1 of the list view is the row under expanded group 0.
        String child = ((TextView) results.getChildAt(1)).getText().toString();
        // The br tags of the konten render as newlines, and the takhrij comes last.
        assertTrue(child, child.startsWith("Paragraf contoh pertama tentang wajah.\nParagraf contoh kedua"));
        assertTrue(child, child.endsWith("Takhrij contoh untuk wajah."));

        // The page's back button returns to the root topics, as device Back does below.
        top().findViewById(R.id.back_btn).performClick();
        idle();
        assertEquals("Akhlak", rows().get(0));

        openDrawerItem(1);
        bookmarks = top().findViewById(R.id.list_bookmarks);
        bookmarks.performItemClick(bookmarks.getChildAt(0), 0, 0);
        idle();
        activity.onBackPressed();
        idle();
        assertEquals("Akhlak", rows().get(0));
    }

    @Test
    public void favouritesAreOneCommaSeparatedString() {
        openFromIntro(R.id.btn_masuk);
        assertArrayEquals(new String[0], MyUtilities.getFavoriteList(activity));
        MyUtilities.addFavoriteItem(activity, "Hasil-Wajah");
        MyUtilities.addFavoriteItem(activity, "Hasil-Amanah");
        MyUtilities.addFavoriteItem(activity, "Hasil-Wajah");
        // Adding never checks for duplicates, so "Hasil-Wajah" is stored twice.
        assertArrayEquals(new String[]{"Hasil-Wajah", "Hasil-Amanah", "Hasil-Wajah"}, MyUtilities.getFavoriteList(activity));

        // Removing drops every copy of the item.
        MyUtilities.removeFavoriteItem(activity, "Hasil-Wajah");
        assertArrayEquals(new String[]{"Hasil-Amanah"}, MyUtilities.getFavoriteList(activity));
        MyUtilities.removeFavoriteItem(activity, "Hasil-Amanah");
        assertArrayEquals(new String[0], MyUtilities.getFavoriteList(activity));
        MyUtilities.addFavoriteItem(activity, "Hasil-Senyum");
        // Adding works again after the list has been emptied.
        assertArrayEquals(new String[]{"Hasil-Senyum"}, MyUtilities.getFavoriteList(activity));
    }

    @Test
    public void resultsGroupRowsByTitle() {
        ExpandableListView results = openResults("senyum");
        assertEquals(1, results.getExpandableListAdapter().getGroupCount());
        // Matching rows under one title collapse into a single group.
        assertEquals("Senyum", ((TextView) results.getChildAt(0)).getText().toString());
    }

    @Test
    public void keywordWithApostropheFindsAndMarksItsTitle() {
        ExpandableListView results = openResults("Qur'an");
        assertEquals("Hasil pencarian kata: Qur'an", text(R.id.teks_judul));
        assertEquals(1, results.getExpandableListAdapter().getGroupCount());
        TextView group = (TextView) results.getChildAt(0);
        assertEquals("Qur'an di Lisan", group.getText().toString());
        Spanned marked = (Spanned) group.getText();
        BackgroundColorSpan[] marks = marked.getSpans(0, marked.length(), BackgroundColorSpan.class);
        // One span covers "Qur'an", from 0 to 6, on the title shown with a single apostrophe.
        assertEquals(1, marks.length);
        assertEquals(0, marked.getSpanStart(marks[0]));
        assertEquals(6, marked.getSpanEnd(marks[0]));
    }

    @Test
    public void emptyKeywordListsNothing() {
        // An empty keyword gives no groups.
        assertEquals(0, openResults("").getExpandableListAdapter().getGroupCount());
    }
}
