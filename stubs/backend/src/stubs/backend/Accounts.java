/*
 * Keeps providers, users, tokens, provider connect sessions and purchases in maps and a list,
 * seeded from a JSON object that also gives token lifetimes, the password minimum, the product
 * table and the validity format. Each password is stored as the SHA-256 of a random 16-byte salt
 * followed by the UTF-8 password. Standard, form and non-connect web logins end in issueTokens,
 * which stores an access token and a refresh token as each other's partner, so revoking one drops
 * both; refresh revokes the pair and issues a new one. hasSubscription grants access through a
 * provider's sport package, a future subscriptionUntil, or a connected provider account.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static stubs.backend.Exchange.error;

/**
 * Login providers, user accounts, access/refresh tokens, subscriptions and purchases, all in memory.
 * Callers hold the stand-in's lock.
 */
final class Accounts {

    static final class Provider {
        int id;
        String name;
        String key;
        boolean isDefault;
        /** "standard" (authorization/provider/{id}), "form" (form + authenticateUrl) or "web" (login page). */
        String type;
        boolean local;
        boolean grantsSubscription;
        /** web providers: the login page hands back zst://connect/... instead of logging in. */
        boolean connect;
        JsonObject form;
        String basicAuthUser;
        String basicAuthPassword;
    }

    static final class User {
        int id;
        int providerId;
        String username;
        byte[] salt;
        byte[] passwordHash;
        boolean newsLetter;
        /** provider accounts: whether their TV package includes the sport channels. */
        boolean sportPackage;
        /** kpn accounts: the subscriber id sent back in zst://connect/. */
        String msid;
        /** local accounts: end of the paid subscription, or null. */
        Instant subscriptionUntil;
        /** local accounts: the kpn account connected to this one, or null. */
        Integer connectedKpnUserId;
        int forgotPasswordRequests;
    }

    static final class Token {
        final String value;
        final int userId;
        final boolean refresh;
        long expiresAtMs;
        /** The other token of the same login (access ↔ refresh). */
        String partner;

        Token(String value, int userId, boolean refresh, long expiresAtMs) {
            this.value = value;
            this.userId = userId;
            this.refresh = refresh;
            this.expiresAtMs = expiresAtMs;
        }
    }

    static final class Purchase {
        int userId;
        String productId;
        Integer videoId;
        String transactionIdentifier;
        String transactionReceipt;
        long registeredAtMs;
    }

    record ConnectSession(String session, int kpnUserId, String msid, String providerKey, long expiresAtMs) {}

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private final SecureRandom random = new SecureRandom();
    final Map<Integer, Provider> providers = new LinkedHashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, ConnectSession> connectSessions = new HashMap<>();
    private final List<Purchase> purchases = new ArrayList<>();
    private final JsonObject products;
    private final long accessTtlMs;
    private final long refreshTtlMs;
    private final long connectTtlMs;
    private final int passwordMinLength;
    private final String validityFormat;
    private final ZoneId zone;
    private int nextUserId = 1;

    Accounts(JsonObject data, ZoneId zone, long startMs) {
        this.zone = zone;
        JsonObject t = data.getAsJsonObject("tokens");
        accessTtlMs = t.get("accessTokenSeconds").getAsLong() * 1000;
        refreshTtlMs = t.get("refreshTokenSeconds").getAsLong() * 1000;
        connectTtlMs = t.get("connectSessionSeconds").getAsLong() * 1000;
        passwordMinLength = data.getAsJsonObject("passwordRules").get("minLength").getAsInt();
        validityFormat = data.get("subscriptionValidityFormat").getAsString();
        products = data.getAsJsonObject("products");

        for (JsonElement e : data.getAsJsonArray("providers")) {
            JsonObject o = e.getAsJsonObject();
            Provider p = new Provider();
            p.id = o.get("id").getAsInt();
            p.name = o.get("name").getAsString();
            p.key = o.get("key").getAsString();
            p.isDefault = o.get("default").getAsBoolean();
            p.type = o.get("type").getAsString();
            p.local = bool(o, "local");
            p.grantsSubscription = bool(o, "grantsSubscription");
            p.connect = bool(o, "connect");
            p.form = o.has("form") ? o.getAsJsonObject("form") : null;
            if (o.has("basicAuth") && o.get("basicAuth").isJsonObject()) {
                p.basicAuthUser = o.getAsJsonObject("basicAuth").get("username").getAsString();
                p.basicAuthPassword = o.getAsJsonObject("basicAuth").get("password").getAsString();
            }
            providers.put(p.id, p);
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.get("providerId").getAsInt(), o.get("username").getAsString(),
                    o.get("password").getAsString());
            u.newsLetter = bool(o, "newsLetter");
            u.sportPackage = !o.has("sportPackage") || o.get("sportPackage").getAsBoolean();
            u.msid = o.has("msid") ? o.get("msid").getAsString() : null;
            if (o.has("subscriptionDays")) {
                u.subscriptionUntil = Instant.ofEpochMilli(startMs).plusSeconds(o.get("subscriptionDays").getAsLong() * 86400);
            }
        }
    }

    private static boolean bool(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean();
    }

    private User newUser(int providerId, String username, String password) {
        if (!providers.containsKey(providerId)) {
            throw new IllegalArgumentException("data.json: user " + username + " has unknown provider " + providerId);
        }
        User u = new User();
        u.id = nextUserId++;
        u.providerId = providerId;
        u.username = username;
        setPassword(u, password);
        users.put(u.id, u);
        return u;
    }

    // ---- passwords and tokens ----

    private void setPassword(User u, String password) {
        u.salt = new byte[16];
        random.nextBytes(u.salt);
        u.passwordHash = hash(u.salt, password);
    }

    private static byte[] hash(byte[] salt, String password) {
        try {
            MessageDigest d = MessageDigest.getInstance("SHA-256");
            d.update(salt);
            return d.digest(password.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static boolean passwordMatches(User u, String password) {
        return MessageDigest.isEqual(u.passwordHash, hash(u.salt, password));
    }

    String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private Entities.AuthenticationEntity issueTokens(User u) {
        long now = System.currentTimeMillis();
        Token access = new Token(randomToken(24), u.id, false, now + accessTtlMs);
        Token refresh = new Token(randomToken(32), u.id, true, now + refreshTtlMs);
        access.partner = refresh.value;
        refresh.partner = access.value;
        tokens.put(access.value, access);
        tokens.put(refresh.value, refresh);
        return new Entities.AuthenticationEntity(access.value, refresh.value);
    }

    private void revoke(Token t) {
        if (t == null) return;
        tokens.remove(t.value);
        if (t.partner != null) tokens.remove(t.partner);
    }

    private void revokeAllOf(int userId) {
        tokens.values().removeIf(t -> t.userId == userId);
    }

    private Token valid(String value, boolean refresh) {
        Token t = value == null ? null : tokens.get(value);
        if (t == null || t.refresh != refresh || t.expiresAtMs <= System.currentTimeMillis()) {
            return null;
        }
        return t;
    }

    /**
     * The user of the X-AUTH-TOKEN header: null when the app sent no header (not logged in),
     * 401 when it sent one that is unknown, revoked or expired.
     */
    User userOf(String authHeader) {
        if (authHeader == null) return null;
        Token t = valid(authHeader, false);
        if (t == null) {
            throw error(401, "unauthorized", "The access token is invalid or has expired.");
        }
        return users.get(t.userId);
    }

    User requireUser(String authHeader) {
        User u = userOf(authHeader);
        if (u == null) {
            throw error(401, "unauthorized", "You need to be logged in.");
        }
        return u;
    }

    /** Test hook: makes an access or refresh token expire now. */
    boolean expireToken(String value) {
        Token t = tokens.get(value);
        if (t == null) return false;
        t.expiresAtMs = System.currentTimeMillis() - 1;
        return true;
    }

    // ---- providers and login ----

    Provider provider(int id) {
        Provider p = providers.get(id);
        if (p == null) throw error(404, "provider_not_found", "Unknown provider " + id + ".");
        return p;
    }

    Provider providerByAuthenticatePath(String path) {
        for (Provider p : providers.values()) {
            if (p.form != null && path.equals(p.form.get("authenticateUrl").getAsString())) return p;
        }
        return null;
    }

    private User findUser(int providerId, String username) {
        for (User u : users.values()) {
            if (u.providerId == providerId && u.username.equalsIgnoreCase(username.trim())) return u;
        }
        return null;
    }

    private User checkCredentials(Provider p, String username, String password) {
        User u = findUser(p.id, username);
        if (u == null || !passwordMatches(u, password)) {
            throw error(400, "invalid_credentials", "The username or password is incorrect.");
        }
        return u;
    }

    /** POST authorization/provider/{id}: only providers that log in with the standard form. */
    Entities.AuthenticationEntity loginStandard(int providerId, String username, String password) {
        Provider p = provider(providerId);
        if (!"standard".equals(p.type)) {
            throw error(400, "provider_not_standard", p.name + " does not use the standard login.");
        }
        return issueTokens(checkCredentials(p, username, password));
    }

    /** POST https://api.streaming.example{authenticateUrl} of a provider's form. */
    Entities.AuthenticationEntity loginForm(Provider p, String username, String password) {
        return issueTokens(checkCredentials(p, username, password));
    }

    /** The zst:// URL the web login page of provider p sends the app to. */
    String loginWeb(Provider p, String username, String password) {
        User u = findUser(p.id, username);
        if (u == null || !passwordMatches(u, password)) {
            return "zst://loginfailed/invalid_credentials";
        }
        if (p.connect) {
            ConnectSession s = new ConnectSession(randomToken(16), u.id, u.msid == null ? String.valueOf(u.id) : u.msid,
                    p.key, System.currentTimeMillis() + connectTtlMs);
            connectSessions.put(s.session(), s);
            return "zst://connect/" + enc(s.msid()) + "/" + enc(s.providerKey()) + "/" + enc(s.session());
        }
        Entities.AuthenticationEntity a = issueTokens(u);
        return "zst://loginfinished/" + a.authToken() + "/" + a.refreshToken();
    }

    private static String enc(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    Entities.AuthenticationEntity refresh(String refreshToken) {
        Token t = valid(refreshToken, true);
        if (t == null) {
            throw error(401, "invalid_refresh_token", "The refresh token is invalid or has expired.");
        }
        revoke(t);
        return issueTokens(users.get(t.userId));
    }

    void logout(String authHeader, String refreshToken) {
        User u = requireUser(authHeader);
        Token access = tokens.get(authHeader);
        Token refresh = tokens.get(refreshToken);
        if (refresh != null && refresh.userId != u.id) {
            throw error(400, "invalid_refresh_token", "The refresh token does not belong to this session.");
        }
        revoke(access);
        revoke(refresh);
    }

    private Provider localProvider() {
        for (Provider p : providers.values()) {
            if (p.local) return p;
        }
        throw new IllegalStateException("data.json has no provider with \"local\": true");
    }

    private void checkPasswordRules(String password) {
        if (password.length() < passwordMinLength) {
            throw error(400, "password_too_short", "The password needs at least " + passwordMinLength + " characters.");
        }
    }

    Entities.AuthenticationEntity register(String email, String password, boolean newsLetter) {
        if (!EMAIL.matcher(email.trim()).matches()) {
            throw error(400, "invalid_email", "This is not a valid e-mail address.");
        }
        checkPasswordRules(password);
        Provider local = localProvider();
        if (findUser(local.id, email) != null) {
            throw error(409, "email_exists", "An account with this e-mail address already exists.");
        }
        User u = newUser(local.id, email.trim(), password);
        u.newsLetter = newsLetter;
        return issueTokens(u);
    }

    void forgotPassword(String email) {
        if (!EMAIL.matcher(email.trim()).matches()) {
            throw error(400, "invalid_email", "This is not a valid e-mail address.");
        }
        User u = findUser(localProvider().id, email);
        if (u == null) {
            throw error(404, "unknown_email", "No account uses this e-mail address.");
        }
        u.forgotPasswordRequests++;
    }

    Entities.AuthenticationEntity changePassword(User u, String oldPassword, String newPassword) {
        if (!providers.get(u.providerId).local) {
            throw error(403, "not_local_user", "The password of this account is managed by its provider.");
        }
        if (!passwordMatches(u, oldPassword)) {
            throw error(400, "wrong_password", "The current password is incorrect.");
        }
        checkPasswordRules(newPassword);
        setPassword(u, newPassword);
        revokeAllOf(u.id);
        return issueTokens(u);
    }

    void connectKpn(User u, String msid, String providerKey, String session) {
        if (!isLocal(u)) {
            throw error(403, "not_local_user", "Only an own account can be connected.");
        }
        ConnectSession s = connectSessions.get(session);
        if (s == null || s.expiresAtMs() <= System.currentTimeMillis()
                || !s.msid().equals(msid) || !s.providerKey().equals(providerKey)) {
            throw error(400, "invalid_session", "The provider session is invalid or has expired.");
        }
        for (User other : users.values()) {
            if (other.id != u.id && Integer.valueOf(s.kpnUserId()).equals(other.connectedKpnUserId)) {
                throw error(409, "already_connected", "This provider account is connected to another account.");
            }
        }
        connectSessions.remove(session);
        u.connectedKpnUserId = s.kpnUserId();
    }

    // ---- account state ----

    boolean isLocal(User u) {
        return u != null && providers.get(u.providerId).local;
    }

    boolean hasSubscription(User u) {
        if (u == null) return false;
        Provider p = providers.get(u.providerId);
        if (!p.local) {
            return p.grantsSubscription && u.sportPackage;
        }
        if (u.subscriptionUntil != null && u.subscriptionUntil.toEpochMilli() > System.currentTimeMillis()) {
            return true;
        }
        if (u.connectedKpnUserId != null) {
            User kpn = users.get(u.connectedKpnUserId);
            return kpn != null && kpn.sportPackage && providers.get(kpn.providerId).grantsSubscription;
        }
        return false;
    }

    String subscriptionValidity(User u) {
        if (u == null || !isLocal(u) || u.subscriptionUntil == null
                || u.subscriptionUntil.toEpochMilli() <= System.currentTimeMillis()) {
            return null;
        }
        LocalDate d = u.subscriptionUntil.atZone(zone).toLocalDate();
        return String.format(validityFormat, d.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
    }

    Entities.UserDataEntity userData(User u) {
        Provider p = providers.get(u.providerId);
        String name = p.name;
        if (u.connectedKpnUserId != null) {
            name = providers.get(users.get(u.connectedKpnUserId).providerId).name;
        }
        return new Entities.UserDataEntity(new Entities.UserProviderDataEntity(name, !p.local));
    }

    // ---- purchases ----

    boolean hasPurchased(User u, int videoId) {
        if (u == null) return false;
        for (Purchase p : purchases) {
            if (p.userId == u.id && p.videoId != null && p.videoId == videoId) return true;
        }
        return false;
    }

    /**
     * POST register-purchase. checkPurchasable throws when a video id is not a stream that can be
     * bought on its own.
     */
    void registerPurchase(User u, Map<String, String> form, java.util.function.IntConsumer checkPurchasable) {
        String receipt = form.get("transactionReceipt");
        String transaction = form.get("transactionIdentifier");
        String productId = form.get("subscriptionId");
        if (receipt == null || receipt.isBlank() || transaction == null || transaction.isBlank()) {
            throw error(400, "invalid_receipt", "transactionReceipt and transactionIdentifier are required.");
        }
        JsonObject product = productId == null ? null : products.getAsJsonObject(productId);
        if (product == null) {
            throw error(400, "unknown_product", "Unknown subscriptionId '" + productId + "'.");
        }
        String type = product.get("type").getAsString();
        Integer videoId = null;
        if ("single_match".equals(type)) {
            videoId = Exchange.parseInt(form.get("videoId"), "videoId");
            checkPurchasable.accept(videoId);
        }
        for (Purchase p : purchases) {
            if (p.transactionIdentifier.equals(transaction)) {
                if (p.userId != u.id) {
                    throw error(409, "transaction_used", "This transaction is registered to another account.");
                }
                return; // the app may register the same purchase again (restore): nothing changes
            }
        }
        Purchase p = new Purchase();
        p.userId = u.id;
        p.productId = productId;
        p.videoId = videoId;
        p.transactionIdentifier = transaction;
        p.transactionReceipt = receipt;
        p.registeredAtMs = System.currentTimeMillis();
        purchases.add(p);
        if ("subscription".equals(type)) {
            Instant now = Instant.ofEpochMilli(System.currentTimeMillis());
            Instant from = u.subscriptionUntil != null && u.subscriptionUntil.isAfter(now) ? u.subscriptionUntil : now;
            u.subscriptionUntil = from.plusSeconds(product.get("days").getAsLong() * 86400);
        }
    }

    /** Mirrors the provider list in data.json into ProvidersEntity; web providers point at the stand-in's login page. */
    Entities.ProvidersEntity providersEntity(String baseUrl) {
        List<Entities.ProviderEntity> list = new ArrayList<>();
        for (Provider p : providers.values()) {
            String external = "web".equals(p.type) ? baseUrl + "/weblogin/" + p.id : "";
            list.add(new Entities.ProviderEntity(p.id, p.name, baseUrl + "/images/provider/" + p.id + ".png",
                    p.isDefault, external));
        }
        return new Entities.ProvidersEntity(list.size(), list);
    }

    Entities.ProviderFormEntity formEntity(int providerId, String baseUrl) {
        Provider p = provider(providerId);
        if (p.form == null) {
            throw error(404, "form_not_found", p.name + " has no login form.");
        }
        JsonObject f = p.form;
        return new Entities.ProviderFormEntity(str(f, "usernameTitle"), str(f, "usernamePlaceholder"),
                f.has("passwordHidden") && f.get("passwordHidden").getAsBoolean(), str(f, "passwordTitle"),
                str(f, "passwordPlaceholder"), baseUrl + "/images/provider/" + p.id + ".png",
                str(f, "authenticateUrl"));
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static List<Integer> ints(JsonArray a) {
        List<Integer> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsInt());
        return out;
    }
}
