/*
 * Shows one translation pair passed in through the launching Intent (source text, translated text
 * and their language tags) and offers copy, share, speech and favorite actions on it. onCreate
 * reads the extras, fills the views, builds two adaptive banners and wires the copy, share, speech
 * and favorite buttons to handlers. Every one of those handlers ends in showInterstitialAdIfDue,
 * which advances a shared tap counter and may load or show a full-screen ad. Speech engines are
 * built per tap and speak only from their init callback, while the lifecycle methods pause, resume
 * and destroy the banners and stop and shut down the engines.
 */
package welrario.all.language.translator.free;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

import util.LanguageTags;

public class TranslateActivity extends AppCompatActivity {
    TextView outputText;
    TextView inputText;
    FloatingActionButton headercopy;
    FloatingActionButton btnCopy;
    FloatingActionButton btnShare;
    FloatingActionButton btnAddToFavorites;
    FloatingActionButton btnToSpeach2;
    FloatingActionButton btnToSpeach1;
    ImageView btnSwap;
    TextView tvlang1;
    TextView tvlang2;

    /**
     * Starts as the "Fav" extra and follows each favorite tap. "1" means the pair is stored as a
     * favorite, so a tap removes it; any other value adds it. It must be non-null whenever the
     * output text is non-empty, because equalsIgnoreCase is called on it then.
     */
    String favoriteFlag;
    FavoritesDatabase favoritesDatabase;
    /**
     * Read once in onCreate from the strLang1, strLang2, tagLang1 and tagLang2 extras; the tags
     * feed the language labels, the speech locales and the favorite row.
     */
    String sourceText;
    String translatedText;
    String tag1;
    String tag2;
    FrameLayout topadcontainer;
    FrameLayout bottomadcontainer;
    /**
     * Top banner; padview2 is the bottom one. Both are created in onCreate, and the lifecycle
     * methods below null-check them before pausing, resuming or destroying.
     */
    private AdView padview;
    private AdView padview2;

    /**
     * Preloaded full-screen ad, set by the load callback and cleared as soon as it is shown.
     */
    InterstitialAd interstitialAd;
    /**
     * Engine for the source text, replaced on each tap of btnToSpeach1 and stopped and shut down
     * by onPause, onStop and onDestroy.
     */
    private TextToSpeech inputSpeech;

    /**
     * Asks for the top banner with the "collapsible" network extra set to "top" for the AdMob
     * adapter. The size is set before loadAd because a banner AdView needs its size before it can
     * load.
     */
    private void loadTopAd() {
        Bundle extras=new Bundle();
        extras.putString("collapsible","top");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        AdSize adSize = getAdSize();

        padview.setAdSize(adSize);
        padview.loadAd(adRequest);
    }

    /**
     * Converts the display width from pixels to density-independent pixels, the unit the anchored
     * adaptive banner call takes; for example 1080 px at density 2.625 is 411.43, truncated to 411
     * by the int cast.
     */
    private AdSize getAdSize() {

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);


        final Toolbar toolbar = findViewById(R.id.toolbar);
        // The up arrow is enabled only when the layout supplies a toolbar, and its taps then reach
        // onOptionsItemSelected as android.R.id.home.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        favoritesDatabase = new FavoritesDatabase(this);
        sourceText = getIntent().getStringExtra("strLang1");

        translatedText = getIntent().getStringExtra("strLang2");
        tag1 = getIntent().getStringExtra("tagLang1");
        tag2 = getIntent().getStringExtra("tagLang2");

        tvlang1 = findViewById(R.id.tvlang1);
        tvlang2 = findViewById(R.id.tvlang2);
        favoriteFlag = getIntent().getStringExtra("Fav");
        btnToSpeach1 = findViewById(R.id.btnToSpeach1);
        btnCopy = findViewById(R.id.btnCopy);
        headercopy = findViewById(R.id.headercopy);
        btnShare = findViewById(R.id.btnShare);
        btnAddToFavorites = findViewById(R.id.btnAddToFavorites);
        btnToSpeach2 = findViewById(R.id.btnToSpeach2);
        btnSwap = findViewById(R.id.btnSwap);
        inputText = findViewById(R.id.etInput);
        outputText = findViewById(R.id.tvOutput);



        // Each banner is built in code, given its unit id from resources and added to its
        // container before its load starts.
        topadcontainer=findViewById(R.id.top_ad_view_container);
        padview=new AdView(this);
        padview.setAdUnitId(getResources().getString(R.string.top_admob_banner));
        topadcontainer.addView(padview);
        loadTopAd();

        bottomadcontainer=findViewById(R.id.bottom_tamplate);
        padview2=new AdView(this);
        padview2.setAdUnitId(getResources().getString(R.string.admob_banner));

        bottomadcontainer.addView(padview2);
        loadBottomAd();

        // On API 21 and below, the floating buttons get fixed tints through the support tint API;
        // newer versions skip this block and keep the tints from the layout and theme.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#ffffff"));
            btnShare.setSupportBackgroundTintList(colorStateList);
            btnCopy.setSupportBackgroundTintList(colorStateList);
            btnAddToFavorites.setSupportBackgroundTintList(colorStateList);
            btnToSpeach2.setSupportBackgroundTintList(colorStateList);
            ColorStateList colorStateList2 = ColorStateList.valueOf(Color.parseColor("#283593"));
            btnToSpeach1.setSupportBackgroundTintList(colorStateList2);
            headercopy.setSupportBackgroundTintList(colorStateList2);
        }


        // AppData.textSize is applied in sp, once at creation, so a later change to it does not
        // reach a screen that is already open.
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppData.textSize);
        inputText.setText(this.sourceText);
        outputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppData.textSize);
        outputText.setText(this.translatedText);

        // The labels use the normalized tags, while the speech callbacks build their locales from
        // the raw tag1 and tag2.
        tvlang1.setText(languageDisplayName(LanguageTags.normalize(this.tag1, "_")));
        tvlang2.setText(languageDisplayName(LanguageTags.normalize(this.tag2, "_")));

        // Swapping is disabled here, and btnSwap gets no click listener.
        btnSwap.setEnabled(false);




        // Each handler receives the tapped view, which the speech and favorite paths reuse as the
        // Snackbar anchor.
        headercopy.setOnClickListener(v -> onCopyInputClick(v));
        btnCopy.setOnClickListener(v -> onCopyOutputClick(v));
        btnShare.setOnClickListener(v -> onShareClick(v));
        btnToSpeach2.setOnClickListener(v -> onSpeakOutputClick(v));
        btnToSpeach1.setOnClickListener(v -> onSpeakInputClick(v));
        btnAddToFavorites.setOnClickListener(v -> onFavoriteClick(v));

    }



    private void loadBottomAd() {
        Bundle extras = new Bundle();
        extras.putString("collapsible", "bottom");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        AdSize adSize = getAdSize();
        padview2.setAdSize(adSize);
        padview2.loadAd(adRequest);
    }

    /**
     * Releases both speech engines and destroys both banners before the superclass call; the null
     * checks cover engines never built because no speech button was tapped.
     */
    @Override
    public void onDestroy() {

        if (inputSpeech != null) {
            inputSpeech.stop();
            inputSpeech.shutdown();
        }
        if (this.outputSpeech != null) {
            this.outputSpeech.stop();
            outputSpeech.shutdown();
        }
        if (this.padview2 != null) {
            this.padview2.destroy();
        }

        if (this.padview != null) {
            this.padview.destroy();
        }

        super.onDestroy();
    }

    /**
     * Engine for the translated text, built on each tap of btnToSpeach2 and released in the same
     * lifecycle methods as inputSpeech.
     */
    private TextToSpeech outputSpeech;

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow closes the screen, and super still runs for every item so its result is
        // what gets returned.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Speech stops and both engines shut down whenever the screen loses focus, so a later tap has
     * to build new engines, which the init methods do; the banners pause here and resume in
     * onResume.
     */
    @Override
    protected void onPause() {
        if (this.inputSpeech != null) {
            this.inputSpeech.stop();
            this.inputSpeech.shutdown();
        }
        if (this.outputSpeech != null) {
            this.outputSpeech.stop();
            this.outputSpeech.shutdown();
        }

        if (this.padview2 != null) {
            this.padview2.pause();
        }

        if (this.padview != null) {
            this.padview.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (this.padview2 != null) {
            this.padview2.resume();
        }
        if (this.padview != null) {
            this.padview.resume();
        }
    }

    /**
     * Repeats the speech shutdown of onPause for the stop transition.
     */
    @Override
    protected void onStop() {
        if (this.inputSpeech != null) {
            this.inputSpeech.stop();
            this.inputSpeech.shutdown();
        }
        if (this.outputSpeech != null) {
            this.outputSpeech.stop();
            this.outputSpeech.shutdown();
        }
        super.onStop();
    }

    /**
     * Builds a fresh engine on every tap and shuts down the one it replaces. Speaking starts only
     * from the init callback, since the engine cannot speak before it reports its status. The view
     * is kept for the Snackbar shown when the language is unsupported.
     */
    protected void initInputSpeech(View view) {
        if (this.inputSpeech != null) {
            this.inputSpeech.shutdown();
        }
        this.inputSpeech = new TextToSpeech(this, i -> onInputSpeechInit(view, i));
    }

    /**
     * Same steps as initInputSpeech, for the output text, with the language chosen in
     * onOutputSpeechInit.
     */
    protected void initOutputSpeech(View view) {
        if (this.outputSpeech != null) {
            this.outputSpeech.shutdown();
        }
        this.outputSpeech = new TextToSpeech(this, i -> onOutputSpeechInit(view, i));
    }

    private void speakInput() {
        // QUEUE_FLUSH drops anything still queued on this engine.
        this.inputSpeech.speak(this.inputText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Call only after outputSpeech has reported SUCCESS and accepted its language;
     * onOutputSpeechInit checks both before calling it.
     */
    protected void speakOutput() {
        this.outputSpeech.speak(this.outputText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * On API 21 and above the string is parsed as a BCP 47 tag, while older versions pass the
     * whole string as the language code. getDisplayLanguage names the language in the device's
     * default locale.
     */
    private String languageDisplayName(String languageTag) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            locale = Locale.forLanguageTag(languageTag);
        } else {
            locale = new Locale(languageTag);
        }
        return locale.getDisplayLanguage();
    }

    /**
     * Toggles the stored state of the current pair only when there is output text, passing the
     * trimmed texts and both tags to setFavorite with "0" or "1". The database is opened on every
     * tap, and the interstitial step runs even when nothing was toggled.
     */
    private void onFavoriteClick(View view) {
        this.favoritesDatabase.open();
        if (this.outputText.getText().toString().length() > 0) {
            if (this.favoriteFlag.equalsIgnoreCase("1")) {
                this.favoritesDatabase.setFavorite(this.inputText.getText().toString().trim(), this.outputText.getText().toString().trim(), this.tag1, this.tag2, "0");
                Snackbar.make(view, getResources().getString(R.string.remove_favorite), Snackbar.LENGTH_SHORT).show();
                this.favoriteFlag = "0";
            } else {
                this.favoritesDatabase.setFavorite(this.inputText.getText().toString().trim(), this.outputText.getText().toString().trim(), this.tag1, this.tag2, "1");
                Snackbar.make(view, getResources().getString(R.string.add_favorite_succ), Snackbar.LENGTH_SHORT).show();
                this.favoriteFlag = "1";
            }

        }
        showInterstitialAdIfDue();
    }

    /**
     * Counts taps in the shared AppData.interstitialCounter. Below 6 it only increments. At 6 it
     * moves to 7 and starts a preload, so an ad can be ready one tap later. At 7 it resets to 1
     * and shows the preloaded ad, or starts a load if none has arrived. Starting from 1, the sixth
     * counted tap preloads and the seventh shows.
     */
    private void showInterstitialAdIfDue() {
        if (AppData.interstitialCounter == 7) {
            AppData.interstitialCounter = 1;
            if (this.interstitialAd != null) {
                this.interstitialAd.show(this);
                // Cleared right after showing, so this path cannot show the same ad twice; a later
                // due tap must load a new one.
                this.interstitialAd = null;
            } else {
                loadInterstitialAd();
            }
        } else if (AppData.interstitialCounter != 6) {
            AppData.interstitialCounter++;
        } else {
            AppData.interstitialCounter++;
            loadInterstitialAd();
        }
    }
    /**
     * The load completes asynchronously; until a callback fires, interstitialAd keeps its previous
     * value, which is null once that ad has been shown. A failure clears it, so the next due show
     * starts another load.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        String adUnitId= getResources().getString(R.string.admob_inter);
        InterstitialAd.load(this,adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        interstitialAd = null;
                    }
                });
    }


    /**
     * Shares only the translated text, as plain text, through a chooser titled with the app name;
     * the subject comes from a string resource.
     */
    private void onShareClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_transllate));
        intent.putExtra(Intent.EXTRA_TEXT, this.outputText.getText().toString());
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
        showInterstitialAdIfDue();
    }

    /**
     * Copies the source text under the clip label "key". Empty text gets a fixed English message
     * instead of a resource string, and either way a toast appears and the interstitial step runs.
     */
    private void onCopyInputClick(View view) {
        String str;
        if (!inputText.getText().toString().isEmpty()) {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("key", inputText.getText().toString()));
            str = getResources().getString(R.string.text_copied);
        } else {
            str = "No text to be copied";
        }
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
        showInterstitialAdIfDue();
    }

    /**
     * Same as onCopyInputClick for the translated text, with the branch order reversed.
     */
    private void onCopyOutputClick(View view) {
        String str;
        if (outputText.getText().toString().isEmpty()) {
            str = "No text to be copied";
        } else {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("key", outputText.getText().toString()));
            str = getResources().getString(R.string.text_copied);
        }
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
        showInterstitialAdIfDue();
    }

    /**
     * Only starts building the engine; the audio begins later in onInputSpeechInit, after this
     * method has already run the interstitial step.
     */
    private void onSpeakInputClick(View view) {
        initInputSpeech(view);
        showInterstitialAdIfDue();
    }

    private void onSpeakOutputClick(View view) {
        initOutputSpeech(view);
        showInterstitialAdIfDue();
    }

    /**
     * On any status other than SUCCESS nothing is spoken and no message is shown. The raw tag1
     * becomes the Locale's language here, without the normalization used for the labels.
     */
    private void onInputSpeechInit(View view, int i) {
        if (i == TextToSpeech.SUCCESS) {
            // Only LANG_MISSING_DATA and LANG_NOT_SUPPORTED stop the speech; every other result of
            // setLanguage lets speakInput run.
            int language = inputSpeech.setLanguage(new Locale(tag1));
            if (language == TextToSpeech.LANG_MISSING_DATA || language == TextToSpeech.LANG_NOT_SUPPORTED) {
                Snackbar.make(view, getResources().getString(R.string.language_not_supported), Snackbar.LENGTH_SHORT).show();
            } else {
                speakInput();
            }
        }
    }

    /**
     * Same steps as onInputSpeechInit, using tag2 and the output text; a status other than SUCCESS
     * is ignored without a message.
     */
    private void onOutputSpeechInit(View view, int i) {
        if (i == TextToSpeech.SUCCESS) {
            int language = outputSpeech.setLanguage(new Locale(tag2));
            if (language == TextToSpeech.LANG_MISSING_DATA || language == TextToSpeech.LANG_NOT_SUPPORTED) {
                Snackbar.make(view, getResources().getString(R.string.language_not_supported), Snackbar.LENGTH_SHORT).show();
            } else {
                speakOutput();
            }
        }
    }


}
