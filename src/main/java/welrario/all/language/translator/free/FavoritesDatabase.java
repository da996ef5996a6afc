/*
 * Stores translation pairs in SQLite and marks each as favorite or not; removing a favorite only
 * sets fav to "0", so a row once added stays. open() must run before setFavorite or getFavorites,
 * since both use the handle it stores.
 */
package welrario.all.language.translator.free;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stored translation pairs with their favorite state, "1" or "0".
 */
public class FavoritesDatabase extends SQLiteOpenHelper {
    static final String TABLE = "favorites";
    /**
     * A pair is matched on all four values, so the same text with other tags is its own row.
     */
    private static final String PAIR = "input = ? AND output = ? AND tag1 = ? AND tag2 = ?";
    private SQLiteDatabase database;

    public FavoritesDatabase(Context context) {
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, input TEXT, output TEXT, tag1 TEXT, tag2 TEXT, fav TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        database = getWritableDatabase();
    }

    /** Updates the row of the pair where there is one, else inserts it. */
    public void setFavorite(String input, String output, String tag1, String tag2, String fav) {
        ContentValues values = new ContentValues();
        values.put("fav", fav);
        String[] pair = {input, output, tag1, tag2};
        // update returns the rows changed: the first add of Hello/Hola/en/es changes 0 and inserts
        // with fav "1", while a later removal changes 1 and inserts nothing.
        if (database.update(TABLE, values, PAIR, pair) == 0) {
            values.put("input", input);
            values.put("output", output);
            values.put("tag1", tag1);
            values.put("tag2", tag2);
            database.insert(TABLE, null, values);
        }
    }

    /** The favorite pairs: _id, input, output, tag1, tag2. */
    public Cursor getFavorites() {
        // Rows come in _id order, which AUTOINCREMENT makes insertion order; the caller must close
        // the cursor.
        return database.query(TABLE, new String[]{"_id", "input", "output", "tag1", "tag2"}, "fav = ?", new String[]{"1"}, null, null, "_id");
    }
}
