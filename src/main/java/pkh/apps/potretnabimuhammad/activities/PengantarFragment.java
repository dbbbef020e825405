/*
 * Shows the introduction page: a bundled HTML asset in a WebView under a fixed title, with a home
 * button that puts a new TopikFragment back into the host activity's content frame. onCreate sends
 * one Google Analytics screen view per fragment creation, and onCreateView rebuilds the page each
 * time the view is made.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenvotix.potretnabimuhammad.R;

public class PengantarFragment extends Fragment {

	private View view;
	private WebView isi_teks;
	private ImageButton home;
	private TextView title_topik ;
	private Tracker mTracker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pengantar_fragment, container,false);
		home = (ImageButton) view.findViewById(R.id.homeicon);
		home.setOnClickListener(view -> backToTopik());

		title_topik = (TextView) view.findViewById(R.id.title_topik);
		isi_teks = (WebView) view.findViewById(R.id.isi_teks);
		
		title_topik.setText("Pengantar");
		// UTF-8 is the fallback encoding for asset text that declares no charset of its own.
		isi_teks.getSettings().setDefaultTextEncodingName("utf-8");
		isi_teks.loadUrl("file:///android_asset/konten/pengantar.html");
		// The layout background shows behind the page.
		isi_teks.setBackgroundColor(Color.TRANSPARENT);
		
		return view;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
		mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Pengantar");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Replaces the content frame without a tag or back stack entry and leaves the stored FragName
	 * unchanged; it needs the fragment to be attached, since it goes through getActivity.
	 */
	public void backToTopik(){
    	
    	FragmentManager fragmanager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragtran = fragmanager.beginTransaction(); 
        fragtran.replace(R.id.content_frame, new TopikFragment());
        fragtran.commit();
	}
	
}
