// Stand-in for the app's server (not the real one): in memory, on 127.0.0.1, seeded from standin/data.json;
// used by the tests and the README's run command.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    private static final String BASE = "/getsetcare/";
    private static final String[] PROFILE_KEYS = {"firstname", "lastname", "title", "profession", "email", "mobileNo",
            "countryCode", "dob", "gender", "bloodGroup", "maritalStatus", "country", "state", "city", "houseno",
            "street", "landmark", "pincode", "photoUrl", "creationTime", "practiceArea", "practiceExp", "diseases",
            "procedures", "medicalRegNo", "medicalCouncil", "emailVerified", "mobileVerified", "profileCompletion"};
    private static final String[] ORG_KEYS = {"organizationName", "name", "organizationUserName", "email", "mobileNo",
            "countryCode", "address", "country", "state", "district", "pincode", "orgType", "creationTime",
            "profilePhotoUrl", "upgraded"};
    // reachable without a session: login, logout, practitioner sign-up and password recovery, and the
    // profile photos (the app's image loader sends no session)
    private static final Set<String> OPEN_PATHS = Set.of("login", "logout", "rest/otp/mobile", "rest/otp/verify",
            "rest/provider/create", "rest/pwd/forgot", "rest/pwd/otp/verify", "rest/pwd/otp/resend", "rest/pwd/reset",
            "profile/*");
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    // the file parts of each request being served (HttpExchange attributes are shared by all requests of a context)
    private static final Map<HttpExchange, Map<String, List<byte[]>>> FILES = new ConcurrentHashMap<>();
    private static final Map<HttpExchange, Map<String, List<String>>> FILE_NAMES = new ConcurrentHashMap<>();

    /** One endpoint: gets the caller's session (null only on open paths) and the request fields. */
    interface Handler {
        JsonElement handle(HttpExchange ex, Session session, Map<String, String> fields);
    }

    static final class Session {
        final String user;
        volatile String orgEmail; // current organisation, null when none is selected
        Session(String user) { this.user = user; }
    }

    /** Thrown by handlers to answer with a non-200 status and {"message": ...}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        ApiError(int status, String message) { super(message); this.status = status; }
    }

    final Map<String, JsonObject> users = new LinkedHashMap<>();        // username -> user
    final Map<String, JsonObject> organizations = new LinkedHashMap<>(); // email -> organisation
    final List<JsonObject> memberships = new ArrayList<>();
    CaseRecordEndpoints caseRecords; // the case-record group, whose stored records other groups read and add to
    ContactBookEndpoints contactBook; // the contact-book group, whose ids of organisations other groups answer with
    PatientEndpoints patients;       // the patient group, through which other groups join a patient to an organisation
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();    // JSESSIONID -> session
    private final Map<String, byte[]> photos = new ConcurrentHashMap<>();       // photo name -> bytes, served under profile/
    final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private StandInServer(int port) throws IOException {
        loadSeed();
        routes.put("login", this::login);
        routes.put("logout", this::logout);
        routes.put("rest/provider/info", this::providerInfo);
        routes.put("rest/provider/organizations", this::providerOrganizations);
        routes.put("rest/provider/redirect", this::providerRedirect);
        routes.put("rest/org/info", this::orgInfo);
        routes.put("rest/org/redirect", this::orgRedirect);
        routes.put("profile/*", this::photo);
        PatientEndpoints.register(this);
        CaseRecordEndpoints.register(this);
        ReferralEndpoints.register(this);
        ProfileEndpoints.register(this);
        ExpertiseEndpoints.register(this);
        OrganisationEndpoints.register(this);
        ContactBookEndpoints.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, this::dispatch);
        server.setExecutor(executor);
    }

    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Number of live sessions (logins not yet logged out). */
    public int sessionCount() { return sessions.size(); }

    /** A seed file of standin/ on the class path, e.g. "data.json". */
    static JsonObject seed(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name)) {
            if (in == null) throw new IOException("standin/" + name + " not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void loadSeed() {
        JsonObject root = seed("data.json");
        root.getAsJsonArray("users").forEach(u -> users.put(str(u.getAsJsonObject(), "username"), u.getAsJsonObject()));
        root.getAsJsonArray("organizations").forEach(o -> organizations.put(str(o.getAsJsonObject(), "email"), o.getAsJsonObject()));
        root.getAsJsonArray("memberships").forEach(m -> memberships.add(m.getAsJsonObject()));
    }

    // ---- endpoints ----

    private JsonElement login(HttpExchange ex, Session current, Map<String, String> f) {
        JsonObject user = users.get(f.getOrDefault("username", ""));
        String password = f.getOrDefault("password", "");
        JsonObject out = new JsonObject();
        if (user == null || password.isEmpty() || !password.equals(str(user, "password"))) {
            out.addProperty("login", "failure");
            out.addProperty("message", "Invalid username or password");
            return out;
        }
        String old = sessionId(ex);
        if (old != null) sessions.remove(old);
        byte[] raw = new byte[16];
        RANDOM.nextBytes(raw);
        StringBuilder id = new StringBuilder();
        for (byte b : raw) id.append(String.format("%02X", b));
        sessions.put(id.toString(), new Session(str(user, "username")));
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/getsetcare");
        out.addProperty("login", "success");
        return out;
    }

    private JsonElement logout(HttpExchange ex, Session current, Map<String, String> f) {
        String id = sessionId(ex);
        if (id != null) sessions.remove(id);
        JsonObject out = new JsonObject();
        out.addProperty("logout", "success");
        return out;
    }

    private JsonElement providerInfo(HttpExchange ex, Session s, Map<String, String> f) {
        JsonObject out = pick(users.get(s.user), PROFILE_KEYS);
        JsonObject adminOf = null;
        for (JsonObject m : membershipsOf(s.user)) {
            if (bool(m, "admin")) { adminOf = organizations.get(str(m, "email")); break; }
        }
        out.add("adminEmail", adminOf == null ? JsonNull.INSTANCE : adminOf.get("email"));
        out.add("orgAdminName", adminOf == null ? JsonNull.INSTANCE : adminOf.get("organizationName"));
        out.addProperty("username", s.user);
        return out;
    }

    private JsonElement providerOrganizations(HttpExchange ex, Session s, Map<String, String> f) {
        JsonArray out = new JsonArray();
        for (JsonObject m : membershipsOf(s.user)) {
            JsonObject o = pick(organizations.get(str(m, "email")),
                    "organizationName", "organizationUserName", "email", "orgType", "profilePhotoUrl");
            o.addProperty("admin", bool(m, "admin"));
            o.addProperty("inactive", bool(m, "inactive"));
            out.add(o);
        }
        return out;
    }

    private JsonElement providerRedirect(HttpExchange ex, Session s, Map<String, String> f) {
        String email = f.getOrDefault("email", "");
        JsonObject m = membership(s.user, email);
        JsonObject out = new JsonObject();
        if (m != null && !bool(m, "inactive")) {
            s.orgEmail = email;
            out.addProperty("isRedirected", true);
            return out;
        }
        out.addProperty("isRedirected", false);
        out.addProperty("message", !organizations.containsKey(email) ? "Organisation not found"
                : m == null ? "You are not a member of this organisation" : "Your membership of this organisation is inactive");
        return out;
    }

    private JsonElement orgInfo(HttpExchange ex, Session s, Map<String, String> f) {
        String email = s.orgEmail;
        if (email == null) throw new ApiError(400, "No organisation selected");
        JsonObject out = pick(organizations.get(email), ORG_KEYS);
        JsonObject m = membership(s.user, email);
        out.addProperty("admin", m != null && bool(m, "admin"));
        return out;
    }

    private JsonElement orgRedirect(HttpExchange ex, Session s, Map<String, String> f) {
        s.orgEmail = null;
        JsonObject out = new JsonObject();
        out.addProperty("isRedirected", true);
        return out;
    }

    /** A kept photo at ServerUtil.profileUrl + its name; the app loads these without its session. */
    private JsonElement photo(HttpExchange ex, Session s, Map<String, String> f) {
        byte[] bytes = photos.get(f.get("*"));
        if (bytes == null) throw new ApiError(404, "Photo not found");
        sendBytes(ex, bytes, "application/octet-stream");
        return null;
    }

    /** Keeps an uploaded photo (an organisation's or a practitioner's) under this name, served under profile/. */
    void keepPhoto(String name, byte[] bytes) {
        photos.put(name, bytes);
    }


    // ---- plumbing: routing, session lookup, request fields, JSON answers ----

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(BASE.length());
            if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Map<String, String> fields = fields(ex);
            Handler handler = routes.get(path);
            String route = path;
            int last = path.lastIndexOf('/');
            if (handler == null && last > 0) { // "a/b/*" serves a/b/<anything>, the last part as field "*"
                route = path.substring(0, last) + "/*";
                handler = routes.get(route);
                fields.put("*", path.substring(last + 1));
            }
            if (handler == null) throw new ApiError(404, "Not found: " + path);
            String id = sessionId(ex);
            Session session = id == null ? null : sessions.get(id);
            if (session == null && !OPEN_PATHS.contains(route)) throw new ApiError(401, "Session expired, please log in again");
            JsonElement body = handler.handle(ex, session, fields);
            if (body != null) writeJson(ex, 200, body); // null: the handler has sent a reply of its own (e.g. file bytes)
        } catch (ApiError e) {
            writeJson(ex, e.status, message(e.getMessage()));
        } catch (RuntimeException e) {
            writeJson(ex, 500, message(e.toString()));
        } finally {
            FILES.remove(ex);
            FILE_NAMES.remove(ex);
            ex.close();
        }
    }

    private static String sessionId(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID")) return kv[1].trim();
            }
        }
        return null;
    }

    /**
     * Query parameters plus url-encoded or multipart body fields, UTF-8; file parts are kept for files(). A JSON
     * body (the app's sendPost) is not a form: it reaches the handler whole, as the field "param" the app sent it in.
     */
    private static Map<String, String> fields(HttpExchange ex) {
        Map<String, String> out = new HashMap<>();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), out);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (body.length == 0) return out;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (type.toLowerCase().startsWith("multipart/form-data") && boundary.find()) {
            String text = new String(body, StandardCharsets.ISO_8859_1); // byte-preserving
            for (String part : text.split(Pattern.quote("--" + boundary.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                Matcher name = Pattern.compile("(?i)name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                if (head.toLowerCase().contains("filename=")) {
                    files(ex, name.group(1)).add(value.getBytes(StandardCharsets.ISO_8859_1));
                    Matcher fileName = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
                    fileNames(ex, name.group(1)).add(fileName.find()
                            ? new String(fileName.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : "");
                } else {
                    out.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else if (type.toLowerCase().startsWith("application/json")) {
            out.put("param", new String(body, StandardCharsets.UTF_8));
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), out);
        }
        return out;
    }

    /** The contents of the files this multipart request sent under this field, in order. */
    static List<byte[]> files(HttpExchange ex, String field) {
        return FILES.computeIfAbsent(ex, k -> new HashMap<>()).computeIfAbsent(field, k -> new ArrayList<>());
    }

    /** The names of the files this multipart request sent under this field, in the order of files(). */
    static List<String> fileNames(HttpExchange ex, String field) {
        return FILE_NAMES.computeIfAbsent(ex, k -> new HashMap<>()).computeIfAbsent(field, k -> new ArrayList<>());
    }

    private static void parseUrlEncoded(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** Answers with these bytes of this content type (a handler that calls this returns null). */
    static void sendBytes(HttpExchange ex, byte[] bytes, String type) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void writeJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- data helpers ----

    List<JsonObject> membershipsOf(String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : memberships) if (user.equals(str(m, "username"))) out.add(m);
        return out;
    }

    JsonObject membership(String user, String orgEmail) {
        for (JsonObject m : membershipsOf(user)) if (orgEmail.equals(str(m, "email"))) return m;
        return null;
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) out.add(k, src.has(k) ? src.get(k).deepCopy() : JsonNull.INSTANCE);
        return out;
    }

    static JsonObject message(String text) {
        JsonObject out = new JsonObject();
        out.addProperty("message", text);
        return out;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }
}
