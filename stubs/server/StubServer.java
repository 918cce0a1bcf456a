// Stand-in for the app's server (zlodiy/hs/*), answering the six ApiService calls from seed.json.
package server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A small HTTP server on 127.0.0.1 answering the app's calls under /zlodiy/hs/ (query parameters
 * as ApiService sends them; addUserInformation takes a JSON array body). Its data: the seed file
 * (key, numbers with flags and comments, hidden list entries, messages) plus the comments it is
 * sent, which it keeps per number and serves back. Numbers of getDataDB_version3 travel encrypted
 * with the key: AES/CBC/PKCS5Padding, SHA-256(key UTF-8) giving the AES key (bytes 0-15) and the
 * IV (bytes 16-31), then Base64 without line breaks.
 */
public class StubServer {

    /** The seed file, relative to the project root. */
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    private final JsonObject seed;
    private final Map<String, List<JsonObject>> receivedComments = new HashMap<>();

    private StubServer(JsonObject seed) {
        this.seed = seed;
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port) with the default seed file. */
    public static HttpServer start(int port) throws IOException {
        return start(port, DEFAULT_SEED);
    }

    public static HttpServer start(int port, String seedPath) throws IOException {
        JsonObject seed;
        try (Reader reader = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        StubServer stub = new StubServer(seed);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/zlodiy/hs/", stub::handle);
        server.start();
        return server;
    }

    /** The base URL for the app's server_url setting, e.g. "http://127.0.0.1:8080/". */
    public static String baseUrl(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = args.length > 1 ? start(port, args[1]) : start(port);
        System.out.println("Server stand-in at " + baseUrl(server));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonArray answer;
        try {
            switch (call) {
                case "getDataByNumber_version3":
                    answer = dataByNumber(query.get("number"));
                    break;
                case "getDataDB_version3":
                    answer = dataDb(toInt(query.get("lineNumber")), toInt(query.get("lineNumberLists")));
                    break;
                case "getDataMsg":
                    answer = messages(toInt(query.get("type")));
                    break;
                case "addUserInformation":
                    JsonArray sent;
                    try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                        sent = JsonParser.parseReader(reader).getAsJsonArray();
                    }
                    answer = addComments(sent);
                    break;
                case "getCommentsByNumber_version3":
                    answer = comments(query.get("phone"));
                    break;
                case "getSizeDbServer":
                    answer = size();
                    break;
                default:
                    send(exchange, 404, "{\"error\":\"unknown call " + call + "\"}");
                    return;
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "{\"error\":\"" + e + "\"}");
            return;
        }
        send(exchange, 200, new GsonBuilder().disableHtmlEscaping().create().toJson(answer));
    }

    private JsonArray dataByNumber(String number) {
        JsonObject row = new JsonObject();
        JsonObject found = findNumber(number);
        row.addProperty("present", found != null);
        row.addProperty("number", number);
        row.addProperty("comment", found != null ? found.get("comment").getAsString() : "");
        row.addProperty("notDanger", found != null && found.get("notDanger").getAsBoolean());
        row.addProperty("spam", found != null && found.get("spam").getAsBoolean());
        row.addProperty("undefined", found != null && found.get("undefined").getAsBoolean());
        return one(row);
    }

    /** Rows after the given line numbers; numbers encrypted with the key sent along. */
    private JsonArray dataDb(int lineNumber, int lineNumberLists) {
        String key = seed.get("key").getAsString();
        JsonArray rows = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("numbers")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("lineNumber").getAsInt() <= lineNumber) continue;
            JsonObject row = new JsonObject();
            row.addProperty("lineNumber", n.get("lineNumber").getAsInt());
            row.addProperty("countryCode", n.get("countryCode").getAsString());
            row.addProperty("number", encrypt(key, n.get("number").getAsString()));
            row.addProperty("comment", n.get("comment").getAsString());
            row.addProperty("spam", n.get("spam").getAsBoolean());
            row.addProperty("notDanger", n.get("notDanger").getAsBoolean());
            row.addProperty("undefined", n.get("undefined").getAsBoolean());
            rows.add(row);
        }
        JsonArray shortRows = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("hidden")) {
            if (e.getAsJsonObject().get("lineNumber").getAsInt() > lineNumberLists) shortRows.add(e);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("size", seed.getAsJsonArray("numbers").size());
        answer.addProperty("key", key);
        answer.add("dataDb", rows);
        answer.add("dataDbShort", shortRows);
        return one(answer);
    }

    /** Type -1 or 103 answers every message, another type the messages of that typeOfMsg. */
    private JsonArray messages(int type) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            if (type == -1 || type == 103 || e.getAsJsonObject().get("typeOfMsg").getAsInt() == type) list.add(e);
        }
        return list;
    }

    private JsonArray addComments(JsonArray sent) {
        JsonArray answer = new JsonArray();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (JsonElement e : sent) {
            JsonObject item = e.getAsJsonObject();
            String phone = item.has("phone") ? item.get("phone").getAsString() : "";
            String comment = item.has("comment") ? item.get("comment").getAsString() : "";
            JsonObject result = new JsonObject();
            result.addProperty("result", !phone.isEmpty());
            result.addProperty("comment", comment);
            if (!phone.isEmpty()) {
                JsonObject kept = new JsonObject();
                kept.addProperty("comment", comment);
                kept.addProperty("dateAdd", today);
                synchronized (receivedComments) {
                    receivedComments.computeIfAbsent(phone, p -> new ArrayList<>()).add(kept);
                }
            }
            answer.add(result);
        }
        return answer;
    }

    /** The seed comments of the number, then the ones received for it. */
    private JsonArray comments(String phone) {
        JsonArray list = new JsonArray();
        JsonObject found = findNumber(phone);
        if (found != null && found.has("comments")) list.addAll(found.getAsJsonArray("comments"));
        synchronized (receivedComments) {
            for (JsonObject c : receivedComments.getOrDefault(phone, new ArrayList<>())) list.add(c);
        }
        return list;
    }

    private JsonArray size() {
        JsonObject answer = new JsonObject();
        answer.addProperty("size", seed.getAsJsonArray("numbers").size());
        return one(answer);
    }

    private JsonObject findNumber(String number) {
        for (JsonElement e : seed.getAsJsonArray("numbers")) {
            if (e.getAsJsonObject().get("number").getAsString().equals(number)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The app's number encryption (see the class comment). */
    public static String encrypt(String key, String number) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest, 0, 16, "AES"),
                    new IvParameterSpec(digest, 16, 16));
            return Base64.getEncoder().encodeToString(cipher.doFinal(number.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonArray one(JsonObject item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    private static int toInt(String value) {
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) return map;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
