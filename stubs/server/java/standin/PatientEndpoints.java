// Stand-in endpoints for patients (not the real server): search, registration into an organisation,
// the organisation's patient lists and the verification of a patient's mobile, email and ID proof,
// kept in memory and seeded from standin/patients.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class PatientEndpoints {
    private static final DateTimeFormatter DOB = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final String[] DTO_KEYS = {"id", "firstname", "lastname", "email", "countryCode", "mobileNo", "dob",
            "gender", "proofType", "emailVerified", "mobileVerified", "proofVerified"};

    private final StandInServer server;
    private final String verificationCode;                                  // the code every OTP / email message carries
    private final Map<String, JsonObject> patients = new LinkedHashMap<>(); // id -> patient
    private final Set<String> codesSent = ConcurrentHashMap.newKeySet();     // "id:mobile|alternate|email" a code went to
    private final Map<StandInServer.Session, String> authMobile = new ConcurrentHashMap<>(); // session -> patient id
    private final Map<StandInServer.Session, String> authEmail = new ConcurrentHashMap<>();
    private int nextId;

    private PatientEndpoints(StandInServer server) {
        this.server = server;
        JsonObject seed = StandInServer.seed("patients.json");
        verificationCode = StandInServer.str(seed, "verificationCode");
        for (JsonElement p : seed.getAsJsonArray("patients")) {
            patients.put(StandInServer.str(p.getAsJsonObject(), "id"), p.getAsJsonObject());
        }
        nextId = patients.size() + 1;
    }

    static void register(StandInServer server) {
        PatientEndpoints e = new PatientEndpoints(server);
        server.patients = e;
        Map<String, StandInServer.Handler> routes = server.routes;
        routes.put("rest/org/patient/search", e::search);
        routes.put("rest/org/patient/proof", e::proofExists);
        routes.put("rest/org/patient/create", e::create);
        routes.put("rest/org/patient/cards", e::cards);
        routes.put("rest/org/patients", e::names);
        routes.put("rest/org/patients/all", e::all);
        routes.put("rest/org/patient", e::patient);
        routes.put("rest/org/patient/mobile/otp", e::sendMobileCode);
        routes.put("rest/org/patient/mobile/verify", e::verifyMobileCode);
        routes.put("rest/org/patient/email", e::sendEmailCode);
        routes.put("rest/org/patient/email/verify", e::verifyEmailCode);
        routes.put("rest/org/patient/proof/attachment", e::saveProof);
        routes.put("rest/org/patient/authenticate/mobile/otp", e::authSendMobileCode);
        routes.put("rest/org/patient/authenticate/mobile/verify", e::authVerifyMobileCode);
        routes.put("rest/org/patient/authenticate/email/code", e::authSendEmailCode);
        routes.put("rest/org/patient/authenticate/email/verify", e::authVerifyEmailCode);
        routes.put("rest/org/patient/authenticate/proof", e::authProof);
    }

    // ---- search and registration ----

    /** Patients whose mobile (with countryCode when sent), alternate mobile, email or id is the input. */
    private synchronized JsonElement search(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String org = currentOrg(s);
        String input = f.getOrDefault("input", "").trim();
        String code = digits(f.get("countryCode"));
        JsonArray out = new JsonArray();
        if (input.isEmpty()) return out;
        for (JsonObject p : patients.values()) {
            boolean byMobile = phoneMatches(p, "countryCode", "mobileNo", code, input)
                    || phoneMatches(p, "alternateCountryCode", "alternateMobileNo", code, input);
            if (byMobile || input.equalsIgnoreCase(String.valueOf(StandInServer.str(p, "email"))) || hasId(p, input)) {
                out.add(card(p, org));
            }
        }
        return out;
    }

    /** {"isProofExist": bool}: whether any patient holds this proof number (of this type when sent). */
    private synchronized JsonElement proofExists(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonObject out = new JsonObject();
        out.addProperty("isProofExist", proofHolder(f.getOrDefault("input", ""), f.get("proofType")) != null);
        return out;
    }

    /**
     * Registers a patient in the current organisation: the one with the posted id, or a new one from
     * the form. Answers every value as a string, as PatientRegisteredAuthActivity reads them.
     */
    private synchronized JsonElement create(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String org = currentOrg(s);
        String id = f.getOrDefault("id", "");
        JsonObject patient;
        if (!id.isEmpty()) {
            patient = byId(id);
            if (patient == null) return notCreated("Patient not found");
            id = StandInServer.str(patient, "id");
            if (inOrg(patient, org)) return notCreated("The patient is already registered in this organisation");
        } else {
            String missing = missing(f);
            if (missing != null) return notCreated(missing + " is required");
            if (blank(f.get("mobileNo")) && blank(f.get("email"))) return notCreated("Either of mobile no / email is required");
            if (!blank(f.get("proofNumber")) && proofHolder(f.get("proofNumber"), null) != null) {
                return notCreated("A patient with this proof number is already registered");
            }
            patient = new JsonObject();
            id = "HRID" + nextId;
            patient.addProperty("id", id);
            patient.addProperty("personalId", String.format("GHID%019d", nextId++));
            for (String key : new String[]{"firstname", "lastname", "gender", "dob", "country", "mobileNo", "alternateMobileNo", "email", "proofType", "proofNumber"}) {
                patient.addProperty(key, blank(f.get(key)) ? null : f.get(key).trim());
            }
            patient.addProperty("countryCode", blank(f.get("mobileNo")) ? null : dialCode(f.get("countryCode")));
            patient.addProperty("alternateCountryCode", blank(f.get("alternateMobileNo")) ? null : dialCode(f.get("alternateCountryCode")));
            patient.addProperty("emailVerified", false);
            patient.addProperty("mobileVerified", false);
            patient.addProperty("alternateMobileVerified", false);
            patient.addProperty("proofVerified", false);
            patient.addProperty("creatorName", fullName(s.user));
            patient.addProperty("creationTime", String.valueOf(System.currentTimeMillis() / 1000));
            patient.add("orgs", new JsonArray());
            patients.put(id, patient);
        }
        patient.getAsJsonArray("orgs").add(org);
        JsonObject out = new JsonObject();
        out.addProperty("isCreated", "true");
        out.addProperty("personCreated", "true"); // the patient's own record is the person record here
        out.addProperty("message", "Patient registered successfully");
        out.addProperty("id", id);
        out.addProperty("hrid", id);
        out.addProperty("personalId", StandInServer.str(patient, "personalId"));
        out.addProperty("personalMessage", "");
        out.addProperty("gshAccount", "false");
        out.addProperty("schoolAccount", "false");
        return out;
    }

    /** The card of the current organisation's patient named by input (hrid) or id (hrid or personal id). */
    private synchronized JsonElement cards(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String org = currentOrg(s);
        JsonArray out = new JsonArray();
        for (String key : new String[]{f.get("input"), f.get("id")}) {
            JsonObject p = byId(key);
            if (p != null && inOrg(p, org)) {
                out.add(card(p, org));
                break;
            }
        }
        return out;
    }

    // ---- the organisation's patients ----

    /** Id and name of each patient of the current organisation (PatientNamesDTO). */
    private synchronized JsonElement names(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String org = currentOrg(s);
        JsonArray out = new JsonArray();
        for (JsonObject p : patients.values()) {
            if (!inOrg(p, org)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", StandInServer.str(p, "id"));
            o.addProperty("name", StandInServer.str(p, "firstname") + " " + StandInServer.str(p, "lastname"));
            out.add(o);
        }
        return out;
    }

    /** The rows of the current organisation's patient list (PatientsListDTO). */
    private synchronized JsonElement all(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String org = currentOrg(s);
        JsonArray out = new JsonArray();
        for (JsonObject p : patients.values()) {
            if (!inOrg(p, org)) continue;
            JsonObject o = StandInServer.pick(p, "id", "countryCode", "mobileNo", "email", "proofType", "proofNumber",
                    "firstname", "lastname", "dob", "gender", "country", "emailVerified", "mobileVerified", "proofVerified");
            o.addProperty("age", age(p).getYears());
            o.addProperty("caseRecordCount", caseRecordCount(s, StandInServer.str(p, "id")));
            o.addProperty("gshAccount", false);
            out.add(o);
        }
        return out;
    }

    /** The profile (PatientDTO) of the current organisation's patient with id = input. */
    private synchronized JsonElement patient(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonObject p = orgPatient(s, f.get("input"));
        JsonObject out = StandInServer.pick(p, DTO_KEYS);
        out.addProperty("ageInMonths", (int) age(p).toTotalMonths());
        return out;
    }

    // ---- verification of a patient registered here (manualAuth): the patient's id is posted ----

    /** Sends the code to the patient's mobile, or to the alternate one with alternate=true; answers strings. */
    private synchronized JsonElement sendMobileCode(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonObject p = orgPatient(s, f.get("id"));
        boolean alternate = Boolean.parseBoolean(f.get("alternate"));
        String number = StandInServer.str(p, alternate ? "alternateMobileNo" : "mobileNo");
        JsonObject out = new JsonObject();
        if (blank(number)) {
            out.addProperty("isOtpSend", "false");
            out.addProperty("message", "The patient has no mobile number");
            return out;
        }
        codesSent.add(StandInServer.str(p, "id") + (alternate ? ":alternate" : ":mobile"));
        out.addProperty("isOtpSend", "true");
        out.addProperty("message", "OTP sent to " + mask(number));
        return out;
    }

    private synchronized JsonElement verifyMobileCode(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonObject p = orgPatient(s, f.get("id"));
        boolean alternate = Boolean.parseBoolean(f.get("alternate"));
        boolean ok = checkCode(StandInServer.str(p, "id") + (alternate ? ":alternate" : ":mobile"), f.get("code"));
        if (ok) p.addProperty(alternate ? "alternateMobileVerified" : "mobileVerified", true);
        return verdict("isOtpVerified", ok, "Mobile number verified");
    }

    private synchronized JsonElement sendEmailCode(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonObject p = orgPatient(s, f.get("id"));
        String email = StandInServer.str(p, "email");
        JsonObject out = new JsonObject();
        if (blank(email)) {
            out.addProperty("isEmailCodeSend", "false");
            out.addProperty("message", "The patient has no email address");
            return out;
        }
        codesSent.add(StandInServer.str(p, "id") + ":email");
        out.addProperty("isEmailCodeSend", "true");
        out.addProperty("message", "Verification code sent to " + email);
        return out;
    }

    private synchronized JsonElement verifyEmailCode(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonObject p = orgPatient(s, f.get("id"));
        boolean ok = checkCode(StandInServer.str(p, "id") + ":email", f.get("code"));
        if (ok) p.addProperty("emailVerified", true);
        return verdict("isEmailVerified", ok, "Email verified");
    }

    /**
     * Saves the proof of proofDetailsInfo {"proofType","proofNumber","sno": patient id,"verifyByClinic"}; the
     * proof counts as verified when the clinic ticked that it saw it. Answers isProofAttached as a string.
     */
    private synchronized JsonElement saveProof(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonObject info;
        try {
            info = JsonParser.parseString(f.getOrDefault("proofDetailsInfo", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new StandInServer.ApiError(400, "proofDetailsInfo must be a JSON object");
        }
        JsonObject p = orgPatient(s, StandInServer.str(info, "sno"));
        JsonObject holder = proofHolder(String.valueOf(StandInServer.str(info, "proofNumber")), null);
        JsonObject out = new JsonObject();
        if (holder != null && holder != p) {
            out.addProperty("isProofAttached", "false");
            out.addProperty("message", "This proof number belongs to another patient");
            return out;
        }
        p.addProperty("proofType", StandInServer.str(info, "proofType"));
        p.addProperty("proofNumber", StandInServer.str(info, "proofNumber"));
        p.addProperty("proofVerified", StandInServer.bool(info, "verifyByClinic"));
        out.addProperty("isProofAttached", "true");
        out.addProperty("message", "Proof details saved");
        return out;
    }

    // ---- authentication of a patient found by the search: a verified code (or the proof number on
    //      record) registers the patient in the current organisation ----

    /** Sends a code to the number if it is the mobile on record for gshPaxStudentId; JSON booleans. */
    private synchronized JsonElement authSendMobileCode(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        currentOrg(s);
        JsonObject p = byId(f.get("gshPaxStudentId"));
        boolean exists = p != null && phoneMatches(p, "countryCode", "mobileNo", digits(f.get("countryCode")), f.getOrDefault("mobileNo", "").trim());
        if (exists) authMobile.put(s, StandInServer.str(p, "id"));
        JsonObject out = new JsonObject();
        out.addProperty("isUserExists", exists);
        out.addProperty("otp_sent", exists);
        out.addProperty("message", exists ? "OTP sent to " + mask(StandInServer.str(p, "mobileNo")) : "No patient with this mobile number");
        return out;
    }

    private synchronized JsonElement authVerifyMobileCode(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String org = currentOrg(s);
        String id = authMobile.get(s);
        boolean ok = id != null && verificationCode.equals(f.getOrDefault("otpNumber", "").trim());
        if (ok) {
            authMobile.remove(s);
            patients.get(id).addProperty("mobileVerified", true);
            join(patients.get(id), org);
        }
        return verdict("isOtpVerified", ok, "Mobile number verified, the patient is registered");
    }

    private synchronized JsonElement authSendEmailCode(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        currentOrg(s);
        JsonObject p = byId(f.get("gshPaxStudentId"));
        boolean exists = p != null && f.getOrDefault("email", "").trim().equalsIgnoreCase(String.valueOf(StandInServer.str(p, "email")));
        if (exists) authEmail.put(s, StandInServer.str(p, "id"));
        JsonObject out = new JsonObject();
        out.addProperty("isUserExists", exists);
        out.addProperty("code_sent", exists);
        return out;
    }

    private synchronized JsonElement authVerifyEmailCode(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String org = currentOrg(s);
        String id = authEmail.get(s);
        boolean ok = id != null && verificationCode.equals(f.getOrDefault("code", "").trim());
        if (ok) {
            authEmail.remove(s);
            patients.get(id).addProperty("emailVerified", true);
            join(patients.get(id), org);
        }
        return verdict("isEmailCodeVerified", ok, "Email verified, the patient is registered");
    }

    /** {"isUserExists": bool}: whether proof is the proof number on record for gshPaxStudentId. */
    private synchronized JsonElement authProof(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String org = currentOrg(s);
        JsonObject p = byId(f.get("gshPaxStudentId"));
        boolean exists = p != null && f.getOrDefault("proof", "").trim().equalsIgnoreCase(String.valueOf(StandInServer.str(p, "proofNumber")));
        if (exists) join(p, org);
        JsonObject out = new JsonObject();
        out.addProperty("isUserExists", exists);
        return out;
    }

    // ---- helpers ----

    /**
     * A patient as PatientDataRetreiveDTO; patientExist and the health-record ids only for this organisation,
     * elsewhere the patient's personal account id is the id.
     */
    private JsonObject card(JsonObject p, String org) {
        boolean here = inOrg(p, org);
        JsonObject o = StandInServer.pick(p, "id", "firstname", "lastname", "email", "countryCode", "mobileNo", "country",
                "dob", "gender", "proofType", "proofNumber", "emailVerified", "mobileVerified", "proofVerified",
                "creatorName", "creationTime");
        if (!here) o.addProperty("id", StandInServer.str(p, "personalId"));
        o.addProperty("patientExist", here);
        o.addProperty("hrid", here ? StandInServer.str(p, "id") : null);
        o.addProperty("hrId", here ? StandInServer.str(p, "id") : null);
        o.addProperty("gshId", StandInServer.str(p, "personalId"));
        o.addProperty("gshAccount", false);
        o.addProperty("schoolAccount", false);
        Period age = age(p);
        o.addProperty("ageInYears", age.getYears());
        o.addProperty("ageInMonths", (int) age.toTotalMonths());
        return o;
    }

    /** Records of the patient in the current organisation, counted from the case-record group's own list. */
    private int caseRecordCount(StandInServer.Session s, String id) {
        StandInServer.Handler list = server.routes.get("rest/caserecord/all/*");
        if (list == null) return 0;
        JsonElement records = list.handle(null, s, Map.of("*", id));
        return records.isJsonArray() ? records.getAsJsonArray().size() : 0;
    }

    private JsonObject orgPatient(StandInServer.Session s, String id) {
        JsonObject p = byId(id);
        if (p == null || !inOrg(p, currentOrg(s))) throw new StandInServer.ApiError(404, "Patient not found in this organisation");
        return p;
    }

    /** The patient with this id: the health-record id (HRID...) or the personal account id (GHID...). */
    private JsonObject byId(String id) {
        if (id == null) return null;
        for (JsonObject p : patients.values()) if (hasId(p, id)) return p;
        return null;
    }

    private static boolean hasId(JsonObject p, String id) {
        return id.equals(StandInServer.str(p, "id")) || id.equalsIgnoreCase(String.valueOf(StandInServer.str(p, "personalId")));
    }

    private JsonObject proofHolder(String number, String type) {
        if (blank(number)) return null;
        for (JsonObject p : patients.values()) {
            if (number.trim().equalsIgnoreCase(String.valueOf(StandInServer.str(p, "proofNumber")))
                    && (blank(type) || type.trim().equalsIgnoreCase(String.valueOf(StandInServer.str(p, "proofType"))))) {
                return p;
            }
        }
        return null;
    }

    private boolean checkCode(String key, String code) {
        boolean ok = codesSent.contains(key) && verificationCode.equals(code == null ? "" : code.trim());
        if (ok) codesSent.remove(key);
        return ok;
    }

    private static JsonObject verdict(String key, boolean ok, String success) {
        JsonObject out = new JsonObject();
        out.addProperty(key, String.valueOf(ok));
        out.addProperty("message", ok ? success : "Invalid code, please check and try again");
        return out;
    }

    private static JsonObject notCreated(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("isCreated", "false");
        out.addProperty("personCreated", "false");
        out.addProperty("message", message);
        return out;
    }

    private static String missing(Map<String, String> f) {
        String[][] required = {{"firstname", "First name"}, {"lastname", "Last name"}, {"gender", "Gender"},
                {"dob", "Date of birth"}, {"country", "Country"}};
        for (String[] r : required) if (blank(f.get(r[0]))) return r[1];
        return null;
    }

    private static boolean phoneMatches(JsonObject p, String codeKey, String numberKey, String code, String number) {
        String mine = StandInServer.str(p, numberKey);
        if (blank(mine) || !digits(mine).equals(digits(number)) || digits(number).isEmpty()) return false;
        return code.isEmpty() || code.equals(digits(StandInServer.str(p, codeKey)));
    }

    private static boolean inOrg(JsonObject p, String org) {
        for (JsonElement e : p.getAsJsonArray("orgs")) if (e.getAsString().equals(org)) return true;
        return false;
    }

    private static void join(JsonObject p, String org) {
        if (!inOrg(p, org)) p.getAsJsonArray("orgs").add(org);
    }

    /** Registers a stored patient in an organisation, as a verified patient is (another group's way in). */
    synchronized void join(String id, String org) {
        JsonObject p = id == null ? null : patients.get(id);
        if (p == null) throw new StandInServer.ApiError(404, "Patient not found");
        join(p, org);
    }

    private static Period age(JsonObject p) {
        try {
            return Period.between(LocalDate.parse(String.valueOf(StandInServer.str(p, "dob")), DOB), LocalDate.now());
        } catch (DateTimeParseException e) {
            return Period.ZERO;
        }
    }

    private String fullName(String username) {
        JsonObject u = server.users.get(username);
        return u == null ? username : StandInServer.str(u, "firstname") + " " + StandInServer.str(u, "lastname");
    }

    private static String currentOrg(StandInServer.Session s) {
        if (s.orgEmail == null) throw new StandInServer.ApiError(400, "No organisation selected");
        return s.orgEmail;
    }

    private static String dialCode(String code) {
        return digits(code).isEmpty() ? null : "+" + digits(code);
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static String mask(String number) {
        return number.length() <= 4 ? number : "******" + number.substring(number.length() - 4);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
