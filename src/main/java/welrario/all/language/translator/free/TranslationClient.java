/*
 * Fetches a translation synchronously through up to four HTTP requests, each tried only when the
 * one before yields nothing usable. The constructor makes the first request and falls back to
 * translateBasic, which falls back to translateDict, which falls back to translateMyMemory. A
 * level gives way on a missing or too-short first reply line, on an empty parsed result, or on any
 * exception. The result is left in the shared AppData.lastTranslation, which each level assigns,
 * and lastResponse keeps the raw line of the latest request.
 */
package welrario.all.language.translator.free;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.LanguageTags;

public class TranslationClient {
    /**
     * Raw first line of the latest reply; the catch block of translateDict reads it to retry
     * parsing the reply as an array.
     */
    String lastResponse;

    public TranslationClient(String text, String sourceLang, String targetLang) {
        // Cleared first, so a result from an earlier call cannot remain if this chain writes
        // nothing else.
        AppData.lastTranslation = "";
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpParams params = httpClient.getParams();
            // Both limits are in milliseconds (10 seconds each); reaching one throws, and the
            // catch below hands over to translateBasic.
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            params.setParameter("http.protocol.content-charset", "UTF-8");
            HttpProtocolParams.setUserAgent(params, "AndroidTranslate/2.5.3 2.5.3 (gzip)");
            // Sent as a POST with every parameter in the query string; the parser below accepts
            // nested-array replies as well as object-shaped ones.
            HttpPost httpPost = new HttpPost(AppData.gtxBaseUrl + "/translate_a/single?client=gtx&dt=t&dt=bd&dj=1&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=ss&dt=at&sl=" + sourceLang + "&tl=" + targetLang + "&q=" + text);
            // Only the first line of the body is read, so anything after a line break in the reply
            // is ignored.
            this.lastResponse = new BufferedReader(new InputStreamReader(httpClient.execute(httpPost).getEntity().getContent(), StandardCharsets.UTF_8), 8).readLine();
            // Replies of four characters or fewer count as empty and go straight to translateBasic
            // near the end of the try block.
            if (this.lastResponse != null && this.lastResponse.length() > 4) {
                // The five-bracket check has to come before the three-bracket one, because any
                // reply containing [[[[[" also contains [[[".
                if (this.lastResponse.contains("[[[[[\"")) {
                    JSONArray parts = (JSONArray) new JSONArray(this.lastResponse).get(0);
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < parts.length(); i++) {
                        builder.append(((JSONArray) parts.get(i)).get(0).toString());
                    }
                    // Only this shape gets a trailing newline; the three-bracket shape is stored
                    // without one.
                    AppData.lastTranslation = builder + "\n";
                } else if (this.lastResponse.contains("[[[\"")) {
                    // Element 0 of the outer array holds the segments, and element 0 of each
                    // segment is joined; for example [[["Hola ","Hello "],["mundo","world"]]]
                    // gives "Hola mundo".
                    JSONArray parts = (JSONArray) new JSONArray(this.lastResponse).get(0);
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < parts.length(); i++) {
                        builder.append(((JSONArray) parts.get(i)).get(0).toString());
                    }
                    AppData.lastTranslation = builder.toString();
                } else {
                    // Object-shaped reply: the sentence texts are joined first, then the
                    // dictionary terms are appended.
                    if (this.lastResponse.contains("\"trans\"")) {
                        JSONObject json = new JSONObject(this.lastResponse);
                        AppData.lastTranslation = "";
                        // getJSONArray throws when "sentences" is absent, so that case goes to the
                        // catch block and translateBasic instead of skipping this block.
                        if (json.getJSONArray("sentences") != null) {
                            StringBuilder builder = new StringBuilder(AppData.lastTranslation);
                            for (int i = 0; i < json.getJSONArray("sentences").length(); i++) {
                                if (json.getJSONArray("sentences").getJSONObject(i).has("trans")) {
                                    builder.append(json.getJSONArray("sentences").getJSONObject(i).getString("trans"));
                                }
                            }
                            AppData.lastTranslation = builder.toString();
                        }
                        // When "dict" is present, a blank line separates the sentence text from
                        // the terms of each entry, and each term is written on its own line.
                        if (json.has("dict")) {
                            AppData.lastTranslation += "\n\n";
                            for (int i = 0; i < json.getJSONArray("dict").length(); i++) {
                                if (json.getJSONArray("dict").getJSONObject(i).getJSONArray("terms") != null) {
                                    StringBuilder termsBuilder = new StringBuilder(AppData.lastTranslation);
                                    for (int j = 0; j < json.getJSONArray("dict").getJSONObject(i).getJSONArray("terms").length(); j++) {
                                        String term = json.getJSONArray("dict").getJSONObject(i).getJSONArray("terms").getString(j);
                                        // A term is added only if it does not already occur in the
                                        // text built so far, compared in lower case under the
                                        // default locale. With "Hola\n\n" built, the terms "hola"
                                        // and "saludo" give "Hola\n\nsaludo\n". Because this is a
                                        // substring test, a term that appears inside a longer word
                                        // is also skipped.
                                        if (!termsBuilder.toString().toLowerCase(Locale.getDefault()).contains(term.toLowerCase(Locale.getDefault()))) {
                                            termsBuilder.append(term);
                                            termsBuilder.append("\n");
                                        }
                                    }
                                    AppData.lastTranslation = termsBuilder.toString();
                                }
                            }
                        }
                    }
                }
                // A reply that matched none of the shapes, or that produced no text, leaves the
                // result empty and falls back.
                if (AppData.lastTranslation.length() == 0) {
                    AppData.lastTranslation = translateBasic(text, sourceLang, targetLang);
                    return;
                }
                return;
            }
            // Reached only for a null reply or one of four characters or fewer.
            AppData.lastTranslation = translateBasic(text, sourceLang, targetLang);
        } catch (Exception e) {
            // Any network, cast or JSON failure hands over to translateBasic; the stack trace is
            // printed after that fallback has already run.
            AppData.lastTranslation = translateBasic(text, sourceLang, targetLang);
            e.printStackTrace();
        }
    }

    /**
     * Repeats the constructor's request with only sl, tl and q, parses the reply the same way and
     * falls back to translateDict under the same conditions. It returns AppData.lastTranslation,
     * which by then holds whatever the deepest level reached wrote.
     */
    private String translateBasic(String text, String sourceLang, String targetLang) {
        AppData.lastTranslation = "";
        // Reset so that a failure before the new read does not leave the previous level's reply
        // here.
        this.lastResponse = "";
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            params.setParameter("http.protocol.content-charset", "UTF-8");
            HttpProtocolParams.setUserAgent(params, "AndroidTranslate/2.5.3 2.5.3 (gzip)");
            HttpPost httpPost = new HttpPost(AppData.gtxBaseUrl + "/translate_a/single?client=gtx&sl="+sourceLang+ "&tl=" + targetLang + "&q=" + text);
            this.lastResponse = new BufferedReader(new InputStreamReader(httpClient.execute(httpPost).getEntity().getContent(), StandardCharsets.UTF_8), 8).readLine();
            // Same four-character threshold as the constructor; such replies skip parsing and go
            // to translateDict.
            if (this.lastResponse == null || this.lastResponse.length() <= 4) {
                AppData.lastTranslation = translateDict(text, sourceLang, targetLang);
            } else {
                if (this.lastResponse.contains("[[[[[\"")) {
                    JSONArray parts = (JSONArray) new JSONArray(this.lastResponse).get(0);
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < parts.length(); i++) {
                        builder.append(((JSONArray) parts.get(i)).get(0).toString());
                    }
                    AppData.lastTranslation = builder + "\n";
                } else if (this.lastResponse.contains("[[[\"")) {
                    JSONArray parts = (JSONArray) new JSONArray(this.lastResponse).get(0);
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < parts.length(); i++) {
                        builder.append(((JSONArray) parts.get(i)).get(0).toString());
                    }
                    AppData.lastTranslation = builder.toString();
                } else {
                    if (this.lastResponse.contains("\"trans\"")) {
                        JSONObject json = new JSONObject(this.lastResponse);
                        AppData.lastTranslation = "";
                        if (json.getJSONArray("sentences") != null) {
                            StringBuilder builder = new StringBuilder(AppData.lastTranslation);
                            for (int i = 0; i < json.getJSONArray("sentences").length(); i++) {
                                if (json.getJSONArray("sentences").getJSONObject(i).has("trans")) {
                                    builder.append(json.getJSONArray("sentences").getJSONObject(i).getString("trans"));
                                }
                            }
                            AppData.lastTranslation = builder.toString();
                        }
                        if (json.has("dict")) {
                            AppData.lastTranslation += "\n\n";
                            for (int i = 0; i < json.getJSONArray("dict").length(); i++) {
                                if (json.getJSONArray("dict").getJSONObject(i).getJSONArray("terms") != null) {
                                    StringBuilder termsBuilder = new StringBuilder(AppData.lastTranslation);
                                    for (int j = 0; j < json.getJSONArray("dict").getJSONObject(i).getJSONArray("terms").length(); j++) {
                                        String term = json.getJSONArray("dict").getJSONObject(i).getJSONArray("terms").getString(j);
                                        if (!termsBuilder.toString().toLowerCase(Locale.getDefault()).contains(term.toLowerCase(Locale.getDefault()))) {
                                            termsBuilder.append(term);
                                            termsBuilder.append("\n");
                                        }
                                    }
                                    AppData.lastTranslation = termsBuilder.toString();
                                }
                            }
                        }
                    }
                }
                if (AppData.lastTranslation.length() == 0) {
                    AppData.lastTranslation = translateDict(text, sourceLang, targetLang);
                }
            }
        } catch (Exception e) {
            AppData.lastTranslation = translateDict(text, sourceLang, targetLang);
            e.printStackTrace();
        }
        return AppData.lastTranslation;
    }

    /**
     * Queries the dictionary endpoint on AppData.dictBaseUrl and builds the text from "sentences"
     * and an optional "dict" as above. A JSON array reply is handled in the catch block, and an
     * empty result falls back to translateMyMemory.
     */
    private String translateDict(String text, String sourceLang, String targetLang) {
        AppData.lastTranslation = "";
        // Cleared so that if the request itself throws, the catch block sees an empty reply and
        // goes straight to translateMyMemory instead of reparsing an older level's line.
        this.lastResponse = "";
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            params.setParameter("http.protocol.content-charset", "UTF-8");
            HttpProtocolParams.setUserAgent(params, "AndroidTranslate/2.5.3 2.5.3 (gzip)");
            HttpPost httpPost = new HttpPost(AppData.dictBaseUrl + "/translate_a/t?client=dict-chrome-ex&sl=" + sourceLang + "&tl=" + targetLang + "&ie=UTF-8&oe=UTF-8&q=" + text);
            this.lastResponse = new BufferedReader(new InputStreamReader(httpClient.execute(httpPost).getEntity().getContent(), StandardCharsets.UTF_8), 8).readLine();
            // Any non-empty line is parsed here, a lower bar than the four characters of the
            // earlier levels.
            if (this.lastResponse == null || this.lastResponse.length() <= 0) {
                AppData.lastTranslation = translateMyMemory(text, sourceLang, targetLang);
            } else {
                // A reply that is a JSON array makes this constructor throw, which leads to the
                // array retry in the catch block.
                JSONObject json = new JSONObject(this.lastResponse);
                if (json.getJSONArray("sentences") != null) {
                    StringBuilder builder = new StringBuilder(AppData.lastTranslation);
                    for (int i = 0; i < json.getJSONArray("sentences").length(); i++) {
                        if (json.getJSONArray("sentences").getJSONObject(i).has("trans")) {
                            builder.append(json.getJSONArray("sentences").getJSONObject(i).getString("trans"));
                        }
                    }
                    AppData.lastTranslation = builder.toString();
                }
                if (json.has("dict")) {
                    AppData.lastTranslation += "\n\n";
                    for (int i = 0; i < json.getJSONArray("dict").length(); i++) {
                        if (json.getJSONArray("dict").getJSONObject(i).getJSONArray("terms") != null) {
                            StringBuilder termsBuilder = new StringBuilder(AppData.lastTranslation);
                            for (int j = 0; j < json.getJSONArray("dict").getJSONObject(i).getJSONArray("terms").length(); j++) {
                                String term = json.getJSONArray("dict").getJSONObject(i).getJSONArray("terms").getString(j);
                                if (!termsBuilder.toString().toLowerCase(Locale.getDefault()).contains(term.toLowerCase(Locale.getDefault()))) {
                                    termsBuilder.append(term);
                                    termsBuilder.append("\n");
                                }
                            }
                            AppData.lastTranslation = termsBuilder.toString();
                        }
                    }
                }
                if (AppData.lastTranslation.length() == 0) {
                    AppData.lastTranslation = translateMyMemory(text, sourceLang, targetLang);
                }
            }
        } catch (Exception e) {
            // Request failures leave lastResponse empty and go straight to the last level;
            // failures after a line was read retry it as an array whose first element is the
            // translation, for example ["Hola"] gives "Hola".
            if (this.lastResponse != null && this.lastResponse.length() > 0) {
                // The response may be a plain JSON array instead of an object
                try {
                    AppData.lastTranslation = new JSONArray(this.lastResponse).getString(0);
                    if (AppData.lastTranslation.length() == 0) {
                        AppData.lastTranslation = translateMyMemory(text, sourceLang, targetLang);
                    }
                } catch (JSONException jsonError) {
                    AppData.lastTranslation = translateMyMemory(text, sourceLang, targetLang);
                    jsonError.printStackTrace();
                }
            } else {
                AppData.lastTranslation = translateMyMemory(text, sourceLang, targetLang);
                e.printStackTrace();
            }
        }
        return AppData.lastTranslation;
    }

    /**
     * Last level, with no fallback of its own: an empty AppData.lastTranslation after it means no
     * level produced text. Only a 200 status is parsed, reading responseData.translatedText; any
     * other status or exception gives an empty string.
     */
    private String translateMyMemory(String text, String sourceLang, String targetLang) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(AppData.myMemoryBaseUrl + "/api/get?q=");
            stringBuilder.append(text);
            stringBuilder.append("&langpair=");
            // The two normalized tags are joined by a pipe, and URLEncoder turns the pipe into
            // %7C.
            stringBuilder.append(URLEncoder.encode(LanguageTags.normalize(sourceLang, "_") + "|" + LanguageTags.normalize(targetLang, "_"), "UTF-8"));
            // A default client is used here, without the timeouts and user agent set on the other
            // levels.
            HttpResponse response = new DefaultHttpClient().execute(new HttpGet(stringBuilder.toString()));
            if (response.getStatusLine().getStatusCode() == 200) {
                AppData.lastTranslation = new JSONObject(EntityUtils.toString(response.getEntity())).getJSONObject("responseData").getString("translatedText");
            } else {
                AppData.lastTranslation = "";
            }
        } catch (Exception e) {
            AppData.lastTranslation = "";
            e.printStackTrace();
        }
        return AppData.lastTranslation;
    }
}
