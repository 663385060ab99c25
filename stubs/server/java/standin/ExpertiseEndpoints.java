// Stand-in endpoints of the practitioner's expertise: the ICD-10 table of the case-record group
// (CaseRecordEndpoints.icd) level by level, main categories -> sub-categories -> diseases, and the
// diseases a practitioner picks from it, kept in memory per practitioner.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.str;

final class ExpertiseEndpoints {
    private final StandInServer server;
    private final Map<String, List<int[]>> chosen = new HashMap<>(); // username -> [{sno, disease number}]
    private int nextSno = 1;

    private ExpertiseEndpoints(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        ExpertiseEndpoints e = new ExpertiseEndpoints(server);
        for (String version : server.caseRecords.icd.keySet()) {
            String base = "rest/provider/icd/" + version;
            server.routes.put(base, (ex, s, f) -> e.mainCategories(version));
            server.routes.put(base + "/*", (ex, s, f) -> e.subCategories(version, f.get("*")));
            for (JsonElement main : server.caseRecords.icd.getAsJsonArray(version)) {
                String mainId = str(main.getAsJsonObject(), "id");
                server.routes.put(base + "/" + mainId + "/*", (ex, s, f) -> e.diseases(version, mainId, f.get("*")));
            }
        }
        server.routes.put("rest/provider/expertise/add", e::add);
        server.routes.put("rest/provider/expertise/delete", e::delete);
        server.routes.put("rest/provider/expertise_details", e::details);
    }

    // ---- the ICD table (DiseaseCategoryDTO, DiseaseSubCategoryDTO, ExpertiseDiseaseListDTO) ----

    private JsonArray mainCategories(String version) {
        JsonArray out = new JsonArray();
        for (JsonElement main : server.caseRecords.icd.getAsJsonArray(version)) out.add(main(version, main.getAsJsonObject()));
        return out;
    }

    private JsonArray subCategories(String version, String mainId) {
        JsonArray out = new JsonArray();
        for (JsonElement main : server.caseRecords.icd.getAsJsonArray(version)) {
            if (!mainId.equals(str(main.getAsJsonObject(), "id"))) continue;
            for (JsonElement sub : main.getAsJsonObject().getAsJsonArray("subs")) {
                out.add(sub(version, main.getAsJsonObject(), sub.getAsJsonObject()));
            }
        }
        return out;
    }

    private JsonArray diseases(String version, String mainId, String subId) {
        JsonArray out = new JsonArray();
        for (CaseRecordEndpoints.IcdDisease d : server.caseRecords.icdDiseases()) {
            if (d.version.equals(version) && mainId.equals(str(d.main, "id")) && subId.equals(str(d.sub, "id"))) out.add(disease(d));
        }
        return out;
    }

    private static JsonObject main(String version, JsonObject main) {
        JsonObject out = new JsonObject();
        out.add("icdMainId", main.get("id"));
        out.add("icdMainCategoryName", main.get("name"));
        out.addProperty("icdMainVersion", version);
        return out;
    }

    private static JsonObject sub(String version, JsonObject main, JsonObject sub) {
        JsonObject out = new JsonObject();
        out.add("icdSubId", sub.get("id"));
        out.add("icdSubCategoryName", sub.get("name"));
        out.add("icdMainId", main.get("id"));
        out.add("mainCategory", main(version, main));
        return out;
    }

    /** A disease with its categories; its icdId is the disease's number in the table. */
    private static JsonObject disease(CaseRecordEndpoints.IcdDisease d) {
        JsonObject out = new JsonObject();
        out.addProperty("icdId", d.number);
        out.add("icdDiseaseid", d.disease.get("id"));
        out.add("icdDiseaseName", d.disease.get("name"));
        out.add("icdDiseaseInclusion", d.disease.get("inclusion"));
        out.add("icdDiseaseExclusion", d.disease.get("exclusion"));
        out.add("icdSubId", d.sub.get("id"));
        out.add("subCategory", sub(d.version, d.main, d.sub));
        return out;
    }

    // ---- the practitioner's diseases ----

    /** ids = {"diseaseIds":["<icdId>",..]}: adds those not chosen yet. */
    private synchronized JsonElement add(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        List<CaseRecordEndpoints.IcdDisease> table = server.caseRecords.icdDiseases();
        List<int[]> mine = chosen.computeIfAbsent(s.user, u -> new ArrayList<>());
        int added = 0;
        for (JsonElement id : ids(f, "diseaseIds")) {
            int number = id.getAsInt();
            boolean known = number >= 1 && number <= table.size();
            for (int[] entry : mine) known &= entry[1] != number;
            if (known) {
                mine.add(new int[]{nextSno++, number});
                added++;
            }
        }
        return StandInServer.message(added == 0 ? "No new disease selected" : added + " disease(s) added to your expertise");
    }

    /** ids = {"snos":["<sno>",..]}; answers deleted as a JSON boolean. */
    private synchronized JsonElement delete(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        List<int[]> mine = chosen.getOrDefault(s.user, new ArrayList<>());
        boolean deleted = false;
        for (JsonElement sno : ids(f, "snos")) deleted |= mine.removeIf(entry -> entry[0] == sno.getAsInt());
        JsonObject out = StandInServer.message(deleted ? "Disease removed from your expertise" : "Disease not found");
        out.addProperty("deleted", deleted);
        return out;
    }

    /** The practitioner's diseases (ExpertiseDTO: sno, categoryData) in the order they were added. */
    private synchronized JsonElement details(HttpExchange ex, StandInServer.Session s, Map<String, String> f) {
        List<CaseRecordEndpoints.IcdDisease> table = server.caseRecords.icdDiseases();
        JsonArray out = new JsonArray();
        for (int[] entry : chosen.getOrDefault(s.user, new ArrayList<>())) {
            JsonObject item = new JsonObject();
            item.addProperty("sno", entry[0]);
            item.add("categoryData", disease(table.get(entry[1] - 1)));
            out.add(item);
        }
        return out;
    }

    private static JsonArray ids(Map<String, String> f, String key) {
        try {
            JsonArray ids = JsonParser.parseString(f.getOrDefault("ids", "")).getAsJsonObject().getAsJsonArray(key);
            return ids == null ? new JsonArray() : ids;
        } catch (RuntimeException e) {
            throw new StandInServer.ApiError(400, "Bad ids");
        }
    }
}
