// Stand-in endpoints of the practitioner's own profile: the profile tabs, password change and
// recovery, and a practitioner's sign-up by mobile OTP. Works on StandInServer.users; the address
// and degree look-ups come from standin/profile.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import static standin.StandInServer.str;

public final class ProfileEndpoints {
    private static final Map<StandInServer, ProfileEndpoints> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter[] DOB_FORMATS = {
            DateTimeFormatter.ofPattern("dd-MM-yyyy"), DateTimeFormatter.ofPattern("yyyy-MM-dd")};
    /** What the profile completion counts: each filled one is an equal share of 100. */
    private static final String[] COMPLETION_KEYS = {"firstname", "lastname", "dob", "gender", "bloodGroup",
            "maritalStatus", "country", "state", "city", "houseno", "street", "landmark", "pincode", "profession",
            "practiceArea", "practiceExp", "diseases", "procedures", "email", "mobileNo", "medicalRegNo",
            "medicalCouncil", "educationDetails", "proofDetails"};

    private final StandInServer server;
    private final JsonObject lookups = StandInServer.seed("profile.json");
    private final Map<String, String> signUpCodes = new ConcurrentHashMap<>(); // country code + mobile -> OTP
    private final Map<String, String> resetCodes = new ConcurrentHashMap<>();  // email or mobile -> OTP
    private final Set<String> verifiedMobiles = ConcurrentHashMap.newKeySet(); // may sign up
    private final Set<String> resetAllowed = ConcurrentHashMap.newKeySet();   // may set a new password
    private int nextFileId = 1;

    private ProfileEndpoints(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        ProfileEndpoints p = new ProfileEndpoints(server);
        BY_SERVER.put(server, p);
        StandInServer.Handler info = server.routes.get("rest/provider/info");
        server.routes.put("rest/provider/info", (ex, s, f) -> p.providerInfo(info.handle(ex, s, f).getAsJsonObject(), s));
        server.routes.put("rest/provider/profile/update", p::profileUpdate);
        server.routes.put("rest/provider/profession/update", p::professionUpdate);
        server.routes.put("rest/provider/expert/update", p::expertUpdate);
        server.routes.put("rest/provider/accountauth/update", p::accountAuthUpdate);
        server.routes.put("rest/provider/accountauth/delete", p::accountAuthDelete);
        server.routes.put("rest/provider/verify", p::verify);
        server.routes.put("rest/provider/proof/verify", p::proofVerify);
        server.routes.put("rest/provider/changepwd", p::changePassword);
        server.routes.put("rest/provider/countries", (ex, s, f) -> p.lookups.get("countries"));
        for (JsonElement country : p.lookups.getAsJsonArray("countries")) {
            String name = str(country.getAsJsonObject(), "name");
            server.routes.put("rest/provider/states/" + name, (ex, s, f) -> p.lookup("states", name));
        }
        for (Map.Entry<String, JsonElement> state : p.lookups.getAsJsonObject("cities").entrySet()) {
            server.routes.put("rest/provider/cities/" + state.getKey(), (ex, s, f) -> state.getValue());
        }
        server.routes.put("rest/provider/degree/master", (ex, s, f) -> p.lookup("masterDegrees", f.get("input")));
        server.routes.put("rest/provider/degree/specialization", (ex, s, f) -> p.lookup("specializations", f.get("input")));
        server.routes.put("rest/otp/mobile", p::sendSignUpOtp);
        server.routes.put("rest/otp/verify", p::verifySignUpOtp);
        server.routes.put("rest/provider/create", p::createProvider);
        server.routes.put("rest/pwd/forgot", p::forgotPassword);
        server.routes.put("rest/pwd/otp/verify", p::verifyResetOtp);
        server.routes.put("rest/pwd/otp/resend", p::resendResetOtp);
        server.routes.put("rest/pwd/reset", p::resetPassword);
    }

    /** The last OTP this server sent to a mobile (country code and number, e.g. "+919800000001") or an email. */
    public static String lastOtp(StandInServer server, String sentTo) {
        ProfileEndpoints p = BY_SERVER.get(server);
        String code = p.signUpCodes.get(sentTo);
        return code != null ? code : p.resetCodes.get(sentTo);
    }

    // ---- profile ----

    /** rest/provider/info with what the profile tabs read besides the stored keys. */
    private JsonElement providerInfo(JsonObject out, StandInServer.Session s) {
        JsonObject user = server.users.get(s.user);
        out.addProperty("ageInYears", ageInYears(str(user, "dob")));
        for (String key : new String[]{"educationDetails", "proofDetails"}) {
            out.add(key, user.get(key) instanceof JsonArray ? user.get(key).deepCopy() : new JsonArray());
        }
        return out;
    }

    private JsonElement profileUpdate(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        if (blank(f.get("firstname")) || blank(f.get("lastname"))) {
            return reply("isUpdated", "false", "First and last name are required");
        }
        return update(s, f, "isUpdated", "firstname", "lastname", "dob", "gender", "bloodGroup", "maritalStatus",
                "country", "state", "city", "houseno", "street", "landmark", "pincode");
    }

    private JsonElement professionUpdate(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonArray education;
        try {
            education = JsonParser.parseString(f.getOrDefault("educationDetails", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            return reply("isUpdated", "false", "Invalid education details");
        }
        synchronized (server.users) {
            server.users.get(s.user).add("educationDetails", education);
        }
        return update(s, f, "isUpdated", "profession", "practiceArea", "practiceExp", "organizationName");
    }

    private JsonElement expertUpdate(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        return update(s, f, "isUpdated", "diseases", "procedures");
    }

    /** Contact, medical registration and new or changed ID proofs (their files arrive as file parts). */
    private JsonElement accountAuthUpdate(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        synchronized (server.users) {
            JsonObject user = server.users.get(s.user);
            String email = f.getOrDefault("email", "");
            String mobileNo = f.getOrDefault("mobileNo", "");
            if (blank(email) || blank(mobileNo)) return reply("isUpdated", "false", "Email and mobile no are required");
            JsonObject other = findUser(email, mobileNo);
            if (other != null && other != user) {
                return reply("isUpdated", "false", "Email or mobile no is registered to another account");
            }
            JsonArray proofs = list(user, "proofDetails").deepCopy();
            if (f.containsKey("proofDetails")) {
                for (JsonElement e : JsonParser.parseString(f.get("proofDetails")).getAsJsonArray()) {
                    JsonObject proof = e.getAsJsonObject();
                    String number = str(proof, "proofNumber");
                    JsonObject owner = proofOwner(number);
                    if (owner != null && owner != user) {
                        return reply("isUpdated", "false", number + " is registered to another account");
                    }
                    JsonObject stored = proof.get("sno").getAsInt() == 0 ? null : bySno(proofs, proof.get("sno").getAsInt());
                    if (stored == null) {
                        stored = new JsonObject();
                        stored.addProperty("sno", proofs.size() == 0 ? 1 : maxSno(proofs) + 1);
                        stored.addProperty("proofFileId", nextFileId++);
                        proofs.add(stored);
                    }
                    if (!number.equalsIgnoreCase(String.valueOf(str(stored, "proofNumber")))) {
                        stored.addProperty("proofVerified", false);
                    }
                    stored.addProperty("proofType", str(proof, "proofType"));
                    stored.addProperty("proofNumber", number);
                    stored.addProperty("proofDisplayFileName", str(proof, "proofDisplayFileName"));
                    stored.addProperty("proofFileName", str(proof, "proofDisplayFileName"));
                }
            }
            if (!email.equalsIgnoreCase(String.valueOf(str(user, "email")))) user.addProperty("emailVerified", false);
            if (!mobileNo.equals(str(user, "mobileNo"))) user.addProperty("mobileVerified", false);
            user.add("proofDetails", proofs);
            return update(s, f, "isUpdated", "email", "countryCode", "mobileNo", "medicalRegNo", "medicalCouncil");
        }
    }

    /** Deletes ID proofs (idproof={"deleteType":"proof","fileIds":[..]}) by their file ids. */
    private JsonElement accountAuthDelete(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonObject request = JsonParser.parseString(f.getOrDefault("idproof", "{}")).getAsJsonObject();
        boolean deleted = false;
        if ("proof".equals(str(request, "deleteType"))) {
            synchronized (server.users) {
                JsonArray proofs = list(server.users.get(s.user), "proofDetails");
                for (JsonElement id : request.getAsJsonArray("fileIds")) {
                    for (int i = proofs.size() - 1; i >= 0; i--) {
                        if (proofs.get(i).getAsJsonObject().get("proofFileId").getAsInt() == id.getAsInt()) {
                            proofs.remove(i);
                            deleted = true;
                        }
                    }
                }
            }
        }
        return deleted ? reply("isDeleted", "true", "Proof deleted") : reply("isDeleted", "false", "File not found");
    }

    /** Whether a user name, email or mobile no belongs to an account already. */
    private JsonElement verify(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String input = f.getOrDefault("input", "");
        JsonObject out = new JsonObject();
        out.addProperty("isUserExists", server.users.containsKey(input) || findUser(input, input) != null);
        return out;
    }

    /** Whether another account holds an ID proof with this number. */
    private JsonElement proofVerify(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonObject owner = proofOwner(f.getOrDefault("input", ""));
        JsonObject out = new JsonObject();
        out.addProperty("isProofExists", owner != null && owner != server.users.get(s.user));
        return out;
    }

    private JsonElement changePassword(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        synchronized (server.users) {
            JsonObject user = server.users.get(s.user);
            if (!f.getOrDefault("oldPassword", "").equals(str(user, "password"))) {
                return reply("isPwdChanged", "false", "Old password is incorrect");
            }
            if (blank(f.get("newPassword"))) return reply("isPwdChanged", "false", "New password is required");
            user.addProperty("password", f.get("newPassword"));
        }
        return reply("isPwdChanged", "true", "Password changed");
    }

    // ---- sign-up ----

    private JsonElement sendSignUpOtp(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String mobileNo = f.getOrDefault("mobileNo", "");
        JsonObject out = new JsonObject();
        if (findUser(null, mobileNo) != null) {
            out.addProperty("isUserExists", true);
            out.addProperty("message", "Already registered with this Mobile No");
            return out;
        }
        String to = f.getOrDefault("countryCode", "") + mobileNo;
        signUpCodes.put(to, newCode());
        out.addProperty("isUserExists", false);
        out.addProperty("message", "OTP sent to " + to);
        return out;
    }

    /** The code alone names the mobile it was sent to. */
    private JsonElement verifySignUpOtp(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String code = f.getOrDefault("otpNumber", "");
        for (Map.Entry<String, String> sent : signUpCodes.entrySet()) {
            if (sent.getValue().equals(code) && signUpCodes.remove(sent.getKey(), code)) {
                verifiedMobiles.add(sent.getKey());
                return reply("isOtpVerified", "true", "OTP verified");
            }
        }
        return reply("isOtpVerified", "false", "Invalid OTP");
    }

    private JsonElement createProvider(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String username = f.getOrDefault("username", "");
        String mobile = f.getOrDefault("countryCode", "") + f.getOrDefault("mobileNo", "");
        for (String key : new String[]{"firstname", "lastname", "username", "email", "profession", "password"}) {
            if (blank(f.get(key))) return reply("isCreated", "false", key + " is required");
        }
        synchronized (server.users) {
            if (!verifiedMobiles.contains(mobile)) return reply("isCreated", "false", "Please verify your mobile no first");
            if (server.users.containsKey(username)) return reply("isCreated", "false", "User name already exists");
            if (findUser(f.get("email"), f.get("mobileNo")) != null) {
                return reply("isCreated", "false", "Email or mobile no is registered to another account");
            }
            JsonObject user = new JsonObject();
            for (String key : new String[]{"username", "password", "firstname", "lastname", "profession", "email",
                    "countryCode", "mobileNo"}) {
                user.addProperty(key, f.get(key));
            }
            user.addProperty("emailVerified", false);
            user.addProperty("mobileVerified", true);
            user.addProperty("creationTime", String.valueOf(System.currentTimeMillis()));
            user.addProperty("profileCompletion", completion(user));
            server.users.put(username, user);
            verifiedMobiles.remove(mobile);
        }
        return reply("isCreated", "true", "Registered successfully, please log in");
    }

    // ---- password recovery (sentTo, the account's email or mobile no, names the account) ----

    private JsonElement forgotPassword(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        boolean sms = "sms".equals(f.get("messageType"));
        String to = f.getOrDefault("username", "");
        JsonObject user = sms ? findUser(null, to) : findUser(to, null);
        JsonObject out = new JsonObject();
        boolean dobMatched = user != null && sameDate(str(user, "dob"), f.get("dob"));
        out.addProperty("isUserExists", String.valueOf(user != null));
        out.addProperty("isDobMatched", String.valueOf(dobMatched));
        out.addProperty("isOtpSent", String.valueOf(dobMatched));
        if (!dobMatched) {
            out.addProperty("message", user == null ? "No account found" : "Incorrect date of birth");
            return out;
        }
        String sentTo = str(user, sms ? "mobileNo" : "email");
        resetCodes.put(sentTo, newCode());
        out.addProperty("message", "OTP sent to " + sentTo);
        out.addProperty("sentTo", sentTo);
        return out;
    }

    private JsonElement verifyResetOtp(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String sentTo = f.getOrDefault("username", "");
        boolean verified = resetCodes.remove(sentTo, f.getOrDefault("otp", ""));
        if (verified) resetAllowed.add(sentTo);
        JsonObject out = new JsonObject();
        out.addProperty("otpverified", verified);
        out.addProperty("message", verified ? "OTP verified" : "Invalid OTP");
        return out;
    }

    private JsonElement resendResetOtp(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String sentTo = f.getOrDefault("username", "");
        if (findUser(sentTo, sentTo) == null) return reply("isOtpSent", "false", "No account found");
        resetCodes.put(sentTo, newCode());
        return reply("isOtpSent", "true", "OTP sent to " + sentTo);
    }

    /** Sets the new password once the OTP is verified, and logs the account in for the account room. */
    private JsonElement resetPassword(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String sentTo = f.getOrDefault("username", "");
        String password = f.getOrDefault("password", "");
        JsonObject out = new JsonObject();
        JsonObject user = findUser(sentTo, sentTo);
        if (user == null || blank(password) || !resetAllowed.remove(sentTo)) {
            out.addProperty("isPwdUpdated", false);
            out.addProperty("message", "Please verify the OTP first");
            return out;
        }
        synchronized (server.users) {
            user.addProperty("password", password);
        }
        server.routes.get("login").handle(ex, s, Map.of("username", str(user, "username"), "password", password));
        out.addProperty("isPwdUpdated", true);
        out.addProperty("message", "Password updated");
        return out;
    }

    // ---- helpers ----

    /** Copies the fields the request carries into the session's user and answers {flag: "true"}. */
    private JsonElement update(StandInServer.Session s, Map<String, String> f, String flag, String... keys) {
        synchronized (server.users) {
            JsonObject user = server.users.get(s.user);
            for (String key : keys) {
                if (f.containsKey(key)) user.addProperty(key, f.get(key));
            }
            user.addProperty("profileCompletion", completion(user));
        }
        return reply(flag, "true", "Updated");
    }

    private JsonElement lookup(String table, String key) {
        JsonElement found = key == null ? null : lookups.getAsJsonObject(table).get(key);
        return found == null ? new JsonArray() : found;
    }

    /** The user whose email (any case) or mobile no is the one given; null for none. */
    private JsonObject findUser(String email, String mobileNo) {
        for (JsonObject user : server.users.values()) {
            if (email != null && email.equalsIgnoreCase(str(user, "email"))) return user;
            if (mobileNo != null && mobileNo.equals(str(user, "mobileNo"))) return user;
        }
        return null;
    }

    private JsonObject proofOwner(String number) {
        for (JsonObject user : server.users.values()) {
            if (!(user.get("proofDetails") instanceof JsonArray)) continue;
            for (JsonElement proof : user.getAsJsonArray("proofDetails")) {
                if (number.equalsIgnoreCase(str(proof.getAsJsonObject(), "proofNumber"))) return user;
            }
        }
        return null;
    }

    private static JsonArray list(JsonObject user, String key) {
        if (!(user.get(key) instanceof JsonArray)) user.add(key, new JsonArray());
        return user.getAsJsonArray(key);
    }

    private static JsonObject bySno(JsonArray proofs, int sno) {
        for (JsonElement proof : proofs) {
            if (proof.getAsJsonObject().get("sno").getAsInt() == sno) return proof.getAsJsonObject();
        }
        return null;
    }

    private static int maxSno(JsonArray proofs) {
        int max = 0;
        for (JsonElement proof : proofs) max = Math.max(max, proof.getAsJsonObject().get("sno").getAsInt());
        return max;
    }

    private static int completion(JsonObject user) {
        int filled = 0;
        for (String key : COMPLETION_KEYS) {
            JsonElement e = user.get(key);
            if (e instanceof JsonArray ? e.getAsJsonArray().size() > 0 : e != null && !e.isJsonNull() && !e.getAsString().isEmpty()) {
                filled++;
            }
        }
        return filled * 100 / COMPLETION_KEYS.length;
    }

    private static String ageInYears(String dob) {
        LocalDate date = parseDate(dob);
        return date == null ? null : String.valueOf(Period.between(date, LocalDate.now()).getYears());
    }

    /** Dates of birth are kept as the app sent them: dd-MM-yyyy, or yyyy-MM-dd in the seed. */
    private static boolean sameDate(String a, String b) {
        LocalDate date = parseDate(a);
        return date != null && date.equals(parseDate(b));
    }

    private static LocalDate parseDate(String text) {
        if (text == null) return null;
        for (DateTimeFormatter format : DOB_FORMATS) {
            try {
                return LocalDate.parse(text.trim(), format);
            } catch (DateTimeParseException ignored) {
                // try the other format
            }
        }
        return null;
    }

    private static String newCode() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonObject reply(String flag, String value, String message) {
        JsonObject out = new JsonObject();
        out.addProperty(flag, value);
        out.addProperty("message", message);
        return out;
    }
}
