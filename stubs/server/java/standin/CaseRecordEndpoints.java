// Stand-in endpoints for case records (not the real server): the records of the patients of an organisation,
// their forms (templates), diagnosis and attachments, kept in memory and seeded from standin/caserecords.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

final class CaseRecordEndpoints {
    private static final String[] LISTS = {"all", "accessible", "imported", "emergency"};

    private final StandInServer server;
    private final JsonObject patients;
    private final JsonObject forms;
    private final JsonObject formGroups;
    final JsonObject icd;                                                   // version -> ICD-10 tree
    final Map<String, JsonObject> records = new LinkedHashMap<>();          // caseId -> record
    private final Map<Long, byte[]> files = new HashMap<>();               // fileId -> stored bytes
    private final Map<String, Set<String>> favourites = new HashMap<>();    // username -> form names
    private final String verificationCode = StandInServer.str(StandInServer.seed("patients.json"), "verificationCode"); // what every OTP to a patient carries
    private final Map<String, ImportOtp> importOtps = new HashMap<>();      // otpsno -> OTP sent, not yet verified
    private final Map<StandInServer.Session, Set<String>> importable = new HashMap<>(); // session -> caseIds the patient's OTP opened
    private int nextRecord = 1;
    private int nextCase = 1;
    private int nextTemplate = 1;
    private long nextFile = 1;
    private int nextOtp = 1;

    /** An OTP sent to a patient so that this session may import that record of another organisation. */
    private static final class ImportOtp {
        final StandInServer.Session session;
        final String caseId;
        ImportOtp(StandInServer.Session session, String caseId) { this.session = session; this.caseId = caseId; }
    }

    private CaseRecordEndpoints(StandInServer server) {
        this.server = server;
        JsonObject seed = StandInServer.seed("caserecords.json");
        patients = seed.getAsJsonObject("patients");
        forms = seed.getAsJsonObject("forms");
        formGroups = seed.getAsJsonObject("formGroups");
        icd = seed.getAsJsonObject("icd");
        for (JsonElement r : seed.getAsJsonArray("records")) {
            JsonObject record = r.getAsJsonObject();
            records.put(StandInServer.str(record, "caseId"), record);
            nextRecord = Math.max(nextRecord, Integer.parseInt(StandInServer.str(record, "caseRecordNo").replaceAll("\\D", "")) + 1);
            nextCase = Math.max(nextCase, Integer.parseInt(StandInServer.str(record, "caseId").replaceAll("\\D", "")) + 1);
            for (JsonElement t : record.getAsJsonArray("templates")) {
                nextTemplate = Math.max(nextTemplate, t.getAsJsonObject().get("id").getAsInt() + 1);
            }
            for (JsonElement a : record.getAsJsonArray("attachments")) {
                nextFile = Math.max(nextFile, a.getAsJsonObject().get("fileId").getAsLong() + 1);
            }
        }
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet()) {
            files.put(Long.parseLong(f.getKey()), Base64.getDecoder().decode(f.getValue().getAsString()));
        }
    }

    static void register(StandInServer server) {
        CaseRecordEndpoints e = new CaseRecordEndpoints(server);
        server.caseRecords = e;
        Map<String, StandInServer.Handler> routes = server.routes;
        routes.put("rest/caserecord/form", e::form);
        routes.put("rest/caserecord/create", e::create);
        for (String list : LISTS) {
            routes.put("rest/caserecord/" + list + "/*", (ex, s, f) -> e.list(s, list, f.get("*")));
        }
        routes.put("rest/caserecord/templates", e::templates);
        for (String formType : e.formGroups.keySet()) {
            routes.put("rest/caserecord/forms/" + formType, (ex, s, f) -> e.formGroups(s, formType));
            for (JsonElement group : e.formGroups.getAsJsonArray(formType)) {
                for (JsonElement form : group.getAsJsonObject().getAsJsonArray("forms")) {
                    String name = StandInServer.str(form.getAsJsonObject(), "name");
                    routes.put("rest/caserecord/form/favourite/" + name, (ex, s, f) -> e.favourite(s, name));
                }
            }
        }
        routes.put("rest/caserecord/form/icd", e::icd);
        routes.put("rest/caserecord/update", e::update);
        routes.put("rest/caserecord/upload", e::upload);
        routes.put("rest/caserecord/attachment/delete", e::deleteAttachments);
        routes.put("rest/caserecord/update/attachment/filename", e::renameAttachment);
        routes.put("rest/caserecord/attachment/download", e::download);
        routes.put("rest/caserecord/upload/download", e::download); // the address ExpandableReferCaseRecordListAdapter uses
        routes.put("rest/caserecord/to_import/*", (ex, s, f) -> e.toImport(s, f.get("*")));
        routes.put("rest/caserecord/to_import/otp/send", e::sendImportOtp);
        routes.put("rest/caserecord/to_import/otp/verify", e::verifyImportOtp);
        routes.put("rest/caserecord/to_import/templates", e::importableTemplates);
        routes.put("rest/caserecord/import/templates", e::importTemplates);
        routes.put("rest/org/statistics/icd/caserecords/*", (ex, s, f) -> e.diseaseRecords(s, f));
    }

    // ---- forms ----

    /** A form's questions: input = template name. */
    private JsonElement form(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonObject form = forms.getAsJsonObject(f.getOrDefault("input", ""));
        if (form == null) throw new StandInServer.ApiError(404, "Form not found");
        return form.deepCopy();
    }

    /** The forms of a category, grouped by title, each marked when the user keeps it as a favourite. */
    private synchronized JsonElement formGroups(StandInServer.Session s, String formType) {
        Set<String> mine = favourites.getOrDefault(s.user, Set.of());
        JsonArray out = formGroups.getAsJsonArray(formType).deepCopy();
        for (JsonElement group : out) {
            for (JsonElement form : group.getAsJsonObject().getAsJsonArray("forms")) {
                JsonObject o = form.getAsJsonObject();
                o.addProperty("favourite", mine.contains(StandInServer.str(o, "name")));
            }
        }
        return out;
    }

    /** Toggles the form among the user's favourites; answers the new state as a JSON boolean. */
    private synchronized JsonElement favourite(StandInServer.Session s, String name) {
        Set<String> mine = favourites.computeIfAbsent(s.user, u -> new HashSet<>());
        boolean now = mine.add(name) || !mine.remove(name);
        JsonObject out = new JsonObject();
        out.addProperty("favourite", now);
        out.addProperty("message", now ? "Added to favourites" : "Removed from favourites");
        return out;
    }

    /** The ICD tree of a version in the shape of MainCategoryListDTO (lists plus maps keyed by id). */
    private JsonElement icd(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonArray tree = icd.getAsJsonArray(f.getOrDefault("version", ""));
        if (tree == null) throw new StandInServer.ApiError(404, "ICD version not found");
        JsonArray icdData = new JsonArray(), mains = new JsonArray(), subs = new JsonArray(), diseases = new JsonArray();
        JsonObject categoryData = new JsonObject(), diseaseData = new JsonObject();
        int version = Integer.parseInt(f.get("version"));
        for (JsonElement m : tree) {
            JsonObject main = m.getAsJsonObject();
            int mainId = main.get("id").getAsInt();
            JsonObject mainDto = new JsonObject();
            mainDto.addProperty("icdMainId", mainId);
            mainDto.addProperty("icdMainVersion", version);
            mainDto.addProperty("icdMainCategoryName", StandInServer.str(main, "name"));
            mains.add(mainDto);
            JsonArray subsOfMain = new JsonArray();
            for (JsonElement sb : main.getAsJsonArray("subs")) {
                JsonObject sub = sb.getAsJsonObject();
                int subId = sub.get("id").getAsInt();
                JsonObject subDto = new JsonObject();
                subDto.addProperty("icdMainId", mainId);
                subDto.addProperty("icdSubId", subId);
                subDto.addProperty("icdSubCategoryName", StandInServer.str(sub, "name"));
                subs.add(subDto);
                subsOfMain.add(subDto);
                JsonArray diseasesOfSub = new JsonArray();
                for (JsonElement d : sub.getAsJsonArray("diseases")) {
                    JsonObject disease = d.getAsJsonObject();
                    JsonObject diseaseDto = new JsonObject();
                    diseaseDto.addProperty("icdDiseaseid", StandInServer.str(disease, "id"));
                    diseaseDto.addProperty("icdDiseaseName", StandInServer.str(disease, "name"));
                    diseaseDto.addProperty("icdSubId", subId);
                    diseaseDto.addProperty("icdDiseaseInclusion", StandInServer.str(disease, "inclusion"));
                    diseaseDto.addProperty("icdDiseaseExclusion", StandInServer.str(disease, "exclusion"));
                    diseases.add(diseaseDto);
                    diseasesOfSub.add(diseaseDto);
                    JsonObject flat = new JsonObject();
                    flat.addProperty("icdMainId", mainId);
                    flat.addProperty("icdSubId", subId);
                    flat.addProperty("icdDiseaseId", StandInServer.str(disease, "id"));
                    flat.addProperty("icdDiseaseName", StandInServer.str(disease, "name"));
                    icdData.add(flat);
                }
                diseaseData.add(String.valueOf(subId), diseasesOfSub);
            }
            categoryData.add(String.valueOf(mainId), subsOfMain);
        }
        JsonObject out = new JsonObject();
        out.add("icdData", icdData);
        out.add("maincategories", mains);
        out.add("subcategories", subs);
        out.add("diseases", diseases);
        out.add("categoryData", categoryData);
        out.add("diseaseData", diseaseData);
        return out;
    }

    /** One disease of the ICD table with its categories; number counts the diseases of every version from 1, in table order. */
    static final class IcdDisease {
        final int number;
        final String version;
        final JsonObject main, sub, disease;

        IcdDisease(int number, String version, JsonObject main, JsonObject sub, JsonObject disease) {
            this.number = number;
            this.version = version;
            this.main = main;
            this.sub = sub;
            this.disease = disease;
        }
    }

    /** Every disease of the ICD table, version by version, in table order. */
    List<IcdDisease> icdDiseases() {
        List<IcdDisease> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> version : icd.entrySet()) {
            for (JsonElement m : version.getValue().getAsJsonArray()) {
                for (JsonElement sb : m.getAsJsonObject().getAsJsonArray("subs")) {
                    for (JsonElement d : sb.getAsJsonObject().getAsJsonArray("diseases")) {
                        out.add(new IcdDisease(out.size() + 1, version.getKey(), m.getAsJsonObject(), sb.getAsJsonObject(), d.getAsJsonObject()));
                    }
                }
            }
        }
        return out;
    }

    // ---- records ----

    /** New record for a patient of the current organisation from caseRecordData {"templateList":[..],"patientId"}. */
    private synchronized JsonElement create(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        String org = currentOrg(s);
        JsonObject data = json(f.get("caseRecordData"), "caseRecordData");
        String patientId = StandInServer.str(data, "patientId");
        JsonObject patient = patientId == null ? null : registeredPatient(s, patientId);
        JsonObject out = new JsonObject();
        if (patient == null) {
            out.addProperty("isCreated", "false");
            out.addProperty("message", "Patient not found in this organisation");
            return out;
        }
        JsonObject record = newRecord(s.user, org, patientId,
                StandInServer.str(patient, "firstname") + " " + StandInServer.str(patient, "lastname"), false);
        String caseRecordNo = StandInServer.str(record, "caseRecordNo");
        String caseId = StandInServer.str(record, "caseId");
        addTemplates(record, data.getAsJsonArray("templateList"));
        records.put(caseId, record);
        out.addProperty("isCreated", "true");
        out.addProperty("caseId", caseId);
        out.addProperty("caseRecordNo", caseRecordNo);
        out.addProperty("message", "Case record created");
        return out;
    }

    /** A new record, without forms yet, of the organisation for its patient, made by user (not yet stored). */
    private JsonObject newRecord(String user, String org, String patientId, String patientName, boolean imported) {
        JsonObject record = new JsonObject();
        String caseRecordNo = "CR-" + nextRecord++;
        String caseId = "C" + nextCase++;
        record.addProperty("caseId", caseId);
        record.addProperty("caseRecordNo", caseRecordNo);
        record.addProperty("patientId", patientId);
        record.addProperty("patientName", patientName);
        record.addProperty("orgEmail", org);
        record.addProperty("createdBy", user);
        record.addProperty("emergency", false);
        record.addProperty("imported", imported);
        record.add("accessibleTo", new JsonArray());
        record.add("templates", new JsonArray());
        record.add("attachments", new JsonArray());
        return record;
    }

    /** One of the practice panel's lists of a patient's records, as seen from the current organisation. */
    private synchronized JsonElement list(StandInServer.Session s, String list, String patientId) {
        String org = currentOrg(s);
        JsonArray out = new JsonArray();
        for (JsonObject r : newestFirst()) {
            if (!patientId.equals(StandInServer.str(r, "patientId"))) continue;
            boolean own = org.equals(StandInServer.str(r, "orgEmail"));
            boolean shared = false;
            for (JsonElement e : r.getAsJsonArray("accessibleTo")) shared |= !own && org.equals(e.getAsString());
            boolean wanted = list.equals("accessible") ? shared
                    : own && (list.equals("all") || StandInServer.bool(r, list));
            if (wanted) out.add(listItem(r, own));
        }
        return out;
    }

    private JsonObject listItem(JsonObject r, boolean own) {
        JsonObject o = StandInServer.pick(r, "caseId", "caseRecordNo", "patientId", "modifiedOn", "diseaseId", "diseaseName",
                "emergency", "imported");
        o.addProperty("sno", sno(r));
        o.addProperty("patientName", patientName(r));
        o.addProperty("createdBy", fullName(StandInServer.str(r, "createdBy")));
        o.addProperty("orgName", StandInServer.str(server.organizations.get(StandInServer.str(r, "orgEmail")), "organizationName"));
        o.addProperty("accessible", !own);
        o.addProperty("self", own);
        o.addProperty("gshAccount", false);
        o.addProperty("finaldiagnosis", template(r, "finaldiagnosis") != null);
        o.addProperty("count", r.getAsJsonArray("templates").size());
        o.addProperty("attachments", String.valueOf(r.getAsJsonArray("attachments").size()));
        return o;
    }

    /** A record's forms and attachments (FormDataDTO) for the posted caseId. */
    private synchronized JsonElement templates(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        return formData(s, readable(s, f.get("caseId")));
    }

    private JsonObject formData(StandInServer.Session s, JsonObject r) {
        boolean own = currentOrg(s).equals(StandInServer.str(r, "orgEmail"));
        JsonObject out = StandInServer.pick(r, "caseId", "caseRecordNo", "diseaseId", "diseaseName");
        out.addProperty("patientName", patientName(r));
        out.addProperty("editPermission", own);
        out.addProperty("viewPermission", true);
        JsonArray templates = new JsonArray();
        for (JsonElement t : r.getAsJsonArray("templates")) {
            JsonObject template = t.getAsJsonObject();
            JsonObject o = StandInServer.pick(template, "id", "templateName", "displayTemplateName");
            o.addProperty("createdOn", StandInServer.str(r, "modifiedOn"));
            o.addProperty("modifiedOn", StandInServer.str(r, "modifiedOn"));
            o.add("quesAndAnws", quesAndAnws(template));
            templates.add(o);
        }
        out.add("templates", templates);
        out.add("attachments", r.getAsJsonArray("attachments").deepCopy());
        return out;
    }

    /** Adds the templates of insertparams {"templateList":[..],"caseId"} to the record, replacing a form filled in before. */
    private synchronized JsonElement update(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonObject params = json(f.get("insertparams"), "insertparams");
        JsonObject r = editable(s, StandInServer.str(params, "caseId"));
        addTemplates(r, params.getAsJsonArray("templateList"));
        JsonObject out = new JsonObject();
        out.addProperty("isUpdated", "true");
        out.addProperty("caseRecordNo", StandInServer.str(r, "caseRecordNo"));
        return out;
    }

    /** Copies of the forms with these ids (none for null) of record caseId, as copy takes them. */
    synchronized JsonArray forms(String caseId, JsonArray ids) {
        JsonObject from = records.get(caseId);
        if (from == null) throw new StandInServer.ApiError(404, "Case record not found");
        JsonArray forms = new JsonArray();
        for (JsonElement t : from.getAsJsonArray("templates")) {
            JsonObject template = t.getAsJsonObject();
            if (ids == null || !ids.contains(template.get("id"))) continue;
            JsonObject form = StandInServer.pick(template, "templateName", "parentId", "data");
            form.add("templateDisplayName", template.get("displayTemplateName"));
            forms.add(form);
        }
        return forms;
    }

    /**
     * A new record of org for the patient of record caseId, made by user, holding copies of these forms (forms;
     * stored; null when there are none): a referred record the receiving organisation adds to its own, with the
     * forms as they were referred, or a record imported from another organisation.
     */
    synchronized JsonObject copy(String caseId, JsonArray forms, String org, String user, boolean imported) {
        JsonObject from = records.get(caseId);
        if (from == null) throw new StandInServer.ApiError(404, "Case record not found");
        if (forms.size() == 0) return null;
        JsonObject record = newRecord(user, org, StandInServer.str(from, "patientId"), patientName(from), imported);
        addTemplates(record, forms.deepCopy());
        records.put(StandInServer.str(record, "caseId"), record);
        return record;
    }

    private void addTemplates(JsonObject r, JsonArray templateList) {
        if (templateList == null) throw new StandInServer.ApiError(400, "No templates");
        JsonArray templates = r.getAsJsonArray("templates");
        for (JsonElement t : templateList) {
            JsonObject in = t.getAsJsonObject();
            String name = StandInServer.str(in, "templateName");
            JsonObject old = template(r, name);
            if (old != null) templates.remove(old);
            JsonObject template = new JsonObject();
            template.addProperty("id", nextTemplate++);
            template.addProperty("templateName", name);
            template.addProperty("displayTemplateName", StandInServer.str(in, "templateDisplayName"));
            template.add("parentId", in.has("parentId") ? in.get("parentId") : JsonNull.INSTANCE);
            template.add("data", in.has("data") ? in.get("data") : new JsonObject());
            templates.add(template);
            if ("finaldiagnosis".equals(name)) {
                r.add("diseaseId", template.getAsJsonObject("data").get("diseaseId"));
                r.add("diseaseName", template.getAsJsonObject("data").get("diseaseName"));
            }
        }
        touch(r);
    }

    /**
     * The answers as the case-record viewer reads them: the final diagnosis as its flat data, any other form as
     * a list of {question, answer, type} for the questions answered.
     */
    private JsonElement quesAndAnws(JsonObject template) {
        String name = StandInServer.str(template, "templateName");
        JsonObject data = template.getAsJsonObject("data");
        if ("finaldiagnosis".equals(name)) return data.deepCopy();
        JsonArray out = new JsonArray();
        if ("provisionaldiagnosis".equals(name)) {
            out.add(answer("Disease", StandInServer.str(data, "diseaseName"), "text"));
            out.add(answer("Description", StandInServer.str(data, "description"), "text"));
            out.add(answer("Comment", StandInServer.str(data, "diseaseComment"), "text"));
            return out;
        }
        JsonObject form = forms.getAsJsonObject(name);
        if (form == null) return out;
        for (JsonElement q : form.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            String param = StandInServer.str(question, "mappingParam");
            if (data.has(param)) {
                out.add(answer(StandInServer.str(question, "question"), StandInServer.str(data, param), StandInServer.str(question, "type")));
            }
        }
        return out;
    }

    private static JsonObject answer(String question, String answer, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("question", question);
        o.addProperty("answer", answer);
        o.addProperty("type", type);
        return o;
    }

    // ---- attachments ----

    /**
     * Files uploaded to a record (multipart, caseId): the record keeps the names sent in displayFileNames, each with
     * the contents of the file part uploadFile in the same place.
     */
    private synchronized JsonElement upload(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonObject r = editable(s, f.get("caseId"));
        JsonElement names = JsonParser.parseString(f.getOrDefault("displayFileNames", "[]"));
        if (!names.isJsonArray() || names.getAsJsonArray().isEmpty()) throw new StandInServer.ApiError(400, "No files");
        List<byte[]> contents = StandInServer.files(ex, "uploadFile");
        for (JsonElement name : names.getAsJsonArray()) {
            long id = nextFile++;
            if (!contents.isEmpty()) files.put(id, contents.remove(0));
            String displayName = name.getAsString();
            JsonObject file = new JsonObject();
            file.addProperty("fileId", id);
            file.addProperty("displayFileName", displayName);
            file.addProperty("fileName", "f" + id + displayName.substring(Math.max(0, displayName.lastIndexOf('.'))));
            r.getAsJsonArray("attachments").add(file);
        }
        touch(r);
        JsonObject out = new JsonObject();
        out.addProperty("isUploaded", true);
        out.addProperty("message", names.getAsJsonArray().size() + " file(s) uploaded");
        return out;
    }

    /** uploadFile = {"ids":[..],"caseId":..}; answers deleted as a JSON boolean. */
    private synchronized JsonElement deleteAttachments(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonObject params = json(f.get("uploadFile"), "uploadFile");
        JsonObject r = editable(s, StandInServer.str(params, "caseId"));
        Set<Long> ids = new HashSet<>();
        params.getAsJsonArray("ids").forEach(id -> ids.add(id.getAsLong()));
        JsonArray attachments = r.getAsJsonArray("attachments");
        boolean deleted = false;
        for (int i = attachments.size() - 1; i >= 0; i--) {
            long id = attachments.get(i).getAsJsonObject().get("fileId").getAsLong();
            if (ids.contains(id)) {
                attachments.remove(i);
                files.remove(id);
                deleted = true;
            }
        }
        if (deleted) touch(r);
        JsonObject out = new JsonObject();
        out.addProperty("deleted", deleted);
        out.addProperty("message", deleted ? "File deleted" : "File not found");
        return out;
    }

    /** caseId, fileId, displayFileName; answers fileNameChange as a JSON boolean. */
    private synchronized JsonElement renameAttachment(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonObject r = editable(s, f.get("caseId"));
        String name = f.getOrDefault("displayFileName", "").trim();
        boolean changed = false;
        for (JsonElement a : r.getAsJsonArray("attachments")) {
            JsonObject file = a.getAsJsonObject();
            if (!name.isEmpty() && file.get("fileId").getAsString().equals(f.get("fileId"))) {
                file.addProperty("displayFileName", name);
                changed = true;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("fileNameChange", changed);
        out.addProperty("message", changed ? "File name changed" : "File not found");
        return out;
    }

    /**
     * The stored bytes of an attachment the current organisation can read, or of a record the patient's OTP opened to
     * this session (fileId in the query), with the type its stored name tells and its own (display) name in
     * Content-Disposition, unquoted, as DownloadTask reads it.
     * The reply is written here as bytes, so no JSON answer follows.
     */
    private JsonElement download(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        byte[] bytes;
        JsonObject file = null;
        synchronized (this) {
            long id;
            try {
                id = Long.parseLong(f.getOrDefault("fileId", ""));
            } catch (NumberFormatException e) {
                throw new StandInServer.ApiError(400, "Bad fileId");
            }
            JsonObject owner = null;
            for (JsonObject r : records.values()) {
                for (JsonElement a : r.getAsJsonArray("attachments")) {
                    if (a.getAsJsonObject().get("fileId").getAsLong() == id) {
                        owner = r;
                        file = a.getAsJsonObject();
                    }
                }
            }
            if (owner == null) throw new StandInServer.ApiError(404, "File not found");
            if (!importable.getOrDefault(s, Set.of()).contains(StandInServer.str(owner, "caseId"))) readable(s, StandInServer.str(owner, "caseId"));
            bytes = files.get(id);
            if (bytes == null) throw new StandInServer.ApiError(404, "The stand-in keeps no content for this file");
        }
        String type = URLConnection.guessContentTypeFromName(StandInServer.str(file, "fileName"));
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + StandInServer.str(file, "displayFileName"));
        StandInServer.sendBytes(ex, bytes, type == null ? "application/octet-stream" : type);
        return null;
    }

    // ---- import from another organisation, after the patient's OTP ----

    /** The patient's records held by other organisations, which the current one may import. */
    private synchronized JsonElement toImport(StandInServer.Session s, String patientId) {
        String org = currentOrg(s);
        if (registeredPatient(s, patientId) == null) throw new StandInServer.ApiError(404, "Patient not found in this organisation");
        JsonArray out = new JsonArray();
        for (JsonObject r : newestFirst()) {
            if (patientId.equals(StandInServer.str(r, "patientId")) && !org.equals(StandInServer.str(r, "orgEmail"))) out.add(listItem(r, false));
        }
        return out;
    }

    /** Sends the patient an OTP for the record sno (patientId); answers otpsent as a JSON boolean, otpsno as a string. */
    private synchronized JsonElement sendImportOtp(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonObject r = otherOrgsRecord(s, f.get("patientId"), f.get("sno"));
        String mobile = StandInServer.str(registeredPatient(s, f.get("patientId")), "mobileNo");
        boolean sent = mobile != null && !mobile.isEmpty();
        JsonObject out = new JsonObject();
        out.addProperty("otpsent", sent);
        if (sent) {
            String otpsno = String.valueOf(nextOtp++);
            importOtps.put(otpsno, new ImportOtp(s, StandInServer.str(r, "caseId")));
            out.addProperty("otpsno", otpsno);
        }
        out.addProperty("message", sent ? "OTP sent to the patient's mobile number" : "The patient has no mobile number");
        return out;
    }

    /** otpNumber must be the code of the OTP otpSno this session asked for; then its record may be imported. */
    private synchronized JsonElement verifyImportOtp(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        ImportOtp otp = importOtps.get(f.getOrDefault("otpSno", ""));
        boolean ok = otp != null && otp.session == s && verificationCode.equals(f.getOrDefault("otpNumber", "").trim());
        if (ok) {
            importOtps.remove(f.get("otpSno"));
            importable.computeIfAbsent(s, k -> new HashSet<>()).add(otp.caseId);
        }
        JsonObject out = new JsonObject();
        out.addProperty("otpverify", ok);
        out.addProperty("message", ok ? "OTP verified" : "Invalid OTP, please check and try again");
        return out;
    }

    /** The forms and attachments (FormDataDTO) of the record sno the patient's OTP opened (sno, patientId). */
    private synchronized JsonElement importableTemplates(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        return formData(s, openedRecord(s, f.get("patientId"), f.get("sno")));
    }

    /**
     * Copies the forms with the ids of param {"sno","patientId","ids":[..]} from the record the patient's OTP opened
     * into a new record of the current organisation, marked imported; answers imported as a JSON boolean.
     */
    private synchronized JsonElement importTemplates(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        JsonObject params = json(f.get("param"), "param");
        String patientId = StandInServer.str(params, "patientId");
        JsonObject source = openedRecord(s, patientId, StandInServer.str(params, "sno"));
        JsonArray ids = params.has("ids") ? params.getAsJsonArray("ids") : new JsonArray();
        JsonObject record = copy(StandInServer.str(source, "caseId"), forms(StandInServer.str(source, "caseId"), ids), currentOrg(s), s.user, true);
        JsonObject out = new JsonObject();
        out.addProperty("imported", record != null);
        if (record == null) {
            out.addProperty("message", "None of these forms is in the case record");
            return out;
        }
        out.addProperty("caseId", StandInServer.str(record, "caseId"));
        out.addProperty("caseRecordNo", StandInServer.str(record, "caseRecordNo"));
        out.addProperty("message", record.getAsJsonArray("templates").size() + " form(s) imported into " + StandInServer.str(record, "caseRecordNo"));
        return out;
    }

    /** The record sno of the patient of the current organisation, held by another organisation. */
    private JsonObject otherOrgsRecord(StandInServer.Session s, String patientId, String sno) {
        String org = currentOrg(s);
        if (patientId == null || registeredPatient(s, patientId) == null) throw new StandInServer.ApiError(404, "Patient not found in this organisation");
        for (JsonObject r : records.values()) {
            if (String.valueOf(sno(r)).equals(sno) && patientId.equals(StandInServer.str(r, "patientId"))
                    && !org.equals(StandInServer.str(r, "orgEmail"))) return r;
        }
        throw new StandInServer.ApiError(404, "Case record not found");
    }

    /** As otherOrgsRecord, once the patient's OTP has opened it to this session. */
    private JsonObject openedRecord(StandInServer.Session s, String patientId, String sno) {
        JsonObject r = otherOrgsRecord(s, patientId, sno);
        if (!importable.getOrDefault(s, Set.of()).contains(StandInServer.str(r, "caseId"))) {
            throw new StandInServer.ApiError(403, "The patient's OTP is needed to import this case record");
        }
        return r;
    }

    // ---- records by final diagnosis (disease statistics) ----

    /** The current organisation's records diagnosed with the disease (its ICD id last in the path), newest first. */
    private synchronized JsonElement diseaseRecords(StandInServer.Session s, Map<String, String> f) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : diagnosed(currentOrg(s), f)) {
            if (f.get("*").equals(StandInServer.str(template(r, "finaldiagnosis").getAsJsonObject("data"), "diseaseId"))) found.add(r);
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(StandInServer.str(b, "modifiedOn")), Long.parseLong(StandInServer.str(a, "modifiedOn"))));
        JsonArray out = new JsonArray();
        for (JsonObject r : found) out.add(listItem(r, true));
        return out;
    }

    /**
     * The organisation's records with a final diagnosis, last changed between the days fromDate and toDate
     * (dd-MM-yyyy, both included; a blank one leaves that side open).
     */
    synchronized List<JsonObject> diagnosed(String orgEmail, Map<String, String> f) {
        long from = day(f.get("fromDate"), 0), to = day(f.get("toDate"), 1) - 1;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records.values()) {
            long changed = Long.parseLong(StandInServer.str(r, "modifiedOn"));
            if (orgEmail.equals(StandInServer.str(r, "orgEmail")) && template(r, "finaldiagnosis") != null
                    && changed >= from && changed <= to) out.add(r);
        }
        return out;
    }

    /** Main category, sub-category and disease of the ICD table that the record's final diagnosis names, or null. */
    JsonObject[] diagnosis(JsonObject r) {
        JsonObject data = template(r, "finaldiagnosis").getAsJsonObject("data");
        for (IcdDisease d : icdDiseases()) {
            if (d.version.equals(StandInServer.str(data, "version")) && StandInServer.str(d.disease, "id").equals(StandInServer.str(data, "diseaseId"))) {
                return new JsonObject[]{d.main, d.sub, d.disease};
            }
        }
        return null;
    }

    /** Epoch seconds of the start of the day dd-MM-yyyy (India time) plus days; blank: the open end on that side. */
    private static long day(String date, int days) {
        if (date == null || date.trim().isEmpty()) return days == 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        format.setLenient(false);
        format.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        try {
            return format.parse(date.trim()).getTime() / 1000 + days * 86400L;
        } catch (ParseException e) {
            throw new StandInServer.ApiError(400, "Dates must be dd-MM-yyyy");
        }
    }

    // ---- helpers ----

    private static String currentOrg(StandInServer.Session s) {
        if (s.orgEmail == null) throw new StandInServer.ApiError(400, "No organisation selected");
        return s.orgEmail;
    }

    /** A record of the current organisation, or one shared with it. */
    private JsonObject readable(StandInServer.Session s, String caseId) {
        String org = currentOrg(s);
        JsonObject r = caseId == null ? null : records.get(caseId);
        if (r == null) throw new StandInServer.ApiError(404, "Case record not found");
        boolean shared = false;
        for (JsonElement e : r.getAsJsonArray("accessibleTo")) shared |= org.equals(e.getAsString());
        if (!org.equals(StandInServer.str(r, "orgEmail")) && !shared) throw new StandInServer.ApiError(403, "This case record is not accessible");
        return r;
    }

    /** A record of the current organisation (records shared by others are read-only). */
    private JsonObject editable(StandInServer.Session s, String caseId) {
        JsonObject r = readable(s, caseId);
        if (!currentOrg(s).equals(StandInServer.str(r, "orgEmail"))) throw new StandInServer.ApiError(403, "This case record can't be changed here");
        return r;
    }

    private static JsonObject template(JsonObject r, String name) {
        for (JsonElement t : r.getAsJsonArray("templates")) {
            if (name != null && name.equals(StandInServer.str(t.getAsJsonObject(), "templateName"))) return t.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject json(String text, String field) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new StandInServer.ApiError(400, "Bad " + field);
        }
    }

    private String patientName(JsonObject r) {
        if (r.has("patientName")) return StandInServer.str(r, "patientName");
        JsonObject p = patients.getAsJsonObject(StandInServer.str(r, "patientId"));
        return p == null ? null : StandInServer.str(p, "name");
    }

    /** The patient as the patient group serves it to the current organisation, or null if not registered there. */
    private JsonObject registeredPatient(StandInServer.Session s, String patientId) {
        try {
            return server.routes.get("rest/org/patient").handle(null, s, Map.of("input", patientId)).getAsJsonObject();
        } catch (StandInServer.ApiError e) {
            return null;
        }
    }

    private String fullName(String username) {
        JsonObject u = server.users.get(username);
        if (u == null) return username;
        return (Objects.toString(StandInServer.str(u, "title"), "") + " " + StandInServer.str(u, "firstname") + " " + StandInServer.str(u, "lastname")).trim();
    }

    private List<JsonObject> newestFirst() {
        List<JsonObject> out = new ArrayList<>(records.values());
        out.sort((a, b) -> Long.compare(Long.parseLong(StandInServer.str(b, "modifiedOn")), Long.parseLong(StandInServer.str(a, "modifiedOn"))));
        return out;
    }

    /** The number by which the app names a record (sno): the digits of its caseId. */
    private static int sno(JsonObject r) {
        return Integer.parseInt(StandInServer.str(r, "caseId").replaceAll("\\D", ""));
    }

    private static void touch(JsonObject r) {
        r.addProperty("modifiedOn", String.valueOf(System.currentTimeMillis() / 1000));
    }
}
