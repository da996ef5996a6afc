/*
 * Robolectric tests of the launcher's three paths: a translation through a local TranslationServer
 * that lands on TranslateActivity, the native ads on the launcher and favorites screens, and a
 * pair added, listed in Favoritectivity and removed again.
 */
package welrario.all.language.translator.free;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrario.all.language.translator.free.TranslateActivityTest.text;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import translationstub.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Test
    public void translateOpensTheTranslation() throws Exception {
        // Points AppData's three base addresses at a local TranslationServer; leaving the try
        // closes it.
        try (TranslationServer ignored = StartApp.startTranslationStandIn()) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            TranslateActivity shown = StartApp.translate(home, "Good morning");
            assertEquals("Good morning", text(shown, R.id.etInput));
            // The server's reply is the text prefixed with the target tag, and the tags appear as
            // language names.
            assertEquals("[es] Good morning", text(shown, R.id.tvOutput));
            assertEquals("English", text(shown, R.id.tvlang1));
            assertEquals("Spanish", text(shown, R.id.tvlang2));
            assertEquals("0", shown.getIntent().getStringExtra("Fav"));
        }
    }

    @Test
    public void nativeAdShowsInItsScreensContainer() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity favorites = Robolectric.buildActivity(Favoritectivity.class).setup().get();
        // Runs the onNativeAdLoaded calls that AdLoader.loadAd posts to the main looper; until
        // then the containers are empty.
        shadowOf(getMainLooper()).idle();
        for (Activity screen : new Activity[]{home, favorites}) {
            ViewGroup container = screen.findViewById(R.id.native_ad_container);
            assertEquals(1, container.getChildCount());
            assertTrue(container.getChildAt(0) instanceof NativeAdView);
        }
    }

    @Test
    public void favoritesListsThePairAndOpensItForRemoval() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Stores a pair with tags en and es, as TranslateActivityTest.open sets them.
        TranslateActivityTest.open("Hello", "Hola", "0").findViewById(R.id.btnAddToFavorites).performClick();

        home.findViewById(R.id.btnFavorites).performClick();
        ActivityController<Favoritectivity> controller =
                Robolectric.buildActivity(Favoritectivity.class, shadowOf(home).getNextStartedActivity()).setup();
        Favoritectivity favorites = controller.get();
        ListView list = favorites.findViewById(R.id.favorites_list);
        // Robolectric lays out no list rows until asked, so getChildAt would find nothing without
        // this.
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        assertEquals("Hello", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Hola", ((TextView) list.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(favorites).getNextStartedActivity();
        assertEquals("1", opened.getStringExtra("Fav"));
        assertEquals("Hola", opened.getStringExtra("strLang2"));
        assertEquals("es", opened.getStringExtra("tagLang2"));
        Robolectric.buildActivity(TranslateActivity.class, opened).setup().get()
                .findViewById(R.id.btnAddToFavorites).performClick();
        // onResume reruns the query, which no longer finds the pair now that its fav is "0".
        controller.pause().resume();
        assertEquals(0, list.getCount());
    }
}
