/*
 * Test stand-in for the two servers the app talks to, which cannot be reached here:
 *  - the LoopBack REST API at MyApp.serverURL (served under /api: collections, users/login,
 *    users/logout, users/findByEmail, users/generatePassword, users/updatePassword), and
 *  - the push service's device-group endpoint at MyApp.createGroup (served at /gcm/notification:
 *    operations create, add, remove).
 * Everything is kept in memory and computed from the data it is given. It listens on 127.0.0.1 only.
 * Tests start it in the same process, point the app at apiUrl() / groupUrl(), and seed or read
 * records through the plain Java methods (put, get, all, groupDevices, tokenLive, ...).
 */
package com.synelin.epeventos.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStandIn {
    private static final Pattern WHERE = Pattern.compile("filter\\[where\\]\\[([^\\[\\]]+)\\]");
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * LoopBack reports this two-week ttl with each token, but here tokens never expire; a token
     * stays live until logout removes it.
     */
    private static final int TOKEN_TTL = 1209600;

    private final Map<String, Map<String, JSONObject>> data = new HashMap<>(); // collection -> id -> record
    private final Map<String, String> tokens = new HashMap<>();               // access token -> user id
    private final Map<String, String> groupKeys = new HashMap<>();            // group name -> notification key
    private final Map<String, Set<String>> groups = new HashMap<>();          // notification key -> devices
    private final SecureRandom random = new SecureRandom();
    private long nextId = 0;
    private int nextConfirmation = 100001;
    private HttpServer server;
    private ExecutorService pool;

    // ---------------------------------------------------------------- lifecycle

    /** Starts listening on 127.0.0.1:port (0 = any free port). */
    public synchronized BackendStandIn start(int port) throws IOException {
        if (server != null) throw new IllegalStateException("already started");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
        pool = null;
    }

    public synchronized int port() { return server.getAddress().getPort(); }

    /** http://127.0.0.1:PORT */
    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    /** Value for MyApp.serverURL: http://127.0.0.1:PORT/api */
    public String apiUrl() { return baseUrl() + "/api"; }

    /** Value for MyApp.createGroup: http://127.0.0.1:PORT/gcm/notification */
    public String groupUrl() { return baseUrl() + "/gcm/notification"; }

    // ---------------------------------------------------------------- direct access for tests

    /** Stores a copy of record (replacing any record with the same id); returns the stored copy with its id. */
    public synchronized JSONObject put(String collection, JSONObject record) {
        JSONObject r = copy(record);
        if (!r.has("id") || r.isNull("id")) put(r, "id", String.format("%024x", ++nextId));
        if (collection.equals("invitations") && (!r.has("confirmation_number") || r.isNull("confirmation_number")))
            put(r, "confirmation_number", nextConfirmation++);
        table(collection).put(String.valueOf(r.opt("id")), r);
        return copy(r);
    }

    /** The stored record (including a user's password), or null. */
    public synchronized JSONObject get(String collection, String id) {
        JSONObject r = table(collection).get(id);
        return r == null ? null : copy(r);
    }

    public synchronized List<JSONObject> all(String collection) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : table(collection).values()) out.add(copy(r));
        return out;
    }

    /** Devices of the group with that notification key, or null when no such group exists. */
    public synchronized List<String> groupDevices(String key) {
        Set<String> d = groups.get(key);
        return d == null ? null : new ArrayList<>(d);
    }

    /** Notification key of the group with that name, or null. */
    public synchronized String groupKey(String name) { return groupKeys.get(name); }

    /** Creates a device group directly (as operation "create" would); returns its key. */
    public synchronized String createGroup(String name, List<String> devices) {
        String key = "APA91b" + randomText(40);
        groupKeys.put(name, key);
        groups.put(key, new LinkedHashSet<>(devices));
        return key;
    }

    /** Issues an access token for that user id, as a login would. */
    public synchronized String issueToken(String userId) {
        String token = randomText(64);
        tokens.put(token, userId);
        return token;
    }

    public synchronized boolean tokenLive(String token) { return tokens.containsKey(token); }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status;
        Object body;
        try {
            Object[] res = route(ex);
            status = (Integer) res[0];
            body = res[1];
        } catch (JSONException e) {
            status = 400;
            body = error(400, "Bad JSON: " + e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = error(500, String.valueOf(e));
        }
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        }
        ex.close();
    }

    private Object[] route(HttpExchange ex) throws IOException, JSONException {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        List<String> seg = new ArrayList<>();
        for (String s : ex.getRequestURI().getRawPath().split("/")) if (!s.isEmpty()) seg.add(decode(s));
        String body = readBody(ex.getRequestBody());
        JSONObject in = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);

        // The push service requires an Authorization key and a project_id header for device-group
        // calls; here no header is read, so any POST to this path is served.
        if (seg.size() == 2 && seg.get(0).equals("gcm") && seg.get(1).equals("notification") && method.equals("POST"))
            return deviceGroup(in);
        if (seg.size() < 2 || seg.size() > 3 || !seg.get(0).equals("api")) return res(404, error(404, "Not found"));
        String coll = seg.get(1);
        String id = seg.size() == 3 ? seg.get(2) : null;

        if (coll.equals("users") && id != null && method.equals("POST")) {
            switch (id) {
                case "login": return login(in);
                case "logout": return logout(ex.getRequestHeaders().getFirst("Authorization"));
                case "findByEmail": return findByEmail(in);
                case "generatePassword": return generatePassword(in);
                case "updatePassword": return updatePassword(in);
            }
        }
        synchronized (this) {
            if (method.equals("GET") && id == null) {
                // Only filter[where][field]=value keys are used, each matched by exact string
                // equality; LoopBack's operators such as gt or inq, and the order, limit, fields
                // and include parts of a filter, are ignored here.
                Map<String, String> where = where(ex.getRequestURI().getRawQuery());
                JSONArray out = new JSONArray();
                for (JSONObject r : table(coll).values()) {
                    boolean ok = true;
                    for (Map.Entry<String, String> w : where.entrySet())
                        if (!r.has(w.getKey()) || !String.valueOf(r.opt(w.getKey())).equals(w.getValue())) ok = false;
                    if (ok) out.put(shown(coll, r));
                }
                return res(200, out);
            }
            // A posted record whose id already exists replaces the stored one, whereas LoopBack's
            // create rejects a duplicate id.
            if (method.equals("POST") && id == null) return res(200, shown(coll, put(coll, in)));
            JSONObject r = id == null ? null : table(coll).get(id);
            if (method.equals("GET") && id != null)
                return r == null ? res(404, error(404, "Unknown \"" + coll + "\" id \"" + id + "\".")) : res(200, shown(coll, r));
            if (method.equals("PUT") && id != null) {
                if (r == null) return res(404, error(404, "Unknown \"" + coll + "\" id \"" + id + "\"."));
                for (Iterator<String> it = in.keys(); it.hasNext(); ) {
                    String k = it.next();
                    if (k.equals("id")) continue;
                    put(r, k, in.get(k));
                }
                return res(200, shown(coll, r));
            }
        }
        // DELETE, PATCH and longer paths such as count or relations are not served and end here in
        // 404, though LoopBack offers them.
        return res(404, error(404, "Not found"));
    }

    // ---------------------------------------------------------------- users

    private synchronized Object[] login(JSONObject in) {
        JSONObject user = findUser("email", in.optString("email", null));
        // Passwords are kept and compared as plain text, where LoopBack stores only a bcrypt hash,
        // so get returns a user's password exactly as it was set.
        if (user == null || !in.has("password") || !String.valueOf(user.opt("password")).equals(in.optString("password")))
            return res(401, error(401, "login failed"));
        String token = issueToken(String.valueOf(user.opt("id")));
        JSONObject out = new JSONObject();
        put(out, "id", token);
        put(out, "ttl", TOKEN_TTL);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        put(out, "created", iso.format(new Date()));
        put(out, "userId", user.opt("id"));
        return res(200, out);
    }

    private synchronized Object[] logout(String token) {
        if (token == null || tokens.remove(token) == null) return res(401, error(401, "could not find accessToken"));
        return res(204, null);
    }

    private synchronized Object[] findByEmail(JSONObject in) {
        JSONObject user = findUser("email", in.optString("email", null));
        if (user == null) return res(404, error(404, "Email not found"));
        JSONObject out = new JSONObject();
        put(out, "id", user.opt("id"));
        return res(200, out);
    }

    private synchronized Object[] generatePassword(JSONObject in) {
        JSONObject user = table("users").get(in.optString("id"));
        if (user == null) return res(404, error(404, "User not found"));
        put(user, "password", randomText(10));
        return res(200, message("New password generated successfully"));
    }

    private synchronized Object[] updatePassword(JSONObject in) {
        JSONObject user = table("users").get(in.optString("id"));
        if (user == null || !in.has("oldPassword") || in.isNull("newPassword")
                || !String.valueOf(user.opt("password")).equals(in.optString("oldPassword")))
            return res(400, error(400, "Invalid password"));
        put(user, "password", in.optString("newPassword"));
        return res(200, message("Password changed successfully"));
    }

    private JSONObject findUser(String field, String value) {
        if (value == null) return null;
        for (JSONObject u : table("users").values())
            if (value.equals(u.optString(field, null))) return u;
        return null;
    }

    // ---------------------------------------------------------------- device groups

    private synchronized Object[] deviceGroup(JSONObject in) {
        String op = in.optString("operation");
        String name = in.optString("notification_key_name", null);
        List<String> ids = new ArrayList<>();
        JSONArray arr = in.optJSONArray("registration_ids");
        if (arr != null) for (int i = 0; i < arr.length(); i++) ids.add(String.valueOf(arr.opt(i)));
        String key;
        if (op.equals("create")) {
            if (name == null) return res(400, gcmError("notification_key_name missing"));
            if (groupKeys.containsKey(name)) return res(400, gcmError("notification_key already exists"));
            key = createGroup(name, ids);
        } else if (op.equals("add") || op.equals("remove")) {
            key = in.optString("notification_key", null);
            Set<String> devices = key == null ? null : groups.get(key);
            if (devices == null) return res(400, gcmError("notification_key not found"));
            if (op.equals("add")) devices.addAll(ids);
            else {
                devices.removeAll(ids);
                if (devices.isEmpty()) { // a group without devices is deleted, as the push service does
                    groups.remove(key);
                    groupKeys.values().remove(key);
                }
            }
        } else {
            return res(400, gcmError("invalid operation"));
        }
        JSONObject out = new JSONObject();
        put(out, "notification_key", key);
        return res(200, out);
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, JSONObject> table(String collection) {
        Map<String, JSONObject> t = data.get(collection);
        if (t == null) data.put(collection, t = new LinkedHashMap<>());
        return t;
    }

    private static JSONObject shown(String collection, JSONObject r) {
        JSONObject c = copy(r);
        if (collection.equals("users")) c.remove("password");
        return c;
    }

    private static Map<String, String> where(String rawQuery) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : queryParams(rawQuery).entrySet()) {
            Matcher m = WHERE.matcher(e.getKey());
            if (m.matches()) out.put(m.group(1), e.getValue());
        }
        return out;
    }

    private static Map<String, String> queryParams(String rawQuery) {
        Map<String, String> out = new LinkedHashMap<>();
        if (rawQuery == null) return out;
        for (String part : rawQuery.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            out.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String readBody(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = is.read(buf)) > 0; ) bos.write(buf, 0, n);
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    private String randomText(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        return sb.toString();
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object[] res(int status, Object body) { return new Object[]{status, body}; }

    private static JSONObject message(String text) {
        JSONObject o = new JSONObject();
        put(o, "message", text);
        return o;
    }

    private static JSONObject gcmError(String text) {
        JSONObject o = new JSONObject();
        put(o, "error", text);
        return o;
    }

    /** LoopBack-style error body. */
    private static JSONObject error(int status, String text) {
        JSONObject e = new JSONObject();
        put(e, "statusCode", status);
        put(e, "name", "Error");
        put(e, "message", text);
        JSONObject o = new JSONObject();
        put(o, "error", e);
        return o;
    }
}
