package pkh.apps.potretnabimuhammad.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the topic database that ships in the assets. Intro copies the asset into the app's
 * databases folder; every query then reads that copy.
 */
public class DBAdapter extends SQLiteOpenHelper {

    private static final String DB_NAME = "potretnabimuhammad.db";
    private static final int DB_VERSION = 1;

    private static DBAdapter instance;

    private final Context context;

    public DBAdapter(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * One helper shared by the whole app.
     */
    public static synchronized DBAdapter getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DBAdapter(app);
        }
        return instance;
    }

    /**
     * Creates the app's database from the asset when it is not there yet.
     */
    public void createDataBase() throws IOException {
        if (!context.getDatabasePath(DB_NAME).exists()) {
            copyDataBase();
        }
    }

    /**
     * Copies the asset over the app's database.
     */
    public void copyDataBase() throws IOException {
        File target = context.getDatabasePath(DB_NAME);
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables come with the copied asset.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The asset is copied again at every start.
    }
}
