// Stand-in endpoints of the practitioner's own profile: the profile tabs, the settings screens
// (addresses, e-mail, mobile numbers, photo, ID proofs, education, medical registration and
// practice), password change and recovery, and a practitioner's sign-up by mobile OTP. Works on
// StandInServer.users; the address and degree look-ups come from standin/profile.json.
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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import static standin.StandInServer.str;

/**
 * Installs handlers on a StandInServer's route table and wraps its rest/provider/info handler so
 * the answer gains completion, age, address, mobile and file lists built from the session's user.
 * Handlers that change data edit that user's JsonObject in StandInServer.users under a lock on the
 * map, and most answer a flag and a message. Sign-up and reset OTPs are only kept in this
 * instance's maps, where lastOtp reads them. A verified code puts its key in a set that
 * createProvider or resetPassword removes on use. File ids come from one counter that starts past
 * the seeded users' ids.
 */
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
    /** The primary address is kept in these keys of the user; alternate ones in "addresses". */
    private static final String[] ADDRESS_KEYS = {"country", "state", "city", "houseno", "street", "address",
            "landmark", "pincode"};

    private final StandInServer server;
    private final JsonObject lookups = StandInServer.seed("profile.json");
    private final Map<String, String> signUpCodes = new ConcurrentHashMap<>(); // country code + mobile -> OTP
    private final Map<String, String> resetCodes = new ConcurrentHashMap<>();  // email or mobile -> OTP
    private final Set<String> verifiedMobiles = ConcurrentHashMap.newKeySet(); // may sign up
    private final Set<String> resetAllowed = ConcurrentHashMap.newKeySet();   // may set a new password
    private int nextFileId = 1;

    private ProfileEndpoints(StandInServer server) {
        this.server = server;
        for (JsonObject user : server.users.values()) { // new file ids follow the seeded copies'
            for (String key : new String[]{"certificateFiles", "medicalRegFiles"}) {
                for (JsonElement file : list(user, key)) nextFileId = Math.max(nextFileId, file.getAsJsonObject().get("fileId").getAsInt() + 1);
            }
        }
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
        server.routes.put("rest/provider/profile/personal/update", (ex, s, f) ->
                p.update(s, f, "isUpdated", "dob", "gender", "bloodGroup", "maritalStatus"));
        server.routes.put("rest/provider/profile/address/update", p::addressUpdate);
        server.routes.put("rest/provider/profile/address/delete", p::addressDelete);
        server.routes.put("rest/provider/profile/email/update", p::emailUpdate);
        server.routes.put("rest/provider/profile/mobile/update", p::mobileUpdate);
        server.routes.put("rest/provider/profile/mobile/delete", p::mobileDelete);
        server.routes.put("rest/provider/profile/photo/update", p::photoUpdate);
        server.routes.put("rest/provider/profile/proof/details/update", p::proofDetailsUpdate);
        server.routes.put("rest/provider/profile/education/update", p::educationUpdate);
        server.routes.put("rest/provider/profile/medical/registration/update", p::medicalRegistrationUpdate);
        server.routes.put("rest/provider/profile/medical/practice/update", (ex, s, f) -> {
            p.store(s, f, "profession", "practiceArea", "practiceExp", "organizationName");
            return reply("update", true, "Practice details updated");
        });
        server.routes.put("rest/provider/profile/degree/certificates/delete", (ex, s, f) -> p.deleteFiles(s, f, "certificateFiles"));
        server.routes.put("rest/provider/profile/medical/certificates/delete", (ex, s, f) -> p.deleteFiles(s, f, "medicalRegFiles"));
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

    /** rest/provider/info with what the profile tabs and settings screens read besides the stored keys. */
    private JsonElement providerInfo(JsonObject out, StandInServer.Session s) {
        JsonObject user = server.users.get(s.user);
        out.addProperty("profileCompletion", completion(user));
        out.addProperty("ageInYears", ageInYears(str(user, "dob")));
        for (String key : new String[]{"educationDetails", "proofDetails"}) {
            out.add(key, user.get(key) instanceof JsonArray ? user.get(key).deepCopy() : new JsonArray());
        }
        out.add("organizationName", user.get("organizationName"));
        JsonArray addresses = new JsonArray();
        if (hasAddress(user)) {
            JsonObject primary = StandInServer.pick(user, ADDRESS_KEYS);
            primary.addProperty("sno", 1);
            primary.addProperty("primaryAddress", true);
            addresses.add(primary);
        }
        if (user.get("addresses") instanceof JsonArray) addresses.addAll(user.getAsJsonArray("addresses").deepCopy());
        out.add("addressDetails", addresses);
        // a practitioner without alternate mobile nos gets null, which the personal details screen checks for
        JsonElement mobiles = user.get("mobileNumbers");
        out.add("mobileNumberDetails", mobiles instanceof JsonArray && mobiles.getAsJsonArray().size() > 0 ? mobiles.deepCopy() : null);
        // the app reads each of these as a string holding a JSON list, the three lists in step
        for (String[] files : new String[][]{{"certificateFiles", "certificate"}, {"medicalRegFiles", "medicalReg"}}) {
            JsonArray ids = new JsonArray(), names = new JsonArray(), displayNames = new JsonArray();
            if (user.get(files[0]) instanceof JsonArray) {
                for (JsonElement e : user.getAsJsonArray(files[0])) {
                    ids.add(e.getAsJsonObject().get("fileId"));
                    names.add(e.getAsJsonObject().get("fileName"));
                    displayNames.add(e.getAsJsonObject().get("displayFileName"));
                }
            }
            out.addProperty(files[1] + "FileIds", ids.toString());
            out.addProperty(files[1] + "FileNames", names.toString());
            out.addProperty(files[1] + "DisplayNames", displayNames.toString());
        }
        return out;
    }

    private JsonElement profileUpdate(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        if (blank(f.get("firstname")) || blank(f.get("lastname"))) {
            return reply("isUpdated", "false", "First and last name are required");
        }
        if (!StandInServer.files(ex, "inputfile").isEmpty()) photoUpdate(ex, s, f); // a photo picked on the form comes along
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

    /**
     * Contact, medical registration and new or changed ID proofs, certificate and registration copies (their
     * files arrive as file parts; the stand-in keeps their names).
     */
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
                    storeProof(proofs, proof.get("sno").getAsInt(), str(proof, "proofType"), number, str(proof, "proofDisplayFileName"));
                }
            }
            if (!email.equalsIgnoreCase(String.valueOf(str(user, "email")))) user.addProperty("emailVerified", false);
            if (!mobileNo.equals(str(user, "mobileNo"))) user.addProperty("mobileVerified", false);
            user.add("proofDetails", proofs);
            addFiles(user, "certificateFiles", StandInServer.fileNames(ex, "inputfilecertificate"));
            addFiles(user, "medicalRegFiles", StandInServer.fileNames(ex, "inputfilemedical"));
            return update(s, f, "isUpdated", "email", "countryCode", "mobileNo", "medicalRegNo", "medicalCouncil");
        }
    }

    /**
     * Deletes ID proofs (idproof={"deleteType":"proof","fileIds":[..]}) or certificate and registration copies
     * (certificate={"deleteType":"degree"|"medical","fileIds":[..]}) by their file ids.
     */
    private JsonElement accountAuthDelete(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        if (f.containsKey("certificate")) {
            JsonObject request = JsonParser.parseString(f.get("certificate")).getAsJsonObject();
            boolean deleted = removeFiles(s, request, "degree".equals(str(request, "deleteType")) ? "certificateFiles" : "medicalRegFiles");
            return deleted ? reply("isDeleted", "true", "File deleted") : reply("isDeleted", "false", "File not found");
        }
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

    // ---- settings screens ----

    /**
     * Adds (no sno) or changes an address; sno 1 is the primary one. An address saved as primary takes the
     * primary's place and the former primary becomes an alternate one. Answers updated as a JSON boolean.
     */
    private JsonElement addressUpdate(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        for (String key : ADDRESS_KEYS) if (blank(f.get(key))) return reply("updated", false, key + " is required");
        synchronized (server.users) {
            JsonObject user = server.users.get(s.user);
            JsonArray others = list(user, "addresses");
            int sno = number(f.get("sno"));
            JsonObject target = sno <= 1 ? null : bySno(others, sno);
            if (sno > 1 && target == null) return reply("updated", false, "Address not found");
            boolean primary = sno == 1 || "true".equals(f.get("primaryAddress"));
            if (target == null && (!primary || sno != 1) && (!primary || hasAddress(user))) {
                target = new JsonObject();
                target.addProperty("sno", Math.max(1, maxSno(others)) + 1);
                target.addProperty("primaryAddress", false);
                others.add(target);
            }
            if (primary && target != null) { // the former primary moves to the alternate's place
                for (String key : ADDRESS_KEYS) target.add(key, user.get(key));
            }
            for (String key : ADDRESS_KEYS) (primary ? user : target).addProperty(key, f.get(key).trim());
        }
        return reply("updated", true, "Address saved");
    }

    /** Deletes an alternate address by its sno; answers deleted as a JSON boolean. */
    private JsonElement addressDelete(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        if (number(f.get("sno")) == 1) return reply("deleted", false, "Primary address can't be deleted");
        synchronized (server.users) {
            boolean deleted = removeBySno(list(server.users.get(s.user), "addresses"), number(f.get("sno")));
            return deleted ? reply("deleted", true, "Address deleted") : reply("deleted", false, "Address not found");
        }
    }

    /** A changed e-mail is no longer verified, and must not be another account's. */
    private JsonElement emailUpdate(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String email = f.getOrDefault("email", "").trim();
        if (email.isEmpty()) return reply("updated", false, "Email is required");
        synchronized (server.users) {
            JsonObject user = server.users.get(s.user);
            JsonObject other = findUser(email, null);
            if (other != null && other != user) return reply("updated", false, "Email is registered to another account");
            if (!email.equalsIgnoreCase(String.valueOf(str(user, "email")))) user.addProperty("emailVerified", false);
            user.addProperty("email", email);
        }
        return reply("updated", true, "Email updated");
    }

    /**
     * The primary mobile (primaryMobile=true) is the account's mobileNo; alternate ones are added (no sno) or
     * changed (sno) in "mobileNumbers". Answers updated as a JSON boolean.
     */
    private JsonElement mobileUpdate(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String mobileNo = f.getOrDefault("mobileno", "").trim(), countryCode = f.getOrDefault("countryCode", "").trim();
        if (mobileNo.isEmpty() || countryCode.isEmpty()) return reply("updated", false, "Mobile no and country code are required");
        synchronized (server.users) {
            JsonObject user = server.users.get(s.user);
            JsonObject other = findUser(null, mobileNo);
            if (other != null && other != user) return reply("updated", false, "Mobile no is registered to another account");
            JsonObject into = user;
            if ("true".equals(f.get("primaryMobile"))) {
                if (!mobileNo.equals(str(user, "mobileNo"))) user.addProperty("mobileVerified", false);
                user.addProperty("mobileNo", mobileNo);
            } else {
                JsonArray others = list(user, "mobileNumbers");
                into = number(f.get("sno")) == 0 ? null : bySno(others, number(f.get("sno")));
                if (into == null && number(f.get("sno")) != 0) return reply("updated", false, "Mobile no not found");
                if (into == null) {
                    into = new JsonObject();
                    into.addProperty("sno", maxSno(others) + 1);
                    into.addProperty("primaryMobile", false);
                    others.add(into);
                }
                into.addProperty("mobileno", mobileNo);
            }
            into.addProperty("countryCode", countryCode);
        }
        return reply("updated", true, "Mobile no saved");
    }

    /** Deletes an alternate mobile no by its sno; answers deleted as a JSON boolean. */
    private JsonElement mobileDelete(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        synchronized (server.users) {
            boolean deleted = removeBySno(list(server.users.get(s.user), "mobileNumbers"), number(f.get("sno")));
            return deleted ? reply("deleted", true, "Mobile no deleted") : reply("deleted", false, "Mobile no not found");
        }
    }

    /** The photo arrives as file part inputfile; it is kept (served under profile/) and its name becomes the photoUrl. */
    private JsonElement photoUpdate(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        List<byte[]> sent = StandInServer.files(ex, "inputfile");
        if (sent.isEmpty()) return reply("isUpdated", false, "No photo received");
        synchronized (server.users) {
            String name = s.user + "-photo-" + nextFileId++;
            server.keepPhoto(name, sent.get(0));
            server.users.get(s.user).addProperty("photoUrl", name);
        }
        return reply("isUpdated", true, "Profile photo updated");
    }

    /**
     * One new (no sno) or changed ID proof with its file (part attachfile), or for a changed one the location of
     * the file it keeps (attachfile text ending in /its proofFileName); answers update as a JSON boolean.
     */
    private JsonElement proofDetailsUpdate(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        List<String> names = StandInServer.fileNames(ex, "attachfile");
        String type = f.get("proofType"), number = f.get("proofNumber");
        if (blank(type) || blank(number)) return reply("update", false, "Proof type and number are required");
        synchronized (server.users) {
            JsonObject user = server.users.get(s.user);
            JsonObject edited = bySno(list(user, "proofDetails"), number(f.get("sno")));
            if (names.isEmpty() && edited != null && f.getOrDefault("attachfile", "").endsWith("/" + str(edited, "proofFileName"))) {
                names = List.of(str(edited, "proofFileName"));
            }
            if (names.isEmpty()) return reply("update", false, "No attachment received");
            JsonObject owner = proofOwner(number.trim());
            if (owner != null && owner != user) return reply("update", false, number + " is registered to another account");
            storeProof(list(user, "proofDetails"), number(f.get("sno")), type.trim(), number.trim(), names.get(0));
        }
        return reply("update", true, "Proof details updated");
    }

    /** All degrees (educationDetails, a JSON list) and new certificate files (parts certificateFiles). */
    private JsonElement educationUpdate(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonArray education;
        try {
            education = JsonParser.parseString(f.getOrDefault("educationDetails", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return reply("update", false, "Invalid education details");
        }
        synchronized (server.users) {
            JsonObject user = server.users.get(s.user);
            user.add("educationDetails", education);
            addFiles(user, "certificateFiles", StandInServer.fileNames(ex, "certificateFiles"));
        }
        return reply("update", true, "Educational details updated");
    }

    /** Registration no and council, and new registration copies (parts medicalFiles). */
    private JsonElement medicalRegistrationUpdate(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        if (blank(f.get("medicalRegNo")) || blank(f.get("medicalCouncil"))) {
            return reply("update", false, "Registration no and council are required");
        }
        synchronized (server.users) {
            addFiles(server.users.get(s.user), "medicalRegFiles", StandInServer.fileNames(ex, "medicalFiles"));
        }
        store(s, f, "medicalRegNo", "medicalCouncil");
        return reply("update", true, "Medical registration updated");
    }

    /** uploadFile = {"fileIds":[..],"deleteType":..}: deletes those files of the list; answers delete as "true"/"false". */
    private JsonElement deleteFiles(StandInServer.Session s, Map<String, String> f, String key) {
        JsonObject request;
        try {
            request = JsonParser.parseString(f.getOrDefault("uploadFile", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return reply("delete", "false", "Nothing to delete");
        }
        return removeFiles(s, request, key) ? reply("delete", "true", "File deleted") : reply("delete", "false", "File not found");
    }

    /** Removes the files of request's fileIds from one of the user's file lists; whether any was there. */
    private boolean removeFiles(StandInServer.Session s, JsonObject request, String key) {
        boolean deleted = false;
        synchronized (server.users) {
            JsonArray files = list(server.users.get(s.user), key);
            for (JsonElement id : request.getAsJsonArray("fileIds")) {
                for (int i = files.size() - 1; i >= 0; i--) {
                    if (!id.isJsonNull() && files.get(i).getAsJsonObject().get("fileId").getAsLong() == id.getAsLong()) {
                        files.remove(i);
                        deleted = true;
                    }
                }
            }
        }
        return deleted;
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
            if (server.users.containsKey(username) || server.contactBook.holds(username)) return reply("isCreated", "false", "User name already exists");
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
        store(s, f, keys);
        return reply(flag, "true", "Updated");
    }

    /** Copies the fields the request carries into the session's user. */
    private void store(StandInServer.Session s, Map<String, String> f, String... keys) {
        synchronized (server.users) {
            JsonObject user = server.users.get(s.user);
            for (String key : keys) {
                if (f.containsKey(key)) user.addProperty(key, f.get(key));
            }
        }
    }

    /** Stores an ID proof under its sno (0 or unknown: a new one); a changed number is no longer verified. */
    private void storeProof(JsonArray proofs, int sno, String type, String number, String displayName) {
        JsonObject stored = sno == 0 ? null : bySno(proofs, sno);
        if (stored == null) {
            stored = new JsonObject();
            stored.addProperty("sno", proofs.size() == 0 ? 1 : maxSno(proofs) + 1);
            stored.addProperty("proofFileId", nextFileId++);
            proofs.add(stored);
        }
        if (!number.equalsIgnoreCase(String.valueOf(str(stored, "proofNumber")))) {
            stored.addProperty("proofVerified", false);
        }
        stored.addProperty("proofType", type);
        stored.addProperty("proofNumber", number);
        stored.addProperty("proofDisplayFileName", displayName);
        stored.addProperty("proofFileName", displayName);
    }

    /** Adds uploaded files, by their names, to one of the user's file lists ({fileId, fileName, displayFileName}). */
    private void addFiles(JsonObject user, String key, List<String> names) {
        for (String name : names) {
            JsonObject file = new JsonObject();
            long id = nextFileId++;
            file.addProperty("fileId", id);
            file.addProperty("fileName", "f" + id + name.substring(Math.max(0, name.lastIndexOf('.'))));
            file.addProperty("displayFileName", name);
            list(user, key).add(file);
        }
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

    private static boolean hasAddress(JsonObject user) {
        for (String key : ADDRESS_KEYS) if (!blank(str(user, key))) return true;
        return false;
    }

    private static boolean removeBySno(JsonArray list, int sno) {
        JsonObject found = bySno(list, sno);
        return found != null && list.remove(found);
    }

    /** A whole number the app sent as text, 0 when none. */
    private static int number(String text) {
        try {
            return Integer.parseInt(String.valueOf(text).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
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

    /** As above with the flag a JSON boolean, for the screens that read it as one. */
    private static JsonObject reply(String flag, boolean value, String message) {
        JsonObject out = new JsonObject();
        out.addProperty(flag, value);
        out.addProperty("message", message);
        return out;
    }
}
