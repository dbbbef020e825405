package pkh.apps.potretnabimuhammad.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fenvotix.potretnabimuhammad.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Kelas pembantu yang berisi sekumpulan metode static untuk mengelola daftar favorit
 */
public abstract class MyUtilities {

    /**
     * Metode untuk menambahkan item ke daftar favorit
     */
    public static boolean addFavoriteItem(Activity context, String s){
        // Mendapatkan daftar favorit dari SharedPreferences
        String favorites = getStringFromPreferences(context, null, "favorites");

        // Penambahan data ke daftar favorit
        if(!TextUtils.isEmpty(favorites)){
            // There is no duplicate check, so adding an item twice stores it twice.
            favorites += ","+s;
        }
        else{
            favorites = s;
        }

        // Memberitahukan pengguna item favorit telah ditambahkan
        Toast t = Toast.makeText(context, "Bookmark "+s+" ditambahkan", Toast.LENGTH_SHORT);
        View v = t.getView();

        // getView can return null, so the background is only set when a view exists.
        if(v != null){
            v.setBackgroundResource(R.drawable.bg_button);
        }

        t.show();

        // Menyimpan info favorit item ke SharedPreferences
        return putStringInPreferences(context, favorites, "favorites");
    }

    /**
     * Metode untuk menghapus item favorit dari favorites
     */
    public static boolean removeFavoriteItem(Activity context, String s){
        // Mendapatkan daftar item favorit
        String[] array = getFavoriteList(context);

        // Menghapus item spesifik dari array
        List<String> list = new LinkedList<>();
        for(String str : array){
            // Every copy of s is dropped, and s must not be null. Removing the last item stores an
            // empty string.
            if(!s.equals(str)){
                list.add(str);
            }
        }

        // Mengubah list lagi kembali ke dalam array dengan
        // elemen yang benar
        array = list.toArray(new String[0]);

        // Informasi pengguna lewat Toasts kalau item telah dihapus
        Toast t = Toast.makeText(context, "Bookmark "+s+" telah dihapus", Toast.LENGTH_SHORT);
        View v = t.getView();

        if(v != null){
            v.setBackgroundResource(R.drawable.bg_button);
        }

        t.show();

        // Menyimpan info favorit ke SharedPreferences, dipisahkan dengan koma
        return putStringInPreferences(context, TextUtils.join(",", array), "favorites");
    }

    public static String[] getFavoriteList(Activity context){
        // The default is "" rather than null, so the split below never receives null.
        String favorites = getStringFromPreferences(context, "", "favorites");
        return convertStringToArray(favorites);
    }

    /*
     * Disini adalah metode-metode pembantu yang bukan untuk pengguna,
     * tapi mengatur secara internal SharedPreferences.
     *
     * putStringInPreferences()
     * getStringFromPreferences()
     */

    /*
     * Metode ini digunakan untuk menyimpan sebuah String ke dalam SharedPreferences
     */
    private static boolean putStringInPreferences(Activity context, String val, String key){
        // Mendapatkan sharedPreferences dari context
        SharedPreferences sharedPreferences = context.getPreferences(Context.MODE_PRIVATE);

        // Membuat editor agar kita dapat menambahkan sesuatu ke SharedPreferences itu
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Menempatkan String ke dalam editor
        editor.putString(key, val);
        // apply writes to disk in the background, so the true returned below does not reflect
        // whether the write succeeded.
        editor.apply();

        return true;
    }

    /*
     * Metode ini mendapatkan string dari SharedPreferences, atau nilai default jika tidak ada
     */
    private static String getStringFromPreferences(Activity context, String defaultVal,  String key){
        // getPreferences is per activity, so each calling activity keeps its own favorites list.
        SharedPreferences sharedPreferences = context.getPreferences(Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultVal);
    }

    /*
     * Metode ini membantu untuk mengubah String itu menjadi Array dari String
     */
    private static String[] convertStringToArray(String str){
        // An empty stored string gives an empty array; trailing empty pieces are dropped, and items
        // containing a comma come back split.
        return str.isEmpty() ? new String[0] : str.split(",");
    }
}
