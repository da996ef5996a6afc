/*
 * Holds static values shared across the app: HomeActivity reads lastTranslation right after a
 * TranslationClient call fills it, and tests point the three base addresses at a local server.
 */
package welrario.all.language.translator.free;

/**
 * State shared by the screens and TranslationClient.
 */
public class AppData {
    /** Text size of both texts on TranslateActivity, in sp. */
    public static float textSize = 18;
    /** Interstitial cadence of TranslateActivity: starts at 1, an ad shows at 7. */
    public static int interstitialCounter = 1;
    /** Result of the latest TranslationClient. */
    public static String lastTranslation = "";

    /** Base addresses of the services TranslationClient calls; a run may point them elsewhere. */
    public static String gtxBaseUrl = "https://translate.googleapis.com";
    public static String dictBaseUrl = "https://clients5.google.com";
    public static String myMemoryBaseUrl = "https://mymemory.translated.net";
}
