// Stand-in endpoints for referrals between organisations: referring a case record, the received /
// assigned / referred lists, the reference panel's view, add, assign and deny. Seeded from
// standin/referrals.json; the referral centres are the contact book's (ContactBookEndpoints).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class ReferralEndpoints {
    private final StandInServer server;
    private final List<JsonObject> referrals = new ArrayList<>();      // one per (case, receiving organisation)
    private int lastSno;

    private ReferralEndpoints(StandInServer server) {
        this.server = server;
        JsonObject seed = StandInServer.seed("referrals.json");
        for (JsonElement e : seed.getAsJsonArray("referrals")) {
            referrals.add(e.getAsJsonObject());
            record(null, e.getAsJsonObject());
            lastSno = Math.max(lastSno, e.getAsJsonObject().get("sno").getAsInt());
        }
    }

    static void register(StandInServer server) {
        ReferralEndpoints e = new ReferralEndpoints(server);
        server.routes.put("rest/caserecord/refer", e::refer);
        server.routes.put("rest/caserecord/forward", e::forward);
        server.routes.put("rest/caserecord/received", e::received);
        server.routes.put("rest/caserecord/assigned", e::assigned);
        server.routes.put("rest/caserecord/referred", e::referred);
        server.routes.put("rest/caserecord/add", e::add);
        server.routes.put("rest/caserecord/assign", e::assign);
        server.routes.put("rest/caserecord/deny", e::deny);
        server.routes.put("rest/org/all", e::allOrganisations);
        server.routes.put("rest/caserecord/view/*", (ex, s, f) -> e.view(ex, s, Integer.parseInt(f.get("*"))));
    }

    // ---- referring ----

    /** refer = {"ids": [form ids], "caseId", "description", "orgUserNames": [...]}: one referral per organisation. */
    private synchronized JsonElement refer(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String from = currentOrg(s);
        JsonObject refer = JsonParser.parseString(f.getOrDefault("refer", "{}")).getAsJsonObject();
        JsonObject record = snapshot(ex, s, StandInServer.str(refer, "caseId"), refer.getAsJsonArray("ids"), null);
        if (record.getAsJsonArray("templates").isEmpty()) throw new StandInServer.ApiError(400, "Choose the forms to refer");
        List<String> names = new ArrayList<>();
        for (String to : targets(from, refer.getAsJsonArray("orgUserNames"))) {
            JsonObject r = newReferral(s, from, to, record);
            r.add("ids", refer.getAsJsonArray("ids").deepCopy());
            r.addProperty("description", StandInServer.str(refer, "description"));
            names.add(StandInServer.str(server.organizations.get(to), "organizationName"));
        }
        JsonObject out = StandInServer.message("Case record referred to " + String.join(", ", names));
        out.addProperty("isReferred", "true");
        return out;
    }

    /** refer = {"id": sno of a received referral, "orgUserNames": [...]}: passes the received record on. */
    private synchronized JsonElement forward(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String from = currentOrg(s);
        JsonObject refer = JsonParser.parseString(f.getOrDefault("refer", "{}")).getAsJsonObject();
        JsonObject received = receivedReferral(s, StandInServer.str(refer, "id"));
        for (String to : targets(from, refer.getAsJsonArray("orgUserNames"))) {
            JsonObject r = newReferral(s, from, to, record(ex, received));
            r.add("ids", received.get("ids").deepCopy());
            r.add("description", received.get("description"));
        }
        JsonObject out = StandInServer.message("Case record forwarded");
        out.addProperty("isForwarded", "true");
        return out;
    }

    private JsonObject newReferral(StandInServer.Session s, String from, String to, JsonObject record) {
        JsonObject r = new JsonObject();
        r.addProperty("sno", ++lastSno);
        r.addProperty("caseId", StandInServer.str(record, "caseId"));
        r.addProperty("from", from);
        r.addProperty("to", to);
        r.addProperty("referredBy", s.user);
        r.addProperty("creationTime", String.valueOf(System.currentTimeMillis() / 1000));
        r.addProperty("status", "pending");
        r.add("record", record.deepCopy());
        referrals.add(r);
        return r;
    }

    /** Emails of the organisations named, none of them the referring one. */
    private List<String> targets(String from, JsonArray orgUserNames) {
        List<String> out = new ArrayList<>();
        if (orgUserNames == null || orgUserNames.isEmpty()) throw new StandInServer.ApiError(400, "Choose the organisations to refer to");
        for (JsonElement name : orgUserNames) {
            String email = null;
            for (JsonObject o : server.organizations.values()) {
                if (name.getAsString().equals(StandInServer.str(o, "organizationUserName"))) email = StandInServer.str(o, "email");
            }
            if (email == null) throw new StandInServer.ApiError(400, "Organisation not found: " + name.getAsString());
            if (email.equals(from)) throw new StandInServer.ApiError(400, "A case record can't be referred to its own organisation");
            if (!out.contains(email)) out.add(email);
        }
        return out;
    }

    /**
     * What a referral carries of the case record: its number, disease, emergency flag and patient, and
     * the chosen forms, as the case-record endpoints show the record to the referring organisation
     * (rest/caserecord/templates) and as stored (forms, what add copies), with the patient of the stored
     * record and their contact details from rest/org/patient.
     */
    private JsonObject snapshot(HttpExchange ex, StandInServer.Session referrer, String caseId, JsonArray ids, String patientId) {
        JsonObject record = server.routes.get("rest/caserecord/templates").handle(ex, referrer, Map.of("caseId", String.valueOf(caseId))).getAsJsonObject();
        JsonObject out = StandInServer.pick(record, "caseId", "caseRecordNo", "patientName", "diseaseId", "diseaseName");
        out.addProperty("patientId", patientId != null ? patientId : StandInServer.str(server.caseRecords.records.get(caseId), "patientId"));
        out.add("emergency", server.caseRecords.records.get(caseId).get("emergency"));
        JsonObject patient = out.get("patientId").isJsonNull() ? new JsonObject() : server.routes.get("rest/org/patient")
                .handle(ex, referrer, Map.of("input", out.get("patientId").getAsString())).getAsJsonObject();
        out.add("patientEmail", patient.has("email") ? patient.get("email") : JsonNull.INSTANCE);
        out.add("patientMobileNo", patient.has("mobileNo") ? patient.get("mobileNo") : JsonNull.INSTANCE);
        out.add("patientProofType", patient.has("proofType") ? patient.get("proofType") : JsonNull.INSTANCE);
        JsonArray forms = new JsonArray();
        for (JsonElement t : record.getAsJsonArray("templates")) {
            if (ids != null && ids.contains(t.getAsJsonObject().get("id"))) forms.add(t.deepCopy());
        }
        out.add("templates", forms);
        out.add("forms", server.caseRecords.forms(caseId, ids));
        return out;
    }

    /** The referral's copy of the case record; a seeded referral's is taken when the stand-in starts. */
    private JsonObject record(HttpExchange ex, JsonObject r) {
        if (!r.has("record")) {
            StandInServer.Session referrer = new StandInServer.Session(StandInServer.str(r, "referredBy"));
            referrer.orgEmail = StandInServer.str(r, "from");
            r.add("record", snapshot(ex, referrer, StandInServer.str(r, "caseId"), r.getAsJsonArray("ids"), StandInServer.str(r, "patientId")));
        }
        return r.getAsJsonObject("record");
    }

    // ---- lists ----

    private synchronized JsonElement received(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String org = currentOrg(s);
        JsonArray out = new JsonArray();
        for (JsonObject r : referrals) if (org.equals(StandInServer.str(r, "to"))) out.add(row(ex, r));
        return out;
    }

    private synchronized JsonElement assigned(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String org = currentOrg(s);
        JsonArray out = new JsonArray();
        for (JsonObject r : referrals) if (org.equals(StandInServer.str(r, "to")) && StandInServer.bool(r, "assigned")) out.add(row(ex, r));
        return out;
    }

    private synchronized JsonElement referred(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String org = currentOrg(s);
        JsonArray out = new JsonArray();
        for (JsonObject r : referrals) if (org.equals(StandInServer.str(r, "from"))) out.add(row(ex, r));
        return out;
    }

    /** A referral as a row of the lists (PatientDetailsDTO). */
    private JsonObject row(HttpExchange ex, JsonObject r) {
        JsonObject record = record(ex, r);
        JsonObject from = server.organizations.get(StandInServer.str(r, "from"));
        JsonObject to = server.organizations.get(StandInServer.str(r, "to"));
        JsonObject out = StandInServer.pick(record, "caseRecordNo", "patientId", "patientName", "patientEmail",
                "patientMobileNo", "patientProofType", "diseaseId", "diseaseName");
        out.add("title", record.get("diseaseName"));
        out.add("sno", r.get("sno"));
        out.add("id", r.get("sno"));
        out.add("creationTime", r.get("creationTime"));
        out.addProperty("count", record.getAsJsonArray("templates").size());
        out.addProperty("templateIds", r.get("ids").toString());
        out.add("referredDescription", r.get("description"));
        out.addProperty("creatorName", fullName(StandInServer.str(r, "referredBy")));
        out.add("orgName", from.get("organizationName"));
        out.add("referredFromOrgName", from.get("organizationName"));
        out.add("referredFromOrgUserName", from.get("organizationUserName"));
        out.add("referredFromOrgId", orgId(StandInServer.str(from, "email")));
        out.add("orgAddress", from.get("address"));
        out.add("orgState", from.get("state"));
        out.add("referredToOrgName", to.get("organizationName"));
        out.add("referredToOrgUserName", to.get("organizationUserName"));
        addStatus(out, r, record);
        return out;
    }

    /** This organisation's handling of the referral, flat and as the statusByOrg JSON text. */
    private void addStatus(JsonObject out, JsonObject r, JsonObject record) {
        String status = StandInServer.str(r, "status");
        out.addProperty("status", status);
        out.addProperty("added", "added".equals(status));
        out.addProperty("denied", "denied".equals(status));
        out.addProperty("assigned", StandInServer.bool(r, "assigned"));
        out.addProperty("accomplished", "added".equals(status));
        for (String k : new String[]{"assignedTo", "newCaseId", "newCaseRecordNo", "deniedTime", "denyReason", "denyComment"}) {
            out.add(k, r.has(k) ? r.get(k) : JsonNull.INSTANCE);
        }
        out.add("newPatientId", "added".equals(status) ? record.get("patientId") : JsonNull.INSTANCE);

        JsonObject state = new JsonObject();
        state.addProperty("status", status);
        state.add("time", out.get("deniedTime"));
        state.add("denyReason", out.get("denyReason"));
        state.add("denyComment", out.get("denyComment"));
        JsonObject entry = new JsonObject();
        entry.add("orgUserName", server.organizations.get(StandInServer.str(r, "to")).get("organizationUserName"));
        entry.add("status", state);
        entry.add("newCaseId", out.get("newCaseId"));
        entry.add("newCaseRecordNo", out.get("newCaseRecordNo"));
        entry.add("newPatientId", out.get("newPatientId"));
        entry.add("accomplished", out.get("accomplished"));
        JsonArray byOrg = new JsonArray();
        byOrg.add(entry);
        out.addProperty("statusByOrg", byOrg.toString());
    }

    // ---- the reference panel ----

    /** The referred record (TemplatesDataDTO), for the receiving or the referring organisation. */
    private synchronized JsonElement view(HttpExchange ex, StandInServer.Session s, int sno) {
        String org = currentOrg(s);
        JsonObject r = referral(sno);
        if (!org.equals(StandInServer.str(r, "to")) && !org.equals(StandInServer.str(r, "from"))) throw new StandInServer.ApiError(404, "Case record not found");
        JsonObject record = record(ex, r);
        JsonObject out = record.deepCopy();
        out.remove("forms");
        JsonObject from = server.organizations.get(StandInServer.str(r, "from"));
        out.add("sno", r.get("sno"));
        out.addProperty("count", out.getAsJsonArray("templates").size());
        out.add("orgName", from.get("organizationName"));
        out.add("referredFromId", orgId(StandInServer.str(from, "email")));
        out.add("referredFromOrgUserName", from.get("organizationUserName"));
        out.add("referredDescription", r.get("description"));
        addStatus(out, r, record);
        return out;
    }

    /** The referred forms become a case record of the receiving organisation, which the patient joins. */
    private synchronized JsonElement add(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonObject r = receivedReferral(s, f.get("id"));
        JsonObject out = refusal(r, "isAdded");
        if (out != null) return out;
        server.patients.join(StandInServer.str(record(ex, r), "patientId"), currentOrg(s));
        JsonObject added = server.caseRecords.copy(StandInServer.str(r, "caseId"), record(ex, r).getAsJsonArray("forms"), currentOrg(s), s.user, false);
        added.add("emergency", record(ex, r).get("emergency")); // an emergency record stays one in the receiver's records
        r.addProperty("status", "added");
        r.add("newCaseId", added.get("caseId"));
        r.add("newCaseRecordNo", added.get("caseRecordNo"));
        out = StandInServer.message("Case record added to your records");
        out.addProperty("isAdded", "true");
        out.add("caseId", r.get("newCaseId"));
        out.add("caseRecordNo", r.get("newCaseRecordNo"));
        out.add("patientId", record(ex, r).get("patientId"));
        return out;
    }

    private synchronized JsonElement assign(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonObject r = receivedReferral(s, f.get("id"));
        JsonObject out = refusal(r, "isAssigned");
        if (out != null) return out;
        if (StandInServer.bool(r, "assigned")) {
            out = StandInServer.message("Case record is already assigned to " + StandInServer.str(r, "assignedTo"));
            out.addProperty("isAssigned", "false");
            return out;
        }
        r.addProperty("assigned", true);
        r.addProperty("assignedTo", fullName(s.user));
        out = StandInServer.message("Case record assigned to " + fullName(s.user));
        out.addProperty("isAssigned", "true");
        return out;
    }

    /** reason = the ticked reason, description = the comment. */
    private synchronized JsonElement deny(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonObject r = receivedReferral(s, f.get("id"));
        JsonObject out = refusal(r, "isDenied");
        if (out != null) return out;
        String reason = f.getOrDefault("reason", "").trim();
        if (reason.isEmpty()) {
            out = StandInServer.message("Choose a reason to deny the case record");
            out.addProperty("isDenied", "false");
            return out;
        }
        r.addProperty("status", "denied");
        r.addProperty("deniedTime", String.valueOf(System.currentTimeMillis() / 1000));
        r.addProperty("denyReason", reason);
        r.addProperty("denyComment", f.getOrDefault("description", ""));
        out = StandInServer.message("Case record denied");
        out.addProperty("isDenied", "true");
        out.add("deniedTime", r.get("deniedTime"));
        out.add("denyReason", r.get("denyReason"));
        out.add("denyComment", r.get("denyComment"));
        return out;
    }

    /** The answer when the referral was already added or denied (flag "false"), else null. */
    private static JsonObject refusal(JsonObject r, String flag) {
        String status = StandInServer.str(r, "status");
        if (!"added".equals(status) && !"denied".equals(status)) return null;
        JsonObject out = StandInServer.message("This case record was already " + status);
        out.addProperty(flag, "false");
        return out;
    }

    // ---- contact book ----

    /** Practitioners of the other organisations to refer to (FormReferDetailsDTO). */
    private JsonElement allOrganisations(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String org = currentOrg(s);
        JsonArray out = new JsonArray();
        for (JsonObject m : server.memberships) {
            String email = StandInServer.str(m, "email");
            if (email.equals(org) || StandInServer.bool(m, "inactive")) continue;
            JsonObject user = server.users.get(StandInServer.str(m, "username"));
            JsonObject row = new JsonObject();
            row.addProperty("doctorName", (Objects.toString(StandInServer.str(user, "title"), "") + " " + fullName(StandInServer.str(m, "username"))).trim());
            row.add("doctorQualification", server.contactBook.qualification(StandInServer.str(m, "username")));
            row.add("orgName", server.organizations.get(email).get("organizationName"));
            row.add("orgUserName", server.organizations.get(email).get("organizationUserName"));
            out.add(row);
        }
        return out;
    }

    // ---- helpers ----

    private static String currentOrg(StandInServer.Session s) {
        if (s.orgEmail == null) throw new StandInServer.ApiError(400, "No organisation selected");
        return s.orgEmail;
    }

    private JsonObject referral(int sno) {
        for (JsonObject r : referrals) if (r.get("sno").getAsInt() == sno) return r;
        throw new StandInServer.ApiError(404, "Case record not found");
    }

    /** A referral the current organisation received, by its sno as sent by the app. */
    private JsonObject receivedReferral(StandInServer.Session s, String sno) {
        String org = currentOrg(s);
        JsonObject r;
        try {
            r = referral(Integer.parseInt(String.valueOf(sno).trim()));
        } catch (NumberFormatException e) {
            throw new StandInServer.ApiError(400, "Invalid case record id: " + sno);
        }
        if (!org.equals(StandInServer.str(r, "to"))) throw new StandInServer.ApiError(404, "Case record not found");
        return r;
    }

    private JsonElement orgId(String email) {
        return server.contactBook.orgId(email);
    }

    private String fullName(String username) {
        JsonObject u = server.users.get(username);
        return StandInServer.str(u, "firstname") + " " + StandInServer.str(u, "lastname");
    }
}
