// Stands in for the app's backend: the routes below /aws/ (profile, resume, applications, Cognito, Amazon Location) and /roles/ files.
package stubs.backend;

import static stubs.backend.BackendServer.fail;
import static stubs.backend.BackendServer.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import stubs.backend.BackendServer.Req;
import stubs.backend.BackendServer.Res;

final class Aws {
    /** The members of a profile that GET and PUT /profile give back. */
    private static final List<String> PROFILE = List.of("aboutMe", "currentLocation", "currentLocationCoordinates", "currentRole",
            "currentRoleStartDate", "citizenship", "givenName", "phoneNumber", "phoneNumberCountryAlpha2",
            "phoneNumberCountryCallingCode", "dateOfBirth", "privacySetting", "resume", "surName", "workEligibility",
            "shiftAvailability", "workExperience", "rolePreferences", "highestEducation", "gender", "jobTypePreferences");
    private static final List<String> REQUIRED = List.of("currentLocation", "givenName", "surName", "siteId", "privacySetting");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]+)\"");

    private final Data data;
    private final Store store;

    Aws(Data data, Store store) {
        this.data = data;
        this.store = store;
    }

    Res handle(Req r) {
        Map<String, String> p;
        if ((p = r.match("GET", "profile")) != null) {
            Map<String, Object> profile = store.profiles.get(store.requireUser(r));
            return profile == null ? Res.error(404, "No profile yet") : Res.ok(profile);
        }
        if ((p = r.match("PUT", "profile")) != null) return updateProfile(r);
        if ((p = r.match("PUT", "profile-resume")) != null) return resume(r);
        if ((p = r.match("POST", "job-application")) != null) {
            JsonObject body = r.json();
            Data.Job j = job(Api.string(body, "jobId"));
            Store.Application a = store.apply(store.requireUser(r), j.id, Api.string(body, "siteId"), Api.string(body, "sourcePage"));
            return new Res(201, obj("id", a.id));
        }
        if ((p = r.match("POST", "event/job-application-start")) != null) {
            store.requireUser(r);
            job(Api.string(r.json(), "jobId"));
            return Res.ok(obj());
        }
        if ((p = r.match("GET", "job-applications")) != null) return Res.ok(applications(store.requireUser(r)));
        if ((p = r.match("POST", "")) != null && r.header("x-amz-target") != null) return cognito(r);
        if ((p = r.match("POST", "places/v0/indexes/{index}/search/suggestions")) != null) return search(r, true);
        if ((p = r.match("POST", "places/v0/indexes/{index}/search/text")) != null) return search(r, false);
        if ((p = r.match("POST", "places/v0/indexes/{index}/search/position")) != null) return position(r);
        if ((p = r.match("GET", "places/v0/indexes/{index}/places/{placeId}")) != null) {
            signedIn(r);
            for (Data.Place place : data.places) if (place.PlaceId.equals(p.get("placeId"))) return Res.ok(obj("Place", place));
            return Res.error(404, "No such place");
        }
        return Res.error(404, "No route for " + r.method + " " + r.path);
    }

    /** A file below data/roles/, comment line stripped. */
    Res roles(Req r) {
        if (!"GET".equals(r.method) || !r.path.matches("[A-Za-z0-9._-]+\\.json")) return Res.error(404, "No such file");
        // The app names the job title list per site (job-title-jse-au.json); one list serves every site.
        JsonElement file = Data.read("data/roles/" + (r.path.startsWith("job-title-") ? "job-titles.json" : r.path));
        return file == null ? Res.error(404, "No such file: " + r.path) : Res.ok(file);
    }

    private Data.Job job(String id) {
        Data.Job j = id == null ? null : data.job(id);
        if (j == null) throw fail(404, "No such job: " + id);
        return j;
    }

    private Res updateProfile(Req r) {
        String user = store.requireUser(r);
        JsonObject body = r.json();
        for (String name : REQUIRED) {
            if (!body.has(name) || body.get(name).isJsonNull()) return Res.error(422, name + " is required");
        }
        String now = Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
        synchronized (store) {
            Map<String, Object> old = store.profiles.get(user);
            Map<String, Object> profile = obj("candidateId", user, "createdAt", old == null ? now : old.get("createdAt"), "updatedAt", now);
            for (String name : PROFILE) {
                if (body.has(name) && !body.get(name).isJsonNull()) profile.put(name, body.get(name));
            }
            profile.putIfAbsent("resume", old == null ? "" : old.getOrDefault("resume", ""));
            profile.putIfAbsent("phoneNumber", "");
            profile.putIfAbsent("phoneNumberCountryAlpha2", "");
            profile.putIfAbsent("phoneNumberCountryCallingCode", "");
            profile.putIfAbsent("workEligibility", Map.of());
            profile.putIfAbsent("jobTypePreferences", List.of());
            store.profiles.put(user, profile);
            return Res.ok(profile);
        }
    }

    /** profile-resume: one multipart part; its file name becomes the profile's resume. */
    private Res resume(Req r) {
        String user = store.requireUser(r);
        String type = r.header("Content-Type");
        Matcher m = FILENAME.matcher(new String(r.body, java.nio.charset.StandardCharsets.ISO_8859_1));
        if (type == null || !type.startsWith("multipart/") || !m.find()) return Res.error(400, "A multipart file part is required");
        String resume = UUID.randomUUID() + "/" + m.group(1);
        synchronized (store) {
            Map<String, Object> profile = store.profiles.get(user);
            if (profile != null) profile.put("resume", resume);
        }
        return Res.ok(obj("resume", resume));
    }

    private Map<String, Object> applications(String user) {
        List<Object> items = new ArrayList<>();
        synchronized (store) {
            for (Store.Application a : store.applications(user)) {
                items.add(obj("applicationStatus", a.status, "applicationStatusUpdatedAt", a.updatedAt.toString(), "candidateId", user,
                        "createdAt", a.createdAt.toString(), "id", a.id, "jobId", a.jobId, "updatedAt", a.updatedAt.toString()));
            }
        }
        return obj("data", items);
    }

    /** Cognito's GetId and GetCredentialsForIdentity, chosen by x-amz-target. */
    private Res cognito(Req r) {
        JsonObject body = r.json();
        String target = r.header("x-amz-target");
        if (target.endsWith(".GetId")) {
            String pool = Api.string(body, "IdentityPoolId");
            if (pool == null || !pool.contains(":")) return new Res(400, obj("__type", "InvalidParameterException"));
            return Res.ok(obj("IdentityId", pool.substring(0, pool.indexOf(':')) + ":" + UUID.randomUUID()));
        }
        // Any IdentityId is given credentials here, even one that GetId never issued, and Logins
        // are ignored. Cognito instead answers an identity it does not know with
        // ResourceNotFoundException.
        if (target.endsWith(".GetCredentialsForIdentity")) {
            String identity = Api.string(body, "IdentityId");
            if (identity == null) return new Res(400, obj("__type", "InvalidParameterException"));
            String key = "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase(Locale.ROOT);
            String secret = UUID.randomUUID().toString();
            store.awsKeys.put(key, secret);
            return Res.ok(obj("IdentityId", identity, "Credentials", obj("AccessKeyId", key,
                    "Expiration", (double) Instant.now().plusSeconds(3600).getEpochSecond(), "SecretKey", secret,
                    "SessionToken", UUID.randomUUID().toString())));
        }
        return new Res(400, obj("__type", "UnknownOperationException"));
    }

    /** A Location call that carries an AccessKey header must carry the SecretKey issued with it, or gets 403. */
    private void signedIn(Req r) {
        String key = r.header("AccessKey");
        // A call with no AccessKey header passes unchecked, and the key pair is compared as plain
        // headers. Amazon Location instead rejects a request that is neither SigV4-signed nor
        // carrying an API key.
        if (key != null && !String.valueOf(r.header("SecretKey")).equals(store.awsKeys.get(key))) {
            throw new Res.Failure(new Res(403, obj("message", "The security token included in the request is invalid.")));
        }
    }

    /**
     * Places whose label has a word starting with Text, in FilterCountries: as suggestions (labels, nearest to
     * BiasPosition first) or, for SearchPlaceIndexForText, whole and also in FilterCategories.
     */
    private Res search(Req r, boolean suggestions) {
        signedIn(r);
        JsonObject body = r.json();
        String text = Api.string(body, "Text");
        if (text == null || text.isBlank()) return new Res(400, obj("message", "Text is required"));
        List<String> countries = body.has("FilterCountries") ? strings(body, "FilterCountries") : null;
        List<String> categories = !suggestions && body.has("FilterCategories") ? strings(body, "FilterCategories") : null;
        List<Double> bias = suggestions && body.has("BiasPosition") ? doubles(body, "BiasPosition") : null;
        int max = body.has("MaxResults") ? body.get("MaxResults").getAsInt() : suggestions ? 5 : 50;
        List<Data.Place> found = found(text, countries, categories);
        if (bias != null) found.sort(Comparator.comparingDouble(p -> distance(p, bias)));
        List<Object> results = new ArrayList<>();
        for (Data.Place p : found.subList(0, Math.min(max, found.size()))) {
            results.add(suggestions ? obj("Text", p.Label, "PlaceId", p.PlaceId, "Categories", p.Categories)
                    : obj("Place", p, "PlaceId", p.PlaceId, "Relevance", 1.0));
        }
        // DataSource is always the fixed "Stub", where the service names the data provider of the
        // place index.
        return Res.ok(obj("Results", results, "Summary", obj("BiasPosition", bias, "DataSource", "Stub", "FilterCountries", countries,
                "FilterCategories", categories, "Language", suggestions ? Api.string(body, "Language") : null, "MaxResults", max, "Text", text)));
    }

    private List<Data.Place> found(String text, List<String> countries, List<String> categories) {
        String q = text.toLowerCase(Locale.ROOT).trim();
        List<Data.Place> found = new ArrayList<>();
        for (Data.Place p : data.places) {
            String label = p.Label.toLowerCase(Locale.ROOT);
            // Only a case-insensitive prefix of a word in the label matches. Amazon Location
            // geocodes the text, so it can also match addresses and misspelled names.
            if ((countries == null || countries.contains(p.Country)) && (label.startsWith(q) || label.contains(" " + q))
                    && (categories == null || p.Categories != null && p.Categories.stream().anyMatch(categories::contains))) found.add(p);
        }
        return found;
    }

    /** The places nearest a [longitude, latitude] position, with their distance in metres. */
    private Res position(Req r) {
        signedIn(r);
        JsonObject body = r.json();
        List<Double> position = body.has("Position") ? doubles(body, "Position") : null;
        if (position == null || position.size() != 2) return new Res(400, obj("message", "Position is required"));
        int max = body.has("MaxResults") ? body.get("MaxResults").getAsInt() : 50;
        List<Data.Place> sorted = new ArrayList<>(data.places);
        sorted.sort(Comparator.comparingDouble(p -> distance(p, position)));
        List<Object> results = new ArrayList<>();
        for (Data.Place p : sorted.subList(0, Math.min(max, sorted.size()))) {
            results.add(obj("Distance", distance(p, position) * 1000, "Place", p, "PlaceId", p.PlaceId));
        }
        return Res.ok(obj("Summary", obj("DataSource", "Stub", "Position", position, "Language", Api.string(body, "Language"),
                "MaxResults", max), "Results", results));
    }

    private static double distance(Data.Place p, List<Double> lonLat) {
        Data.Place at = new Data.Place();
        at.Geometry = Map.of("Point", lonLat);
        return Data.km(p, at);
    }

    private static List<String> strings(JsonObject o, String name) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(name)) out.add(e.getAsString());
        return out;
    }

    private static List<Double> doubles(JsonObject o, String name) {
        List<Double> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(name)) out.add(e.getAsDouble());
        return out;
    }
}
