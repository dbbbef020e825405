/*
 * Shows the results of a topic search as an expandable list, with one group per matching topic
 * title and its content and takhrij as children. The search keyword arrives in the fragment
 * arguments under "keyword". onCreateView first calls onLoadContent, which queries the topik table
 * through DBAdapter and feeds each row to addKonten. addKonten builds the shared subjects map and
 * kontenList, and the adapter is then created over kontenList. The back button swaps in
 * TopikFragment, and the FragName preference records which screen is showing.
 */
package pkh.apps.potretnabimuhammad.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenvotix.potretnabimuhammad.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import pkh.apps.potretnabimuhammad.databases.DBAdapter;
import pkh.apps.potretnabimuhammad.databases.ExpandableListAdapter;
import pkh.apps.potretnabimuhammad.utils.ChildInfo;
import pkh.apps.potretnabimuhammad.utils.GroupInfo;

public class HasilPencarian extends Fragment {

    public static final String LOG_TAG = "POTRET NABI";
    private String keyword;
    public SharedPreferences settings;
    private Tracker mTracker;
    public Context context;
    public int c=0;
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    protected View mView;
    public Cursor pencarian_topik, pencarian_konten;
    /**
     * Maps each group title to its GroupInfo, so rows with the same title add children to one
     * group instead of creating a second one.
     */
    private LinkedHashMap<String, GroupInfo> subjects = new LinkedHashMap<>();
    /**
     * The same GroupInfo objects as subjects, kept in first-seen order; this is the list handed to
     * the adapter.
     */
    private ArrayList<GroupInfo> kontenList = new ArrayList<>();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View v = inflater.inflate(R.layout.expand_listview, container, false);
        mView = v;

        expListView = (ExpandableListView) v.findViewById(R.id.lvExp);
        final TextView judul = (TextView) v.findViewById(R.id.teks_judul);

        ImageView back_btn = (ImageView)v.findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopikFragment fragment = new TopikFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment, "topik");
                fragmentTransaction.commit();
                // FragName is rewritten to "topik" after the replace, matching the value onCreate
                // stored as "HASILPENCARIAN".
                settings = getActivity().getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
                settings.edit().putString("FragName", "topik").apply();
            }
        });

        onLoadContent();

        Bundle data =getArguments();
        if(data != null) {
            keyword = data.getString("keyword");
            // The title shows the raw keyword, because the quote doubling below happens after it
            // is set.
            judul.setText("Hasil pencarian kata: "+keyword);

            if(keyword != null && keyword.contains("'")) {
                // Doubles each single quote, so "Nabi's" becomes "Nabi''s"; this escaped form is
                // what reaches the analytics event and the adapter.
                keyword = keyword.replaceAll("'", "''");
            }
            Log.d(LOG_TAG,"keywordnya: "+keyword);

            // Tracker track event
            ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker().send(
                    new HitBuilders.EventBuilder()
                            .setCategory("Halaman Pencarian")
                            .setAction("Keyword Pencarian : "+keyword)
                            .setLabel(keyword)
                            .build()
            );
        }

        // keyword stays null when there are no arguments, and then kontenList is empty.
        listAdapter = new ExpandableListAdapter(getActivity(), kontenList, keyword);
        expListView.setAdapter(listAdapter);

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning false leaves the default expand and collapse behaviour in place.
                return false;
            }
        });
        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {

            }
        });
        // Listview Group collasped listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {

            }
        });
        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long l) {

                return false;
            }
        });

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance for google analytics
        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();

        settings = getActivity().getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
        // Records this screen as FragName in the LOG_TAG preferences.
        settings.edit().putString("FragName", "HASILPENCARIAN").apply();

    }

    /**
     * Reads the keyword again from the arguments and loads the matching topics; it does nothing
     * when there are no arguments.
     */
    public void onLoadContent() {

        Bundle data =getArguments();
        if(data != null) {

            keyword = data.getString("keyword");

            // Tracker track event
            ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker().send(
                    new HitBuilders.EventBuilder()
                            .setCategory("Halaman Pencarian")
                            .setAction("Keyword Pencarian : "+keyword)
                            .setLabel(keyword)
                            .build()
            );

            if(keyword != null && keyword.contains("'")) {
                keyword = keyword.replaceAll("'", "''");
            }

            DBAdapter dbHelper;
            dbHelper = DBAdapter.getInstance(getActivity().getBaseContext());
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // A null or empty keyword skips the query entirely, so the list shows no groups.
            if (keyword != null && !keyword.equals("")) {
                // LIKE with % on both sides matches the keyword anywhere in topik. GROUP BY on the
                // upper-cased title merges titles that differ only in case into one row. ORDER BY
                // urutan sets the order in which groups are added.
                String query1 = "SELECT _id, parent_id, UPPER(topik) as tpk, topik, konten, takhrij, deskripsi, depth, urutan, hyperlink, percabangan FROM topik WHERE topik LIKE '%" + keyword + "%' GROUP BY tpk ORDER BY urutan ASC";
                Log.d(LOG_TAG, "query1 : " + query1);
                pencarian_topik = db.rawQuery(query1, null);
                if (pencarian_topik != null) {
                    // A new cursor starts before the first row, so moveToNext visits every row and
                    // stops when none are left.
                    while (pencarian_topik.moveToNext()) {

                        String topik = pencarian_topik.getString(pencarian_topik.getColumnIndexOrThrow("topik"));
                        Log.d(LOG_TAG, "topik: " + topik);
                        String konten = pencarian_topik.getString(pencarian_topik.getColumnIndexOrThrow("konten"));
                        Log.d(LOG_TAG, "konten:  " + konten);   // Log Check
                        String takhrij = pencarian_topik.getString(pencarian_topik.getColumnIndexOrThrow("takhrij"));

                        if(topik != null && topik.contains("'")) {
                            topik = topik.replaceAll("'", "''");
                        }

                        addKonten(topik, konten, takhrij);
                    }
                    // Closed only after every row has been copied into GroupInfo and ChildInfo
                    // objects, because the cursor's strings are read during the loop.
                    pencarian_topik.close();
                } else {
                    Log.d(LOG_TAG, "query1 empty");
                }
            }

        }
    }

    /**
     * Finds or creates the group for a title and appends one child holding the title, the content
     * and the takhrij. It returns the group's position in the field kontenList; the caller ignores
     * this value.
     */
    private int addKonten(String group, String kontenString, String takhrij) {
        GroupInfo headerInfo = subjects.get(group);
        if (headerInfo == null) {
            headerInfo = new GroupInfo();
            headerInfo.setTitle(group);
            subjects.put(group, headerInfo);
            kontenList.add(headerInfo);
        }

        // This local shadows the field of the same name; it is the child list of the group, not
        // the group list.
        ArrayList<ChildInfo> kontenList = headerInfo.getKontenList();
        ChildInfo detailInfo = new ChildInfo();
        detailInfo.setTitle(group);
        if (takhrij != null && !takhrij.equals("")) {
            detailInfo.setTakhrij(takhrij);
        } else {
            // A null takhrij is stored as an empty string, so children never hold null here.
            detailInfo.setTakhrij("");
        }
        detailInfo.setKonten(kontenString);

        kontenList.add(detailInfo);
        headerInfo.setKontenList(kontenList);

        // this. is needed to reach the field because of the shadowing local; indexOf finds the
        // group either newly appended or from an earlier call.
        return this.kontenList.indexOf(headerInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Report Google Analytics Screen View.
        mTracker.setScreenName("Hasil Pencarian");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
