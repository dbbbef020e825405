/*
 * Runs the main screen: a navigation drawer whose seven entries either swap a fragment into the
 * content frame or start another activity, and a toolbar search that loads TopikFragment with a
 * keyword. onCreate sets up the custom action bar, the drawer and its toggle, then uses the
 * "halaman" intent extra to choose the first fragment. Navigation writes a "FragName" string to
 * the private preferences named by LOG_TAG. onBackPressed reads it back to choose between
 * returning to TopikFragment, notifying it, or the double-press exit. editsearch and menuSearch
 * are set only once onCreateOptionsMenu has run.
 */
package pkh.apps.potretnabimuhammad.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenvotix.potretnabimuhammad.R;

import java.util.Locale;
import java.util.Stack;

import pkh.apps.potretnabimuhammad.databases.MenuDrawerAdapter;

public class KajianUtama extends AppCompatActivity implements AdapterView.OnItemClickListener {

	private ListView listview          = null;
	private DrawerLayout drawlayout    = null;

	private MenuItem menuSearch;

	private ActionBarDrawerToggle actbardrawertoggle = null;
	private LinearLayout mDrawerLinear;

	public static final String LOG_TAG = "POTRET NABI";

	/**
	 * Set by the "topik" start path and by the search collapse listener, and reassigned from the
	 * "TOPIK" tag lookup when back is pressed on the HASIL page.
	 */
	private TopikFragment fragment1;
	private EditText editsearch;
	/**
	 * Set by the first back press on TOPIK that may exit, and cleared by a Handler 5000 ms later;
	 * a second such press while it is true closes the activity.
	 */
	private boolean doubleBackToExitPressedOnce;

	/**
	 * Working copy of the "c" preference, decremented and stored back on every back press.
	 * Example: a stored 0 becomes -1, which allows the exit prompt on TOPIK; a stored 2 becomes 1,
	 * which does not.
	 */
	private int backCounter;

	public Stack<Fragment> fragmentStack;

	/**
	 * Read by onCreate, which passes it to setTheme before super.onCreate so every view inflated
	 * afterwards uses it.
	 */
	public static int THEME = R.style.MyActTheme;

	private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		
		setTheme(THEME);
		super.onCreate(saveInstanceState);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_title)));
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		View v = View.inflate(this, R.layout.window_title, null);
		getSupportActionBar().setCustomView(v);

		// The custom view's parent is the Toolbar behind the action bar; zeroing its padding and
		// content insets lets the title layout span the full width, and the start-with-navigation
		// inset is cleared only on Android N and newer.
		Toolbar parent = (Toolbar) v.getParent();
		parent.setPadding(0, 0, 0, 0);
		parent.setContentInsetsAbsolute(0, 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			parent.setContentInsetStartWithNavigation(0);
		}

		//Memeriksa transisi aktivitas
		boolean isTransitionSet = Preferences.getSetTransition(this);

		Log.d(LOG_TAG,"Transition status : "+isTransitionSet);
		//Mengaktifkan transisi aktivitas
		if(isTransitionSet){
			overridePendingTransition( R.anim.push_left_in, R.anim.push_left_out );
		}

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.window_title);
		setContentView(R.layout.menu_drawer);

		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		application.getDefaultTracker();

		//Firebase Analytics
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		fragmentStack = new Stack<>();
		//Preferences
		SharedPreferences settings = getSharedPreferences(LOG_TAG, Activity.MODE_PRIVATE);
		
		//Data String untuk nama-nama menu item pada drawer
		String[] listMenu = new String[]{"Beranda", "Bookmarks", "Pengantar", "Donasi", "Pengaturan", "Tentang PKH", "Keluar"};

		//Hubungkan antara listview dan drawerlayout
		listview = (ListView) findViewById(R.id.listview_drawer);
		drawlayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawlayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		drawlayout.setBackgroundColor(Color.WHITE);
		mDrawerLinear = (LinearLayout) findViewById(R.id.left_drawer_view);

		//the fragment menu
		MenuDrawerAdapter adapter = new MenuDrawerAdapter(getApplicationContext(),listMenu);
		// The adapter shows listMenu in order, and selectItem switches on that same index: 0
		// "Beranda" loads TopikFragment, 4 "Pengaturan" starts Preferences, 6 "Keluar" finishes
		// the activity.
		listview.setAdapter(adapter);

		//Drawer Toggle Object Made
		actbardrawertoggle = new ActionBarDrawerToggle(this, drawlayout,R.string.drawer_open, R.string.drawer_close) {
			
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				drawlayout.closeDrawer(mDrawerLinear);
			}
			
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				drawlayout.openDrawer(mDrawerLinear);
			}
		};

		// Registering the toggle lets its indicator follow the drawer slide; syncState then
		// matches the indicator to the drawer's current open or closed state.
		drawlayout.addDrawerListener(actbardrawertoggle);
		actbardrawertoggle.syncState();

		listview.setOnItemClickListener(this);

		Intent whatfragment = getIntent();
		// The "halaman" extra picks the starting page from "topik", "pengantar", "donasi" or
		// "kontak"; a null or any other value adds no fragment here. Example: "donasi" shows
		// DonasiFragment tagged "DONASI" and stores FragName "DONASI".
		String term = whatfragment.getStringExtra("halaman");
		
		FragmentManager fragmanager = getSupportFragmentManager();
		FragmentTransaction fragtran = fragmanager.beginTransaction();

		// Unlike the other three cases, "topik" writes no FragName, so back handling uses whatever
		// value is already stored; it is also the only case that pushes onto fragmentStack.
		if(term!=null){
			switch (term) {
				case "topik":
					fragment1 = new TopikFragment();
					fragmentStack.push(fragment1);
					fragtran.replace(R.id.content_frame, fragment1, "TOPIK");
					// Each start page is added to the back stack, which keeps
					// getBackStackEntryCount above zero for the HASIL branch of onBackPressed.
					fragtran.addToBackStack("TOPIK");
					Bundle hit_selectItem = new Bundle();
					hit_selectItem .putString("value", "Pilih Fitur Topik");
					// Each navigation logs a Firebase event named "share" whose "value" text names
					// the chosen page.
					mFirebaseAnalytics.logEvent("share", hit_selectItem);
					break;
				case "pengantar":
					fragtran.replace(R.id.content_frame, new PengantarFragment(), "PENGANTAR");
					fragtran.addToBackStack("PENGANTAR");
					settings.edit().putString("FragName", "PENGANTAR").apply();

					Bundle hit_selectItem1 = new Bundle();
					hit_selectItem1 .putString("value", "Pilih Halaman Pengantar");
					mFirebaseAnalytics.logEvent("share", hit_selectItem1);
					break;
				case "donasi":
					fragtran.replace(R.id.content_frame, new DonasiFragment(), "DONASI");
					fragtran.addToBackStack("DONASI");
					settings.edit().putString("FragName", "DONASI").apply();

					Bundle hit_selectItem2 = new Bundle();
					hit_selectItem2 .putString("value", "Pilih Donasi");
					mFirebaseAnalytics.logEvent("share", hit_selectItem2);
					break;
				case "kontak":
					fragtran.replace(R.id.content_frame, new TentangPKH(), "TENTANGPKH");
					fragtran.addToBackStack("TENTANGPKH");
					settings.edit().putString("FragName", "TENTANGPKH").apply();

					Bundle hit_selectItem4 = new Bundle();
					hit_selectItem4 .putString("value", "Pilih Halaman Kontak");
					mFirebaseAnalytics.logEvent("share", hit_selectItem4);
					break;
			}
		}

		fragtran.commit();

		//Check Fragments!
		TopikFragment topik = (TopikFragment) getSupportFragmentManager().findFragmentByTag("TOPIK");
		// commit only schedules the transaction, so these lookups see fragments the manager
		// already held, not the ones just added; either result is only logged.
		HasilFragment hasil = (HasilFragment) getSupportFragmentManager().findFragmentByTag("HASIL");
		if (topik != null && topik.isVisible()) {
			Log.d("Test", "TopikFragment visible");
		}
		else if (hasil != null && hasil.isVisible()) {
			Log.d("Test", "HasilFragment visible");
		}

	}

	public void fragmentStackMe(){

	}
	@Override
	protected void onPostCreate(Bundle saveInstanceState){
		super.onPostCreate(saveInstanceState);
		actbardrawertoggle.syncState();
	}
	@Override
	public void onConfigurationChanged(Configuration conf) {
		super.onConfigurationChanged(conf);
		// Dinamis untuk menentukan layar rotasi
		actbardrawertoggle.onConfigurationChanged(conf);
	}

	//Untuk Menu Drawer List
	@Override 
	public void onItemClick(AdapterView<?> adaptview, View view, int position, long id) {
		selectItem(position);
		Log.d(LOG_TAG,"colapse!");
	}

	/**
	 * Only while the drawer is open does this close it and start the PopUp activity; with the
	 * drawer closed the call does nothing.
	 */
	public void onClickTentang(View view) {
		if (drawlayout.isDrawerOpen(mDrawerLinear)) {
			drawlayout.closeDrawer(mDrawerLinear);
			startActivity(new Intent(this, PopUp.class));
		}
	}
		
	/**
	 * Positions 0 to 3 and 5 replace the content frame and store FragName for onBackPressed,
	 * without adding to the back stack. Position 4 starts Preferences and 6 finishes this
	 * activity; both leave the transaction empty, as does any other position. Every call then
	 * checks the list row, clears the title and closes the drawer.
	 */
	private void selectItem(int position) {

		SharedPreferences settings = getSharedPreferences(LOG_TAG, Activity.MODE_PRIVATE);

		FragmentManager fragmanager = getSupportFragmentManager();
		FragmentTransaction fragtran = fragmanager.beginTransaction();
	
		switch (position){
		
			case 0://topik
				fragtran.replace(R.id.content_frame, new TopikFragment(), "TOPIK");
				settings.edit().putString("FragName", "TOPIK").apply();

				Bundle hit_selectItem = new Bundle();
				hit_selectItem .putString("value", "Pilih Fitur Topik");
				mFirebaseAnalytics.logEvent("share", hit_selectItem);
			break;
			
			case 1://bookmark
				fragtran.replace(R.id.content_frame, new BookmarksListFragment(),"BOOKMARK");
				settings.edit().putString("FragName", "BOOKMARK").apply();

				Bundle hit_selectItem1 = new Bundle();
				hit_selectItem1 .putString("value", "Pilih Fitur Bookmark");
				mFirebaseAnalytics.logEvent("share", hit_selectItem1);
			break;
			
			case 2://pengantar
				fragtran.replace(R.id.content_frame, new PengantarFragment(), "PENGANTAR");
				settings.edit().putString("FragName", "PENGANTAR").apply();

				Bundle hit_selectItem2 = new Bundle();
				hit_selectItem2 .putString("value", "Pilih Halaman Pengantar");
				mFirebaseAnalytics.logEvent("share", hit_selectItem2);
			break;
			
			case 3://donasi
				fragtran.replace(R.id.content_frame, new DonasiFragment(), "DONASI");
				settings.edit().putString("FragName", "DONASI").apply();

				Bundle hit_selectItem3 = new Bundle();
				hit_selectItem3 .putString("value", "Pilih Donasi");
				mFirebaseAnalytics.logEvent("share", hit_selectItem3);
			break;

			case 4: //pengaturan
				// FragName is left unchanged here, so back handling after the settings screen
				// still follows the page stored before it.
				startActivity(new Intent(this, Preferences.class));
			break;

			case 5://kontak dan tentang pkh
				fragtran.replace(R.id.content_frame, new TentangPKH(), "TENTANGPKH");
				settings.edit().putString("FragName", "TENTANGPKH").apply();

				Bundle hit_selectItem5 = new Bundle();
				hit_selectItem5 .putString("value", "Pilih Halaman Kontak");
				mFirebaseAnalytics.logEvent("share", hit_selectItem5);
			break;

			case 6:
			//pilihan Keluar pada menu drawer akan menutup aplikasi
				this.finish();
			break;
		}
		
		fragtran.commit();
		listview.setItemChecked(position, true);
		setTitle("");
		drawlayout.closeDrawer(mDrawerLinear);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			if (drawlayout.isDrawerOpen(mDrawerLinear)) {
				drawlayout.closeDrawer(mDrawerLinear);
			} else {
				drawlayout.openDrawer(mDrawerLinear);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		menuSearch = menu.findItem(R.id.search);
		for (int i = 0; i < menu.size(); i++){
			MenuItem item = menu.getItem(i);
			// The toggle returns true only for the home item, so for items inflated from the menu
			// resource this check falls through.
			if(actbardrawertoggle.onOptionsItemSelected(item)){
					
				return true;
			}

			if(item.getItemId()==R.id.search){
				// The search item's action view is a SearchView; its inner text field is kept in
				// editsearch so other callbacks can clear it, focus it and hide the keyboard for
				// it.
				SearchView searchview = (SearchView) menu.findItem(R.id.search).getActionView();

				editsearch = (EditText) searchview.findViewById(R.id.search_src_text);

				searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener()
				{

					@Override
					public boolean onQueryTextSubmit(String query) {
						// If the field has focus, clearing it fires the focus listener set below,
						// which collapses the search item and commits the collapse listener's
						// plain TopikFragment; the keyword fragment committed below is queued
						// after it and ends up shown.
						editsearch.clearFocus();
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editsearch.getWindowToken(), 0);
						// The lowercase form only goes to the log; the fragment argument keeps the
						// query as typed. Example: "Hijrah" is logged as "hijrah" but passed as
						// "Hijrah".
						Log.d(LOG_TAG,"keyword: " + query.toLowerCase(Locale.getDefault()));

						FragmentManager fm = getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fm.beginTransaction();

						//Memuat TopikFragment baru dengan kata kunci pencarian
						TopikFragment frg = new TopikFragment();
						// This result page writes no FragName and is not added to the back stack.
						fragmentTransaction.replace(R.id.content_frame, frg, "TOPIK");

						Bundle bundlequery = new Bundle();
						bundlequery.putString("keyword",query);
						frg.setArguments(bundlequery);

						fragmentTransaction.commit();

						return false;
					}

					@Override
					public boolean onQueryTextChange(String newText) {

						Log.d(LOG_TAG,"newText:" + newText);

						return false;
					}
				});

			}
		}

		menuSearch = menu.findItem(R.id.search);

		// Collapsing clears the text, swaps in a fresh TopikFragment and hides the keyboard;
		// expanding focuses the field and forces the keyboard open. Returning true from either
		// callback lets the change proceed.
		MenuItemCompat.setOnActionExpandListener(menuSearch, new MenuItemCompat.OnActionExpandListener() {

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				editsearch.setText("");
				fragment1 = new TopikFragment();
				FragmentManager fragmanager = getSupportFragmentManager();
				FragmentTransaction fragtran = fragmanager.beginTransaction();
				// Replaced without a tag, so a later findFragmentByTag("TOPIK") does not find this
				// fragment.
				fragtran.replace(R.id.content_frame, fragment1);
				fragtran.commit();

				editsearch.clearFocus();
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editsearch.getWindowToken(), 0);

				return true;
			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				editsearch.requestFocus();
				InputMethodManager imm=(InputMethodManager) KajianUtama.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
				return true;
			}

		});

		// Losing focus, for example after a submit or the search key, collapses the search item
		// and so runs the collapse listener above.
		editsearch.setOnFocusChangeListener((v, hasFocus) -> {
			if (!hasFocus){
				menuSearch.collapseActionView();
			}
		});

		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Back handling is driven by the stored FragName; super.onBackPressed runs only on the HASIL
	 * branch when back stack entries exist and on the second exit press from TOPIK.
	 */
	@SuppressLint("MissingSuperCall")
	@Override
	public void onBackPressed() {
		
		FragmentManager fragmanager = getSupportFragmentManager();
		FragmentTransaction fragtran = fragmanager.beginTransaction();
		
	    TopikFragment topikfragment;
		SharedPreferences settings = getSharedPreferences(LOG_TAG, Activity.MODE_PRIVATE);
		
		// An empty default matches no case, so with no stored name the back press only updates the
		// counter.
		String namaFrag = settings.getString("FragName", "");
		Log.d(LOG_TAG,"fragName " + namaFrag);

		backCounter = settings.getInt("c", 0);
		Log.d(LOG_TAG, "nilai c "+backCounter);

		backCounter = backCounter - 1;
		
		settings.edit().putInt("c", backCounter).apply();
		
		switch (namaFrag){
		
			case "TOPIK":
				// The fragment currently in the content frame is cast to TopikFragment and told
				// about the press before the exit check.
				topikfragment = (TopikFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
				topikfragment.backButtonWasPressed(getBaseContext());
				if(backCounter<0){
					if (!doubleBackToExitPressedOnce) {
						doubleBackToExitPressedOnce = true;
						Snackbar snack = Snackbar.make(drawlayout, "Tekan tombol kembali lagi untuk menutup aplikasi", Snackbar.LENGTH_LONG);
						View view = snack.getView();
						view.setBackgroundResource(R.drawable.bg_button);
						snack.show();

						// The no-argument Handler posts to this thread's looper, so the flag reset
						// runs on the main thread after 5000 ms.
						Handler h = new Handler();
						h.postDelayed(new Runnable() {
							@Override
							public void run() {
								doubleBackToExitPressedOnce = false;
							}
						}, 5000);
					}
					else{
						super.onBackPressed();
						finish();
					}
				}
			break;
			
			case "HASIL":
				// The HASIL page lies over the TopikFragment that opened it, which is notified. With
				// no back stack entries, only the fragment is notified; otherwise the stack is popped first.
				fragment1 = (TopikFragment) getSupportFragmentManager().findFragmentByTag("TOPIK");
				
				if(getSupportFragmentManager().getBackStackEntryCount()<1){
					
					fragment1.backButtonWasPressed(
							getBaseContext());
				}
				else{

					super.onBackPressed();
					fragment1.backButtonWasPressed(getBaseContext());
				}
			break;
			
			// These five cases all return to a new TopikFragment tagged "TOPIK" without touching
			// the back stack or the stored FragName.
			case "BOOKMARK":
				fragtran.replace(R.id.content_frame, new TopikFragment(), "TOPIK");
				fragtran.commit();
				
				setTitle("");
			break;
			
			case "PENGANTAR":
				fragtran.replace(R.id.content_frame, new TopikFragment(), "TOPIK");
				fragtran.commit();

				setTitle("");
			break;
			
			case "DONASI":
				fragtran.replace(R.id.content_frame, new TopikFragment(), "TOPIK");
				fragtran.commit();

				setTitle("");
			break;
			
			case "TENTANGPKH":
				fragtran.replace(R.id.content_frame, new TopikFragment(), "TOPIK");
				fragtran.commit();

				setTitle("");
			break;

			case "HASILPENCARIAN":
				fragtran.replace(R.id.content_frame, new TopikFragment(), "TOPIK");
				fragtran.commit();

				setTitle("");
			break;

		}

	}

	@Override
	public void onPause() {

		super.onPause();
	}
	
	@SuppressLint("MissingSuperCall")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    // Back is routed to onBackPressed and consumed; the search key clears the field, drops
	    // focus and collapses the search item; other keys go to super.
	    switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:

	        	onBackPressed();
	            return true;
	            
        case KeyEvent.KEYCODE_SEARCH:
        	
        	editsearch.setText("");
			editsearch.clearFocus();

			menuSearch.collapseActionView();

        	return true;
	    }
	    
        return super.onKeyDown(keyCode, event);
    }

	
}
