/*
 * Shows the saved favorites as a styled list and, when an entry is tapped, puts a HasilPencarian
 * fragment into content_frame with a keyword taken from that entry. The header text says whether
 * there are any bookmarks. Each row's TextView is restyled in the adapter's getView. The click
 * listener reads the tapped item back from the same ListView the adapter feeds.
 */
package pkh.apps.potretnabimuhammad.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenvotix.potretnabimuhammad.R;

import java.util.ArrayList;
import java.util.Arrays;

import pkh.apps.potretnabimuhammad.utils.MyUtilities;

public class BookmarksListFragment extends Fragment {
	
	public static final String LOG_TAG = "POTRET NABI";
	ListView bookmarkListView;
	TextView empty_txt;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bookmark_fragment, container, false);
		
		// Favorites are read again each time the view is created, not cached in the fragment.
		String favorites[] = MyUtilities.getFavoriteList(getActivity());
		
		empty_txt =  (TextView) view.findViewById(R.id.empty_txt);
		// An empty array picks the empty-bookmark message; the list is still attached below it but
		// has no rows.
		if (favorites.length==0){
			empty_txt.setText(getResources().getString(R.string.empty_bookmark));
		} else {
			empty_txt.setText(getResources().getString(R.string.list_bookmark));
		}
		
		bookmarkListView = (ListView) view.findViewById(R.id.list_bookmarks);
		
		// Copied into an ArrayList because Arrays.asList is fixed-size, so the adapter's backing
		// list stays resizable.
		ArrayList<String> list = new ArrayList<String>(Arrays.asList(favorites));
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, list)
		{
		    @Override
		    public View getView(int position, View convertView, ViewGroup parent)
		    {
		        // super.getView may return a recycled convertView, so colour, size and background
		        // are set on every call, not only for new rows.
		        View view =super.getView(position, convertView, parent);
	
		        TextView textView=(TextView) view.findViewById(android.R.id.text1);
		        
		        textView.setTextColor(Color.BLACK);
		        textView.setTextSize(14);
		        // setBackground exists from API 16 (JELLY_BEAN); older devices use the deprecated
		        // setBackgroundDrawable with the same drawable.
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
		        	textView.setBackground(getResources().getDrawable(R.drawable.button_subtopik));
		        } else {
		        	textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_subtopik));
		        }
		        
		        return view;
		    }
	    };

		bookmarkListView.setAdapter(adapter);

		bookmarkListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				String item = bookmarkListView.getItemAtPosition(position).toString();
				Log.d(LOG_TAG, "item clicked: "+item);
				
				// The keyword is the second hyphen-separated part of the entry, so "A-B-C" yields
				// "B".
				String keyword = item.split("-")[1];

				//swap fragment
				FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
		        HasilPencarian detailFrag = new HasilPencarian();
		        fragmentTransaction.replace(R.id.content_frame, detailFrag, "HASIL");

		        // Arguments are attached before commit so HasilPencarian can read the keyword once
		        // it is created.
		        Bundle data = new Bundle();//Use bundle to pass data
				data.putString("keyword", keyword);//put string, int, etc in bundle with a key value
				detailFrag.setArguments(data);//Finally set argument bundle to fragment
				
				fragmentTransaction.commit();
			}
		});
		
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
}
