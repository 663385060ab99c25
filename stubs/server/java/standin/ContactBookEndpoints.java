// Stand-in contact book (not the real server): follows, team-ups (practitioner-organisation, kept as
// memberships), referral centres (organisation-organisation) and pending requests, in memory; seeded from
// standin/contacts.json plus the users and organisations of data.json and those signed up since.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class ContactBookEndpoints {
    private static final String P = "provider/contact_book/", O = "org/contact_book/";

    private final StandInServer server;
    private final Map<String, JsonObject> nodes = new LinkedHashMap<>(); // "p:username" / "o:email" -> profile
    private final Map<Long, String> byId = new LinkedHashMap<>();
    private final Map<String, Long> ids = new LinkedHashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Set<String> follows = new HashSet<>();     // "from>to"
    private final Set<String> requests = new HashSet<>();    // "from>to", pending team-up / referral requests
    private final Set<String> referrals = new HashSet<>();   // "a>b" and "b>a", organisations that are referral centres of each other
    private final Map<String, JsonObject> centreDetails = new LinkedHashMap<>(); // "o:email" -> reference person, sponsor
    private JsonObject qualifications; // username -> qualification of the users of data.json who have stored no degrees

    private ContactBookEndpoints(StandInServer server) { this.server = server; }

    static void register(StandInServer server) {
        ContactBookEndpoints c = new ContactBookEndpoints(server);
        c.load();
        server.contactBook = c;
        Map<String, StandInServer.Handler> r = server.routes;
        // ---- practitioner (session.user) ----
        r.put("rest/" + P + "followers/count", (ex, s, f) -> c.counts(c.followersOf(c.me(s)), "practitioners", "organizations"));
        r.put("rest/" + P + "followings/count", (ex, s, f) -> c.counts(c.followingsOf(c.me(s)), "practitioners", "organizations"));
        r.put("rest/" + P + "teamedups/count", (ex, s, f) -> c.teamCounts(c.me(s)));
        r.put("rest/" + P + "notifications/count", (ex, s, f) -> c.providerNotificationCount(s));
        r.put("rest/" + P + "practitioner/followers", (ex, s, f) -> c.list(c.me(s), f, k -> k.startsWith("p:") && c.follows(k, c.me(s))));
        r.put("rest/" + P + "practitioner/followings", (ex, s, f) -> c.list(c.me(s), f, k -> k.startsWith("p:") && c.follows(c.me(s), k)));
        r.put("rest/" + P + "org/followers", (ex, s, f) -> c.list(c.me(s), f, k -> k.startsWith("o:") && c.follows(k, c.me(s))));
        r.put("rest/" + P + "org/followings", (ex, s, f) -> c.list(c.me(s), f, k -> k.startsWith("o:") && c.follows(c.me(s), k)));
        r.put("rest/" + P + "org/team", (ex, s, f) -> c.list(c.me(s), f, k -> k.startsWith("o:") && c.teamed(c.me(s), k)));
        r.put("rest/" + P + "teamup/sent/requests", (ex, s, f) -> c.list(c.me(s), f, k -> k.startsWith("o:") && c.requested(c.me(s), k)));
        r.put("rest/" + P + "org/teamup/sent", (ex, s, f) -> c.list(c.me(s), f, k -> k.startsWith("o:") && c.requested(c.me(s), k)));
        r.put("rest/" + P + "org/teamup/received", (ex, s, f) -> c.list(c.me(s), f, k -> k.startsWith("o:") && c.requested(k, c.me(s))));
        r.put("rest/" + P + "notifications/requests/teammate", (ex, s, f) -> c.list(c.me(s), f, k -> k.startsWith("o:") && c.requested(k, c.me(s))));
        r.put("rest/" + P + "org/teamup/recommendations", (ex, s, f) -> c.list(c.me(s), f, k -> k.startsWith("o:") && !c.teamed(c.me(s), k)));
        r.put("rest/" + P + "org/followers/recommendations", (ex, s, f) -> c.list(c.me(s), f, k -> k.startsWith("o:") && !c.follows(c.me(s), k)));
        r.put("rest/" + P + "practitioners/recommend", (ex, s, f) -> c.list(c.me(s), f, k -> k.startsWith("p:") && !k.equals(c.me(s)) && !c.follows(c.me(s), k)));
        r.put("rest/" + P + "follow", (ex, s, f) -> c.follow(c.me(s), c.node(f, "id", "p:"), true));
        r.put("rest/" + P + "unfollow", (ex, s, f) -> c.follow(c.me(s), c.node(f, "id", "p:"), false));
        r.put("rest/" + P + "org/follow", (ex, s, f) -> c.follow(c.me(s), c.node(f, "id", "o:"), true));
        r.put("rest/" + P + "org/unfollow", (ex, s, f) -> c.follow(c.me(s), c.node(f, "id", "o:"), false));
        r.put("rest/" + P + "org/teamup", (ex, s, f) -> c.request(c.me(s), c.node(f, "id", "o:")));
        r.put("rest/" + P + "org/teamup/accept", (ex, s, f) -> c.accept(c.node(f, "fromId", "o:"), c.me(s)));
        r.put("rest/" + P + "org/teamup/delete", (ex, s, f) -> c.drop(c.node(f, "fromId", "o:"), c.me(s), "teamupdelete", "Team-up request deleted"));
        r.put("rest/" + P + "teamup/sent/request/delete", (ex, s, f) -> c.drop(c.me(s), c.node(f, "toId", "o:"), "teamupdelete", "Team-up request deleted"));
        r.put("rest/" + P + "org/request/cancel", (ex, s, f) -> c.drop(c.me(s), c.node(f, "fromId", "o:"), "cancelrequest", "Team-up request cancelled"));
        r.put("rest/" + P + "remove/org/teammate", (ex, s, f) -> c.leave(c.me(s), c.node(f, "toId", "o:")));
        // ---- organisation (session.orgEmail) ----
        r.put("rest/" + O + "followers/count", (ex, s, f) -> c.counts(c.followersOf(c.org(s)), "practitioners", "organizations"));
        r.put("rest/" + O + "followings/count", (ex, s, f) -> c.counts(c.followingsOf(c.org(s)), "practitioners", "organizations"));
        r.put("rest/" + O + "teammates/count", (ex, s, f) -> c.teamCounts(c.org(s)));
        r.put("rest/" + O + "notifications/count", (ex, s, f) -> c.orgNotificationCount(c.org(s)));
        r.put("rest/" + O + "pract/filter/followers", (ex, s, f) -> c.list(c.org(s), f, k -> k.startsWith("p:") && c.follows(k, c.org(s))));
        r.put("rest/" + O + "pract/filter/followings", (ex, s, f) -> c.list(c.org(s), f, k -> k.startsWith("p:") && c.follows(c.org(s), k)));
        r.put("rest/" + O + "filter/followers", (ex, s, f) -> c.list(c.org(s), f, k -> k.startsWith("o:") && c.follows(k, c.org(s))));
        r.put("rest/" + O + "filter/followings", (ex, s, f) -> c.list(c.org(s), f, k -> k.startsWith("o:") && c.follows(c.org(s), k)));
        r.put("rest/" + O + "practitioner/team", (ex, s, f) -> c.list(c.org(s), f, k -> k.startsWith("p:") && c.teamed(k, c.org(s))));
        r.put("rest/" + O + "teamup/sent/requests", (ex, s, f) -> c.list(c.org(s), f, k -> k.startsWith("p:") && c.requested(c.org(s), k)));
        r.put("rest/" + O + "practitioner/teamup/sent", (ex, s, f) -> c.list(c.org(s), f, k -> k.startsWith("p:") && c.requested(c.org(s), k)));
        r.put("rest/" + O + "practitioner/teamup/received", (ex, s, f) -> c.list(c.org(s), f, k -> k.startsWith("p:") && c.requested(k, c.org(s))));
        r.put("rest/" + O + "notifications/requests/teammate", (ex, s, f) -> c.list(c.org(s), f, k -> k.startsWith("p:") && c.requested(k, c.org(s))));
        r.put("rest/" + O + "practitioner/teamup/recommendations", (ex, s, f) -> c.list(c.org(s), f, k -> k.startsWith("p:") && !c.teamed(k, c.org(s))));
        r.put("rest/" + O + "referral_centres", (ex, s, f) -> c.centres(c.org(s), f));
        r.put("rest/" + O + "referral_center/sent/requests", (ex, s, f) -> c.list(c.org(s), f, k -> k.startsWith("o:") && c.requested(c.org(s), k)));
        r.put("rest/" + O + "referral_centre/teamup/sent", (ex, s, f) -> c.list(c.org(s), f, k -> k.startsWith("o:") && c.requested(c.org(s), k)));
        r.put("rest/" + O + "referral_centre/teamup/received", (ex, s, f) -> typed(c.list(c.org(s), f, k -> k.startsWith("o:") && c.requested(k, c.org(s)))));
        r.put("rest/" + O + "notifications/requests/referralcenter", (ex, s, f) -> c.list(c.org(s), f, k -> k.startsWith("o:") && c.requested(k, c.org(s))));
        r.put("rest/" + O + "referral_centre/recommendations", (ex, s, f) -> c.list(c.org(s), f, k -> k.startsWith("o:") && !c.teamed(k, c.org(s))));
        r.put("rest/" + O + "practitioner/follow", (ex, s, f) -> c.follow(c.org(s), c.node(f, "id", "p:"), true));
        r.put("rest/" + O + "practitioner/unfollow", (ex, s, f) -> c.follow(c.org(s), c.node(f, "id", "p:"), false));
        r.put("rest/" + O + "follow", (ex, s, f) -> c.follow(c.org(s), c.node(f, "id", "o:"), true));
        r.put("rest/" + O + "unfollow", (ex, s, f) -> c.follow(c.org(s), c.node(f, "id", "o:"), false));
        r.put("rest/" + O + "practitioner/teamup", (ex, s, f) -> c.request(c.org(s), c.node(f, "id", "p:")));
        r.put("rest/" + O + "referral_centre/teamup", (ex, s, f) -> c.request(c.org(s), c.node(f, "id", "o:")));
        for (String verb : new String[]{"deny", "delete"}) {
            r.put("rest/" + O + "practitioner/teamup/" + verb, (ex, s, f) -> c.drop(c.node(f, "fromId", "p:"), c.org(s), "teamupdelete", "Team-up request denied"));
            r.put("rest/" + O + "referral_centre/teamup/" + verb, (ex, s, f) -> c.drop(c.node(f, "fromId", "o:"), c.org(s), "teamupdelete", "Referral centre request denied"));
        }
        r.put("rest/" + O + "practitioner/teamup/accept", (ex, s, f) -> c.accept(c.node(f, "fromId", "p:"), c.org(s)));
        r.put("rest/" + O + "referral_centre/teamup/accept", (ex, s, f) -> c.accept(c.node(f, "fromId", "o:"), c.org(s)));
        r.put("rest/" + O + "teamup/sent/request/delete", (ex, s, f) -> c.drop(c.org(s), c.node(f, "toId", "p:"), "teamupdelete", "Team-up request deleted"));
        r.put("rest/" + O + "referral_centre/sent/request/delete", (ex, s, f) -> c.drop(c.org(s), c.node(f, "toId", "o:"), "referralcenterdelete", "Referral centre request deleted"));
        r.put("rest/" + O + "practitioner/request/cancel", (ex, s, f) -> c.drop(c.org(s), c.node(f, "fromId", "p:"), "cancelrequest", "Team-up request cancelled"));
        r.put("rest/" + O + "referral/request/cancel", (ex, s, f) -> c.drop(c.org(s), c.node(f, "fromId", "o:"), "cancelrequest", "Referral centre request cancelled"));
        r.put("rest/" + O + "practitioner/teammate/remove", (ex, s, f) -> c.leave(c.node(f, "fromId", "p:"), c.org(s)));
        r.put("rest/" + O + "remove/referral_center", (ex, s, f) -> c.leave(c.node(f, "fromId", "o:"), c.org(s)));
        for (Map.Entry<String, StandInServer.Handler> e : r.entrySet()) { // those signed up since the start are in every answer
            StandInServer.Handler h = e.getValue();
            if (e.getKey().startsWith("rest/" + P) || e.getKey().startsWith("rest/" + O)) e.setValue((ex, s, f) -> { c.join(); return h.handle(ex, s, f); });
        }
    }

    private void load() {
        JsonObject seed = StandInServer.seed("contacts.json");
        qualifications = seed.getAsJsonObject("qualifications");
        server.users.forEach((name, u) -> add("p:" + name, u));
        seed.getAsJsonArray("practitioners").forEach(p -> add("p:" + StandInServer.str(p.getAsJsonObject(), "username"), p.getAsJsonObject()));
        server.organizations.forEach((email, o) -> add("o:" + email, o));
        seed.getAsJsonArray("verified").forEach(v -> verified.add(v.getAsString()));
        pairs(seed.getAsJsonArray("follows"), follows);
        pairs(seed.getAsJsonArray("requests"), requests);
        Set<String> centres = new HashSet<>();
        pairs(seed.getAsJsonArray("referralCentres"), centres);
        for (String pair : centres) { String[] ab = pair.split(">"); referrals.add(pair); referrals.add(ab[1] + ">" + ab[0]); }
        seed.getAsJsonObject("centreDetails").entrySet().forEach(e -> centreDetails.put(e.getKey(), e.getValue().getAsJsonObject()));
    }

    /** Practitioners and organisations signed up since the start join the contact book. */
    private void join() {
        synchronized (server.users) {
            server.users.forEach((name, u) -> { if (!ids.containsKey("p:" + name)) add("p:" + name, u); });
        }
        server.organizations.forEach((email, o) -> { if (!ids.containsKey("o:" + email)) add("o:" + email, o); });
    }

    private void add(String key, JsonObject profile) {
        long id = (key.startsWith("p:") ? 100 : 200) + ids.size() + 1;
        nodes.put(key, profile);
        ids.put(key, id);
        byId.put(id, key);
    }

    private static void pairs(JsonArray in, Set<String> out) {
        in.forEach(e -> out.add(e.getAsJsonArray().get(0).getAsString() + ">" + e.getAsJsonArray().get(1).getAsString()));
    }

    // ---- relations ----

    private String me(StandInServer.Session s) { return "p:" + s.user; }

    private String org(StandInServer.Session s) {
        if (s.orgEmail == null) throw new StandInServer.ApiError(400, "No organisation selected");
        return "o:" + s.orgEmail;
    }

    /** The node whose id the app sent in field, of the expected kind. */
    private String node(Map<String, String> f, String field, String kind) {
        String key;
        try {
            key = byId.get(Long.parseLong(f.getOrDefault(field, "")));
        } catch (NumberFormatException e) {
            key = null;
        }
        if (key == null || !key.startsWith(kind)) throw new StandInServer.ApiError(404, "Contact not found");
        return key;
    }

    private boolean follows(String from, String to) { return follows.contains(from + ">" + to); }

    private boolean requested(String from, String to) { return requests.contains(from + ">" + to); }

    /** Practitioner-organisation team-up = an active membership; organisation pairs = referral centres. */
    private boolean teamed(String a, String b) {
        if (a.startsWith("o:") && b.startsWith("o:")) return referrals.contains(a + ">" + b);
        String pract = a.startsWith("p:") ? a : b, org = a.startsWith("o:") ? a : b;
        JsonObject m = server.membership(pract.substring(2), org.substring(2));
        return m != null && !StandInServer.bool(m, "inactive");
    }

    private List<String> followersOf(String who) {
        List<String> out = new ArrayList<>();
        for (String k : nodes.keySet()) if (follows(k, who)) out.add(k);
        return out;
    }

    private List<String> followingsOf(String who) {
        List<String> out = new ArrayList<>();
        for (String k : nodes.keySet()) if (follows(who, k)) out.add(k);
        return out;
    }

    // ---- answers ----

    private JsonObject counts(List<String> keys, String practKey, String orgKey) {
        JsonObject out = new JsonObject();
        out.addProperty(practKey, keys.stream().filter(k -> k.startsWith("p:")).count());
        out.addProperty(orgKey, keys.stream().filter(k -> k.startsWith("o:")).count());
        return out;
    }

    private JsonObject teamCounts(String who) {
        String other = who.startsWith("p:") ? "o:" : "p:";
        JsonObject out = new JsonObject();
        out.addProperty("teammatesListCount", nodes.keySet().stream().filter(k -> k.startsWith(other) && teamed(who, k)).count());
        out.addProperty("teamupSentRequestsCount", nodes.keySet().stream().filter(k -> k.startsWith(other) && requested(who, k)).count());
        return out;
    }

    private long received(String who, String kind) {
        return nodes.keySet().stream().filter(k -> k.startsWith(kind) && requested(k, who)).count();
    }

    /** The requests card's count (team-up requests received from organisations) and the total of the cards (the home badge). */
    private JsonObject providerNotificationCount(StandInServer.Session s) {
        JsonObject out = new JsonObject();
        long requests = received(me(s), "o:");
        out.addProperty("totalCount", requests);
        out.addProperty("referralsCount", requests);
        out.addProperty("remaindersCount", 0);
        out.addProperty("eventsCount", 0);
        return out;
    }

    private JsonObject orgNotificationCount(String org) {
        JsonObject out = new JsonObject();
        long teamups = received(org, "p:"), centres = received(org, "o:");
        out.addProperty("totalCount", teamups + centres);
        out.addProperty("teamupsCount", teamups);
        out.addProperty("referralsCount", centres);
        out.addProperty("remaindersCount", 0);
        out.addProperty("eventsCount", 0);
        return out;
    }

    /** The contacts matching which, narrowed by filterBy: verified ones, or those in the viewer's state (location). */
    private JsonArray list(String viewer, Map<String, String> f, Predicate<String> which) {
        String filter = f.getOrDefault("filterBy", "all");
        String state = StandInServer.str(nodes.get(viewer), "state");
        JsonArray out = new JsonArray();
        for (String k : nodes.keySet()) {
            if (k.equals(viewer) || !which.test(k)) continue;
            if (filter.equalsIgnoreCase("verified") && !verified.contains(k)) continue;
            if (filter.equalsIgnoreCase("location") && (state == null || !state.equals(StandInServer.str(nodes.get(k), "state")))) continue;
            out.add(k.startsWith("p:") ? practitioner(viewer, k) : organisation(viewer, k));
        }
        return out;
    }

    /** The list with each organisation's type as its profile shows it, which the referral centre requests show as type; the lists whose type the app sends back keep "org". */
    private static JsonArray typed(JsonArray out) {
        for (JsonElement e : out) e.getAsJsonObject().add("type", e.getAsJsonObject().get("displayOrgType"));
        return out;
    }

    /** The organisation's referral centres with the contact and reference-person details the refer forms show (ReferralCenterDTO). */
    private JsonArray centres(String org, Map<String, String> f) {
        JsonArray out = list(org, f, k -> k.startsWith("o:") && teamed(org, k));
        for (JsonElement e : out) {
            JsonObject c = e.getAsJsonObject();
            String k = byId.get(c.get("id").getAsLong());
            JsonObject o = nodes.get(k);
            for (Map.Entry<String, JsonElement> d : StandInServer.pick(o, "name", "mobileNo", "email", "country", "pincode").entrySet()) c.add(d.getKey(), d.getValue());
            c.add("providerEmail", c.get("email"));
            c.add("providerMobileNo", c.get("mobileNo"));
            JsonObject details = centreDetails.getOrDefault(k, new JsonObject());
            for (Map.Entry<String, JsonElement> d : StandInServer.pick(details, "referencePerson", "referencePersonMobileNo", "sponsoredBy").entrySet()) c.add(d.getKey(), d.getValue());
        }
        return out;
    }

    /** Whether the contact book holds a practitioner of that user name. */
    boolean holds(String username) {
        return ids.containsKey("p:" + username);
    }

    /** A practitioner's qualification, the one every list shows her with. */
    JsonElement qualification(String username) {
        join();
        return practitioner("p:" + username, "p:" + username).get("qualification");
    }

    /** The contact book's id of an organisation, the one every list shows it with. */
    JsonElement orgId(String email) {
        join();
        Long id = ids.get("o:" + email);
        return id == null ? JsonNull.INSTANCE : new JsonPrimitive(id);
    }

    private JsonObject practitioner(String viewer, String k) {
        JsonObject out = StandInServer.pick(nodes.get(k), "firstname", "lastname", "title", "profession", "qualification", "photoUrl");
        JsonElement degrees = nodes.get(k).get("educationDetails");
        if (degrees instanceof JsonArray) { // the degrees of the profile, as its educational details show them
            List<String> shown = new ArrayList<>();
            for (JsonElement d : degrees.getAsJsonArray()) {
                String degree = StandInServer.str(d.getAsJsonObject(), "mainDegree");
                if (degree != null && !degree.isEmpty()) shown.add(degree);
            }
            out.addProperty("qualification", String.join(", ", shown));
        } else if (qualifications.has(k.substring(2))) out.add("qualification", qualifications.get(k.substring(2)));
        out.addProperty("id", ids.get(k));
        out.addProperty("username", k.substring(2));
        out.addProperty("type", "practitioner");
        out.addProperty("verified", verified.contains(k));
        out.addProperty("follow", follows(viewer, k));
        out.addProperty("teamUp", teamed(viewer, k));
        out.addProperty("teamUpRequestSent", requested(viewer, k));
        JsonObject m = viewer.startsWith("o:") ? server.membership(k.substring(2), viewer.substring(2)) : null;
        out.addProperty("admin", m != null && StandInServer.bool(m, "admin"));
        out.addProperty("associatedOrgsCount", server.membershipsOf(k.substring(2)).stream().filter(x -> !StandInServer.bool(x, "inactive")).count());
        return out;
    }

    private JsonObject organisation(String viewer, String k) {
        JsonObject o = nodes.get(k);
        JsonObject out = StandInServer.pick(o, "organizationName", "organizationUserName", "profilePhotoUrl", "address", "state", "district", "sponsoredBy");
        out.addProperty("id", ids.get(k));
        String type = o.has("displayOrgType") ? "displayOrgType" : "orgType"; // the type its profile shows
        out.add("displayOrgType", StandInServer.pick(o, type).get(type));
        out.addProperty("type", "org");
        out.addProperty("verified", verified.contains(k));
        out.addProperty("follow", follows(viewer, k));
        boolean teamed = teamed(viewer, k), sent = requested(viewer, k), pending = requested(k, viewer);
        out.addProperty("teamUp", teamed);
        out.addProperty("teamedUp", teamed);
        out.addProperty("teamUpRequestSent", sent);
        out.addProperty("teamUpPending", pending);
        out.addProperty("acceptTeamUp", pending);
        boolean orgs = viewer.startsWith("o:");
        out.addProperty("referral", orgs && teamed);
        out.addProperty("referralRequestSent", orgs && sent);
        out.addProperty("mutual", follows(viewer, k) && follows(k, viewer));
        out.addProperty("selected", false);
        return out;
    }

    private static JsonObject done(String key, String message) {
        JsonObject out = StandInServer.message(message);
        out.addProperty(key, true);
        return out;
    }

    private JsonElement follow(String from, String to, boolean on) {
        if (on) follows.add(from + ">" + to); else follows.remove(from + ">" + to);
        return on ? done("followed", "Following " + name(to)) : done("unfollowed", "Unfollowed " + name(to));
    }

    private JsonElement request(String from, String to) {
        if (teamed(from, to)) throw new StandInServer.ApiError(409, "Already teamed up with " + name(to));
        if (requested(to, from)) throw new StandInServer.ApiError(409, name(to) + " has already sent you a request");
        requests.add(from + ">" + to);
        return done("teamup", "Team-up request sent to " + name(to));
    }

    /** Accepting a request: the sender joins the receiver (membership, or referral centres both ways). */
    private JsonElement accept(String from, String to) {
        if (!requests.remove(from + ">" + to)) throw new StandInServer.ApiError(404, "No such request");
        if (from.startsWith("o:") && to.startsWith("o:")) {
            referrals.add(from + ">" + to);
            referrals.add(to + ">" + from);
        } else {
            String pract = (from.startsWith("p:") ? from : to).substring(2), org = (from.startsWith("o:") ? from : to).substring(2);
            JsonObject m = server.membership(pract, org);
            if (m == null) {
                m = new JsonObject();
                m.addProperty("username", pract);
                m.addProperty("email", org);
                m.addProperty("admin", false);
                server.memberships.add(m);
            }
            m.addProperty("inactive", false);
        }
        return done("teamupaccept", "Teamed up with " + name(from));
    }

    private JsonElement drop(String from, String to, String key, String message) {
        if (!requests.remove(from + ">" + to)) throw new StandInServer.ApiError(404, "No such request");
        return done(key, message);
    }

    /** Ends a team-up; an organisation's admin can't be removed from it. */
    private JsonElement leave(String a, String b) {
        if (a.startsWith("o:") && b.startsWith("o:")) {
            if (!referrals.remove(a + ">" + b)) throw new StandInServer.ApiError(404, "Not a referral centre");
            referrals.remove(b + ">" + a);
            JsonObject out = StandInServer.message(name(a) + " removed from referral centres");
            out.addProperty("referralcenterremove", "true"); // the app reads this flag as a string
            return out;
        }
        String pract = (a.startsWith("p:") ? a : b).substring(2), org = (a.startsWith("o:") ? a : b).substring(2);
        JsonObject m = server.membership(pract, org);
        if (m == null) throw new StandInServer.ApiError(404, "Not teamed up");
        if (StandInServer.bool(m, "admin")) throw new StandInServer.ApiError(409, "The organisation's admin can't leave its team");
        server.memberships.remove(m);
        return done("teammatedelete", "Team-up ended");
    }

    private String name(String k) {
        JsonObject n = nodes.get(k);
        return k.startsWith("o:") ? StandInServer.str(n, "organizationName") : StandInServer.str(n, "firstname") + " " + StandInServer.str(n, "lastname");
    }
}
