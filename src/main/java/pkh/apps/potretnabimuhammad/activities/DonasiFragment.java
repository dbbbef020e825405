/*
 * Shows a static donation page from the app's assets in a WebView under a fixed title, and logs a
 * screen view to the shared analytics tracker. onCreate, which runs before onCreateView, sends
 * that hit once per fragment creation. The home button swaps TopikFragment back into
 * content_frame.
 */
package pkh.apps.potretnabimuhammad.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenvotix.potretnabimuhammad.R;

public class DonasiFragment extends Fragment {
	
	private ImageButton home;
	private TextView title_topik;
	private WebView isi_teks;
	private View view;
	private Tracker mTracker;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.donasi_fragment, container, false);

		home = (ImageButton) view.findViewById(R.id.homeicon);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToTopik();
			}});
		
		title_topik = (TextView)view.findViewById(R.id.title_topik);
		isi_teks = (WebView)view.findViewById(R.id.isi_teks);
		
		title_topik.setText("Donasi");
		// Set before loadUrl so the asset's text is decoded as UTF-8 when the page declares no
		// charset of its own.
		isi_teks.getSettings().setDefaultTextEncodingName("utf-8");
		isi_teks.loadUrl("file:///android_asset/konten/donasi.html");
		
		// The layout background shows behind the page.
		isi_teks.setBackgroundColor(Color.TRANSPARENT);
		return view;
	}

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// The cast needs the app's Application class to be AnalyticsApplication; any other class
		// throws ClassCastException here.
		AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
		mTracker = application.getDefaultTracker();
		
		mTracker.setScreenName("Donasi");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	/**
	 * No addToBackStack call is made, so Back does not return to this page after the swap.
	 */
	public void backToTopik(){
		FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        TopikFragment detailFrag = new TopikFragment();
        
        fragmentTransaction.replace(R.id.content_frame, detailFrag);
        fragmentTransaction.commit();
	}
	
}
