// Stands in for the app's backend: the job ads and places it serves (data/*.json) and the search over them.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Data {
    /** One job ad as data/jobs.json lists it; listedHoursAgo counts back from the server's start. */
    static final class Job {
        String id, siteId, title, employer, advertiserId, location, countryCode, categoryId, workTypeId;
        String salaryType, currency, formattedSalary, content;
        @SerializedName("abstract") String abstract_;
        long salaryMin, salaryMax;
        int listedHoursAgo;
        boolean isQuickApply, isSponsored, isUrgentHiring;
        transient Instant listed;
        transient Place place;

        /** Yearly equivalent of an amount (hourly: 40 hours for 50 weeks). */
        long annual(long amount) {
            switch (salaryType) {
                case "HOURLY": return amount * 2000;
                case "MONTHLY": return amount * 12;
                default: return amount;
            }
        }
    }

    /** One place as Amazon Location shows it (data/places.json). */
    static final class Place {
        String PlaceId, Label, Municipality, Region, Country;
        List<String> Categories;
        Map<String, List<Double>> Geometry;
        Map<String, Object> TimeZone;

        double lon() { return Geometry.get("Point").get(0); }
        double lat() { return Geometry.get("Point").get(1); }

        String countryName() { return Label.substring(Label.lastIndexOf(", ") + 2); }
    }

    static final class Site {
        String currency, countryCode;
    }

    final transient Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
    Map<String, Site> sites;
    Map<String, String> categories;
    Map<String, String> workTypes;
    Map<String, String> minimumAppVersion;
    List<Job> jobs;
    transient List<Place> places;

    static Data load() {
        Data d = BackendServer.GSON.fromJson(read("data/jobs.json"), Data.class);
        d.places = BackendServer.GSON.fromJson(read("data/places.json"), new TypeToken<List<Place>>() {}.getType());
        for (Job j : d.jobs) {
            j.listed = d.now.minus(j.listedHoursAgo, ChronoUnit.HOURS);
            j.place = d.places.stream().filter(p -> p.Municipality.equals(j.location)).findFirst().orElseThrow();
        }
        return d;
    }

    /** A data file without its leading comment line, or null when there is none. */
    static JsonElement read(String resource) {
        InputStream in = Data.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) return null;
        try (JsonReader reader = new JsonReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            reader.setStrictness(com.google.gson.Strictness.LENIENT);
            return com.google.gson.JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    Job job(String id) {
        return jobs.stream().filter(j -> j.id.equals(id)).findFirst().orElse(null);
    }

    Site site(String siteId) {
        Site s = siteId == null ? null : sites.get(siteId.toLowerCase(Locale.ROOT));
        if (s == null) throw BackendServer.fail(400, "Unknown siteId: " + siteId);
        return s;
    }

    List<Job> onSite(String siteId) {
        site(siteId);
        List<Job> out = new ArrayList<>();
        for (Job j : jobs) if (j.siteId.equalsIgnoreCase(siteId)) out.add(j);
        return out;
    }

    static List<String> tokens(String keywords) {
        if (keywords == null || keywords.isBlank()) return List.of();
        return Arrays.asList(keywords.toLowerCase(Locale.ROOT).trim().split("[\\s,]+"));
    }

    /** A query's alternatives ("a b" OR c, as the app's local job categories ask): each its tokens, quotes dropped. */
    static List<List<String>> alternatives(String keywords) {
        List<List<String>> out = new ArrayList<>();
        for (String a : (keywords == null ? "" : keywords).split("\\s+OR\\s+")) out.add(tokens(a.replace("\"", " ")));
        return out;
    }

    /** The keyword tokens the ad does not contain. */
    List<String> unmatched(Job j, List<String> tokens) {
        String text = (j.title + " " + j.employer + " " + j.abstract_ + " " + categories.get(j.categoryId)).toLowerCase(Locale.ROOT);
        List<String> out = new ArrayList<>();
        for (String t : tokens) if (!text.contains(t)) out.add(t);
        return out;
    }

    /** The place a location query names (municipality, label starting with it, or town and region), or null. */
    Place place(String location) {
        if (location == null || location.isBlank()) return null;
        String q = location.toLowerCase(Locale.ROOT).trim();
        for (Place p : places) if (p.Municipality.equalsIgnoreCase(q) || p.Label.toLowerCase(Locale.ROOT).startsWith(q) || townAndRegion(p, q)) return p;
        return null;
    }

    /**
     * Whether q is the place as the app writes the device's place: the town, then its region by name or by an
     * abbreviation of it ("Parramatta NSW", "Brisbane QLD": the abbreviation's letters in the name's order, from its first).
     */
    static boolean townAndRegion(Place p, String q) {
        String town = p.Municipality.toLowerCase(Locale.ROOT), region = p.Region.toLowerCase(Locale.ROOT);
        if (!q.startsWith(town) || !q.substring(town.length()).matches("[\\s,]+\\S.*")) return false;
        String rest = q.substring(town.length()).replaceFirst("^[\\s,]+", "");
        if (rest.equals(region)) return true;
        if (rest.length() < 2 || rest.contains(" ") || rest.charAt(0) != region.charAt(0)) return false;
        int at = 0;
        for (char c : rest.toCharArray()) if ((at = region.indexOf(c, at) + 1) == 0) return false;
        return true;
    }

    /** Whether the ad is in the location: within distanceKms of the named place, or named by its city, region or country. */
    boolean inLocation(Job j, String location, Integer distanceKms) {
        if (location == null || location.isBlank()) return true;
        Place p = place(location);
        if (p != null && distanceKms != null && distanceKms > 0) return km(p, j.place) <= distanceKms;
        String text = (j.location + ", " + j.place.Region + ", " + j.place.countryName()).toLowerCase(Locale.ROOT);
        String q = location.toLowerCase(Locale.ROOT).trim();
        return p != null && townAndRegion(p, q) ? j.location.equalsIgnoreCase(p.Municipality) : text.contains(q);
    }

    static double km(Place a, Place b) {
        double dLat = Math.toRadians(b.lat() - a.lat()), dLon = Math.toRadians(b.lon() - a.lon());
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.lat())) * Math.cos(Math.toRadians(b.lat())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** Parses an instant given as ISO date-time, ISO date, or epoch milliseconds/seconds. */
    static Instant instant(String s) {
        try {
            if (s.matches("\\d+")) {
                long v = Long.parseLong(s);
                return v > 100_000_000_000L ? Instant.ofEpochMilli(v) : Instant.ofEpochSecond(v);
            }
            if (s.length() == 10) return java.time.LocalDate.parse(s).atStartOfDay().toInstant(java.time.ZoneOffset.UTC);
            return java.time.OffsetDateTime.parse(s).toInstant();
        } catch (RuntimeException e) {
            throw BackendServer.fail(400, "Not a date: " + s);
        }
    }

    /** A search: the filters of jobs/search. */
    static final class Search {
        String siteId, keywords, location, workType, category, listedDate, sort;
        Integer distanceKms;
        Long salaryMin;
        Instant newSince;
        boolean onlyNew, includeSponsored = true, quickApply;
    }

    /** Whether the ad passes every filter except keywords and the one named by skip (for facet counts). */
    boolean passes(Job j, Search s, String skip) {
        if (!j.siteId.equalsIgnoreCase(s.siteId)) return false;
        if (!"location".equals(skip) && !"distanceKms".equals(skip) && !inLocation(j, s.location, s.distanceKms)) return false;
        if (!"workType".equals(skip) && s.workType != null && !List.of(s.workType.split(",")).contains(j.workTypeId)) return false;
        if (s.category != null && !List.of(s.category.split(",")).contains(j.categoryId)) return false;
        if (!"salaryMin".equals(skip) && s.salaryMin != null && j.annual(j.salaryMax) < s.salaryMin) return false;
        if (!"listedDate".equals(skip) && s.listedDate != null && j.listed.isBefore(now.minus(days(s.listedDate), ChronoUnit.DAYS))) return false;
        if (s.onlyNew && s.newSince != null && !j.listed.isAfter(s.newSince)) return false;
        return !s.quickApply || j.isQuickApply;
    }

    static long days(String listedDate) {
        try {
            return Long.parseLong(listedDate);
        } catch (NumberFormatException e) {
            throw BackendServer.fail(400, "listedDate must be a number of days: " + listedDate);
        }
    }

    /** Ads matching every keyword, ordered by the sort (listedDate: newest first; else score). */
    List<Job> matches(Search s, String skip) {
        List<String> tokens = tokens(s.keywords);
        List<List<String>> alternatives = alternatives(s.keywords);
        List<Job> out = new ArrayList<>();
        for (Job j : jobs) if (passes(j, s, skip) && alternatives.stream().anyMatch(a -> unmatched(j, a).isEmpty())) out.add(j);
        sort(out, s, tokens);
        return out;
    }

    /** Ads matching some but not all keywords: the search's bottom section. */
    List<Job> partial(Search s) {
        List<String> tokens = tokens(s.keywords);
        List<Job> out = new ArrayList<>();
        if (tokens.size() < 2 || alternatives(s.keywords).size() > 1) return out;
        for (Job j : jobs) {
            int missing = unmatched(j, tokens).size();
            if (passes(j, s, null) && missing > 0 && missing < tokens.size()) out.add(j);
        }
        sort(out, s, tokens);
        return out;
    }

    private void sort(List<Job> list, Search s, List<String> tokens) {
        if ("listedDate".equalsIgnoreCase(s.sort) || "date".equalsIgnoreCase(s.sort)) {
            list.sort((a, b) -> b.listed.compareTo(a.listed));
        } else {
            list.sort((a, b) -> {
                int c = Integer.compare(score(b, tokens), score(a, tokens));
                return c != 0 ? c : b.listed.compareTo(a.listed);
            });
        }
    }

    /** Keyword hits in the title count twice. */
    private int score(Job j, List<String> tokens) {
        int score = 0;
        for (String t : tokens) {
            if (j.title.toLowerCase(Locale.ROOT).contains(t)) score += 2;
            else if (unmatched(j, List.of(t)).isEmpty()) score += 1;
        }
        return score;
    }

    /** Facet choices for each filter, counted over the ads that pass the other filters. */
    Map<String, Object> facets(Search s) {
        Map<String, Object> f = new LinkedHashMap<>();
        List<Object> listed = new ArrayList<>();
        List<Job> base = matches(s, "listedDate");
        for (String[] o : new String[][] {{"1", "Today"}, {"3", "Last 3 days"}, {"7", "Last 7 days"}, {"14", "Last 14 days"}, {"31", "Last 31 days"}}) {
            Instant since = now.minus(Long.parseLong(o[0]), ChronoUnit.DAYS);
            listed.add(facet(o[1], o[0], base.stream().filter(j -> !j.listed.isBefore(since)).count()));
        }
        f.put("listedDate", listed);
        List<Object> work = new ArrayList<>();
        base = matches(s, "workType");
        for (Map.Entry<String, String> w : workTypes.entrySet()) {
            work.add(facet(w.getValue(), w.getKey(), base.stream().filter(j -> j.workTypeId.equals(w.getKey())).count()));
        }
        f.put("workType", work);
        List<Object> salary = new ArrayList<>();
        base = matches(s, "salaryMin");
        Site site = site(s.siteId);
        long step = "SGD".equals(site.currency) ? 24000 : "GBP".equals(site.currency) ? 10000 : 20000;
        for (int i = 0; i <= 6; i++) {
            long min = i * step;
            String label = i == 0 ? "Any" : String.format(Locale.ROOT, "%s %,d+", site.currency, min);
            salary.add(facet(label, String.valueOf(min), base.stream().filter(j -> j.annual(j.salaryMax) >= min).count()));
        }
        f.put("salaryMin", salary);
        Place p = place(s.location);
        if (p != null) {
            List<Object> distance = new ArrayList<>();
            base = matches(s, "distanceKms");
            for (int km : new int[] {5, 10, 25, 50, 100, 500}) {
                distance.add(facet(km + " km", String.valueOf(km), base.stream().filter(j -> km(p, j.place) <= km).count()));
            }
            f.put("distanceKms", distance);
        }
        return f;
    }

    private static Map<String, Object> facet(String label, String value, long count) {
        return BackendServer.obj("label", label, "value", value, "count", count);
    }

    /** Other titles in the categories of the results: the related searches. */
    List<Object> related(String keywords, String location, String siteId, List<Job> results) {
        List<String> cats = new ArrayList<>();
        for (Job j : results) if (!cats.contains(j.categoryId)) cats.add(j.categoryId);
        List<Object> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Job j : jobs) {
            if (out.size() == 3) break;
            String title = j.title.toLowerCase(Locale.ROOT);
            if (j.siteId.equalsIgnoreCase(siteId) && cats.contains(j.categoryId) && !seen.contains(title)
                    && (keywords == null || !title.equalsIgnoreCase(keywords.trim()))) {
                seen.add(title);
                out.add(BackendServer.obj("keywords", j.title, "location", location));
            }
        }
        return out;
    }
}
