// Stand-in endpoints of the organisation's own screens: its profile (rest/org/info extras and the
// profile, photo, name and contact updates), timings, services, specialities and disease statistics.
// Seeded from standin/organisation.json; everything acts on the organisation opened in the session.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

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
    private final JsonObject statistics;                                 // org email -> [main {subCategories [{diseases}]}]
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
        statistics = seed.getAsJsonObject("icdStatistics");
    }

    static void register(StandInServer server) {
        OrganisationEndpoints o = new OrganisationEndpoints(server);
        Map<String, StandInServer.Handler> r = server.routes;
        StandInServer.Handler orgInfo = r.get("rest/org/info");
        r.put("rest/org/info", (ex, s, f) -> o.orgInfo(orgInfo.handle(ex, s, f).getAsJsonObject(), s));
        r.put("rest/org/profile/update", (ex, s, f) -> o.profileUpdate(s, f));
        r.put("rest/org/profile/photo/update", (ex, s, f) -> o.photoUpdate(s));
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
        r.put("rest/org/statistics/icd", (ex, s, f) -> o.mainCategories(s));
        for (Map.Entry<String, JsonElement> org : o.statistics.entrySet()) {
            for (JsonElement main : org.getValue().getAsJsonArray()) {
                String mainId = str(main.getAsJsonObject(), "icdMainId");
                r.put("rest/org/statistics/icd/" + mainId, (ex, s, f) -> o.subCategories(s, mainId));
                for (JsonElement sub : main.getAsJsonObject().getAsJsonArray("subCategories")) {
                    String subId = str(sub.getAsJsonObject(), "icdSubId");
                    r.put("rest/org/statistics/icd/sub/" + subId, (ex, s, f) -> o.diseases(s, subId));
                }
            }
        }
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
    private JsonElement profileUpdate(StandInServer.Session s, Map<String, String> f) {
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
        return reply("isUpdated", true, "Organisation details updated");
    }

    /** The photo arrives as a file part, which the stand-in does not see; it only answers. */
    private JsonElement photoUpdate(StandInServer.Session s) {
        if (adminOrg(s) == null) return reply("isUpdated", false, "Only the organisation's admin can change its photo");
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

    // ---- disease statistics: patient counts per ICD level, summed from the diseases ----

    private JsonArray mainCategories(StandInServer.Session s) {
        JsonArray out = new JsonArray();
        for (JsonElement main : statisticsOf(s)) {
            JsonObject m = main.getAsJsonObject();
            int count = 0;
            for (JsonElement sub : m.getAsJsonArray("subCategories")) count += patients(sub.getAsJsonObject());
            out.add(row("icdMainId", str(m, "icdMainId"), "icdMainCategoryName", str(m, "icdMainCategoryName"), count));
        }
        return out;
    }

    private JsonArray subCategories(StandInServer.Session s, String mainId) {
        JsonArray out = new JsonArray();
        for (JsonElement main : statisticsOf(s)) {
            if (!mainId.equals(str(main.getAsJsonObject(), "icdMainId"))) continue;
            for (JsonElement sub : main.getAsJsonObject().getAsJsonArray("subCategories")) {
                JsonObject o = sub.getAsJsonObject();
                out.add(row("icdSubId", str(o, "icdSubId"), "icdSubCategoryName", str(o, "icdSubCategoryName"), patients(o)));
            }
        }
        return out;
    }

    private JsonArray diseases(StandInServer.Session s, String subId) {
        JsonArray out = new JsonArray();
        for (JsonElement main : statisticsOf(s)) {
            for (JsonElement sub : main.getAsJsonObject().getAsJsonArray("subCategories")) {
                if (subId.equals(str(sub.getAsJsonObject(), "icdSubId"))) {
                    sub.getAsJsonObject().getAsJsonArray("diseases").forEach(d -> out.add(d.deepCopy()));
                }
            }
        }
        return out;
    }

    private JsonArray statisticsOf(StandInServer.Session s) {
        JsonElement stats = statistics.get(orgEmail(s));
        return stats == null ? new JsonArray() : stats.getAsJsonArray();
    }

    private static int patients(JsonObject sub) {
        int count = 0;
        for (JsonElement d : sub.getAsJsonArray("diseases")) count += d.getAsJsonObject().get("patientsCount").getAsInt();
        return count;
    }

    private static JsonObject row(String idKey, String id, String nameKey, String name, int count) {
        JsonObject out = new JsonObject();
        out.addProperty(idKey, id);
        out.addProperty(nameKey, name);
        out.addProperty("patientsCount", count);
        return out;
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
