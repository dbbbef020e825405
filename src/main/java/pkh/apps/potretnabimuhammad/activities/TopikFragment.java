/*
 * Shows one level of a topic tree from the SQLite table topik, above a horizontal breadcrumb of
 * the titles walked to reach it. The level is either the children of one parent id or the topics
 * whose title contains a search keyword. Each level is its own TopikFragment, added over the
 * previous one by moveToTopik with its id, breadcrumb list and level number c as arguments; when
 * those arguments carry a hyperlink, loadTopik also adds a HasilFragment on top. The walk is
 * mirrored in the SharedPreferences file named by LOG_TAG. Level i stores its id, parent id and
 * title under keys suffixed with i, numRun holds the current level and dataObjects holds the
 * breadcrumb as JSON, and breadcrumb taps and backButtonWasPressed read these to rebuild an
 * earlier level. onAttach must run before the lifecycle and navigation methods, which reach the
 * activity, database and analytics through myContext, and onCreateView must fill the static view
 * before loadTopik looks up its widgets.
 */
package pkh.apps.potretnabimuhammad.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvotix.potretnabimuhammad.R;

import java.util.ArrayList;

import org.apache.commons.lang3.text.WordUtils;

import pkh.apps.potretnabimuhammad.databases.DBAdapter;
import pkh.apps.potretnabimuhammad.databases.HorizontialListView;
import pkh.apps.potretnabimuhammad.utils.MyUtilities;

//-------------------------------------------------------------- Fragment --------------------------------------------------------------------------------------------------------------------------------
@SuppressWarnings("unused")
public class TopikFragment extends Fragment {

    /**
     * Also names the SharedPreferences file that the methods here read and write, so the log tag
     * and the navigation store share one string.
     */
    public static final String LOG_TAG = "POTRET NABI";
    /**
     * Static, so it holds the layout inflated by the most recently created instance; loadTopik and
     * setBookmark both reach their widgets or context through it.
     */
    private static View view;
    /**
     * Static title of the level last loaded by any instance; getTopik and setBookmark build their
     * Topik- string from it.
     */
    private static String BTopik;
    /**
     * Breadcrumb level of this fragment: 0 at the root, raised by one on each row tap, and the
     * suffix of the per-level preference keys.
     */
    private int c;
    /**
     * Created in onCreate and again in loadTopik; onDestroyView closes the current one.
     */
    private DBAdapter dbHelper;
    private FragmentActivity myContext;
    private ListView listView;
    /**
     * BId is the parent_id whose children are listed, with "0" as the root used when no arguments
     * arrive; the other B fields hold the current topic's columns and are passed on when a
     * breadcrumb or back press reopens a level.
     */
    private String BId = "0", BKonten, BDepth, BUrutan, BTakhrij, BPercabangan, BHyperlink;
    /**
     * Search keyword from the keyword argument; when present it replaces the parent_id filter with
     * a title match.
     */
    private String qtext;
    /**
     * dataObjects holds the breadcrumb titles, index i being level i, and backs
     * topik_breadcrumbAdapter; selectedObjects is a scratch copy used while truncating it.
     */
    private ArrayList<String> dataObjects, selectedObjects;
    private SharedPreferences settings;

    // firebase
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before loadTopik runs, because loadTopik finds its widgets through this static
        // field rather than a parameter.
        view = inflater.inflate(R.layout.topik_fragment, container, false);
        settings = myContext.getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
        loadTopik();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) myContext.getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Topik");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        dbHelper = new DBAdapter(myContext);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(myContext);
        settings = myContext.getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
        // moveToHasil writes HASIL to this same key when a result page is opened.
        settings.edit().putString("FragName", "TOPIK").apply();

        Log.d(LOG_TAG, "focus on : " + myContext.getCurrentFocus());
    }


    //-------------------------------------------------------------- Activity Fragment --------------------------------------------------------------------------------------------------------------
    @SuppressWarnings("unchecked")
    public void loadTopik() {
        AnalyticsApplication application = (AnalyticsApplication) myContext.getApplication();
        Tracker mTracker = application.getDefaultTracker();
        // One Topik Utama event is sent per load, whatever level is being shown.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Topik")
                .setAction("Topik Utama")
                .setLabel("Topik Utama")
                .build());

        TextView title_topik = (TextView) view.findViewById(R.id.title_topik);
        HorizontialListView horizontialListView = (HorizontialListView) view.findViewById(R.id.horizontallistview_breadcrumb);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Values as put by moveToTopik; a missing int key leaves c at 0 and missing string
            // keys give null.
            c = bundle.getInt("c");
            BId = bundle.getString("_id");
            String ortu_id = bundle.getString("parent_id");
            BTopik = bundle.getString("topik");
            BKonten = bundle.getString("konten");
            Log.d(LOG_TAG, "BKonten: " + BKonten);
            BDepth = bundle.getString("depth");
            BUrutan = bundle.getString("urutan");
            BTakhrij = bundle.getString("takhrij");
            BHyperlink = bundle.getString("hyperlink");
            Log.d(LOG_TAG, "BHyperlink: " + BHyperlink);
            BPercabangan = bundle.getString("percabangan");
            dataObjects = bundle.getStringArrayList("dataObjects");
            qtext = bundle.getString("keyword");


            // The root level is opened without a title, so it is named here.
            if (BTopik == null) {
                BTopik = "KAJIAN UTAMA";
            }
            title_topik.setText(BTopik);

            // A non-null hyperlink marks a topic whose content is a result page: a HasilFragment
            // is added on top at once and the breadcrumb saved as JSON, while this fragment still
            // goes on to build its own list underneath.
            if (BHyperlink != null) {
                moveToHasil(BId, ortu_id, BUrutan, BHyperlink, BTopik, BKonten, BTakhrij, BDepth, BPercabangan, c, dataObjects);
                Gson gson = new Gson();
                String json = gson.toJson(dataObjects);
                settings.edit().putString("dataObjects", json).apply();
            }

//             Menampilkan text 'KAJIAN UTAMA' kalau ID = 0
            if (BId != null && BId.equals("0")) {
                // The root id starts a fresh one-crumb breadcrumb, even if the arguments carried a
                // longer list.
                dataObjects = new ArrayList<>();
                dataObjects.clear();
                dataObjects.add("KAJIAN UTAMA");

                // Resets the stored entry for level c to the root. Example: with c = 0 the keys
                // written are ambil_id0, ortu0 and topik0.
                settings.edit().putString("ambil_id" + c, "0").apply();
                settings.edit().putString("ortu" + c, "0").apply();
                settings.edit().putString("topik" + c, "KAJIAN UTAMA").apply();

                horizontialListView.setAdapter(topik_breadcrumbAdapter);
                horizontialListView.getDrawingCache(false);
                horizontialListView.setSelected(true);
                topik_breadcrumbAdapter.notifyDataSetChanged();
            }

            // dataObjects is null here only when the arguments held no dataObjects list; the
            // breadcrumb then falls back to the root crumb alone.
            if (dataObjects != null) {
                horizontialListView.setAdapter(topik_breadcrumbAdapter);
                topik_breadcrumbAdapter.notifyDataSetChanged();
            } else {

                dataObjects = new ArrayList<>();
                dataObjects.clear();
                dataObjects.add("KAJIAN UTAMA");
                horizontialListView.setAdapter(topik_breadcrumbAdapter);
                topik_breadcrumbAdapter.notifyDataSetChanged();
                settings.edit().putString("ambil_id" + c, "0").apply();
                settings.edit().putString("ortu" + c, "0").apply();
                settings.edit().putString("topik" + c, "KAJIAN UTAMA").apply();
            }

        } else {
            // Without arguments this is the root level: c keeps its default of 0, so the root
            // entry is written under suffix 0.
            dataObjects = new ArrayList<>();
            dataObjects.clear();
            dataObjects.add("KAJIAN UTAMA");
            title_topik.setText("KAJIAN UTAMA");

            horizontialListView.setAdapter(topik_breadcrumbAdapter);
            topik_breadcrumbAdapter.notifyDataSetChanged();
            settings.edit().putString("ambil_id" + c, "0").apply();
            settings.edit().putString("ortu" + c, "0").apply();
            settings.edit().putString("topik" + c, "KAJIAN UTAMA").apply();
        }

        Log.d(LOG_TAG, "getwidth breadcrumb : " + horizontialListView.getWidth() + ", c : " + c);
        // Scrolls the breadcrumb so the crumb at index c - 1 sits at the left edge. Example: at c
        // = 3 with four crumbs, the third crumb is leftmost and the fourth beside it.
        horizontialListView.setSelectionFromLeft(c - 1, 0);

        topik_breadcrumbAdapter.notifyDataSetChanged();

        // A fresh helper replaces the one made in onCreate, so the readable database below belongs
        // to this load.
        dbHelper = new DBAdapter(myContext);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String query = null;
        String[] queryArgs = null;

// query process when search clicked
        if (qtext != null) {
            // The keyword is wrapped in % wildcards and bound as an argument, so a search for doa
            // matches any title containing it, case-insensitively for ASCII letters under SQLite's
            // LIKE.
            queryArgs = new String[]{"%" + qtext + "%"};

            query = "SELECT _id, parent_id, topik, konten, takhrij, deskripsi, depth, urutan, hyperlink, percabangan FROM topik WHERE topik LIKE ? ORDER BY urutan ASC";
        } else {
            // Lists the children of BId in urutan order; for the root these are the rows whose
            // parent_id is "0".
            queryArgs = new String[]{BId};
            query = "SELECT _id, parent_id, topik, konten, takhrij, deskripsi, depth, urutan, hyperlink, percabangan FROM topik WHERE parent_id=? ORDER BY urutan ASC";

        }

        // The query runs inside a transaction that is marked successful and ended in the finally
        // block, so the transaction is closed even when rawQuery throws.
        db.beginTransaction();

        Cursor cursor = null;

        try {
            cursor = db.rawQuery(query, queryArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Create an adapter for the listview
        String[] source = new String[]{"topik"};
        int[] destination = new int[]{R.id.topik};

        //explicit call of the parent constructor
        @SuppressWarnings("deprecation")
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(myContext, R.layout.row_topik, cursor, source, destination, 0) {

            class ViewHolder {
                Button btnTopik;
            }

            // One holder field is shared by every call; each getView call points it at the row it
            // is building before use.
            ViewHolder holder;

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                // getItemAtPosition returns the adapter's cursor moved to this row, so the column
                // reads below refer to it.
                Cursor cursor1 = (Cursor) listView.getItemAtPosition(position);

                String topik = cursor1.getString(cursor1.getColumnIndexOrThrow("topik"));
                String deskripsi = cursor1.getString(cursor1.getColumnIndexOrThrow("deskripsi"));
                String hyperlink = cursor1.getString(cursor1.getColumnIndexOrThrow("hyperlink"));


                // A fresh row is inflated with no parent and caches its button in a holder tag, so
                // recycled rows skip the lookup.
                if (convertView == null) {
                    convertView = myContext.getLayoutInflater().inflate(R.layout.row_topik, null);
                    holder = new ViewHolder();
                    holder.btnTopik = (Button) convertView.findViewById(R.id.topik);

                    // Arrow icon for topics without a hyperlink
                    if (hyperlink == null) {
                        Drawable img = myContext.getBaseContext().getResources().getDrawable(R.drawable.arrow);
                        holder.btnTopik.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                    }

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    // A recycled row takes the arrow, or none, of the topic it now shows.
                    Drawable img = hyperlink == null ? myContext.getBaseContext().getResources().getDrawable(R.drawable.arrow) : null;
                    holder.btnTopik.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                }

                // With a description the button shows two lines: the title bold and upper case,
                // then the description with each word capitalized. Example: topik wudhu with
                // deskripsi tata cara gives a bold WUDHU, a line break, then Tata Cara.
                if (deskripsi != null) {
                    String text = "<b>" + topik.toUpperCase() + "</b><br>" + WordUtils.capitalize(deskripsi);

                    // API 24 and later take the mode flag; older releases only have the
                    // one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        holder.btnTopik.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
                    } else {
                        holder.btnTopik.setText(Html.fromHtml(text));
                    }

                    // This event is sent each time a row is bound, so a row scrolled back into
                    // view sends it again.
                    AnalyticsApplication application = (AnalyticsApplication) myContext.getApplication();
                    Tracker mTracker = application.getDefaultTracker();
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Topik")
                            .setAction("Topik - " + Html.fromHtml(text))
                            .setLabel("Topik - " + Html.fromHtml(text))
                            .build());

                } else {
                    holder.btnTopik.setText(topik);

                    AnalyticsApplication application = (AnalyticsApplication) myContext.getApplication();
                    Tracker mTracker = application.getDefaultTracker();
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Topik")
                            .setAction("Topik - " + topik)
                            .setLabel("Topik - " + topik)
                            .build());

                }

                // Clears the button's text transformation, such as all-caps, so the text keeps the
                // case built above.
                holder.btnTopik.setTransformationMethod(null);

                holder.btnTopik.setOnClickListener(new View.OnClickListener() {

                    @SuppressWarnings("static-access")
                    @Override
                    public void onClick(View v) {
                        // The tap moves one level deeper; the new level number keys the entries
                        // stored below and goes to the next fragment.
                        c += 1;

                        String id, ortu_id;

                        // The row is read again at tap time, from the position captured when the
                        // row was bound.
                        final Cursor cursor = (Cursor) listView.getItemAtPosition(position);
                        id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                        ortu_id = cursor.getString(cursor.getColumnIndexOrThrow("parent_id"));
                        String topik = cursor.getString(cursor.getColumnIndexOrThrow("topik"));
                        String takhrij = cursor.getString(cursor.getColumnIndexOrThrow("takhrij"));
                        String depth = cursor.getString(cursor.getColumnIndexOrThrow("depth"));
                        String urutan = cursor.getString(cursor.getColumnIndexOrThrow("urutan"));
                        String hyperlink = cursor.getString(cursor.getColumnIndexOrThrow("hyperlink"));
                        String percabangan = cursor.getString(cursor.getColumnIndexOrThrow("percabangan"));
                        String konten = cursor.getString(cursor.getColumnIndexOrThrow("konten"));

                        // The title lands at index c, the same suffix as the keys stored next, so
                        // breadcrumb index i and preference suffix i describe one level. Example:
                        // at the root, tapping a topic with _id 12 makes c = 1, stores ambil_id1
                        // as 12 and grows the breadcrumb to KAJIAN UTAMA plus that title.
                        dataObjects.add(topik);
                        settings.edit().putString("ambil_id" + c, id).apply();
                        settings.edit().putString("ortu" + c, ortu_id).apply();
                        settings.edit().putString("topik" + c, topik).apply();
                        settings.edit().putInt("c", c).apply();
                        if (myContext.getCurrentFocus() != null) {
                            myContext.getCurrentFocus().clearFocus();
                            hideKeyboard();
                        }

                        // The next fragment receives this row's hyperlink, so a topic that has one
                        // ends on a result page through that fragment's loadTopik.
                        moveToTopik(id, ortu_id, urutan, hyperlink, topik, konten, takhrij, depth, percabangan, c, dataObjects);

                        // Saved after the move so backButtonWasPressed can rebuild the breadcrumb
                        // from preferences.
                        Gson gson = new Gson();
                        String json = gson.toJson(dataObjects);
                        settings.edit().putString("dataObjects", json).apply();

                    }

                });

                return (convertView);
            }
        };

        listView = (ListView) view.findViewById(R.id.list_topik);

        listView.setAdapter(adapter);

        // Untuk mengetahui apakah fitur animasi (transisi dalam hal ini, pada list data) diaktifkan.
        Boolean transitionStatus = Preferences.getSetTransition(myContext);
        Log.d(LOG_TAG, "Transition status : " + transitionStatus);
        if (transitionStatus) {
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(myContext, R.anim.layout_bottom_to_top_slide);
            listView.setLayoutAnimation(animation);
        }

        listView.setFastScrollEnabled(true);
        listView.getDrawingCache(false);
        listView.setScrollingCacheEnabled(false);
        // Lets the Button inside each row take focus and its own clicks.
        listView.setItemsCanFocus(true);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setSelected(true);
        listView.setDividerHeight(5);
    }

//	============================================================ Breadcrumb Adapter ============================================================

    private final BaseAdapter topik_breadcrumbAdapter = new BaseAdapter() {

        class ViewHolder2 {

            Button button;
        }

        ViewHolder2 holder2;

        // Reads the dataObjects field at call time, so loadTopik gives it a list before setting
        // this adapter, and a reassigned field shows after the next notifyDataSetChanged.
        @Override
        public int getCount() {

            return dataObjects.size();
        }

        // Crumbs are read from dataObjects by position in getView, so no item or id is served
        // here.
        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = myContext.getLayoutInflater().inflate(R.layout.item_breadcrumb_topik, null);
                holder2 = new ViewHolder2();
                holder2.button = (Button) convertView.findViewById(R.id.bc_title_topik);
                convertView.setTag(holder2);
            } else {
                holder2 = (ViewHolder2) convertView.getTag();
            }
            // The listener is set on every bind so a recycled crumb captures its new position.
            holder2.button.setOnClickListener(new View.OnClickListener() {

                @SuppressWarnings("static-access")
                @Override
                public void onClick(View v) {
                    String id;
                    // Keeps crumbs 0 through position and drops the rest. Example: tapping
                    // position 1 of KAJIAN UTAMA, A, B, C leaves KAJIAN UTAMA and A.
                    selectedObjects = new ArrayList<>();
                    selectedObjects.clear();
                    for (int i = 0; i < (position + 1); i++) {
                        selectedObjects.add(dataObjects.get(i));
                    }

                    dataObjects.clear();

                    for (String crumb : selectedObjects) {
                        dataObjects.add(crumb);
                    }

                    settings.edit().putInt("numRun", c).apply();

//activity_id id di bawah nol tidak diperbolehkan
                    if ((position - 1) >= 0) {
                        // A deeper crumb is reopened from the entries stored under its own index,
                        // its id, parent and title, with position as the new level.
                        id = settings.getString("ambil_id" + position, "");

                        // A crumb's level is a list, not a page, so it is opened without this topic's hyperlink.
                        moveToTopik(id, settings.getString("ortu" + position, ""), BUrutan, null, dataObjects.get(position), BKonten, BTakhrij,
                                BDepth, BPercabangan, position, dataObjects);

                    } else {
                        // The first crumb returns to the root: the level and every key in this
                        // preferences file are wiped, and the breadcrumb restarts with the root
                        // crumb alone.
                        c = 0;
                        settings.edit().putInt("numRun", c).apply();
                        settings.edit().clear().apply();
                        dataObjects.clear();
                        dataObjects.add("KAJIAN UTAMA");

                        moveToTopik("0", settings.getString("ortu" + (position - 1), ""), BUrutan, null, dataObjects.get(position), BKonten,
                                BTakhrij, BDepth, BPercabangan, c, dataObjects);
                    }
                }
            });

            holder2.button.setText(dataObjects.get(position));

            return convertView;
        }

    };

    /**
     * Hides the soft keyboard for the window of the view that holds focus in the activity.
     */
    private void hideKeyboard() {
        // Only when a view has focus
        View view = myContext.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) myContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focused view's window token tells the input method manager which window's
            // keyboard to close.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    //	============================================================ Move to Topik ============================================================
    public void moveToTopik(String id, String ortu_id, String urutan, String hyperlink, String topik, String konten, String takhrij, String depth, String
            percabangan, int c, ArrayList<String> dataObjects) {
        // Opens a new level by adding a fresh TopikFragment with the given topic and breadcrumb as
        // arguments; its loadTopik lists the children of id, or adds a result page when hyperlink
        // is set. Uses myContext and mFirebaseAnalytics, so this instance must already be attached
        // and created.
        TopikFragment topikFragment = new TopikFragment();

        int backStack = 0;
        // getFragmentManager is null while the fragment is not attached, and the count then falls
        // back to 0.
        if (getFragmentManager() != null) {
            backStack = getFragmentManager().getBackStackEntryCount();
        }

        FragmentTransaction fragmentTransaction = myContext.getSupportFragmentManager().beginTransaction();
        // Added rather than replaced: the current level stays underneath and popping the back
        // stack reveals it.
        fragmentTransaction.add(R.id.content_frame, topikFragment, "TOPIK");

        fragmentTransaction.addToBackStack(String.valueOf(backStack));

        AnalyticsApplication application = (AnalyticsApplication) myContext.getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Topik")
                .setAction("Topik - " + topik)
                .setLabel("Topik - " + topik)
                .build());

        Bundle bundle = new Bundle();
        bundle.putString("_id", id);
        bundle.putString("parent_id", ortu_id);
        bundle.putString("urutan", urutan);
        bundle.putString("hyperlink", hyperlink);
        bundle.putString("topik", topik);
        bundle.putString("takhrij", takhrij);
        bundle.putString("depth", depth);
        bundle.putString("percabangan", percabangan);
        bundle.putString("konten", konten);
        bundle.putStringArrayList("dataObjects", dataObjects);

        bundle.putInt("c", c);
        // numRun records the level now in front; backButtonWasPressed starts from it.
        settings.edit().putInt("numRun", c).apply();
        topikFragment.setArguments(bundle);
        fragmentTransaction.addToBackStack("topik");
        fragmentTransaction.commit();
        settings = myContext.getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
        settings.edit().putString("FragName", "TOPIK").apply();

        // handle event via firebase
        Bundle params = new Bundle();
        params.putString("value", "Topik yang diklik : " + topik);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
    }

    public void moveToHasil(String id, String ortu_id, String urutan, String hyperlink, String topik, String konten, String takhrij, String depth, String percabangan, int c,
                            ArrayList<String> dataObjects) {
        // Opens a result page the way moveToTopik opens a level, but through getFragmentManager,
        // which is available while this fragment is attached, as it is when loadTopik calls this.
        HasilFragment hasilFragment = new HasilFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Bundle bundle = new Bundle();
        bundle.clear();
        bundle.remove("dataObjects");
        bundle.putString("_id", id);
        bundle.putString("parent_id", ortu_id);
        bundle.putString("urutan", urutan);
        bundle.putString("hyperlink", hyperlink);
        bundle.putString("topik", topik);
        bundle.putString("takhrij", takhrij);
        bundle.putString("konten", konten);
        bundle.putString("depth", depth);
        bundle.putString("percabangan", percabangan);
        bundle.putStringArrayList("dataObjects", dataObjects);
// ########################################### Mark (Hasil) Google Analytics #################################################    
        AnalyticsApplication application = (AnalyticsApplication) myContext.getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Hasil Topik")
                .setAction("Hasil Topik - " + topik)
                .setLabel("Hasil Topik - " + topik)
                .build());
        settings.edit().putInt("numRun", c).apply();
        // The stored name now reflects the result page on top.
        settings.edit().putString("FragName", "HASIL").apply();
        bundle.putInt("c", c);
        hasilFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.content_frame, hasilFragment, "HASIL");

        fragmentTransaction.addToBackStack("hasil");
        fragmentTransaction.commit();

    }

    /**
     * Metode tekan tombol untuk kembali ke Topik
     */
    public void backButtonWasPressed(Context context) {
        // Works from preferences and this instance's B fields: numRun gives the level in front and
        // dataObjects the saved breadcrumb JSON.
        settings = context.getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
        c = settings.getInt("numRun", 0);

        Gson gsonRestore = new Gson();
        String json = settings.getString("dataObjects", null);
        dataObjects = gsonRestore.fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());

        // The level is decremented before the test. Example: numRun 3 with crumbs KAJIAN UTAMA, A,
        // B, C gives c = 2, keeps crumbs 0 to 2 and reopens B from ambil_id2 and ortu2 with numRun
        // 2; numRun of 1 or less goes to the root instead.
        if (--c > 0) {

            selectedObjects = new ArrayList<>();
            selectedObjects.clear();
            for (int i = 0; i <= c; i++) {
                selectedObjects.add(dataObjects.get(i));
            }

            dataObjects = new ArrayList<>();
            dataObjects.clear();

            for (String crumb : selectedObjects) {
                dataObjects.add(crumb);
            }

            if (c > 0) {
                String id = settings.getString("ambil_id" + c, "");
                // The parent level is a list, not a page, so it is opened without this topic's hyperlink.
                moveToTopik(id, settings.getString("ortu" + c, ""), BUrutan, null, dataObjects.get(c), BKonten, BTakhrij, BDepth, BPercabangan, c,
                        dataObjects);
                settings.edit().putInt("numRun", c).apply();
            } else {
                c = 0;
                settings.edit().putInt("numRun", c).apply();
                settings.edit().clear().apply();
                dataObjects.clear();
                moveToTopik("0", null, null, null, null, null, null, null, null, 0, dataObjects);
            }
        } else {
            // Going back from level one or the root opens the root with an empty breadcrumb; as
            // its id is "0", the new fragment's loadTopik refills it with the root crumb.
            dataObjects = new ArrayList<>();
            dataObjects.clear();
            moveToTopik("0", null, null, null, null, null, null, null, null, 0, dataObjects);
            settings.edit().putInt("numRun", 0).apply();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super, so it is set before onCreate and onCreateView use it for
        // preferences, the database and analytics.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list's cursor and its helper go with the view; loadTopik opens new ones.
        ((SimpleCursorAdapter) listView.getAdapter()).getCursor().close();
        dbHelper.close();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Example: after a level titled KAJIAN UTAMA loads, this returns Topik-KAJIAN UTAMA; being
     * static, it reflects whichever instance loaded last.
     */
    public static String getTopik() {
        return "Topik-" + BTopik;
    }

    public static void setBookmark() {
        // Needs a view already inflated by onCreateView; the favorite saved is the same Topik-
        // string that getTopik returns.
        Activity activity = (Activity) view.getContext();
        MyUtilities.addFavoriteItem(activity, "Topik-" + BTopik);
    }
}
