// Stands in for the app's backend: the state it keeps in memory, per user id (accounts, tokens, saved jobs, alerts, applications, profiles).
package stubs.backend;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

final class Store {
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    static final long TOKEN_SECONDS = 3600;

    static final class Account {
        String userId, email, password;
    }

    static final class Token {
        String userId;
        Instant expires;
    }

    /** A one-time authorization code of the browser sign-in (PKCE). */
    static final class AuthCode {
        String userId, clientId, redirectUri, challenge;
        Instant expires;
    }

    static final class Alert {
        String id, siteId, keywords, location, workType;
        Integer distanceKms;
        Long salaryMin;
        boolean emailEnabled = true;
    }

    static final class Application {
        String id, userId, jobId, siteId, sourcePage, status = "submitted";
        Instant createdAt, updatedAt;
    }

    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, Token> accessTokens = new ConcurrentHashMap<>();
    final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** e-mail (lower case) -> the token of the last password reset link sent to it. */
    final Map<String, String> passwordResets = new ConcurrentHashMap<>();
    final Map<String, AuthCode> authCodes = new ConcurrentHashMap<>();
    /** userId -> jobId -> when saved, in saving order. */
    final Map<String, Map<String, Instant>> savedJobs = new ConcurrentHashMap<>();
    final Map<String, List<Alert>> alerts = new ConcurrentHashMap<>();
    final Map<String, List<Application>> applications = new ConcurrentHashMap<>();
    final Map<String, Map<String, Object>> profiles = new ConcurrentHashMap<>();
    final Map<String, Object> devices = new ConcurrentHashMap<>();
    /** IP geolocation: client address -> ISO country code, as a GeoIP database holds it. */
    final Map<String, String> geoIp = new ConcurrentHashMap<>();
    final List<Object> npsSubmissions = new ArrayList<>();
    /** Video screening uploads by file name, and the job ids whose upload was confirmed. */
    final Map<String, byte[]> videoUploads = new ConcurrentHashMap<>();
    final Map<String, String> confirmedVideos = new ConcurrentHashMap<>();
    final Map<String, String> awsKeys = new ConcurrentHashMap<>();
    final AtomicInteger ids = new AtomicInteger(1000);

    /** The same e-mail always gets the same user id. */
    static String userId(String email) {
        return UUID.nameUUIDFromBytes(email.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8)).toString();
    }

    synchronized Map<String, Instant> savedJobs(String userId) {
        return savedJobs.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    synchronized List<Alert> alerts(String userId) {
        return alerts.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    synchronized List<Application> applications(String userId) {
        return applications.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    synchronized Application application(String userId, String jobId) {
        for (Application a : applications(userId)) if (a.jobId.equals(jobId)) return a;
        return null;
    }

    /** Records an application once per user and job; returns the existing one on a repeat. */
    synchronized Application apply(String userId, String jobId, String siteId, String sourcePage) {
        Application a = application(userId, jobId);
        if (a != null) return a;
        a = new Application();
        a.id = String.valueOf(ids.incrementAndGet());
        a.userId = userId;
        a.jobId = jobId;
        a.siteId = siteId;
        a.sourcePage = sourcePage;
        a.createdAt = a.updatedAt = Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS);
        applications(userId).add(a);
        return a;
    }

    /** Issues an access and a refresh token for the user. */
    synchronized Map<String, Object> issue(String userId, boolean newUser) {
        Token t = new Token();
        t.userId = userId;
        t.expires = Instant.now().plusSeconds(TOKEN_SECONDS);
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, t);
        refreshTokens.put(refresh, userId);
        return BackendServer.obj("resource_owner_id", userId, "token_type", "Bearer", "access_token", access,
                "expires_in", TOKEN_SECONDS, "refresh_token", refresh, "new_user", newUser);
    }

    /** Deletes the account and everything kept for it; its tokens stop working. */
    synchronized void deleteUser(Account a) {
        accounts.remove(a.email.toLowerCase(Locale.ROOT));
        accessTokens.values().removeIf(t -> t.userId.equals(a.userId));
        refreshTokens.values().removeIf(a.userId::equals);
        passwordResets.remove(a.email.toLowerCase(Locale.ROOT));
        savedJobs.remove(a.userId);
        alerts.remove(a.userId);
        applications.remove(a.userId);
        profiles.remove(a.userId);
    }

    /** The user whose unexpired token the Authorization header carries, or null. */
    String user(BackendServer.Req req) {
        String auth = req.header("Authorization");
        if (auth == null) return null;
        Token t = accessTokens.get(auth.replaceFirst("(?i)^Bearer\\s+", "").trim());
        return t == null || t.expires.isBefore(Instant.now()) ? null : t.userId;
    }

    String requireUser(BackendServer.Req req) {
        String user = user(req);
        if (user == null) throw BackendServer.fail(401, "Sign-in required");
        return user;
    }
}
