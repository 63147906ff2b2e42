package archive;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the archive server (archive.org and its file host), which can't be reached here.
 * It answers the app's search, metadata and file requests from the items in stubs/archive over
 * HTTPS on loopback port 443, with the certificate that build/aars.sh makes. The run's hosts file
 * (stubs/hosts) points both host names here.
 */
public final class ArchiveServer {

    /** The file host named in each metadata reply as d1. */
    public static final String FILE_HOST = "ia801.us.archive.org";
    private static final Path ROOT = Paths.get("stubs", "archive");

    private final List<JsonObject> items = new ArrayList<>();

    private ArchiveServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(ROOT.resolve("items.json"))) {
            for (JsonElement item : new JsonParser().parse(reader).getAsJsonArray()) {
                items.add(item.getAsJsonObject());
            }
        }
    }

    /**
     * Starts the server once for the JVM; later calls, from any class loader, find it running.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty("archive.server") != null) {
            return;
        }
        char[] password = "stubpass".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/archive.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keys.getKeyManagers(), null, null);

        ArchiveServer archive = new ArchiveServer();
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", archive::handle);
        server.start();
        System.setProperty("archive.server", "started");
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The whole request target: a path that starts with "//" would otherwise parse as a host.
        String path = exchange.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
        try {
            if (path.equals("/advancedsearch.php")) {
                // Every search gets JSON, and the reply holds only response, unlike archive.org,
                // which also sends responseHeader and honours the output parameter.
                reply(exchange, 200, "application/json", json(search(exchange.getRequestURI().getRawQuery())));
            } else if (path.startsWith("/metadata/")) {
                reply(exchange, 200, "application/json", json(metadata(path.substring("/metadata/".length()))));
            } else {
                Path file = ROOT.resolve("files").resolve(path.replaceFirst("^/1/items/", "")).normalize();
                if (path.startsWith("/1/items/") && file.startsWith(ROOT.resolve("files")) && Files.isRegularFile(file)) {
                    reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
                } else {
                    reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * Items matching every term of q (a bare word anywhere in the item's fields, or
     * field:(value) exactly), sorted as each sort[] says, paged by rows and page, with the fl[]
     * fields only.
     */
    JsonObject search(String rawQuery) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            params.computeIfAbsent(decode(kv[0]), k -> new ArrayList<>()).add(kv.length > 1 ? decode(kv[1]) : "");
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject item : items) {
            if (matches(item, first(params, "q", ""))) {
                hits.add(item);
            }
        }
        Comparator<JsonObject> order = null;
        for (String sort : params.getOrDefault("sort[]", new ArrayList<>())) {
            String[] fieldAndWay = sort.trim().split("\\s+");
            if (fieldAndWay[0].isEmpty()) {
                continue;
            }
            Comparator<JsonObject> byField = (a, b) -> compare(a.get(fieldAndWay[0]), b.get(fieldAndWay[0]));
            if (fieldAndWay.length > 1 && fieldAndWay[1].equalsIgnoreCase("desc")) {
                byField = byField.reversed();
            }
            order = order == null ? byField : order.thenComparing(byField);
        }
        if (order != null) {
            hits.sort(order);
        }
        int rows = Integer.parseInt(first(params, "rows", "50"));
        int start = (Integer.parseInt(first(params, "page", "1")) - 1) * rows;
        JsonArray docs = new JsonArray();
        for (JsonObject item : hits.subList(Math.min(start, hits.size()), Math.min(start + rows, hits.size()))) {
            JsonObject doc = new JsonObject();
            for (String field : params.getOrDefault("fl[]", new ArrayList<>())) {
                if (item.has(field)) {
                    doc.add(field, item.get(field));
                }
            }
            docs.add(doc);
        }
        JsonObject response = new JsonObject();
        response.addProperty("numFound", hits.size());
        response.addProperty("start", start);
        response.add("docs", docs);
        JsonObject reply = new JsonObject();
        reply.add("response", response);
        return reply;
    }

    /**
     * The item's files and metadata as the app reads them; an unknown item gives an empty object.
     */
    JsonObject metadata(String identifier) {
        JsonObject reply = new JsonObject();
        for (JsonObject item : items) {
            if (item.get("identifier").getAsString().equals(identifier)) {
                reply.addProperty("created", System.currentTimeMillis() / 1000);
                reply.addProperty("d1", FILE_HOST);
                reply.addProperty("dir", "/1/items/" + identifier);
                reply.add("files", item.get("files"));
                JsonObject metadata = new JsonObject();
                // Only these five metadata fields are returned, with no d2, server or item_size,
                // unlike archive.org's fuller reply.
                for (String field : new String[]{"identifier", "title", "creator", "date", "mediatype"}) {
                    metadata.add(field, item.get(field));
                }
                reply.add("metadata", metadata);
            }
        }
        return reply;
    }

    private static boolean matches(JsonObject item, String query) {
        // Every term is required, and OR, quotes and wildcards are matched as plain words, unlike
        // archive.org's Lucene query syntax.
        for (String term : query.trim().split("\\s+")) {
            if (term.isEmpty() || term.equals("AND")) {
                continue;
            }
            int colon = term.indexOf(':');
            if (colon > 0) {
                String field = term.substring(0, colon);
                String value = term.substring(colon + 1).replaceAll("^\\(|\\)$", "");
                if (!item.has(field) || !item.get(field).getAsString().equalsIgnoreCase(value)) {
                    return false;
                }
            } else if (!anyFieldContains(item, term)) {
                return false;
            }
        }
        return true;
    }

    private static boolean anyFieldContains(JsonObject item, String word) {
        for (Map.Entry<String, JsonElement> field : item.entrySet()) {
            if (field.getValue().isJsonPrimitive()
                    && field.getValue().getAsString().toLowerCase().contains(word.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private static int compare(JsonElement a, JsonElement b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return a.getAsString().compareToIgnoreCase(b.getAsString());
    }

    private static String first(Map<String, List<String>> params, String name, String otherwise) {
        List<String> values = params.get(name);
        return values == null ? otherwise : values.get(0);
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static byte[] json(JsonObject reply) {
        return new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
