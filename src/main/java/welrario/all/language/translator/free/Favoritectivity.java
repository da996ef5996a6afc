/*
 * Shows the stored favorite pairs in a two-line list fed by FavoritesDatabase and hands a tapped
 * pair to TranslateActivity with Fav "1", so that screen offers removal. The list is queried again
 * in onResume, so a pair removed there is gone on return.
 */
package welrario.all.language.translator.free;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

/**
 * Lists the favorite pairs; a tap opens the pair on TranslateActivity, where it can be removed.
 */
public class Favoritectivity extends AppCompatActivity {
    FavoritesDatabase favoritesDatabase;
    SimpleCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        favoritesDatabase = new FavoritesDatabase(this);
        // Starts with no cursor, and onResume supplies one; CursorAdapter needs the _id column
        // that getFavorites selects, and flag 0 registers no content observer.
        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
                new String[]{"input", "output"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        ListView list = findViewById(R.id.favorites_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The item is the cursor moved to that row, with columns in getFavorites' order: 1
            // input, 2 output, 3 tag1, 4 tag2.
            Cursor pair = (Cursor) adapter.getItem(position);
            startActivity(new Intent(this, TranslateActivity.class)
                    .putExtra("strLang1", pair.getString(1))
                    .putExtra("strLang2", pair.getString(2))
                    .putExtra("tagLang1", pair.getString(3))
                    .putExtra("tagLang2", pair.getString(4))
                    .putExtra("Fav", "1"));
        });

        new AdLoader.Builder(this, getString(R.string.admob_native))
                .forNativeAd(new FavoriteAdListener(this, findViewById(R.id.native_ad_container)))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        favoritesDatabase.open();
        // changeCursor closes the previous cursor, so each resume swaps in a fresh query without
        // leaving the old one open.
        adapter.changeCursor(favoritesDatabase.getFavorites());
    }

    @Override
    protected void onDestroy() {
        // Passing null closes the last cursor before the screen goes.
        adapter.changeCursor(null);
        super.onDestroy();
    }
}
