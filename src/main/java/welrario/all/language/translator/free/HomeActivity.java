/*
 * Takes the text and two language tags typed on the launcher, has TranslationClient translate them
 * on a worker thread, and opens TranslateActivity with the pair. The Favorites button opens
 * Favoritectivity, and a native ad loads into the screen's container.
 */
package welrario.all.language.translator.free;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

/**
 * The launcher: translates the typed text and opens TranslateActivity with the result.
 */
public class HomeActivity extends AppCompatActivity {
    EditText etText;
    EditText etSourceTag;
    EditText etTargetTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        etText = findViewById(R.id.etText);
        etSourceTag = findViewById(R.id.etSourceTag);
        etTargetTag = findViewById(R.id.etTargetTag);
        findViewById(R.id.btnTranslate).setOnClickListener(v -> translate());
        findViewById(R.id.btnFavorites).setOnClickListener(v -> startActivity(new Intent(this, Favoritectivity.class)));

        new AdLoader.Builder(this, getString(R.string.admob_native))
                .forNativeAd(new HomeAdListener(this, findViewById(R.id.native_ad_container)))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /** TranslationClient blocks on the network, so it runs off the main thread. */
    private void translate() {
        // The fields are read here on the main thread, before the worker starts, because views
        // belong to that thread.
        String text = etText.getText().toString();
        String tag1 = etSourceTag.getText().toString();
        String tag2 = etTargetTag.getText().toString();
        new Thread(() -> {
            // The text goes URL-encoded, "Hello world" as "Hello%20world"; the constructor leaves
            // its result in AppData.lastTranslation, read on the next line.
            new TranslationClient(Uri.encode(text), tag1, tag2);
            String translation = AppData.lastTranslation;
            // startActivity runs back on the main thread; the intent carries the text as typed,
            // not encoded, and Fav "0" since a fresh pair is not yet a favorite.
            runOnUiThread(() -> startActivity(new Intent(this, TranslateActivity.class)
                    .putExtra("strLang1", text)
                    .putExtra("strLang2", translation)
                    .putExtra("tagLang1", tag1)
                    .putExtra("tagLang2", tag2)
                    .putExtra("Fav", "0")));
        }).start();
    }
}
