/*
 * Stand-in for the game's login server that com.netease.mpay.ServerApi talks to (the real one is
 * the maker's and is not rebuilt). It binds 127.0.0.1 only, keeps its accounts in memory and
 * answers the calls the built login screens make: config, settings and announcement, guest login
 * (a device's passport keeps its guest account), binding a guest to a URS name and password, URS
 * logins of bound names, token checks and stored-token logins (a token is good until it is revoked or replaced), and token revocation. Any other call is refused with
 * code "unsupported".
 * For the user centre and scan-code login (center) it also keeps the feedback sent per account and
 * the scan codes it issued (issueScanCode, as the other device's login page would show one) with
 * the account that confirmed each, answers the login-info sync of a known token, and answers
 * enter-game tickets it issued (issueEnterTicket) with their operation, a signature and the account
 * each is for, and keeps the messages the game sends an account (postMessage), handed out newest
 * first in pages (messages), and lists the user centre's tools from the account's state (tools).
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
                String center = answerCenter(call, p);
                return center != null ? center : refusal("unsupported", "not offered by the stand-in server: " + call);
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

    // ---- center: feedback, scan-code login and enter game ----

    /** account id -> the feedback sent for it, in order */
    private final Map<String, java.util.List<String>> feedback = new HashMap<String, java.util.List<String>>();

    /** The feedback kept for an account (what the player wrote, then " / " and the mobile given). */
    public synchronized java.util.List<String> feedbackOf(String accountId) {
        java.util.List<String> sent = feedback.get(accountId);
        return sent == null ? new java.util.ArrayList<String>() : new java.util.ArrayList<String>(sent);
    }

    /** scan code -> account id that confirmed it ("" while nobody has) */
    private final Map<String, String> scanCodes = new HashMap<String, String>();

    /** A fresh code, as the other device's login page would show it as a QR code. */
    public synchronized String issueScanCode() {
        String code = "scan-" + UUID.randomUUID().toString().substring(0, 8);
        scanCodes.put(code, "");
        return code;
    }

    /** The account that confirmed the code, or null while none has. */
    public synchronized String scanConfirmedBy(String code) {
        String id = scanCodes.get(code);
        return id == null || id.isEmpty() ? null : id;
    }

    /** enter-game ticket -> {operation, account id it is for (or null), confirmation text (or null)} */
    private final Map<String, String[]> enterTickets = new HashMap<String, String[]>();

    /**
     * A ticket for an enter-game link (as a web page of the game would hand one out): the
     * operation, the account it is for (null: whoever plays) and a text to confirm first (or null).
     */
    public synchronized String issueEnterTicket(String op, String accountId, String confirmMessage) {
        String ticket = "enter-" + UUID.randomUUID().toString().substring(0, 8);
        enterTickets.put(ticket, new String[]{op, accountId, confirmMessage});
        return ticket;
    }

    private static String sign(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String quoted(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** account id -> its messages, oldest first: {id, time, title, content, url} */
    private final Map<String, java.util.List<String[]>> messages = new HashMap<String, java.util.List<String[]>>();
    private long lastMessageId = 0;

    /** The game sends the account a message (url: a page it links to, or null). */
    public synchronized void postMessage(String accountId, String title, String content, String url) {
        if (!messages.containsKey(accountId)) {
            messages.put(accountId, new java.util.ArrayList<String[]>());
        }
        lastMessageId++;
        messages.get(accountId).add(new String[]{Long.toString(lastMessageId),
                Long.toString(System.currentTimeMillis()), title, content, url});
    }

    /** The account whose current token this is, or null. */
    private String accountOfToken(String token) {
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (e.getValue().equals(token)) {
                return e.getKey();
            }
        }
        return null;
    }

    private boolean tokenOk(String id, String token) {
        return id != null && token != null && token.equals(tokens.get(id));
    }

    /** The center's calls; null for a call it does not offer. */
    private String answerCenter(String call, Map<String, String> p) {
        switch (call) {
            case "feedback": {
                String id = p.get("user_id");
                if (!tokenOk(id, p.get("token"))) {
                    return refusal("token_expired", "the login has expired");
                }
                String content = p.get("content");
                if (content == null || content.trim().isEmpty()) {
                    return refusal("empty_feedback", "the feedback is empty");
                }
                if (!feedback.containsKey(id)) {
                    feedback.put(id, new java.util.ArrayList<String>());
                }
                String mobile = p.get("mobile");
                feedback.get(id).add(content + (mobile == null || mobile.isEmpty() ? "" : " / " + mobile));
                return "{\"id\":" + feedback.get(id).size() + "}";
            }
            case "confirm_scan_login": {
                String id = accountOfToken(p.get("token"));
                if (id == null) {
                    return refusal("token_expired", "the login has expired");
                }
                String code = p.get("scan_code");
                if (code == null || !"".equals(scanCodes.get(code))) {
                    return refusal("invalid_scan_code", "the code has expired");
                }
                scanCodes.put(code, id);
                return "{}";
            }
            case "enter_game": {
                // the ticket is used once; its signature binds operation, account and ticket
                String[] t = enterTickets.remove(p.get("ticket"));
                if (t == null) {
                    return refusal("invalid_ticket", "the link has expired");
                }
                StringBuilder answer = new StringBuilder("{\"op\":").append(quoted(t[0]))
                        .append(",\"signature\":").append(quoted(sign(t[0] + "|" + t[1] + "|" + p.get("ticket"))))
                        .append(",\"confirmMessage\":").append(quoted(t[2]));
                if (t[1] != null) {
                    String ursName = null;
                    for (Map.Entry<String, String[]> e : urs.entrySet()) {
                        if (e.getValue()[0].equals(t[1])) {
                            ursName = e.getKey();
                        }
                    }
                    answer.append(",\"account\":{\"username\":").append(quoted(t[1])).append(",\"loginParam\":")
                            .append(quoted(ursName)).append(",\"loginType\":").append(ursName != null ? 1 : 2).append('}');
                }
                return answer.append('}').toString();
            }
            case "messages": {
                String id = p.get("uid");
                if (!tokenOk(id, p.get("token"))) {
                    return refusal("token_expired", "the login has expired");
                }
                long after = p.containsKey("after") ? Long.parseLong(p.get("after")) : 0;
                long before = p.containsKey("before") ? Long.parseLong(p.get("before")) : 0;
                int count = p.containsKey("count") ? Integer.parseInt(p.get("count")) : 20;
                StringBuilder answer = new StringBuilder("{\"messages\":[");
                java.util.List<String[]> all = messages.containsKey(id) ? messages.get(id) : new java.util.ArrayList<String[]>();
                int n = 0;
                for (int i = all.size() - 1; i >= 0 && n < count; i--) {
                    String[] m = all.get(i);
                    long mid = Long.parseLong(m[0]);
                    if (before > 0 ? mid < before : mid > after) {
                        answer.append(n++ > 0 ? "," : "").append("{\"id\":").append(m[0]).append(",\"time\":").append(m[1])
                                .append(",\"title\":").append(quoted(m[2])).append(",\"content\":").append(quoted(m[3]))
                                .append(",\"url\":").append(quoted(m[4])).append('}');
                    }
                }
                return answer.append("]}").toString();
            }
            case "tools": {
                // the user centre's tools, from the account's state: a guest not yet bound can bind,
                // and has no password to change until then
                String id = p.get("uid");
                if (!tokenOk(id, p.get("token"))) {
                    return refusal("token_expired", "the login has expired");
                }
                boolean bound = false;
                for (String[] a : urs.values()) {
                    bound |= a[0].equals(id);
                }
                boolean guest = id.startsWith("guest");
                StringBuilder answer = new StringBuilder("{\"tools\":[");
                if (guest && !bound) {
                    answer.append("{\"id\":\"guest_bind\",\"title\":\"Bind account\"},");
                }
                answer.append("{\"id\":\"mail\",\"title\":\"Messages\"},{\"id\":\"feedback\",\"title\":\"Feedback\"},");
                if (guest && !bound) {
                    answer.append("{\"id\":\"forget_passwd\",\"title\":\"Password\",\"state\":\"grey\",")
                            .append("\"waitHint\":\"Bind an account first\"},");
                } else {
                    answer.append("{\"id\":\"forget_passwd\",\"title\":\"Password\",\"url\":")
                            .append(quoted(address() + "/password?uid=" + id)).append("},");
                }
                return answer.append("{\"id\":\"logout\",\"title\":\"Log out\"}]}").toString();
            }
            case "sync_login_info":
                return accountOfToken(p.get("token")) == null ? refusal("token_expired", "the login has expired") : "{}";
            default:
                return null;
        }
    }
}
