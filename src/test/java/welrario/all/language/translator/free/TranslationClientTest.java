/*
 * Drives TranslationClient against a scripted local HTTP server and checks which reply wins and
 * what AppData.lastTranslation ends as.
 */
package welrario.all.language.translator.free;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * TranslationClient's fallback chain against a local server that answers each of the four
 * requests with the body a test gives it, or with an empty 500 where it gives none.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslationClientTest {
    private HttpServer server;
    private String myMemoryQuery;

    private void serve(String full, String plain, String dict, String myMemory) throws IOException {
        // Port 0 lets the system pick a free port, which is read back below for the base address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String body;
            if (path.equals("/api/get")) {
                myMemoryQuery = query;
                body = myMemory;
            } else if (path.equals("/translate_a/t")) {
                body = dict;
            } else {
                // Both Google forms share a path: the request with a dt= parameter is the full
                // one, the other the plain one.
                body = query.contains("dt=") ? full : plain;
            }
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, so a null body gives an empty 500
            // and an empty string an empty 200.
            exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        AppData.gtxBaseUrl = AppData.dictBaseUrl = AppData.myMemoryBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String translate() {
        // The text comes already URL-encoded, as HomeActivity sends it.
        new TranslationClient("Hello%20world", "en", "zh_CN");
        return AppData.lastTranslation;
    }

    @Test
    public void arrayFormsJoinTheirSegments() throws IOException {
        serve("[[[\"Hola \",\"Hello \"],[\"mundo\",\"world\"]]]", null, null, null);
        assertEquals("Hola mundo", translate());
        server.stop(0);
        serve("[[[[[\"Hola\"]]]]]", null, null, null);
        // A deeper nesting is not a segment list: the first element comes back as JSON text
        // followed by a newline.
        assertEquals("[[\"Hola\"]]\n", translate());
    }

    @Test
    public void objectFormPutsNewDictTermsAfterABlankLine() throws IOException {
        serve("{\"sentences\":[{\"trans\":\"Hello\"},{\"orig\":\"x\"}],\"dict\":[{\"terms\":[\"hello\",\"hi\"]}]}", null, null, null);
        // The second sentence has no trans and adds nothing; "hello" is dropped because it matches
        // "Hello" apart from case.
        assertEquals("Hello\n\nhi\n", translate());
    }

    @Test
    public void shortRepliesPassOnAndDictPlainArrayIsTaken() throws IOException {
        // "[[]]" counts as no translation from either Google form, so the dict reply is used and
        // MyMemory is not reached.
        serve("[[]]", "[[]]", "[\"Hola mundo\"]", "{\"responseData\":{\"translatedText\":\"no\"}}");
        assertEquals("Hola mundo", translate());
    }

    @Test
    public void unknownFullReplyFallsBackRatherThanKeepingTheLastTranslation() throws IOException {
        // A preset value shows that a failed reply does not leave the old translation standing.
        AppData.lastTranslation = "Adios";
        serve("{\"error\":1}", "[[[\"Hola mundo\",\"Hello world\"]]]", null, null);
        assertEquals("Hola mundo", translate());
    }

    @Test
    public void myMemoryIsTheLastResort() throws IOException {
        serve(null, null, null, "{\"responseData\":{\"translatedText\":\"Hola mundo\"}}");
        assertEquals("Hola mundo", translate());
        // The pair is joined with "|", sent as %7C, and zh_CN becomes zh-CN.
        assertEquals("q=Hello%20world&langpair=en%7Czh-CN", myMemoryQuery);
    }

    @Test
    public void myMemoryFailureOrEveryServiceDownEndsEmpty() throws IOException {
        serve(null, null, null, null);
        assertEquals("", translate());
        server.stop(0);
        // With the server gone the connections fail outright, and the result is still empty.
        assertEquals("", translate());
    }
}
