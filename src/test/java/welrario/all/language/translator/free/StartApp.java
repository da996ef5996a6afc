/*
 * Runs HomeActivity as an app under Robolectric and, when a text is given, drives one translation
 * and prints what TranslateActivity shows; other tests reuse its two static helpers.
 */
package welrario.all.language.translator.free;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import translationstub.TranslationServer;

/**
 * Starts the app: launches HomeActivity under Robolectric with AppData's service addresses pointed
 * at the translation stand-in from stubs/, and, given -Dtext=..., translates that text on it and
 * prints the TranslateActivity that opens. The README's start command runs it; Surefire's default
 * includes leave it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        try (TranslationServer server = startTranslationStandIn()) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            System.out.println("HomeActivity started, translation services at " + server.baseUrl());
            String text = System.getProperty("text");
            if (text != null) {
                TranslateActivity shown = translate(home, text);
                // Printed in order: source language name, input, target language name, output.
                for (int id : new int[]{R.id.tvlang1, R.id.etInput, R.id.tvlang2, R.id.tvOutput}) {
                    System.out.println(((TextView) shown.findViewById(id)).getText());
                }
            }
        }
    }

    /**
     * The caller owns the returned server and must close it; AppData keeps the server's address
     * after that.
     */
    static TranslationServer startTranslationStandIn() throws Exception {
        TranslationServer server = new TranslationServer();
        AppData.gtxBaseUrl = AppData.dictBaseUrl = AppData.myMemoryBaseUrl = server.baseUrl();
        return server;
    }

    /** Types the text on HomeActivity, taps Translate and opens the TranslateActivity it starts. */
    static TranslateActivity translate(HomeActivity home, String text) throws InterruptedException {
        // Only the text is set; the tag fields keep whatever the layout starts them with.
        home.etText.setText(text);
        home.findViewById(R.id.btnTranslate).performClick();
        Intent started = null;
        // The click starts a worker, so this polls: every 10 ms it runs the main looper, where the
        // worker's runOnUiThread posts startActivity, for at most 3000 rounds, about 30 s.
        for (int i = 0; started == null && i < 3000; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
            started = shadowOf(home).getNextStartedActivity();
        }
        return Robolectric.buildActivity(TranslateActivity.class, started).setup().get();
    }
}
