/*
 * Stand-in for the game's login server that com.netease.mpay.ServerApi talks to (the real one is
 * the maker's and is not rebuilt). It binds 127.0.0.1 only, keeps its accounts in memory and
 * answers the calls the built login screens make: config, settings and announcement, guest login
 * (a device's passport keeps its guest account), binding a guest to a URS name and password, URS
 * logins of bound names, token checks and stored-token logins (a token is good until it is revoked or replaced), and token revocation.
 * Mobile logins: it checks whether a mobile has an account, "sends" six-digit SMS codes (kept in its
 * outbox, see lastSmsCode; a device new to a mobile must pass a code first), makes or finds the mobile's
 * account when its code comes back (or checks its password), then hands
 * out the account's token and logs kept mobile records in with it. Any other call is refused with
 * code "unsupported".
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
            default:
                String mobileAnswer = mobileAnswer(call, p);
                return mobileAnswer != null ? mobileAnswer
                        : refusal("unsupported", "not offered by the stand-in server: " + call);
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

    // ---- mobile login: mobile accounts, the SMS codes sent to them and the tokens their codes earn ----

    /** mobile -> account id of the mobile account */
    private final Map<String, String> mobiles = new HashMap<String, String>();
    /** mobiles that are frozen */
    private final java.util.Set<String> frozen = new java.util.HashSet<String>();
    /** mobile -> the last SMS code sent to it (the stand-in's outbox) */
    private final Map<String, String> outbox = new HashMap<String, String>();
    /** account id -> mobile whose SMS code was passed and whose token is not fetched yet */
    private final Map<String, String> codePassed = new HashMap<String, String>();
    /** mobile -> the password of its account, once set */
    private final Map<String, String> passwords = new HashMap<String, String>();
    /** account id -> the devices that logged in with its mobile */
    private final Map<String, java.util.Set<String>> devices = new HashMap<String, java.util.Set<String>>();
    private final java.util.Random random = new java.util.Random();

    /** The last SMS code the stand-in "sent" to the mobile, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return outbox.get(mobile);
    }

    /** Gives the mobile's account a password (as set on the account's security page). */
    public synchronized void setPassword(String mobile, String password) {
        passwords.put(mobile, password);
    }

    /** Freezes the mobile's account: its checks report it frozen and no code is sent to it. */
    public synchronized void freeze(String mobile) {
        frozen.add(mobile);
    }

    private String mobileAnswer(String call, Map<String, String> p) {
        String mobile = p.get("mobile");
        switch (call) {
            case "check_mobile_account":
                // whether the mobile has an account, and whether that account is frozen
                return "{\"success\":" + mobiles.containsKey(mobile) + ",\"frozen\":" + frozen.contains(mobile) + "}";
            case "check_mobile_flag": {
                // a frozen mobile, or a known mobile on a device it has not logged in from, needs an SMS check first
                String id = mobiles.get(mobile);
                boolean newDevice = id != null && !devices.getOrDefault(id, new java.util.HashSet<String>()).contains(p.get("device_id"));
                return "{\"needsVerify\":" + (frozen.contains(mobile) || newDevice) + "}";
            }
            case "check_account": {
                // sends a fresh six-digit code to the mobile
                if (mobile == null || mobile.isEmpty()) {
                    return refusal("invalid_account", "no mobile number");
                }
                if (frozen.contains(mobile)) {
                    return refusal("mobile_frozen", "the mobile is frozen");
                }
                outbox.put(mobile, String.format("%06d", random.nextInt(1000000)));
                String id = mobiles.get(mobile);
                return "{\"valid\":true,\"success\":true,\"uid\":\"" + (id != null ? id : "") + "\",\"cname\":\"" + mobile + "\"}";
            }
            case "register": {
                // the mobile (app_user_id) with the SMS code it got (mobile): its account, made on first use
                String number = p.get("app_user_id");
                String code = outbox.get(number);
                if (code == null || !code.equals(mobile)) {
                    return refusal("invalid_sms_code", "the SMS code is wrong");
                }
                outbox.remove(number);
                String id = mobiles.get(number);
                if (id == null) {
                    id = "mobile" + (mobiles.size() + 1);
                    mobiles.put(number, id);
                    names.put(id, number);
                }
                codePassed.put(id, number);
                return "{\"userId\":\"" + id + "\",\"mobile\":\"" + number + "\",\"mobileToken\":\""
                        + UUID.randomUUID().toString().replace("-", "") + "\"}";
            }
            case "create_account": {
                // the mobile (app_user_id) with its account's password (mobile): a login by password
                String number = p.get("app_user_id");
                String id = mobiles.get(number);
                if (id == null || mobile == null || !mobile.equals(passwords.get(number))) {
                    return refusal("invalid_account", "wrong mobile number or password");
                }
                codePassed.put(id, number);
                return "{\"userId\":\"" + id + "\",\"mobile\":\"" + number + "\",\"mobileToken\":\""
                        + UUID.randomUUID().toString().replace("-", "") + "\"}";
            }
            case "exchange_mobile_token": {
                // a token for the account whose mobile has just passed its SMS code
                String id = p.get("user_id");
                if (id == null || mobile == null || !mobile.equals(codePassed.get(id))) {
                    return refusal("sms_required", "the mobile has not passed an SMS code");
                }
                codePassed.remove(id);
                devices.computeIfAbsent(id, k -> new java.util.HashSet<String>()).add(p.get("device_id"));
                return "{\"userId\":\"" + id + "\",\"token\":\"" + newToken(id) + "\",\"clientUsername\":\"" + mobile + "\"}";
            }
            case "login_by_token": {
                // a kept mobile record logs in while its account's token is live
                String id = mobiles.get(p.get("account"));
                if (id == null || !tokens.containsKey(id)) {
                    return refusal("token_expired", "the login has expired");
                }
                return "{\"expired\":false,\"token\":\"" + tokens.get(id) + "\",\"uid\":\"" + id + "\",\"accountId\":\""
                        + id + "\",\"cname\":\"" + names.get(id) + "\",\"loginType\":7}";
            }
            default:
                return null;
        }
    }
}
