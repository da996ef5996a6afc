/*
 * Robolectric tests of the translation screen, each opening TranslateActivity from an intent with
 * a fixed pair and tags en and es, and checking one behaviour: display, copy, share, speech,
 * favorites, the up button, banners and the interstitial cadence. Ad behaviour is checked through
 * the lines the ad classes log under "Ads".
 */
package welrario.all.language.translator.free;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TranslateActivityTest {
    @Before
    public void setUp() {
        // AppData is static and keeps its value from one test to the next, so a count left by an
        // earlier test would move the point where the interstitial appears.
        AppData.interstitialCounter = 1;
    }

    /**
     * setup() takes the activity through create, start and resume, so views, banners and listeners
     * exist when the test gets it.
     */
    private static ActivityController<TranslateActivity> controller(String input, String output, String fav) {
        Intent intent = new Intent().putExtra("strLang1", input).putExtra("strLang2", output)
                .putExtra("tagLang1", "en").putExtra("tagLang2", "es").putExtra("Fav", fav);
        return Robolectric.buildActivity(TranslateActivity.class, intent).setup();
    }

    static TranslateActivity open(String input, String output, String fav) {
        return controller(input, output, fav).get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String snackbar(Activity activity) {
        // The snackbar appears through a posted message, so the looper runs first; when none was
        // shown the view is absent and this gives null.
        shadowOf(getMainLooper()).idle();
        TextView view = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return view == null ? null : view.getText().toString();
    }

    private static String adsLog() {
        // Joins every "Ads" log line in order, so a test checks for a line with contains.
        return ShadowLog.getLogsForTag("Ads").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void showsThePair() {
        TranslateActivity activity = open("Hello", "Hola", "0");
        assertEquals("Hello", text(activity, R.id.etInput));
        assertEquals("Hola", text(activity, R.id.tvOutput));
        assertEquals("English", text(activity, R.id.tvlang1));
        assertEquals("Spanish", text(activity, R.id.tvlang2));
        // AppData.textSize is in sp; converting it with the display metrics gives the pixel size
        // getTextSize reports, so 18 sp at scale 1.5 is 27 px.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, AppData.textSize, activity.getResources().getDisplayMetrics());
        assertEquals(size, ((TextView) activity.findViewById(R.id.tvOutput)).getTextSize(), 0.01f);
        assertEquals(size, ((TextView) activity.findViewById(R.id.etInput)).getTextSize(), 0.01f);
        assertFalse(activity.findViewById(R.id.btnSwap).isEnabled());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void copiesInputAndOutput() {
        TranslateActivity activity = open("Hello", "Hola", "0");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        activity.findViewById(R.id.headercopy).performClick();
        assertEquals("Hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text copied", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btnCopy).performClick();
        assertEquals("Hola", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // With empty texts both buttons show a toast instead of copying.
        TranslateActivity empty = open("", "", "0");
        empty.findViewById(R.id.btnCopy).performClick();
        assertEquals("No text to be copied", ShadowToast.getTextOfLatestToast());
        // Clears the toast list, so the next check can only pass on a toast from the header
        // button.
        ShadowToast.reset();
        empty.findViewById(R.id.headercopy).performClick();
        assertEquals("No text to be copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheOutputThroughAChooser() {
        TranslateActivity activity = open("Hello", "Hola", "0");
        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share goes through a chooser titled "Translator" that wraps an intent carrying the
        // output, not the input.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Translator", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hola", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static ShadowTextToSpeech tapAndInit(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Each tap creates a new engine, so the last created instance is the one this tap made.
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The test calls onInit with SUCCESS itself, which runs the activity's code that sets the
        // language and speaks.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return speech;
    }

    @Test
    public void speaksInputAndOutputInTheirLanguages() {
        // Only locales added here count as available to the engine, so both en and es can be
        // spoken.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
        TranslateActivity activity = open("Hello", "Hola", "0");
        ShadowTextToSpeech input = tapAndInit(activity, R.id.btnToSpeach1);
        assertEquals("Hello", input.getLastSpokenText());
        assertEquals("en", input.getCurrentLanguage().getLanguage());
        ShadowTextToSpeech output = tapAndInit(activity, R.id.btnToSpeach2);
        assertEquals("Hola", output.getLastSpokenText());
        assertEquals("es", output.getCurrentLanguage().getLanguage());
        // A second tap replaces the engine and releases the one before it.
        assertFalse(tapAndInit(activity, R.id.btnToSpeach1).isShutdown());
        assertTrue(input.isShutdown());
        assertFalse(tapAndInit(activity, R.id.btnToSpeach2).isShutdown());
        assertTrue(output.isShutdown());
    }

    @Test
    public void unsupportedLanguageIsNotSpoken() {
        // Only en is available, so speaking the es output must fail.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        TranslateActivity activity = open("Hello", "Hola", "0");
        ShadowTextToSpeech output = tapAndInit(activity, R.id.btnToSpeach2);
        assertNull(output.getLastSpokenText());
        assertEquals("Language not supported", snackbar(activity));
    }

    private static int favoriteCount(FavoritesDatabase database) {
        // Closing the cursor after counting leaves none open between repeated counts.
        try (Cursor favorites = database.getFavorites()) {
            return favorites.getCount();
        }
    }

    @Test
    public void favoriteButtonAddsAndRemovesThePair() {
        TranslateActivity activity = open("Hello", "Hola", "0");
        activity.findViewById(R.id.btnAddToFavorites).performClick();
        assertEquals("Added to favorites", snackbar(activity));
        // A second helper on the same database file sees what the activity wrote.
        FavoritesDatabase database = new FavoritesDatabase(activity);
        database.open();
        assertEquals(1, favoriteCount(database));

        // Fav "1" makes the same button remove the pair.
        TranslateActivity favorite = open("Hello", "Hola", "1");
        favorite.findViewById(R.id.btnAddToFavorites).performClick();
        assertEquals("Removed from favorites", snackbar(favorite));
        assertEquals(0, favoriteCount(database));
        // Removal keeps the row with fav "0": it drops out of getFavorites but still counts in the
        // table.
        assertEquals(1, DatabaseUtils.queryNumEntries(database.getReadableDatabase(), FavoritesDatabase.TABLE));

        // An empty output stores nothing and shows no snackbar, so the table still holds one row.
        TranslateActivity empty = open("Hello", "", "0");
        empty.findViewById(R.id.btnAddToFavorites).performClick();
        assertNull(snackbar(empty));
        assertEquals(1, DatabaseUtils.queryNumEntries(database.getReadableDatabase(), FavoritesDatabase.TABLE));
    }

    @Test
    public void upClosesTheScreen() {
        TranslateActivity activity = open("Hello", "Hola", "0");
        // The up arrow arrives as android.R.id.home and closes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannersAreLoadedAndFollowTheScreen() {
        ActivityController<TranslateActivity> controller = controller("Hello", "Hola", "0");
        TranslateActivity activity = controller.get();
        String top = activity.getString(R.string.top_admob_banner);
        String bottom = activity.getString(R.string.admob_banner);
        assertTrue(((ViewGroup) activity.findViewById(R.id.top_ad_view_container)).getChildAt(0) instanceof AdView);
        assertTrue(((ViewGroup) activity.findViewById(R.id.bottom_tamplate)).getChildAt(0) instanceof AdView);
        // The banner width is the screen width in dp, cut to an int: 1080 px at density 2.625
        // gives 411.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels / activity.getResources().getDisplayMetrics().density);
        // The log line reads "banner loadAd <unit> <width>x<height>", so only the width is matched
        // and the height is left open.
        assertTrue(adsLog().contains("banner loadAd " + top + " " + width + "x"));
        assertTrue(adsLog().contains("banner loadAd " + bottom + " " + width + "x"));
        // stop has no banner call; pause, resume and destroy each reach both banners.
        controller.pause().resume().stop().destroy();
        for (String step : new String[]{"pause", "resume", "destroy"}) {
            assertTrue(adsLog().contains("banner " + step + " " + top));
            assertTrue(adsLog().contains("banner " + step + " " + bottom));
        }
    }

    @Test
    public void seventhActionShowsTheInterstitialLoadedAtTheSixth() {
        TranslateActivity activity = open("Hello", "Hola", "0");
        // Each copy adds one to the counter: five clicks take it from 1 to 6 with no interstitial
        // yet.
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.btnCopy).performClick();
        }
        assertFalse(adsLog().contains("interstitial"));
        // The sixth click brings the counter to 7 and starts loading the interstitial.
        activity.findViewById(R.id.btnCopy).performClick();
        assertEquals(7, AppData.interstitialCounter);
        assertTrue(adsLog().contains("interstitial load"));
        // Delivers the posted onAdLoaded, so the loaded ad is ready to show.
        shadowOf(getMainLooper()).idle();
        // The seventh click shows the ad and puts the counter back to 1.
        activity.findViewById(R.id.btnCopy).performClick();
        assertTrue(adsLog().contains("interstitial show"));
        assertEquals(1, AppData.interstitialCounter);
    }
}
