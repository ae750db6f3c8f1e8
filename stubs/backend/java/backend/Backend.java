package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Replacement of the app's backend: serves its API over HTTPS on 127.0.0.1, and the same pages
 * over plain HTTP on a second port (for the probe that goes through SOCKS5). Every answer is
 * computed from data.json and the request; the envelope is {"ccc","msg","body"} with ccc 0 on
 * success. It keeps the event reports and a request log for the tests that start it.
 */
public final class Backend {
    /** Folder of data.json and backend.p12 (system property backend.dir). */
    static final Path DIR = Path.of(System.getProperty("backend.dir", "stubs/backend"));
    static final char[] PASSWORD = "backend".toCharArray();
    static final int OK = 0, BAD_REQUEST = 200001, LIMITED = 200002;

    private final JsonObject data;
    private final HttpsServer https;
    private final HttpServer http;
    private final List<JsonElement> events = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private Backend(int port) throws Exception {
        data = JsonParser.parseString(Files.readString(DIR.resolve("data.json"))).getAsJsonObject();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("backend.p12"))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port == 0 ? 0 : port + 1), 0);
        for (HttpServer server : new HttpServer[] {https, http}) {
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
    }

    /** Starts HTTPS on the port (0 = any free one) and plain HTTP on port + 1 (or any free one). */
    public static Backend start(int port) throws IOException {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** HTTPS port. */
    public int port() {
        return https.getAddress().getPort();
    }

    /** Plain HTTP port (the /health probe). */
    public int httpPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
    }

    /** Every report received on /events/ (each element of the posted arrays), in arrival order. */
    public List<JsonElement> events() {
        return new ArrayList<>(events);
    }

    /** One line per request: "METHOD host /path?query". */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Standalone start: {@code Backend [httpsPort]} (default 8443; plain HTTP on the next port). */
    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("backend: https://localhost:" + backend.port() + "/ and http://127.0.0.1:" + backend.httpPort() + "/health");
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(ex.getRequestMethod() + " " + host + " " + ex.getRequestURI());
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        int status = 200;
        String out;
        if (contains(data.getAsJsonArray("dead_domains"), host.replaceFirst(":\\d+$", ""))) {
            status = 503;
            out = "down";
        } else {
            try {
                out = answer(ex.getRequestURI().getPath(), q, body, ex);
            } catch (RuntimeException e) {
                out = envelope(BAD_REQUEST, "bad request: " + e, null);
            }
            if (out == null) {
                status = 404;
                out = "not found";
            }
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out.startsWith("{") ? "application/json" : "text/plain");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** The page for a path, null when there is none. */
    private String answer(String path, Map<String, String> q, String body, HttpExchange ex) {
        switch (path) {
            case "/health":
            case "/working/":
                return "ok";
            case "/events/":
                JsonParser.parseString(body).getAsJsonArray().forEach(events::add);
                return envelope(OK, "ok", null);
            case "/api/setting/ver/":
                return envelope(OK, "ok", version(q.get("version")));
            case "/api/setting/opts/":
                return envelope(OK, "ok", options());
            case "/api/setting/whys/":
                return envelope(OK, "ok", ads());
            case "/api/setting/ipInfo/":
                return envelope(OK, "ok", ipInfo(ex.getRemoteAddress().getAddress().getHostAddress()));
            case "/api/server/servers/":
                return envelope(OK, "ok", serverList());
            case "/api/server/choice/":
            case "/api/server/conn/":
                if (contains(data.getAsJsonArray("limited_countries"), q.getOrDefault("country", ""))) {
                    return envelope(LIMITED, "not available in your region", null);
                }
                return connect(path.endsWith("conn/") ? null : Integer.valueOf(q.get("cid")), q.get("mode"), q.get("version"));
            default:
                return null;
        }
    }

    /** Update answer: way 1 (latest), 2 (below latest: optional) or 3 (below minimum: forced). */
    private JsonObject version(String clientVersion) {
        JsonObject v = data.getAsJsonObject("version");
        int way = compare(clientVersion, v.get("minimum").getAsString()) < 0 ? 3
                : compare(clientVersion, v.get("latest").getAsString()) < 0 ? 2 : 1;
        JsonObject info = new JsonObject();
        info.addProperty("way", way);
        info.addProperty("new", way == 1);
        info.addProperty("title", v.get("title").getAsString());
        info.addProperty("info", v.get("info").getAsString());
        return info;
    }

    /** Settings: the data's options, its domains on this server's port, and the probe URL. */
    private JsonObject options() {
        JsonObject o = data.getAsJsonObject("options").deepCopy();
        JsonObject domains = new JsonObject();
        JsonArray list = new JsonArray();
        data.getAsJsonArray("domains").forEach(d -> list.add(d.getAsString() + ":" + port()));
        domains.add("domains", list);
        o.addProperty("admin_domains_config", domains.toString());
        o.addProperty("two_stage_test", "http://127.0.0.1:" + httpPort() + "/health");
        return o;
    }

    /** The ad config (by position key) as the array's first element, each position's units by falling price. */
    private JsonArray ads() {
        JsonObject config = data.getAsJsonObject("ad_config").deepCopy();
        for (Map.Entry<String, JsonElement> position : config.entrySet()) {
            JsonObject p = position.getValue().getAsJsonObject();
            p.getAsJsonArray("units").asList().sort(
                    Comparator.comparingDouble((JsonElement u) -> u.getAsJsonObject().get("price").getAsDouble()).reversed());
        }
        JsonArray body = new JsonArray();
        body.add(config);
        return body;
    }

    /** Country of the client address (or the data's default) with its name and location. */
    private JsonObject ipInfo(String ip) {
        JsonObject clients = data.getAsJsonObject("clients");
        String code = clients.has(ip) ? clients.get(ip).getAsString() : data.get("default_country").getAsString();
        JsonObject info = new JsonObject();
        info.addProperty("isoCode", code);
        info.addProperty("ip", ip);
        info.addProperty("name", "");
        for (JsonElement c : data.getAsJsonArray("countries")) {
            JsonObject country = c.getAsJsonObject();
            if (country.get("code").getAsString().equalsIgnoreCase(code)) {
                info.addProperty("name", country.get("name").getAsString());
                JsonObject location = new JsonObject();
                location.add("lan", country.get("lan"));
                location.add("lon", country.get("lon"));
                info.add("location", location);
            }
        }
        return info;
    }

    /** {"basic":[{"ctr":{name,code},"ct":[{"a":cityId,"b":cityName,"c":[ip,...]}]}]}. */
    private JsonObject serverList() {
        JsonArray basic = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("countries")) {
            JsonObject country = c.getAsJsonObject();
            JsonObject ctr = new JsonObject();
            ctr.add("name", country.get("name"));
            ctr.add("code", country.get("code"));
            JsonArray cities = new JsonArray();
            for (JsonElement ci : country.getAsJsonArray("cities")) {
                JsonObject city = ci.getAsJsonObject();
                JsonObject ct = new JsonObject();
                ct.add("a", city.get("id"));
                ct.add("b", city.get("name"));
                JsonArray ips = new JsonArray();
                city.getAsJsonArray("servers").forEach(s -> ips.add(s.getAsJsonObject().get("ip")));
                ct.add("c", ips);
                cities.add(ct);
            }
            JsonObject entry = new JsonObject();
            entry.add("ctr", ctr);
            entry.add("ct", cities);
            basic.add(entry);
        }
        JsonObject body = new JsonObject();
        body.add("basic", basic);
        return body;
    }

    /**
     * Servers of one city (cid) or, for a smart connect (cid null), of the data's smart cities
     * by rising load, smart_count at most; P gives shadowsocks fields, O OpenVPN ones. Adds the
     * forced update when the client's version is below the minimum.
     */
    private String connect(Integer cid, String mode, String clientVersion) {
        if (!"P".equals(mode) && !"O".equals(mode)) {
            return envelope(BAD_REQUEST, "unknown mode " + mode, null);
        }
        JsonArray smart = data.getAsJsonArray("smart_cities");
        List<JsonObject[]> picked = new ArrayList<>();
        boolean found = false;
        for (JsonElement c : data.getAsJsonArray("countries")) {
            for (JsonElement ci : c.getAsJsonObject().getAsJsonArray("cities")) {
                JsonObject city = ci.getAsJsonObject();
                int id = city.get("id").getAsInt();
                found |= cid != null && cid == id;
                if (cid == null ? smart.isEmpty() || smart.contains(city.get("id")) : cid == id) {
                    city.getAsJsonArray("servers").forEach(s -> picked.add(new JsonObject[] {c.getAsJsonObject(), city, s.getAsJsonObject()}));
                }
            }
        }
        if (cid != null && !found) {
            return envelope(BAD_REQUEST, "unknown city " + cid, null);
        }
        if (cid == null) {
            picked.sort(Comparator.comparingInt(p -> p[2].get("load").getAsInt()));
            picked.subList(Math.min(picked.size(), data.get("smart_count").getAsInt()), picked.size()).clear();
        }
        JsonArray servers = new JsonArray();
        for (JsonObject[] p : picked) {
            JsonObject engine = p[2].getAsJsonObject(mode.equals("P") ? "ss" : "ovpn");
            JsonObject s = new JsonObject();
            s.add("ip", p[2].get("ip"));
            engine.entrySet().forEach(e -> s.add(e.getKey(), e.getValue()));
            s.addProperty("mode", mode);
            s.add("city", p[1].get("name"));
            s.add("country", p[0].get("code"));
            servers.add(s);
        }
        JsonObject body = new JsonObject();
        body.add("servers", servers);
        JsonObject update = version(clientVersion);
        if (update.get("way").getAsInt() == 3) {
            body.add("update", update);
        }
        return envelope(OK, "ok", body);
    }

    private static String envelope(int ccc, String msg, JsonElement body) {
        JsonObject e = new JsonObject();
        e.addProperty("ccc", ccc);
        e.addProperty("msg", msg);
        e.add("body", body);
        return e.toString();
    }

    private static boolean contains(JsonArray list, String value) {
        for (JsonElement e : list) {
            if (e.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** Compares the last dotted number of each string ("gp_1.0.3" gives 1.0.3; none gives 0). */
    static int compare(String a, String b) {
        String[] x = number(a), y = number(b);
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static String[] number(String s) {
        Matcher m = Pattern.compile("\\d+(\\.\\d+)*").matcher(s == null ? "" : s);
        String last = "0";
        while (m.find()) {
            last = m.group();
        }
        return last.split("\\.");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }
}
