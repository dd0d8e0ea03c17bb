package stubs.server;

import app.crypto.CryptoHelper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A stand-in for the app's backend server, not the real one: a small in-process HTTP server on
 * 127.0.0.1:18080 for the tests and the start runner. It speaks the app's protocol: form POSTs
 * whose key/stuchk/mqf/en_key/param field carries JSON encrypted with the app's own codec
 * (app.crypto.CryptoHelper), replies encrypted the same way in the envelope each server family
 * uses, and a session cookie set at login. It routes by the last path segment, so every server
 * family (main, en_, research, chat) can share it whatever prefix the app's resources give. Its
 * users, courses and the rest start from stubs/server/data.json; what the app posts is kept in
 * memory until reset().
 */
public final class BackendServer {
    static final int PORT = 18080;
    private static final String DATA = "stubs/server/data.json", COOKIE = "SID";
    /** Holds the reset hook, so a copy of this class in another class loader reaches the running server. */
    private static final String HOOK = "stubs.server.BackendServer.reset";
    /** Endpoints the app calls without a cookie store: they answer without a session. */
    private static final Set<String> OPEN = Set.of("rb_login.php", "en_login", "en_p_init_otp", "serverinputtime", "sendmchk2",
            "rb_ps_list.php", "rb_post.php", "aresearchlist", "aresearchview", "aresearchresult",
            "aresearchsend", "aresearchsendlist", "aresearchsendlistdel", "aresearchanswerresult", "aresearchuserlist", "aquizuserlist",
            "alectureuserlist", "aresearchuserview", "aquizuserview", "aresearchresponse", "aquizresponse", "alectureuserview",
            "alectureresponse", "researchuserget", "pushsend", "researchresponse", "researchuserview", "researchuserlist");
    private static final List<String> FIELDS = List.of("key", "stuchk", "mqf", "en_key", "param");

    private static HttpServer server;
    private static Store store;

    private BackendServer() {
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (server != null || System.getProperties().get(HOOK) != null) return;
        try {
            store = new Store(DATA);
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server on port " + PORT, e);
        }
        server.createContext("/", BackendServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        }));
        // started from a daemon thread, so that its dispatcher thread is a daemon too and never holds the JVM open
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.getProperties().put(HOOK, (Runnable) BackendServer::reload);
        redirectGcm();
    }

    /**
     * The GCM server library's Sender posts to https://gcm-http.googleapis.com/gcm/send, a host that can't be had:
     * https URLs to that host come to this server's /gcm/send instead (plain HTTP); other https URLs keep the JDK's handler.
     */
    private static void redirectGcm() {
        try {
            URL jdk = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return u.getHost().endsWith("googleapis.com") ? new URL("http", "127.0.0.1", PORT, u.getFile()).openConnection()
                            : new URL(jdk, u.toExternalForm()).openConnection();
                }
            });
        } catch (IOException | Error e) {
            System.err.println("stand-in GCM host not set: " + e);
        }
    }

    /** Takes a GCM send (JSON with registration_ids or to, or a form with registration_id and data.*), hands its msg to the users of those devices as a notice, answers as GCM does. */
    private static void gcm(HttpExchange ex, String body, Map<String, String> form) throws IOException {
        try {
            gcmReply(ex, body, form);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private static void gcmReply(HttpExchange ex, String body, Map<String, String> form) throws IOException, org.json.JSONException {
        boolean json = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/json");
        JSONObject in = json ? new JSONObject(body) : new JSONObject();
        List<String> to = new ArrayList<>();
        JSONArray ids = in.optJSONArray("registration_ids");
        for (int i = 0; ids != null && i < ids.length(); i++) to.add(ids.optString(i));
        if (in.has("to")) to.add(in.optString("to"));
        if (form.containsKey("registration_id")) to.add(form.get("registration_id"));
        JSONObject data = json ? in.optJSONObject("data") : new JSONObject();
        for (Map.Entry<String, String> f : form.entrySet()) if (!json && f.getKey().startsWith("data.")) data.put(f.getKey().substring(5), f.getValue());
        String reply;
        synchronized (BackendServer.class) {
            store.gcm.add(new JSONObject().put("to", new JSONArray(to)).put("data", data == null ? new JSONObject() : data));
            List<String> users = new ArrayList<>();
            for (Store.User u : store.users.values()) for (JSONObject d : u.devices) if (to.contains(d.optString("device_id")) && !users.contains(u.id)) users.add(u.id);
            if (data != null && !users.isEmpty()) store.message("", users, data.optString("msg"), System.currentTimeMillis());
            JSONArray results = new JSONArray();
            for (int i = 0; i < to.size(); i++) results.put(new JSONObject().put("message_id", "0:" + store.gcm.size() + "-" + i));
            reply = json ? new JSONObject().put("multicast_id", store.gcm.size()).put("success", to.size()).put("failure", 0).put("canonical_ids", 0)
                    .put("results", results).toString() : "id=0:" + store.gcm.size();
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", json ? "application/json" : "text/plain");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Drops what was posted (and the sessions) and reloads the data file. */
    public static synchronized void reset() {
        start();
        ((Runnable) System.getProperties().get(HOOK)).run();
    }

    private static synchronized void reload() {
        store = new Store(DATA);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/photo/")) {
            photo(ex, name.replaceFirst("\\.jpg$", ""));
            return;
        }
        String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = form(raw, String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (path.equals("/gcm/send")) {
            gcm(ex, raw, form);
            return;
        }
        String endpoint = name.equals("season_weekch") ? "weekch3" : name.equals("season_indich") ? "eindich3" : name.replaceFirst("^season_", "");
        String reply, cookie = null;
        synchronized (BackendServer.class) {
            String user = store.sessionsById.get(cookie(ex.getRequestHeaders().getFirst("Cookie")));
            JSONObject out;
            Api api = new Api(store, user, request(form), form);
            if (!ex.getRequestMethod().equals("POST")) out = null;
            else if (user == null && !OPEN.contains(endpoint)) out = endpoint.startsWith("en_") ? Api.base("NoLogin", "", new JSONObject()) : Api.msg("NoLogin");
            else out = api.call(endpoint, path);
            if (api.login != null) {
                cookie = UUID.randomUUID().toString().replace("-", "");
                store.sessionsById.put(cookie, api.login);
            }
            reply = out == null ? null : encrypt(out.toString());
        }
        if (cookie != null) ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + cookie + "; Path=/");
        byte[] body = (reply == null ? "unknown endpoint " + path : reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** GET photo/<id>.jpg: a user's ID photo, a JPEG in a colour of their own (404 for no such user). */
    private static void photo(HttpExchange ex, String id) throws IOException {
        Store.User u;
        synchronized (BackendServer.class) {
            u = store.users.get(id);
        }
        byte[] body = new byte[0];
        if (u != null) {
            BufferedImage img = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x404040 | (u.id.hashCode() & 0x7f7f7f)));
            g.fillRect(0, 0, 90, 120);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            body = out.toByteArray();
        }
        ex.getResponseHeaders().add("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(u == null ? 404 : 200, u == null ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The decrypted JSON of the request's encrypted field ({} without one); the research server's is unwrapped from "xidps". */
    private static JSONObject request(Map<String, String> form) {
        for (String field : FIELDS) {
            if (!form.containsKey(field)) continue;
            try {
                JSONObject json = new JSONObject(CryptoHelper.decrypt(form.get(field)));
                return json.has("xidps") && field.equals("param") ? json.getJSONObject("xidps") : json;
            } catch (Exception e) {
                return new JSONObject();
            }
        }
        return new JSONObject();
    }

    private static Map<String, String> form(String body, String type) {
        Map<String, String> out = new HashMap<>();
        if (type.startsWith("multipart/")) return out;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String cookie(String header) {
        if (header != null) {
            for (String c : header.split(";")) {
                if (c.trim().startsWith(COOKIE + "=")) return c.trim().substring(COOKIE.length() + 1);
            }
        }
        return "";
    }

    private static String encrypt(String json) {
        try {
            return CryptoHelper.encrypt(json);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
