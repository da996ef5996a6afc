// Stand-in for the outside translation services that TranslationClient calls (Google's gtx and
// dict-chrome-ex, and MyMemory), which can't be reached here: a small HTTP server on 127.0.0.1
// that answers each request in the form TranslationClient parses. It translates nothing: the
// result is the request's text marked with its target tag, so "good morning" to es gives
// "[es] good morning".
package translationstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One handler answers every path, and the source language is never read, so only the text and the
 * target shape the reply.
 */
public final class TranslationServer implements AutoCloseable {
    private final HttpServer server;

    /** Starts on a free port of 127.0.0.1. */
    public TranslationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The base address that each of AppData's service addresses is set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // A repeated key keeps its first value, and a pair with no key is dropped.
                query.putIfAbsent(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String text = query.getOrDefault("q", "");
        String langpair = query.getOrDefault("langpair", "|");
        // tl wins; otherwise the target is the part after '|' in langpair, so en|es gives es.
        String target = query.getOrDefault("tl", langpair.substring(langpair.indexOf('|') + 1));
        String quoted = JSONObject.quote("[" + target + "] " + text);
        String path = exchange.getRequestURI().getPath();
        String body;
        if (path.equals("/api/get")) {
            body = "{\"responseData\":{\"translatedText\":" + quoted + "}}";
        } else if (path.equals("/translate_a/t")) {
            body = "[" + quoted + "]";
        } else if (!path.equals("/translate_a/single")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        } else if (query.containsKey("dt")) {
            body = "{\"sentences\":[{\"trans\":" + quoted + ",\"orig\":" + JSONObject.quote(text) + "}]}";
        } else {
            body = "[[[" + quoted + "," + JSONObject.quote(text) + "]]]";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
