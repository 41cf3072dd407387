package stubs.backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * The login page of a web provider. The app opens the provider's externalUrl in a WebView; the
 * form posts back here, and the answer redirects to the zst:// URL the app acts on:
 * zst://loginfinished/{authToken}/{refreshToken}, zst://loginfailed/{reason}, or for a provider
 * that connects an account, zst://connect/{msid}/{providerKey}/{session}. The page links to
 * zst://forgot-password.
 */
final class WebLogin {

    private WebLogin() {
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Handles GET (the page) and POST (the form) of /weblogin/{providerId}. Called under the lock. */
    static void handle(Exchange ex, Accounts accounts, int providerId) throws IOException {
        Accounts.Provider p = accounts.providers.get(providerId);
        if (p == null || !"web".equals(p.type)) {
            ex.sendBytes(404, "text/html; charset=utf-8", page("Not found", "<p>This provider has no login page.</p>"));
            return;
        }
        if (p.basicAuthUser != null && !basicAuthMatches(ex.header("Authorization"), p)) {
            ex.http.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"" + p.name + "\"");
            ex.sendBytes(401, "text/html; charset=utf-8", page("Authorization required", "<p>Authorization required.</p>"));
            return;
        }
        if ("GET".equals(ex.method) || "HEAD".equals(ex.method)) {
            String body = "<h1>" + escape(p.name) + "</h1>\n"
                    + "<p>Log in with your " + escape(p.name) + " account.</p>\n"
                    + "<form method=\"post\" action=\"/weblogin/" + p.id + "\">\n"
                    + "<label>Username<br><input name=\"username\" autocomplete=\"username\" required></label><br>\n"
                    + "<label>Password<br><input name=\"password\" type=\"password\" autocomplete=\"current-password\" required></label><br>\n"
                    + "<button type=\"submit\">Log in</button>\n"
                    + "</form>\n"
                    + "<p><a href=\"zst://forgot-password\">Forgot your password?</a></p>\n";
            ex.sendBytes(200, "text/html; charset=utf-8", page("Log in - " + p.name, body));
            return;
        }
        if (!"POST".equals(ex.method)) {
            ex.sendBytes(405, "text/html; charset=utf-8", page("Method not allowed", ""));
            return;
        }
        Map<String, String> form = ex.form();
        String username = form.getOrDefault("username", "");
        String password = form.getOrDefault("password", "");
        if (username.isBlank() || password.isEmpty()) {
            ex.redirect("zst://loginfailed/missing_credentials");
            return;
        }
        ex.redirect(accounts.loginWeb(p, username, password));
    }

    private static boolean basicAuthMatches(String header, Accounts.Provider p) {
        if (header == null || !header.startsWith("Basic ")) return false;
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return decoded.equals(p.basicAuthUser + ":" + p.basicAuthPassword);
    }

    private static byte[] page(String title, String body) {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + escape(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:2em}input{width:100%;padding:.5em;margin:.3em 0 1em}"
                + "button{padding:.6em 2em}</style></head>\n<body>\n" + body + "</body></html>\n";
        return html.getBytes(StandardCharsets.UTF_8);
    }
}
