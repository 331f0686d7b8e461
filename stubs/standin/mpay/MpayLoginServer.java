/*
 * Stand-in for the game's login server that com.netease.mpay.ServerApi talks to (the real one is
 * the maker's and is not rebuilt). It binds 127.0.0.1 only, keeps its accounts in memory and
 * answers the calls the built login screens make: config, settings and announcement, guest login
 * (a device's passport keeps its guest account), binding a guest to a URS name and password, URS
 * logins of bound names, token checks and stored-token logins (a token is good until it is revoked or replaced), and token revocation. Any other call is refused with
 * code "unsupported". Security area: an account's password, e-mail and real-name state, setting a password,
 * sending the e-mail bind mail, and the URS accounts related to a mobile account (list, delete, add).
 */
package standin.mpay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MpayLoginServer {
    private final HttpServer server;
    /** passport -> account id of the guest it was given to */
    private final Map<String, String> passports = new HashMap<String, String>();
    /** account id -> its current token */
    private final Map<String, String> tokens = new HashMap<String, String>();
    /** account id -> account name */
    private final Map<String, String> names = new HashMap<String, String>();
    /** URS name -> (account id, password digest) of the guests bound to it */
    private final Map<String, String[]> urs = new HashMap<String, String[]>();
    private int guests = 0;

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public MpayLoginServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/games/", this::handle);
        server.start();
    }

    /** The address to hand to the launcher as its "mpay.server" setting. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        MpayLoginServer s = new MpayLoginServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.address());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> p = parseForm(readAll(exchange.getRequestBody()));
        String answer;
        synchronized (this) {
            answer = answer(call, p);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String call, Map<String, String> p) {
        switch (call) {
            case "config":
                return "{\"expiresIn\":3600,\"serverTime\":" + System.currentTimeMillis() / 1000
                        + ",\"settingsVersion\":1,\"syncEnabled\":false,\"syncVersion\":0,\"syncTtl\":0}";
            case "settings":
                return "{\"version\":1,\"d\":3,\"e\":600}";
            case "announcement":
                return "{\"announcement\":\"\"}";
            case "guest_login": {
                String passport = p.get("passport");
                String id = passport == null ? null : passports.get(passport);
                if (id == null) {
                    guests++;
                    id = "guest" + guests;
                    names.put(id, "Guest " + guests);
                    passport = UUID.randomUUID().toString();
                    passports.put(passport, id);
                }
                String token = newToken(id);
                return "{\"token\":\"" + token + "\",\"accountId\":\"" + id + "\",\"userId\":\"" + id
                        + "\",\"accountName\":\"" + names.get(id) + "\",\"username\":\"" + names.get(id)
                        + "\",\"passport\":\"" + passport + "\",\"f\":2,\"loginType\":2}";
            }
            case "check_token": {
                String id = p.get("account_id");
                if (id == null || !tokens.containsKey(id)) {
                    return refusal("invalid_account", "unknown account");
                }
                return "{\"tokenExpired\":false,\"token\":\"" + newToken(id) + "\",\"accountNameChanged\":false,\"f\":2}";
            }
            case "login":
            case "verify_token": {
                String id = p.containsKey("uid") ? p.get("uid") : p.get("account");
                String token = p.containsKey("account_token") ? p.get("account_token") : p.get("token");
                if (id == null || token == null || !token.equals(tokens.get(id))) {
                    // a kept token the server no longer knows: expired
                    return call.equals("login") ? refusal("token_expired", "the login has expired")
                            : "{\"expired\":true}";
                }
                return "{\"uid\":\"" + id + "\",\"userId\":\"" + id + "\",\"accountId\":\"" + id + "\",\"token\":\""
                        + token + "\",\"accountName\":\"" + names.get(id) + "\",\"username\":\"" + names.get(id)
                        + "\",\"expired\":false,\"tokenRenewed\":false}";
            }
            case "bind_urs": {
                // binds the guest (guest_uid with its token) to the URS name typed on the bind page
                String id = p.get("guest_uid");
                if (id == null || p.get("guest_token") == null || !p.get("guest_token").equals(tokens.get(id))) {
                    return refusal("token_expired", "the guest login has expired");
                }
                String name = p.get("urs");
                names.put(id, name);
                urs.put(name, new String[]{id, p.get("encoded_password")});
                return "{\"account\":\"" + name + "\",\"userName\":\"" + name + "\",\"userId\":\"" + id
                        + "\",\"uid\":\"" + id + "\",\"token\":\"" + newToken(id) + "\",\"displayName\":\"" + name + "\"}";
            }
            case "urs_login": {
                String[] account = urs.get(p.get("urs"));
                if (account == null || account[1] == null || !account[1].equals(p.get("password"))) {
                    return refusal("invalid_account", "wrong account name or password");
                }
                return "{\"accountId\":\"" + account[0] + "\",\"uid\":\"" + account[0] + "\",\"username\":\"" + p.get("urs")
                        + "\",\"token\":\"" + newToken(account[0]) + "\"}";
            }
            case "revoke_token": {
                String id = p.get("account_id");
                if (id != null && p.get("token") != null && p.get("token").equals(tokens.get(id))) {
                    tokens.remove(id);
                }
                return "{}";
            }
            default: {
                String security = answerSecurity(call, p);
                return security != null ? security : refusal("unsupported", "not offered by the stand-in server: " + call);
            }
        }
    }

    private String newToken(String id) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(id, token);
        return token;
    }

    private static String refusal(String code, String reason) {
        return "{\"code\":\"" + code + "\",\"reason\":\"" + reason + "\"}";
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    // ---- security area: account security state and related accounts ----

    /** account id -> password digest set through set_password */
    private final Map<String, String> passwords = new HashMap<String, String>();
    /** account id -> e-mail sent for binding; verified ones are in verifiedEmails */
    private final Map<String, String> emails = new HashMap<String, String>();
    private final java.util.Set<String> verifiedEmails = new java.util.HashSet<String>();
    /** account id -> state of its filed real-name check (0 checking, 1 passed, 2 refused) */
    private final Map<String, Integer> realNames = new HashMap<String, Integer>();
    /** mobile account id -> ids of the URS accounts related to it */
    private final Map<String, java.util.List<String>> related = new HashMap<String, java.util.List<String>>();

    /** A mobile account as a mobile login leaves it: its id, name and a token; returns the token. */
    public synchronized String addMobileAccount(String id, String name) {
        names.put(id, name);
        return newToken(id);
    }

    /** The player opened the bind mail's link: the account's e-mail is verified. */
    public synchronized void verifyEmail(String id) {
        if (emails.containsKey(id)) {
            verifiedEmails.add(id);
        }
    }

    /** The account's name changed on the server (on another device, say). */
    public synchronized void rename(String id, String name) {
        names.put(id, name);
    }

    /** A real-name check filed for the account (on the real-name page) and its state. */
    public synchronized void fileRealName(String id, int state) {
        realNames.put(id, state);
    }

    public synchronized String passwordOf(String id) {
        return passwords.get(id);
    }

    /** The account whose current token this is, or null. */
    private String owner(String token) {
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (token != null && token.equals(e.getValue())) {
                return e.getKey();
            }
        }
        return null;
    }

    private String idOfName(String name) {
        for (Map.Entry<String, String> e : names.entrySet()) {
            if (name != null && name.equals(e.getValue())) {
                return e.getKey();
            }
        }
        return null;
    }

    private String answerSecurity(String call, Map<String, String> p) {
        switch (call) {
            case "security_info":
            case "phone_info":
            case "get_account_info": {
                String id = owner(p.get("token"));
                if (id == null || (p.get("user_id") != null && !p.get("user_id").equals(id))) {
                    return refusal("token_expired", "the login has expired");
                }
                if (call.equals("phone_info")) {
                    // phone: the real-name check's state (0 checking, 1 passed, 2 refused) once one is filed
                    return "{\"phoneVerified\":" + realNames.containsKey(id) + ",\"phone\":" + realNames.getOrDefault(id, 0) + "}";
                }
                if (call.equals("get_account_info")) {
                    return "{\"accountName\":\"" + names.get(id) + "\"}";
                }
                String email = emails.get(id);
                return "{\"passwordSet\":" + passwords.containsKey(id) + ",\"emailVerified\":" + verifiedEmails.contains(id)
                        + (email == null ? "" : ",\"email\":\"" + email + "\"") + "}";
            }
            case "set_password": {
                String id = owner(p.get("token"));
                if (id == null) {
                    return refusal("token_expired", "the login has expired");
                }
                if (p.get("digest") == null) {
                    return refusal("invalid_password", "no password");
                }
                passwords.put(id, p.get("digest"));
                return "{}";
            }
            case "send_bind_email": {
                String id = idOfName(p.get("account_name"));
                String email = p.get("email");
                if (id == null) {
                    return refusal("invalid_account", "unknown account");
                }
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return refusal("invalid_email", "not an e-mail address");
                }
                emails.put(id, email);
                verifiedEmails.remove(id);
                return "{}";
            }
            case "related_accounts":
            case "delete_related_accounts":
            case "add_related_account": {
                String id = owner(p.get("token"));
                if (id == null) {
                    return refusal("token_expired", "the login has expired");
                }
                java.util.List<String> list = related.computeIfAbsent(id, k -> new java.util.ArrayList<String>());
                if (call.equals("delete_related_accounts")) {
                    String ids = p.get("account_ids");
                    list.removeIf(r -> ids != null && ids.contains("\"" + r + "\""));
                    return "{}";
                }
                if (call.equals("add_related_account")) {
                    String[] account = urs.get(p.get("urs"));
                    if (account == null || account[1] == null || !account[1].equals(p.get("password"))) {
                        return refusal("invalid_account", "wrong account name or password");
                    }
                    if (!list.contains(account[0])) {
                        list.add(account[0]);
                    }
                    return relatedAccount(account[0]);
                }
                StringBuilder out = new StringBuilder("{\"accounts\":[");
                for (int i = 0; i < list.size(); i++) {
                    out.append(i > 0 ? "," : "").append(relatedAccount(list.get(i)));
                }
                return out.append("]}").toString();
            }
            default:
                return null;
        }
    }

    private String relatedAccount(String id) {
        return "{\"accountId\":\"" + id + "\",\"userName\":\"" + names.get(id) + "\",\"username\":\"" + names.get(id)
                + "\"}";
    }

    /** Relates a URS name (with its password) to the mobile account, as adding it on another device would. */
    public synchronized void addRelatedUrs(String mobileId, String ursName, String password) {
        String id = "urs-" + ursName;
        names.put(id, ursName);
        // kept as the client sends it: the base64 of the password's MD5 digest
        try {
            urs.put(ursName, new String[]{id, java.util.Base64.getEncoder().encodeToString(
                    java.security.MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)))});
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        related.computeIfAbsent(mobileId, k -> new java.util.ArrayList<String>()).add(id);
    }
}
