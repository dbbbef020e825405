/*
 * Shows one topic's content as HTML in a WebView, together with optional audio, a breadcrumb bar,
 * sharing, bookmarking and a way back to the topic list. onCreate runs before onCreateView: it
 * loads the shared preferences into the static settings field, which backToTopik, moveToTopik and
 * the breadcrumb clicks all read. onCreateView reads the fragment arguments, builds the page HTML
 * through readKonten and prepares a MediaPlayer from an asset named after the "hyperlink"
 * argument. Every route back to the list goes through moveToTopik, which replaces this page with a
 * TopikFragment and passes on the breadcrumb list and position. The static fields topik,
 * dataObjects and rootView are shared by all instances, so the static setBookmark and getTopik act
 * on the page that was created last.
 */
package pkh.apps.potretnabimuhammad.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenvotix.potretnabimuhammad.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

import pkh.apps.potretnabimuhammad.databases.HorizontialListView;
import pkh.apps.potretnabimuhammad.utils.MyUtilities;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class HasilFragment extends Fragment {
   /**
    * Besides tagging log lines, this string names the SharedPreferences file used in onCreate and
    * onCreateView, so changing it also moves the stored "FragName", "numRun", "ambil_id…" and
    * "ortu…" keys.
    */
   public static final String LOG_TAG = "POTRET NABI";

   private WebView isi_teks;
   /**
    * Static so that setBookmark and getTopik can read the current topic without an instance; each
    * onCreateView that has arguments overwrites it.
    */
   private static String topik;
   private String konten;
   /**
    * Assigned only in onCreate; backToTopik, moveToTopik and the breadcrumb click handler call
    * edit() on it, so they depend on onCreate having run first.
    */
   public static SharedPreferences settings;

   /**
    * Breadcrumb labels with the root first; the adapter takes its count and its texts from this
    * list, and the same list is handed on to TopikFragment.
    */
   private static ArrayList<String> dataObjects;
   private static ArrayList<String> selectedObjects;
   private String urutan, hyperlink;
   private String depth, percabangan;

   @Override
   public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      final TextView title;
      // rootView is static and is set again on every inflate; setBookmark reaches the activity
      // through it.
      rootView = inflater.inflate(R.layout.hasil_fragment, container, false);
      title = (TextView) rootView.findViewById(R.id.title_topik);
      isi_teks = (WebView) rootView.findViewById(R.id.isi_teks);
      audio_btn = (ImageButton) rootView.findViewById(R.id.audio_btn);
      share_btn = (ImageButton) rootView.findViewById(R.id.share_btn);
      takhrij_txt = (TextView) rootView.findViewById(R.id.takhrij_txt);
      bookmark_btn = (ImageButton) rootView.findViewById(R.id.bookmark_btn);
      home_btn = (ImageButton) rootView.findViewById(R.id.home_btn);
      share_btn2 = (ImageButton) rootView.findViewById(R.id.share_btn2);
      final Bundle bundle = this.getArguments();
      // Without arguments only the 404 asset page is shown, and no player is created; the
      // bookmark, home and share2 listeners further down are still attached.
      if (bundle != null) {
         player = new MediaPlayer();
         HorizontialListView listview_breadcrumb = (HorizontialListView) rootView.findViewById(R.id.horizontallistview_breadcrumb);
         listview_breadcrumb.setVisibility(View.VISIBLE);
         c = bundle.getInt("c");
         topik = bundle.getString("topik");
         // Each real newline becomes an empty div, and a non-empty takhrij is appended after a
         // horizontal rule. For example, "a\nb" with takhrij "T" becomes
         // "a<div></div>b<div></div><br><div><hr></div>T". A missing "konten" argument makes
         // replace throw a NullPointerException.
         if (bundle.getString("takhrij") != null && !bundle.getString("takhrij").equals("")) {
            konten = bundle.getString("konten").replace("\n", "<div></div>") + "<div></div><br><div><hr></div>"
                 + bundle.getString("takhrij");
         } else {
            konten = bundle.getString("konten").replace("\n", "<div></div>") + "<div></div><div></div><br><br>"
                 ;
         }
         Log.d(LOG_TAG, "konten : " + readKonten(konten));
         // Defaults to "" so that the clipboard text built in the share handlers does not contain
         // the word "null".
         if (bundle.getString("takhrij") != null) {
            takhrij = bundle.getString("takhrij");
         } else {
            takhrij = "";
         }
         final String nama_link = bundle.getString("hyperlink");
         dataObjects = bundle.getStringArrayList("dataObjects");
         // A passed list means the user came from a deeper level, so its crumbs are shown as they
         // are.
         if (dataObjects != null) {
            // This is breadcrumb. Used to go back to previous page/post/list/child
            listview_breadcrumb.setAdapter(topik_breadcrumbAdapter);
            listview_breadcrumb.setDrawingCacheEnabled(false);
            listview_breadcrumb.setSelected(true);
            topik_breadcrumbAdapter.notifyDataSetChanged();
         } else {
            // no breadcrumb passed, start from the root
            dataObjects = new ArrayList<String>();
            dataObjects.clear();
            dataObjects.add("KAJIAN UTAMA");
            listview_breadcrumb.setAdapter(topik_breadcrumbAdapter);
            topik_breadcrumbAdapter.notifyDataSetChanged();
         }
         // Scrolls the bar so that crumb c-1 sits at the left edge; for example, c = 3 puts the
         // third crumb first.
         listview_breadcrumb.setSelectionFromLeft(c - 1, 0);
         topik_breadcrumbAdapter.notifyDataSetChanged();

         title.setText(topik.trim());
         final WebSettings webSetting = isi_teks.getSettings();
         // Links load inside this WebView for now; the client set at 144 takes over once content
         // has been loaded.
         isi_teks.setWebViewClient(new HelloWebViewClient());
         isi_teks.clearFocus();
         isi_teks.setBackgroundColor(Color.TRANSPARENT);
         // Back is consumed while the WebView has history, so the fragment is not popped, and the
         // page goes back once, when the key is pressed.
         isi_teks.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
               // Back is consumed while the WebView has history, so the fragment is not popped,
               // and the page goes back once, on the key's press.
               if (keyCode == KeyEvent.KEYCODE_BACK && isi_teks.canGoBack()) {
                  if (event.getAction() == KeyEvent.ACTION_DOWN) {
                     isi_teks.goBack();
                  }
                  isi_teks.clearFocus();
                  return true;
               }

               return false;
            }
         });
         webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
         webSetting.setDefaultTextEncodingName("utf-8");
         webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
         if (konten != null) {
            String mimeType = "text/html";
            String encoding = "UTF-8";
            // The empty base and history URLs mean relative links in the content have no base to
            // resolve against.
            String filepath = "";
            // readKonten runs again on konten, which has already had its newlines turned into
            // divs, and the result is wrapped in a fixed text colour.
            String text = "<font color='#4f4928'>" + readKonten(konten) + "</font>";
            isi_teks.loadDataWithBaseURL(filepath, text, mimeType, encoding, filepath);
            // A load error sends the user back to the topic list; because this client replaces
            // HelloWebViewClient, later link clicks use the default WebViewClient handling.
            isi_teks.setWebViewClient(new WebViewClient() {
               public void onReceivedError(WebView view, int errorCode,
                                           String description, String failingUrl) {
                  super.onReceivedError(view, errorCode, description, failingUrl);
                  backToTopik();
               }
            });
         }

         // Releases the player created at 77 and starts over with a fresh instance before a data
         // source is set.
         player.release();
         player = new MediaPlayer();
         try {
            // The asset name comes from the "hyperlink" argument: a hyperlink "abc" opens
            // "audio/abc.mp3". FileNotFoundException hides the audio button, while any other
            // IOException is only printed and leaves the button visible.
            AssetFileDescriptor descriptor = getActivity().getAssets()
                 .openFd("audio/" + nama_link + ".mp3");
            player.setDataSource(descriptor.getFileDescriptor(),
                 descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            // prepare is synchronous, so the first click on the audio button can call start
            // straight away.
            player.prepare();
         } catch (FileNotFoundException ex) {
            // no audio for this topic: hide audio button
            audio_btn.setVisibility(View.INVISIBLE);
         } catch (IOException ex) {
            ex.printStackTrace();
         }

         audio_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Toggles playback: a playing track is paused, and anything else starts, with the
               // icon switched to match.
               if (player.isPlaying()) {
                  if (player != null) {
                     player.pause();
                     audio_btn.setImageResource(R.drawable.audio_btn);
                  } else {
                     player.start();
                     audio_btn.setImageResource(R.drawable.audio_btn_pressed);
                  }
               } else {
                  if (player != null) {
                     player.start();
                     audio_btn.setImageResource(R.drawable.audio_btn_pressed);
                  }
               }
            }
         });
         // share_btn stays hidden, so sharing goes through share_btn2, whose handler does the same
         // work.
         share_btn.setVisibility(View.GONE);
         share_btn.setOnClickListener(new View.OnClickListener() {

            // Worked out once, when the listener is built, whereas share_btn2 works out its text
            // on every click.
            final String value = readKonten(konten);

            @Override
            public void onClick(View v) {
               ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Share Konten Topik")
                    .setAction("Share Konten Topik - "+ Html.fromHtml(topik.trim()) )
                    .setLabel("Share Konten Topik - "+ Html.fromHtml(topik.trim()))
                    .build());

               // Before Honeycomb the legacy text clipboard gets the topic, content and download
               // line; newer systems get a plain-text clip with the takhrij after a rule and no
               // download line. The share intent's text leaves out the takhrij on both paths.
               if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                  // We are on an older system
                  ClipboardManager _clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                  _clipboard.setText(Html.fromHtml(topik.trim() + "\n\n" + value + "\n\n<div></div>")
                       + "via Potret Pribadi Nabi SAW\nDownload di: http://apps.example/download");
               } else {
                  // We are on a newer API
                  android.content.ClipboardManager _clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                  _clipboard.setPrimaryClip(ClipData.newPlainText("", Html.fromHtml(topik.trim() + "\n\n" + value + "\n\n<div><hr></div>"+takhrij+"\n\n<div></div>")
                       + "via Potret Pribadi Nabi SAW"));
               }

               Intent sendIntent = new Intent();
               sendIntent.setAction(android.content.Intent.ACTION_SEND);
               sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
               sendIntent.setType("text/plain");
               sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(topik.trim() + "\n\n" + value + "\n\n<div></div>")
                    + "via Potret Pribadi Nabi SAW\nDownload di: http://apps.example/download");
               startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
         });
         // Puts the idle icon back once the track ends, so the next click starts it again from the
         // toggle's else branch.
         player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
               audio_btn.setImageResource(R.drawable.audio_btn);
            }
         });

         // Records the breadcrumb position c as "numRun" in the same preferences file that
         // settings uses.
         SharedPreferences storage = getActivity().getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
         storage.edit().putInt("numRun", c).apply();
      } else {
         title.setText("");
         isi_teks.loadUrl("file:///android_asset/konten/404.html");
      }
      bookmark_btn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            setBookmark();
         }
      });
      home_btn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            backToTopik();
         }
      });
      share_btn2.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            final String value = readKonten(konten);
            ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder()
                 .setCategory("Share Konten Topik")
                 .setAction("Share Konten Topik - "+ Html.fromHtml(topik.trim()) )
                 .setLabel("Share Konten Topik - "+ Html.fromHtml(topik.trim()))
                 .build());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
               // We are on an older system
               ClipboardManager _clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
               _clipboard.setText(Html.fromHtml(topik.trim() + "\n\n" + value + "\n\n<div></div>")
                    + "via Potret Pribadi Nabi SAW\nDownload di: http://apps.example/download");
            } else {
               // We are on a newer API
               android.content.ClipboardManager _clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
               _clipboard.setPrimaryClip(ClipData.newPlainText("", Html.fromHtml(topik.trim() + "\n\n" + value + "\n\n<div><hr></div>"+takhrij+"\n\n<div></div>")
                    + "via Potret Pribadi Nabi SAW"));
            }
            Intent sendIntent = new Intent();
            sendIntent.setAction(android.content.Intent.ACTION_SEND);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(topik.trim() + "\n\n" + value + "\n\n<div></div>")
                 + "via Potret Pribadi Nabi SAW\nDownload di: http://apps.example/download");
            startActivity(Intent.createChooser(sendIntent, "Share via"));
         }
      });
      return rootView;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Sends one screen-view hit named "Hasil" each time the fragment is created.
      Tracker tracker = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
      tracker.setScreenName("Hasil");
      tracker.send(new HitBuilders.ScreenViewBuilder().build());

      settings = getActivity().getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
      // Marks this page as the current fragment; backToTopik and moveToTopik set the value back to
      // "TOPIK".
      settings.edit().putString("FragName", "HASIL").apply();
      ((KajianUtama) getActivity()).fragmentStackMe();
      // Sets the default Calligraphy font again each time a page is created.
      CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
           .setDefaultFontPath("fonts/Roboto-RobotoRegular.ttf")
           .setFontAttrId(R.attr.fontPath)
           .build()
      );
   }

   /**
    * The page's audio ends with its view, and the static view lets go of the activity.
    */
   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // player is null when onCreateView had no arguments, so the check avoids calling release on
      // null.
      if (player != null) {
         player.release();
      }
      rootView = null;
   }

   private MediaPlayer player;
   private ImageButton audio_btn, bookmark_btn, home_btn, share_btn2;
   private ImageButton share_btn;
   private TextView takhrij_txt;
   private String takhrij;

   public int c = 0; // breadcrumb position, stored as "numRun"
   private static View rootView;

   /**
    * Loads every link inside the same WebView; returning true stops the system from handing the
    * URL to another app.
    */
   private class HelloWebViewClient extends WebViewClient {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
         view.loadUrl(url);
         return true;
      }
   }

   /**
    * Opens the topic list at root id "0" with an empty breadcrumb list and position 0, then resets
    * "numRun" to 0.
    */
   public void backToTopik() {
      isi_teks.clearFocus();
      dataObjects = new ArrayList<String>();
      dataObjects.clear();
      moveToTopik("0", null, null, null, null, null, null, 0, dataObjects);
      settings.edit().putInt("numRun", 0).apply();
      settings.edit().putString("FragName", "TOPIK").apply();
   }

   /**
    * Turns newlines into HTML breaks, prefixes every line with a blank line
    * and replaces paragraph tags with div tags.
    */
   public static String readKonten(String text) {
      // text must not be null, because replace is called on it below.
      Log.d(LOG_TAG, text);

      // Real newlines become empty divs, and the literal two-character sequences
      // backslash-r-backslash-n and backslash-n become <br>; for example, the text a\nb written
      // with a literal backslash comes out as a<br>b.
      text = text.replace("\n", "<div></div>").replace("\\r\\n", "<br>").replace("\\n", "<br>");

      // Encoding and decoding both use the platform default charset, so the text is read back
      // unchanged.
      InputStream inputStream = new ByteArrayInputStream(text.getBytes());
      BufferedReader reader = null;
      StringBuilder sb = new StringBuilder();
      String result = "";
      String str = "";
      try {
         reader = new BufferedReader(new InputStreamReader(inputStream));
         // readLine also splits on "\r", so only lines separated by leftover carriage returns are
         // split; "x\ny" has already become "x<div></div>y" and so yields the single result
         // "\n\nx<div></div>y".
         while ((str = reader.readLine()) != null) {
            result += "\n\n" + str;
         }
         sb.append(result);
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         // Close the streams
         if (reader != null) {
            try {
               reader.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
      // replaceAll matches only the exact lowercase tags <p> and </p>; tags with attributes, such
      // as <p class=x>, stay unchanged.
      return sb.toString().replaceAll("<p>", "<div>").replaceAll("</p>", "</div>") ;
   }

   /**
    * Move from Hasil back to Topik
    */
   public void moveToTopik(String id, String ortu, String urutan, String hyperlink, String topik, String depth, String percabangan, int numRun, ArrayList<String> dataObjects) {
      // Hides this page and replaces content_frame with a TopikFragment tagged "TOPIK". Adding the
      // transaction to the back stack lets Back return here, and the arguments carry the chosen
      // id, the parent, the title, the breadcrumb list and the position in "c".
      Fragment tf = new TopikFragment();
      FragmentTransaction ft = getFragmentManager().beginTransaction();
      ft.hide(this);
      ft.replace(R.id.content_frame, tf, "TOPIK");
      ft.addToBackStack(null);
      Bundle bundle = new Bundle();
      bundle.putString("_id", id);
      bundle.putString("parent_id", ortu);
      bundle.putString("urutan", urutan);
      bundle.putString("hyperlink", hyperlink);
      bundle.putString("topik", topik);
      bundle.putString("depth", depth);
      bundle.putString("percabangan", percabangan);
      bundle.putStringArrayList("dataObjects", dataObjects);
      bundle.putInt("c", numRun);
      tf.setArguments(bundle);
      ft.commit();
      settings.edit().putString("FragName", "TOPIK").apply();
   }

   /*
    * Breadcrumb's adapter that is used to populate Breadcrumb ListView
    */
   private final BaseAdapter topik_breadcrumbAdapter = new BaseAdapter() {
      // A single holder field shared by all rows, filled again on every getView call before it is
      // used.
      ViewHolder holder;

      @Override
      public int getCount() {
         return dataObjects.size();
      }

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
            convertView = getActivity().getLayoutInflater().inflate(
                 R.layout.item_breadcrumb_topik, null);
            holder = new ViewHolder();
            holder.button = (Button) convertView
                 .findViewById(R.id.bc_title_topik);
            convertView.setTag(holder);
         } else {
            holder = (ViewHolder) convertView.getTag();
         }
         holder.button.setText(dataObjects.get(position).toUpperCase(Locale.getDefault()));
         // Cuts dataObjects down to crumbs 0 through position, in place. For example, ["KAJIAN
         // UTAMA","A","B","C"] clicked at position 1 leaves ["KAJIAN UTAMA","A"] and opens Topik
         // with the keys "ambil_id1" and "ortu1", the title "A" and c = 1.
         holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               selectedObjects = new ArrayList<String>();
               selectedObjects.clear();
               for (int i = 0; i < position + 1; i++) {
                  selectedObjects.add(dataObjects.get(i));
               }
               dataObjects.clear();
               for (String s : selectedObjects)
                  dataObjects.add(s);
               settings.edit().putInt("numRun", c).apply();
               // move to Topik
               final int previousPosition = position - 1;
               // The root crumb resets the list to the single label "KAJIAN UTAMA" and clears
               // every stored preference, the stored ambil_id and ortu keys included. The "ortu-1"
               // lookup therefore returns "", and moveToTopik then writes "FragName" again.
               if (previousPosition < 0) {
                  c = 0;
                  settings.edit().putInt("numRun", c).apply();
                  dataObjects.clear();
                  dataObjects.add("KAJIAN UTAMA");
                  settings.edit().clear().apply();
                  moveToTopik("0", settings.getString("ortu" + (previousPosition), ""),
                       urutan, hyperlink, dataObjects.get(position), depth,
                       percabangan, c, dataObjects);
               } else {
                  // Crumb i stands for the topic stored under "ambil_id" + i, so the new Topik
                  // opens that level.
                  moveToTopik(settings.getString("ambil_id" + position, ""),
                       settings.getString("ortu" + position, ""),
                       urutan, hyperlink, dataObjects.get(position), depth,
                       percabangan, position, dataObjects);
               }
            }
         });
         holder.button.setText(dataObjects.get(position));
         return convertView;
      }
   };

   /**
    * Caches the crumb button of each recycled row view, so findViewById runs only when a row is
    * inflated.
    */
   private class ViewHolder {
      Button button;
   }

   /***
    * Method to add to bookmark
    */
   public static void setBookmark() {
      // This works without an instance but needs a page's view to stand, so that rootView is
      // set. The key format matches getTopik.
      MyUtilities.addFavoriteItem((Activity) rootView.getContext(), "Hasil" + "-" + topik);
   }

   /***
    * Returns the bookmark key of the current topic
    */
   public static String getTopik() {
      // Gives the same key that setBookmark stores, so callers can look up whether the current
      // topic is bookmarked.
      return "Hasil" + "-" + topik;
   }
}
