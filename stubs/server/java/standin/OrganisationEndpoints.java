// Stand-in endpoints of the organisation's own screens: its profile (rest/org/info extras and the
// profile, photo, name and contact updates), timings, services, specialities and disease statistics
// (counted from the stored case records), and the sign-up of a new organisation.
// Seeded from standin/organisation.json and standin/signup.json; everything but the sign-up acts on
// the organisation opened in the session.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import static standin.StandInServer.bool;
import static standin.StandInServer.str;

final class OrganisationEndpoints {
    private static final String[] PROFILE_EXTRAS = {"displayOrgType", "website", "houseNo", "landMark", "verified",
            "profileFileId", "latitude", "longitude"};
    /** What the profile completion counts: filled organisation fields, then timings, services, specialities. */
    private static final String[] COMPLETION_FIELDS = {"organizationName", "organizationUserName", "mobileNo", "email",
            "address", "country", "state", "district", "pincode", "creationTime", "website", "houseNo", "landMark",
            "profilePhotoUrl"};
    private static final List<String> WEEK_DAYS = List.of("Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
            "Saturday", "Sunday");

    private final StandInServer server;
    private final Map<String, JsonArray> timings = new HashMap<>();      // org email -> [{sno, timings}]
    private final JsonArray globalServices;                              // [{serviceName, imageUrl}]
    private final Map<String, JsonArray> services = new HashMap<>();     // org email -> [name]
    private final JsonArray globalSpecialities;                          // [{specialityName, imageUrl}]
    private final Map<String, JsonArray> specialities = new HashMap<>(); // org email -> [name]
    private final Map<String, JsonArray> practitionerServices = new HashMap<>();     // username -> [name]
    private final Map<String, JsonArray> practitionerSpecialities = new HashMap<>(); // username -> [name]
    private final JsonArray referralClients;                             // [{clientName, mobileNo}]
    private final JsonArray places;                                      // [{country, state?, district?, latitude, longitude}]
    private int nextSno = 100;

    private OrganisationEndpoints(StandInServer server) {
        this.server = server;
        JsonObject seed = StandInServer.seed("organisation.json");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("profiles").entrySet()) {
            JsonObject org = server.organizations.get(e.getKey());
            e.getValue().getAsJsonObject().entrySet().forEach(p -> org.add(p.getKey(), p.getValue()));
        }
        seed.getAsJsonObject("timings").entrySet().forEach(e -> timings.put(e.getKey(), e.getValue().getAsJsonArray()));
        globalServices = seed.getAsJsonArray("globalServices");
        seed.getAsJsonObject("services").entrySet().forEach(e -> services.put(e.getKey(), e.getValue().getAsJsonArray()));
        globalSpecialities = seed.getAsJsonArray("globalSpecialities");
        seed.getAsJsonObject("specialities").entrySet().forEach(e -> specialities.put(e.getKey(), e.getValue().getAsJsonArray()));
        JsonObject signUp = StandInServer.seed("signup.json");
        referralClients = signUp.getAsJsonArray("referralClients");
        places = signUp.getAsJsonArray("places");
    }

    static void register(StandInServer server) {
        OrganisationEndpoints o = new OrganisationEndpoints(server);
        Map<String, StandInServer.Handler> r = server.routes;
        StandInServer.Handler orgInfo = r.get("rest/org/info");
        r.put("rest/org/info", (ex, s, f) -> o.orgInfo(orgInfo.handle(ex, s, f).getAsJsonObject(), s));
        r.put("rest/org/profile/update", (ex, s, f) -> o.profileUpdate(ex, s, f));
        r.put("rest/org/profile/photo/update", (ex, s, f) -> o.photoUpdate(ex, s));
        r.put("rest/org/profile/personal/update", (ex, s, f) -> o.personalUpdate(s, f));
        r.put("rest/org/profile/contact/update", (ex, s, f) -> o.contactUpdate(s, f));
        r.put("rest/org/get/timings", (ex, s, f) -> o.timings.getOrDefault(o.orgEmail(s), new JsonArray()));
        r.put("rest/org/add/timings", (ex, s, f) -> o.addTimings(s, f));
        r.put("rest/org/update/timings", (ex, s, f) -> o.updateTimings(s, f));
        r.put("rest/org/get/services", (ex, s, f) -> o.chosen(o.globalServices, o.services, "serviceName", s, false));
        r.put("rest/org/get/global/services", (ex, s, f) -> o.chosen(o.globalServices, o.services, "serviceName", s, true));
        r.put("rest/org/update/services", (ex, s, f) -> o.choose(o.services, "serviceName", "serviceDetails", "servicesUpdated", s, f));
        r.put("rest/org/add/service", (ex, s, f) -> o.addToCatalogue(o.globalServices, "serviceName", "serviceAdded", "Service", s, f));
        r.put("rest/org/get/specialities", (ex, s, f) -> o.chosen(o.globalSpecialities, o.specialities, "specialityName", s, false));
        r.put("rest/org/get/global/specialities", (ex, s, f) -> o.chosen(o.globalSpecialities, o.specialities, "specialityName", s, true));
        r.put("rest/org/update/specialities", (ex, s, f) -> o.choose(o.specialities, "specialityName", "specialityDetails", "specialitiesUpdated", s, f));
        r.put("rest/org/add/speciality", (ex, s, f) -> o.addToCatalogue(o.globalSpecialities, "specialityName", "specialityAdded", "Speciality", s, f));
        // a practitioner's own services and specialities, ticked from the same catalogues
        r.put("rest/provider/get/services", (ex, s, f) -> chosen(o.globalServices, o.practitionerServices.get(s.user), "serviceName", false));
        r.put("rest/provider/get/global/services", (ex, s, f) -> chosen(o.globalServices, o.practitionerServices.get(s.user), "serviceName", true));
        r.put("rest/provider/update/services", (ex, s, f) -> choose(o.practitionerServices, "serviceName", "serviceDetails", "servicesUpdated", s.user, f));
        r.put("rest/provider/add/service", (ex, s, f) -> addToCatalogue(o.globalServices, "serviceName", "serviceAdded", "Service", f));
        r.put("rest/provider/get/specialities", (ex, s, f) -> chosen(o.globalSpecialities, o.practitionerSpecialities.get(s.user), "specialityName", false));
        r.put("rest/provider/get/global/specialities", (ex, s, f) -> chosen(o.globalSpecialities, o.practitionerSpecialities.get(s.user), "specialityName", true));
        r.put("rest/provider/update/specialities", (ex, s, f) -> choose(o.practitionerSpecialities, "specialityName", "specialityDetails", "specialitiesUpdated", s.user, f));
        r.put("rest/provider/add/speciality", (ex, s, f) -> addToCatalogue(o.globalSpecialities, "specialityName", "specialityAdded", "Speciality", f));
        r.put("rest/org/statistics/icd", (ex, s, f) -> o.statistics(s, f, 0, null));
        r.put("rest/org/statistics/icd/*", (ex, s, f) -> o.statistics(s, f, 1, f.get("*")));
        r.put("rest/org/statistics/icd/sub/*", (ex, s, f) -> o.statistics(s, f, 2, f.get("*")));
        r.put("rest/org/verify", (ex, s, f) -> o.verify(f));
        r.put("rest/org/create", (ex, s, f) -> o.create(s, f));
        r.put("rest/provider/org/referral_clients", (ex, s, f) -> o.referralClients.deepCopy());
    }

    // ---- profile ----

    /** rest/org/info plus the settings screens' fields and the profile completion. */
    private JsonElement orgInfo(JsonObject out, StandInServer.Session s) {
        JsonObject org = server.organizations.get(s.orgEmail);
        for (String k : PROFILE_EXTRAS) out.add(k, org.has(k) ? org.get(k).deepCopy() : JsonNull.INSTANCE);
        out.addProperty("inactive", false);
        int filled = 0;
        for (String k : COMPLETION_FIELDS) if (!blank(str(org, k))) filled++;
        if (timings.getOrDefault(s.orgEmail, new JsonArray()).size() > 0) filled++;
        if (services.getOrDefault(s.orgEmail, new JsonArray()).size() > 0) filled++;
        if (specialities.getOrDefault(s.orgEmail, new JsonArray()).size() > 0) filled++;
        out.addProperty("profileCompletion", filled * 100 / (COMPLETION_FIELDS.length + 3));
        return out;
    }

    /** Edit form of HealthOrganizationProfileActivity; creationTime comes as dd-MM-yyyy and is kept in epoch seconds. */
    private JsonElement profileUpdate(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonObject org = adminOrg(s);
        if (org == null) return reply("isUpdated", false, "Only the organisation's admin can change its profile");
        String[] required = {"organizationName", "creationTime", "address", "country", "state", "district", "pincode"};
        for (String k : required) if (blank(f.get(k))) return reply("isUpdated", false, k + " is required");
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        format.setLenient(false);
        format.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        long created;
        try {
            created = format.parse(f.get("creationTime").trim()).getTime() / 1000;
        } catch (ParseException e) {
            return reply("isUpdated", false, "Date of creation must be dd-MM-yyyy");
        }
        for (String k : required) org.addProperty(k, f.get(k).trim());
        org.addProperty("creationTime", String.valueOf(created));
        if (!StandInServer.files(ex, "inputfile").isEmpty()) photoUpdate(ex, s); // a logo picked on the form comes along
        return reply("isUpdated", true, "Organisation details updated");
    }

    /** The photo arrives as the file part inputfile; it is kept and becomes the organisation's profilePhotoUrl. */
    private JsonElement photoUpdate(HttpExchange ex, StandInServer.Session s) {
        JsonObject org = adminOrg(s);
        if (org == null) return reply("isUpdated", false, "Only the organisation's admin can change its photo");
        List<byte[]> sent = StandInServer.files(ex, "inputfile");
        if (sent.isEmpty()) return reply("isUpdated", false, "No photo received");
        int id = nextSno++;
        String name = "org-photo-" + id;
        server.keepPhoto(name, sent.get(0));
        org.addProperty("profilePhotoUrl", name);
        org.addProperty("profileFileId", id);
        return reply("isUpdated", true, "Profile photo updated");
    }

    /** Name and user name; the user name must not belong to another organisation. */
    private JsonElement personalUpdate(StandInServer.Session s, Map<String, String> f) {
        JsonObject org = adminOrg(s);
        if (org == null) return reply("isUpdated", false, "Only the organisation's admin can change its profile");
        String name = f.get("organizationName"), userName = f.get("organizationUserName");
        if (blank(name) || blank(userName)) return reply("isUpdated", false, "Name and user name are required");
        for (JsonObject other : server.organizations.values()) {
            if (other != org && userName.trim().equalsIgnoreCase(str(other, "organizationUserName"))) {
                return reply("isUpdated", false, "User name already taken");
            }
        }
        org.addProperty("organizationName", name.trim());
        org.addProperty("organizationUserName", userName.trim());
        return reply("isUpdated", true, "Details updated");
    }

    /** Website, address and its parts; parts the app did not send keep their stored value. */
    private JsonElement contactUpdate(StandInServer.Session s, Map<String, String> f) {
        JsonObject org = adminOrg(s);
        if (org == null) return reply("isUpdated", false, "Only the organisation's admin can change its profile");
        if (blank(f.get("address")) || blank(f.get("website"))) return reply("isUpdated", false, "Website and address are required");
        for (String k : new String[]{"address", "country", "state", "district", "pincode", "website", "houseNo", "landMark"}) {
            if (f.containsKey(k)) org.addProperty(k, f.get(k).trim());
        }
        return reply("isUpdated", true, "Contact details updated");
    }

    // ---- timings ----

    private JsonElement addTimings(StandInServer.Session s, Map<String, String> f) {
        if (adminOrg(s) == null) return reply("timingsAdded", false, "Only the organisation's admin can change its timings");
        JsonArray week = week(f.get("timings"));
        if (week == null) return reply("timingsAdded", false, "Timings must name week days");
        JsonObject group = new JsonObject();
        group.addProperty("sno", String.valueOf(nextSno++));
        group.addProperty("checked", false);
        group.add("timings", week);
        timings.computeIfAbsent(s.orgEmail, k -> new JsonArray()).add(group);
        return reply("timingsAdded", true, "Timings added");
    }

    private JsonElement updateTimings(StandInServer.Session s, Map<String, String> f) {
        if (adminOrg(s) == null) return reply("timingsUpdated", false, "Only the organisation's admin can change its timings");
        JsonArray week = week(f.get("timings"));
        if (week == null) return reply("timingsUpdated", false, "Timings must name week days");
        for (JsonElement group : timings.getOrDefault(s.orgEmail, new JsonArray())) {
            if (String.valueOf(f.get("sno")).equals(str(group.getAsJsonObject(), "sno"))) {
                group.getAsJsonObject().add("timings", week);
                return reply("timingsUpdated", true, "Timings updated");
            }
        }
        return reply("timingsUpdated", false, "Timings not found");
    }

    /** The JSON list of day entries, or null when it is not one or an entry names no week day. */
    private static JsonArray week(String json) {
        try {
            JsonArray days = JsonParser.parseString(String.valueOf(json)).getAsJsonArray();
            for (JsonElement day : days) if (!WEEK_DAYS.contains(str(day.getAsJsonObject(), "weekDay"))) return null;
            return days;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- services and specialities (one catalogue each; an organisation or a practitioner ticks entries of it) ----

    /** The organisation's entries, or with all=true the whole catalogue with "checked" on its entries. */
    private JsonArray chosen(JsonArray catalogue, Map<String, JsonArray> byOrg, String nameKey, StandInServer.Session s, boolean all) {
        return chosen(catalogue, byOrg.get(orgEmail(s)), nameKey, all);
    }

    /** The entries named in mine (null: none), or with all=true the whole catalogue with "checked" on them. */
    private static JsonArray chosen(JsonArray catalogue, JsonArray mine, String nameKey, boolean all) {
        if (mine == null) mine = new JsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement e : catalogue) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            boolean checked = mine.contains(item.get(nameKey));
            if (all) item.addProperty("checked", checked);
            if (all || checked) out.add(item);
        }
        return out;
    }

    /** Replaces the organisation's entries with the names in the JSON list field. */
    private JsonElement choose(Map<String, JsonArray> byOrg, String nameKey, String field, String flag,
                               StandInServer.Session s, Map<String, String> f) {
        if (adminOrg(s) == null) return reply(flag, false, "Only the organisation's admin can change its profile");
        return choose(byOrg, nameKey, field, flag, s.orgEmail, f);
    }

    /** Replaces the owner's entries (an organisation's email or a practitioner's user name) with the names in the field. */
    private static JsonElement choose(Map<String, JsonArray> byOwner, String nameKey, String field, String flag,
                                      String owner, Map<String, String> f) {
        JsonArray names = new JsonArray();
        try {
            for (JsonElement e : JsonParser.parseString(String.valueOf(f.get(field))).getAsJsonArray()) {
                names.add(e.getAsJsonObject().get(nameKey));
            }
        } catch (RuntimeException e) {
            return reply(flag, false, "Nothing to update");
        }
        byOwner.put(owner, names);
        return reply(flag, true, "Updated successfully");
    }

    /** Adds a name to the catalogue unless it is there already (any case). */
    private JsonElement addToCatalogue(JsonArray catalogue, String nameKey, String flag, String what,
                                       StandInServer.Session s, Map<String, String> f) {
        if (adminOrg(s) == null) return reply(flag, false, "Only the organisation's admin can change its profile");
        return addToCatalogue(catalogue, nameKey, flag, what, f);
    }

    private static JsonElement addToCatalogue(JsonArray catalogue, String nameKey, String flag, String what, Map<String, String> f) {
        String name = f.get(nameKey);
        if (blank(name)) return reply(flag, false, what + " name is required");
        for (JsonElement e : catalogue) {
            if (name.trim().equalsIgnoreCase(str(e.getAsJsonObject(), nameKey))) return reply(flag, false, what + " already exists");
        }
        JsonObject item = new JsonObject();
        item.addProperty(nameKey, name.trim());
        item.add("imageUrl", JsonNull.INSTANCE);
        catalogue.add(item);
        return reply(flag, true, what + " added");
    }

    // ---- disease statistics: distinct patients per ICD entry over the organisation's diagnosed case records ----

    private static final String[][] LEVEL_KEYS = {{"icdMainId", "icdMainCategoryName"}, {"icdSubId", "icdSubCategoryName"},
            {"icdDiseaseId", "icdDiseaseName"}};

    /**
     * Level 0: the main categories; 1: the sub-categories of main category parentId; 2: the diseases of
     * sub-category parentId; each with the patients whose records between the dates sent (fromDate, toDate)
     * have a final diagnosis under it. Entries without patients are left out.
     */
    private JsonArray statistics(StandInServer.Session s, Map<String, String> f, int level, String parentId) {
        Map<String, JsonObject> entries = new TreeMap<>();
        Map<String, Set<String>> patients = new HashMap<>();
        for (JsonObject record : server.caseRecords.diagnosed(orgEmail(s), f)) {
            JsonObject[] icd = server.caseRecords.diagnosis(record);
            if (icd == null || level > 0 && !parentId.equals(str(icd[level - 1], "id"))) continue;
            String id = str(icd[level], "id");
            entries.put(id, icd[level]);
            patients.computeIfAbsent(id, k -> new HashSet<>()).add(str(record, "patientId"));
        }
        JsonArray out = new JsonArray();
        entries.forEach((id, e) -> out.add(row(LEVEL_KEYS[level][0], id, LEVEL_KEYS[level][1], str(e, "name"), patients.get(id).size())));
        return out;
    }

    private static JsonObject row(String idKey, String id, String nameKey, String name, int count) {
        JsonObject out = new JsonObject();
        out.addProperty(idKey, id);
        out.addProperty(nameKey, name);
        out.addProperty("patientsCount", count);
        return out;
    }

    // ---- sign-up of a new organisation (from the account room) ----

    /** {isUserExists: JSON boolean}: whether the user name, e-mail or mobile number belongs to a stored organisation. */
    private JsonElement verify(Map<String, String> f) {
        JsonObject out = new JsonObject();
        out.addProperty("isUserExists", holder(f.get("input")) != null);
        return out;
    }

    /**
     * Stores the organisation with the session's user as its admin, placed where the places of signup.json
     * put its district (else its state, else its country); answers isCreated and, as strings, latitude
     * and longitude.
     */
    private JsonElement create(StandInServer.Session s, Map<String, String> f) {
        String[] required = {"organizationName", "organizationUserName", "email", "mobileNo", "address", "country",
                "state", "district", "pincode"};
        for (String k : required) if (blank(f.get(k))) return reply("isCreated", false, k + " is required");
        String[][] unique = {{"organizationUserName", "User name"}, {"email", "E-mail"}, {"mobileNo", "Mobile number"}};
        for (String[] k : unique) {
            if (holder(f.get(k[0])) != null) return reply("isCreated", false, k[1] + " already belongs to an organisation");
        }
        JsonObject place = place(f.get("country"), f.get("state"), f.get("district"));
        if (place == null) return reply("isCreated", false, "The address could not be located");
        JsonObject org = new JsonObject();
        for (String k : required) org.addProperty(k, f.get(k).trim());
        for (String k : new String[]{"countryCode", "referencePerson", "referencePersonMobileNo"}) org.addProperty(k, f.get(k));
        JsonObject admin = server.users.get(s.user);
        org.addProperty("name", str(admin, "firstname") + " " + str(admin, "lastname"));
        org.addProperty("orgType", "Camp");
        org.addProperty("displayOrgType", "Primary Care Center");
        org.addProperty("creationTime", String.valueOf(System.currentTimeMillis() / 1000));
        org.add("profilePhotoUrl", JsonNull.INSTANCE);
        org.addProperty("upgraded", false);
        org.addProperty("verified", false);
        org.addProperty("profileFileId", 0);
        org.add("latitude", place.get("latitude"));
        org.add("longitude", place.get("longitude"));
        server.organizations.put(str(org, "email"), org);
        JsonObject membership = new JsonObject();
        membership.addProperty("username", s.user);
        membership.addProperty("email", str(org, "email"));
        membership.addProperty("admin", true);
        membership.addProperty("inactive", false);
        server.memberships.add(membership);
        JsonObject out = reply("isCreated", true, "Organisation created");
        out.addProperty("latitude", place.get("latitude").getAsString());
        out.addProperty("longitude", place.get("longitude").getAsString());
        return out;
    }

    /** The stored organisation whose user name, e-mail or mobile number this is (any case), or null. */
    private JsonObject holder(String input) {
        if (blank(input)) return null;
        for (JsonObject org : server.organizations.values()) {
            for (String k : new String[]{"organizationUserName", "email", "mobileNo"}) {
                if (input.trim().equalsIgnoreCase(str(org, k))) return org;
            }
        }
        return null;
    }

    /** The most precise place of the address: its district, else its state, else its country; null if none. */
    private JsonObject place(String country, String state, String district) {
        JsonObject best = null;
        int bestScore = 0;
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            if (!country.trim().equalsIgnoreCase(str(p, "country"))) continue;
            int score = !p.has("state") ? 1 : !state.trim().equalsIgnoreCase(str(p, "state")) ? 0
                    : !p.has("district") ? 2 : district.trim().equalsIgnoreCase(str(p, "district")) ? 3 : 0;
            if (score > bestScore) {
                best = p;
                bestScore = score;
            }
        }
        return best;
    }

    // ---- helpers ----

    private String orgEmail(StandInServer.Session s) {
        if (s.orgEmail == null) throw new StandInServer.ApiError(400, "No organisation selected");
        return s.orgEmail;
    }

    /** The session's organisation when the user is its admin, else null. */
    private JsonObject adminOrg(StandInServer.Session s) {
        JsonObject m = server.membership(s.user, orgEmail(s));
        return m != null && bool(m, "admin") ? server.organizations.get(s.orgEmail) : null;
    }

    /** {flag: "true"/"false", message}: the app reads these flags as strings. */
    private static JsonObject reply(String flag, boolean ok, String message) {
        JsonObject out = StandInServer.message(message);
        out.addProperty(flag, String.valueOf(ok));
        return out;
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }
}
