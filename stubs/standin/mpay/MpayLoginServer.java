/*
 * Stand-in for the game's login server that com.netease.mpay.ServerApi talks to (the real one is
 * the maker's and is not rebuilt). It binds 127.0.0.1 only, keeps its accounts in memory and
 * answers the calls the built login screens make: config, settings and announcement, guest login
 * (a device's passport keeps its guest account), binding a guest to a URS name and password, URS
 * logins of bound names (the answers carry the account id as "username"/"userName" and the URS name as
 * "accountId"/"account", the slots the URS pages keep them in), refreshes of kept URS logins (refresh_login), the token a
 * background login hands in for a known account (save_token), token checks
 * and stored-token logins (a token is good until it is revoked or replaced), and token revocation. The config names
 * its switches (channels, role upload, custom profiles, debug log; setSwitch, as the game's operator would) and three
 * pages it serves under /site/: URS registration (register), registration with a
 * mobile (register_mobile; both make the account a posted name and password ask for) and the game's link (link).
 * Mobile logins: it checks whether a mobile has an account, "sends" six-digit SMS codes (kept in its
 * outbox, see lastSmsCode; a device new to a mobile must pass a code first), makes or finds the mobile's
 * account when its code comes back (or checks its password), then hands
 * out the account's token and logs kept mobile records in with it. Any other call is refused with
 * code "unsupported". Security area: an account's password, e-mail and real-name state, setting a password,
 * sending the e-mail bind mail, the URS accounts related to a mobile account (list, delete, add), and the
 * account centre's web pages (one-use tickets from ticket and session_url; see handleSecurityPage).
 * For the user centre and scan-code login (center) it also keeps the feedback sent per account and
 * the scan codes it issued (issueScanCode, as the other device's login page would show one) with
 * the account that confirmed each, answers the login-info sync of a known token, and answers
 * enter-game tickets it issued (issueEnterTicket) with their operation, a signature and the account
 * each is for (a mobile account with login type 7), logs a kept mobile account's scan-code login in
 * (login_by_mobile_token, then its check_account), and keeps the messages the game sends an account (postMessage), handed out newest
 * first in pages (messages), and lists the user centre's tools from the account's state (tools).
 * One call checks no credential, as the client posts none that could prove the account: check_token
 * (ServerApi.checkToken sends account_id, account_name, mobile, user_id and the login info's app_token,
 * which nothing sets) renews the token of any known account_id. login_by_token hands the live token of a
 * mobile's account to a record that sends the mobile token last handed out for it as its login_key.
 * For the game's calls without screens (api) it keeps the role info uploaded per account (a valid
 * token's) and answers a login's status (1 while its token holds, else 0).
 * Social: it keeps who is friends with whom (addFriends, both ways) and answers an account's
 * friend ids (friends) and the game's info on friends (query_friends: uid, nickname, user type,
 * relation 1; none for an id that is no account of the game), each for a valid token only.
 * Forum: the game may have a forum (setForum; none by default). The config then names it (id and
 * address) and offers the return-to-game step (setReturnGame: on, with the return page, or off,
 * with its message); the user centre lists a "forum" tool, and forum_ticket hands a valid token's
 * player a ticket for the forum (forumTicketAccount tells whose it is).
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
    /** the config's switches, as the game's operator set them (setSwitch) */
    private final Map<String, Boolean> switches = new java.util.LinkedHashMap<String, Boolean>();
    {
        for (String on : "guestEnabled phoneEnabled ursEnabled weiboEnabled weixinEnabled qqEnabled phoneHot bindEnabled roleUploadEnabled".split(" ")) {
            switches.put(on, true);
        }
        for (String off : "facebookEnabled googleEnabled showCustomProfile debugLog".split(" ")) {
            switches.put(off, false);
        }
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public MpayLoginServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/games/", this::handle);
        server.createContext("/games/", this::handlePage);
        server.createContext("/", this::handleSecurityPage);
        server.createContext("/site/", this::handleSite);
        server.start();
    }

    /** The game's operator turns one of the config's switches on or off (a channel, role upload, custom profiles, debug log). */
    public synchronized void setSwitch(String name, boolean on) {
        switches.put(name, on);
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
                // the switches (every channel but Facebook and Google, role upload on, unless the operator changed them); D, F, L, W (sent as R, P, t, w) off, so
                // a guest binds on the URS bind page and registration by mobile is offered; pages on this server
                return "{\"expiresIn\":3600,\"serverTime\":" + System.currentTimeMillis() / 1000
                        + ",\"settingsVersion\":1,\"syncEnabled\":false,\"syncVersion\":0,\"syncTtl\":0"
                        + switchesJson()
                        + ",\"R\":false,\"P\":false,\"t\":false,\"w\":false"
                        + ",\"defaultRegisterUrs\":" + quoted(address() + "/site/register")
                        + ",\"registerUrl\":" + quoted(address() + "/site/register_mobile")
                        + ",\"linkUrl\":" + quoted(address() + "/site/link") + forumConfig() + "}";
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
                return "{\"account\":\"" + name + "\",\"userName\":\"" + id + "\",\"userId\":\"" + id
                        + "\",\"uid\":\"" + id + "\",\"token\":\"" + newToken(id) + "\",\"displayName\":\"" + name + "\"}";
            }
            case "urs_login": {
                String[] account = urs.get(p.get("urs"));
                if (account == null || account[1] == null || !account[1].equals(p.get("password"))) {
                    return refusal("invalid_account", "wrong account name or password");
                }
                return "{\"accountId\":\"" + p.get("urs") + "\",\"uid\":\"" + account[0] + "\",\"username\":\"" + account[0]
                        + "\",\"token\":\"" + newToken(account[0]) + "\"}";
            }
            case "refresh_login": {
                // a kept URS login (its account id as username) with the token it was given: still good while current
                String id = p.get("username");
                if (!tokenOk(id, p.get("token"))) {
                    return "{\"expired\":true}";
                }
                return "{\"expired\":false,\"tokenChanged\":false,\"accountId\":" + quoted(names.get(id)) + "}";
            }
            case "save_token":
                // a background login hands in the token the device kept for the account (token_type: its id)
                return names.containsKey(p.get("token_type")) ? "{}" : refusal("invalid_account", "unknown account");
            case "revoke_token": {
                String id = p.get("account_id");
                if (id != null && p.get("token") != null && p.get("token").equals(tokens.get(id))) {
                    tokens.remove(id);
                }
                return "{}";
            }
            // pay area: the calls of the pay pages
            case "epay_info":
                return epayInfo(p);
            case "weixin_prepay":
                return weixinPrepay(p);
            case "alipay_order":
                return alipayOrder(p);
            case "uppay_trade":
                return uppayTrade(p);
            case "recharge_order":
                return rechargeOrder(p);
            // end of pay area
            default:
                String mobileAnswer = mobileAnswer(call, p);
                if (mobileAnswer != null) {
                    return mobileAnswer;
                }
                String center = answerCenter(call, p);
                if (center != null) {
                    return center;
                }
                String security = answerSecurity(call, p);
                if (security != null) {
                    return security;
                }
                String api = answerApi(call, p);
                if (api != null) {
                    return api;
                }
                String social = answerSocial(call, p);
                return social != null ? social : refusal("unsupported", "not offered by the stand-in server: " + call);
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

    // ---- pay area: orders the game's server made, and the pages and calls that pay them ----
    //
    // Each pay page sends the pay screen's extras "0", "1" and "3" (order id, server, role) under its own names:
    // epay_info as session_id, product_id and server_id; weixin_prepay as channel_code, order_id and product_code;
    // alipay_order as token, app_id and order_id; uppay_trade as trade_no, order_no and pay_token.
    // An order whose id, server and role don't match is refused. The order's page (/games/{game}/orders/{id}.html) shows its
    // state and links to mpayjs://pay/success once the order is paid, else to mpayjs://pay/failure?redirect=2.

    /** An order of the game's server; it is paid once a card paid it or the wallet order it is tied to is paid. */
    public static class PayOrder {
        public final String id, serverId, roleName, amount;
        /** The wallet user, token and order (its pay token) that pay this order. */
        public String epayUser, epayToken, epayOrder;
        /** Tells whether the wallet has the order paid (asked each time the order's page is shown). */
        public java.util.function.BooleanSupplier walletPaid = () -> false;
        /** The Weixin prepay ids handed out for this order. */
        public final java.util.List<String> prepayIds = new java.util.ArrayList<String>();
        /** The Alipay order texts and UnionPay trade numbers handed out for this order. */
        public final java.util.List<String> alipayOrders = new java.util.ArrayList<String>();
        public final java.util.List<String> uppayTrades = new java.util.ArrayList<String>();
        /** The prepaid card that paid the order, once one has. */
        public String paidWithCard;

        public boolean paid() {
            return paidWithCard != null || walletPaid.getAsBoolean();
        }

        PayOrder(String id, String serverId, String roleName, String amount) {
            this.id = id;
            this.serverId = serverId;
            this.roleName = roleName;
            this.amount = amount;
        }
    }

    private final Map<String, PayOrder> orders = new HashMap<String, PayOrder>();
    /** prepaid card number -> {password, value left} */
    private final Map<String, String[]> cards = new HashMap<String, String[]>();
    /** Whether a card may pay an order: off, so that only a test's own call lets the stand-in take a payment. */
    private volatile boolean payable;

    public void setPayable(boolean payable) {
        this.payable = payable;
    }

    /** A prepaid game card that the card page accepts. */
    public synchronized void addCard(String number, String password, String value) {
        cards.put(number, new String[]{password, value});
    }

    public synchronized String cardValue(String number) {
        return cards.containsKey(number) ? cards.get(number)[1] : null;
    }

    public synchronized PayOrder addOrder(String id, String serverId, String roleName, String amount) {
        PayOrder order = new PayOrder(id, serverId, roleName, amount);
        orders.put(id, order);
        return order;
    }

    private PayOrder findOrder(String id, String serverId, String roleName) {
        PayOrder order = id == null ? null : orders.get(id);
        return order != null && order.serverId.equals(serverId) && order.roleName.equals(roleName) ? order : null;
    }

    private String epayInfo(Map<String, String> p) {
        PayOrder order = findOrder(p.get("session_id"), p.get("product_id"), p.get("server_id"));
        if (order == null) {
            return refusal("invalid_order", "no such order");
        }
        if (order.epayOrder == null) {
            return refusal("invalid_order", "the order cannot be paid with the wallet");
        }
        long now = System.currentTimeMillis() / 1000;
        String session = UUID.randomUUID().toString().replace("-", "");
        return "{\"orderId\":\"\",\"epayUserId\":\"" + order.epayUser + "\",\"userToken\":\"" + order.epayToken
                + "\",\"platformId\":\"mpay-standin\",\"platformKey\":\"" + order.id + "\",\"platformSign\":\""
                + digest(order.id + now) + "\",\"platformTime\":" + now + ",\"sessionId\":\"" + session
                + "\",\"sessionExpire\":" + (now + 3600) + ",\"payToken\":\"" + order.epayOrder + "\"}";
    }

    private String weixinPrepay(Map<String, String> p) {
        PayOrder order = findOrder(p.get("channel_code"), p.get("order_id"), p.get("product_code"));
        if (order == null) {
            return refusal("invalid_order", "no such order");
        }
        long now = System.currentTimeMillis() / 1000;
        String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        order.prepayIds.add(prepayId);
        return "{\"appId\":\"wx-standin\",\"nonceStr\":\"" + nonce + "\",\"packageValue\":\"Sign=WXPay\",\"prepayId\":\""
                + prepayId + "\",\"sign\":\"" + digest(prepayId + nonce + now) + "\",\"timestamp\":" + now + "}";
    }

    /** The order text Alipay pays, signed with the stand-in's digest. */
    private String alipayOrder(Map<String, String> p) {
        PayOrder order = findOrder(p.get("token"), p.get("app_id"), p.get("order_id"));
        if (order == null) {
            return refusal("invalid_order", "no such order");
        }
        String text = "partner=\"mpay-standin\"&out_trade_no=\"" + order.id + "\"&total_fee=\"" + order.amount + "\"";
        text += "&sign=\"" + digest(text) + "\"&sign_type=\"MD5\"";
        order.alipayOrders.add(text);
        return "{\"order\":\"" + text.replace("\"", "\\\"") + "\"}";
    }

    /** A new UnionPay trade number (tn) for the order. */
    private String uppayTrade(Map<String, String> p) {
        PayOrder order = findOrder(p.get("trade_no"), p.get("order_no"), p.get("pay_token"));
        if (order == null) {
            return refusal("invalid_order", "no such order");
        }
        String tn = String.format("%021d", Math.abs(UUID.randomUUID().getMostSignificantBits()) % 1000000000000000000L);
        order.uppayTrades.add(tn);
        return "{\"tn\":\"" + tn + "\"}";
    }

    /** Weibo's error code for an authorisation the user did not give. */
    private static final int WEIBO_NOT_AUTHORISED = 21330;

    /** A deposit order of a positive amount for an account with a live token (its server is the account). */
    private String rechargeOrder(Map<String, String> p) {
        if (!tokenOk(p.get("uid"), p.get("token"))) {
            return refusal("token_expired", "the login has expired");
        }
        if (!p.getOrDefault("amount", "").matches("[1-9][0-9]*")) {
            return refusal("invalid_amount", "no such amount");
        }
        PayOrder order = addOrder("deposit-" + (orders.size() + 1), p.get("uid"), p.get("amount"), p.get("amount"));
        return "{\"order_id\":\"" + order.id + "\"}";
    }

    private void handlePage(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().endsWith("/users/by_oauth2")) {
            // the web Weibo login: Weibo's authorisation (the sign-in service, not rebuilt) is not given, so the
            // login ends at once as refused, with the page's mpayjs link for a failed OAuth login
            exchange.getResponseHeaders().set("Location", "mpayjs://oauth/weibo/failure?code=" + WEIBO_NOT_AUTHORISED);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        String[] parts = exchange.getRequestURI().getPath().split("/");
        Map<String, String> posted = exchange.getRequestMethod().equals("POST") ? parseForm(readAll(exchange.getRequestBody())) : null;
        String last = parts[parts.length - 1];
        String html;
        synchronized (this) {
            if (last.equals("payments") && orders.containsKey(parts[parts.length - 2])) {
                html = cardPage(orders.get(parts[parts.length - 2]), posted);
            } else if (last.equals("manage_mobile")) {
                html = manageMobilePage(exchange.getRequestURI().getRawQuery());
            } else if (last.endsWith(".html") && orders.containsKey(last.substring(0, last.length() - 5))) {
                PayOrder order = orders.get(last.substring(0, last.length() - 5));
                boolean paid = order.paid();
                String link = paid ? "mpayjs://pay/success" : "mpayjs://pay/failure?redirect=2";
                html = "<html><body><p>Order " + order.id + " (" + order.amount + "): " + (paid ? "paid" : "not paid")
                        + "</p><a id=\"result\" href=\"" + link + "\">Return to the game</a></body></html>";
            } else {
                html = null;
            }
        }
        byte[] body = (html != null ? html : "<html><body>No such order</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(html != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The related-mobile page of the account whose token the query names: the mobile account it is related to. */
    private String manageMobilePage(String query) {
        String id = accountOfToken(parseForm(query == null ? "" : query).get("token"));
        if (id == null) {
            return null;
        }
        String mobile = null;
        for (Map.Entry<String, java.util.List<String>> e : related.entrySet()) {
            if (e.getValue().contains(id)) {
                mobile = names.get(e.getKey());
            }
        }
        return "<html><body><p>Account " + names.get(id) + ": " + (mobile != null ? "related to mobile " + mobile
                : "no related mobile") + "</p></body></html>";
    }

    private static String digest(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The card page of an order (/games/{game}/orders/{id}/payments): a form for the card's number and password.
     * While payments are on, a posted card that is known, has the password and holds at least the order's amount pays
     * the order (its value goes down by the amount) and the page leads to mpayjs://pay/success; otherwise the form shows again with the
     * reason.
     */
    private String cardPage(PayOrder order, Map<String, String> posted) {
        String note = "";
        if (posted != null && order.paidWithCard == null) {
            String[] card = cards.get(posted.get("card"));
            java.math.BigDecimal amount = new java.math.BigDecimal(order.amount);
            if (!payable) {
                note = "This stand-in takes no payment.";
            } else if (card == null || !card[0].equals(posted.get("password"))) {
                note = "Wrong card number or password.";
            } else if (new java.math.BigDecimal(card[1]).compareTo(amount) < 0) {
                note = "The card holds " + card[1] + ", less than " + order.amount + ".";
            } else {
                card[1] = new java.math.BigDecimal(card[1]).subtract(amount).toPlainString();
                order.paidWithCard = posted.get("card");
            }
        }
        if (order.paidWithCard != null) {
            return "<html><body><p>Order " + order.id + " paid with card " + order.paidWithCard
                    + "</p><a id=\"result\" href=\"mpayjs://pay/success\">Return to the game</a></body></html>";
        }
        return "<html><body><p>Order " + order.id + " (" + order.amount + ")</p><p>" + note
                + "</p><form method=\"post\"><input name=\"card\"/><input name=\"password\" type=\"password\"/>"
                + "<input type=\"submit\" value=\"Pay\"/></form></body></html>";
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

    /** account id -> the mobile token last handed out for it (a kept record logs in with it) */
    private final Map<String, String> mobileTokens = new HashMap<String, String>();

    private String newMobileToken(String id) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mobileTokens.put(id, token);
        return token;
    }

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
                if (mobile == null && p.containsKey("uid")) {
                    // the scan-code login's check that the account may log in: its token is live
                    return tokenOk(p.get("uid"), p.get("token")) ? "{}" : refusal("token_expired", "the login has expired");
                }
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
                return "{\"userId\":\"" + id + "\",\"mobile\":\"" + number + "\",\"mobileToken\":\"" + newMobileToken(id) + "\"}";
            }
            case "create_account": {
                // the mobile (app_user_id) with its account's password (mobile): a login by password
                String number = p.get("app_user_id");
                String id = mobiles.get(number);
                if (id == null || mobile == null || !mobile.equals(passwords.get(number))) {
                    return refusal("invalid_account", "wrong mobile number or password");
                }
                codePassed.put(id, number);
                return "{\"userId\":\"" + id + "\",\"mobile\":\"" + number + "\",\"mobileToken\":\"" + newMobileToken(id) + "\"}";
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
                // a kept mobile record logs in with its mobile token (login_key) while its account's token is live
                String id = mobiles.get(p.get("account"));
                if (id == null || !tokens.containsKey(id) || !mobileTokens.getOrDefault(id, "").equals(p.get("login_key"))) {
                    return refusal("token_expired", "the login has expired");
                }
                String session = UUID.randomUUID().toString().replace("-", "");
                return "{\"expired\":false,\"token\":\"" + tokens.get(id) + "\",\"uid\":\"" + id + "\",\"accountId\":\""
                        + id + "\",\"cname\":\"" + names.get(id) + "\",\"loginType\":7,\"sessionId\":\"" + session + "\"}";
            }
            default:
                return null;
        }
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
                    // a mobile account logs in by its number (type 7), a bound name by it (1), else a guest (2)
                    boolean mobile = mobiles.containsValue(t[1]);
                    answer.append(",\"account\":{\"username\":").append(quoted(t[1])).append(",\"loginParam\":")
                            .append(quoted(mobile ? names.get(t[1]) : ursName)).append(",\"loginType\":")
                            .append(mobile ? 7 : ursName != null ? 1 : 2).append('}');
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
                // and has no password to change until then; a mobile account has its account centre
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
                if (mobiles.containsValue(id)) {
                    answer.append("{\"id\":\"mobile_manager\",\"title\":\"Account centre\"},");
                }
                if (guest && !bound) {
                    answer.append("{\"id\":\"forget_passwd\",\"title\":\"Password\",\"state\":\"grey\",")
                            .append("\"waitHint\":\"Bind an account first\"},");
                } else {
                    answer.append("{\"id\":\"forget_passwd\",\"title\":\"Password\",\"url\":")
                            .append(quoted(address() + "/password?uid=" + id)).append("},");
                }
                if (forumId != null) {
                    answer.append("{\"id\":\"forum\",\"title\":\"Forum\"},");
                }
                answer.append("{\"id\":\"logout\",\"title\":\"Log out\"}");
                // pay area: every account can deposit; a URS account (a bound guest) manages its related mobile
                answer.append(",{\"id\":\"deposit\",\"title\":\"Top up\"}");
                if (bound) {
                    answer.append(",{\"id\":\"related_mobile\",\"title\":\"Mobile\"}");
                }
                return answer.append("]}").toString();
            }
            case "sync_login_info":
                return accountOfToken(p.get("token")) == null ? refusal("token_expired", "the login has expired") : "{}";
            default:
                return null;
        }
    }

    // ---- security area: account security state and related accounts ----

    /** account id -> password digest set through set_password */
    private final Map<String, String> accountPasswords = new HashMap<String, String>();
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
        mobiles.put(name, id);
        return newToken(id);
    }

    /** The player opened the bind mail's link: the account's e-mail is verified. */
    public synchronized void verifyEmail(String id) {
        if (emails.containsKey(id)) {
            verifiedEmails.add(id);
        }
    }

    /** The account's logins end on the server (its password was changed elsewhere, say): its token is no longer good. */
    public synchronized void revokeTokens(String id) {
        tokens.remove(id);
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
        return accountPasswords.get(id);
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
                String id = accountOfToken(p.get("token"));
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
                return "{\"passwordSet\":" + accountPasswords.containsKey(id) + ",\"emailVerified\":" + verifiedEmails.contains(id)
                        + (email == null ? "" : ",\"email\":\"" + email + "\"") + "}";
            }
            case "set_password": {
                String id = accountOfToken(p.get("token"));
                if (id == null) {
                    return refusal("token_expired", "the login has expired");
                }
                if (p.get("digest") == null) {
                    return refusal("invalid_password", "no password");
                }
                accountPasswords.put(id, p.get("digest"));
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
            case "ticket":
            case "session_url": {
                // a one-use ticket of the page that shows the token's account its security state
                String id = p.get("account_id");
                if (!tokenOk(id, p.get("token"))) {
                    return refusal("token_expired", "the login has expired");
                }
                String ticket = UUID.randomUUID().toString().replace("-", "");
                pageTickets.put(ticket, id);
                return call.equals("ticket") ? "{\"ticket\":\"" + ticket + "\"}"
                        : "{\"url\":" + quoted(address() + "/services/ticketlogin?=" + ticket) + "}";
            }
            case "login_by_mobile_token": {
                // the mobile account of the token (scan-code login): its name and number, and its related URS accounts
                String id = accountOfToken(p.get("token"));
                if (id == null) {
                    return refusal("token_expired", "the login has expired");
                }
                StringBuilder out = new StringBuilder("{\"user\":{\"username\":").append(quoted(names.get(id)))
                        .append(",\"mobile\":").append(quoted(mobiles.containsValue(id) ? names.get(id) : null)).append("},\"relatedAccounts\":[");
                java.util.List<String> list = related.getOrDefault(id, new java.util.ArrayList<String>());
                for (int i = 0; i < list.size(); i++) {
                    out.append(i > 0 ? "," : "").append(relatedAccount(list.get(i)));
                }
                return out.append("]}").toString();
            }
            case "related_accounts":
            case "delete_related_accounts":
            case "add_related_account": {
                String id = accountOfToken(p.get("token"));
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

    /** page ticket -> account id (ticket and session_url hand them out, the ticket-login page takes each once) */
    private final Map<String, String> pageTickets = new HashMap<String, String>();

    /**
     * The account centre's pages. /services/ticketlogin (the client's SecurityUrls names none of its parameters, so
     * the ticket is the first value; nor which page it wants): the security state of the ticket's account, with a
     * button that asks the app, through its bridge script, to close the page. /password?uid=: whether the account
     * has a password, and the link that asks the app for a logged-in page (session_url).
     */
    private void handleSecurityPage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String html = null;
        synchronized (this) {
            if (path.equals("/services/ticketlogin") && query != null) {
                String first = query.split("&")[0];
                String id = pageTickets.remove(URLDecoder.decode(first.substring(first.indexOf('=') + 1), StandardCharsets.UTF_8));
                if (id != null) {
                    String email = emails.get(id);
                    Integer realName = realNames.get(id);
                    html = "<html><head><title>Account security</title></head><body><p id=\"account\">" + names.get(id)
                            + "</p><p id=\"password\">Password: " + (accountPasswords.containsKey(id) ? "set" : "not set")
                            + "</p><p id=\"email\">E-mail: " + (email == null ? "none" : email
                            + (verifiedEmails.contains(id) ? " (verified)" : " (not verified)"))
                            + "</p><p id=\"realname\">Real name: " + (realName == null ? "not filed"
                            : new String[]{"checking", "passed", "refused"}[realName])
                            + "</p><button onclick=\"mpayBridge.call('close')\">Return to the game</button></body></html>";
                }
            } else if (path.equals("/password") && query != null) {
                String id = parseForm(query).get("uid");
                if (id != null && names.containsKey(id)) {
                    html = "<html><body><p id=\"password\">Password of " + names.get(id) + ": "
                            + (accountPasswords.containsKey(id) ? "set" : "not set") + "</p><a href=\"mpay://login?user_id="
                            + id + "\">Change it</a></body></html>";
                }
            }
        }
        byte[] body = (html != null ? html : "<html><body>Not found</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(html != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String relatedAccount(String id) {
        return "{\"accountId\":\"" + id + "\",\"userName\":\"" + names.get(id) + "\",\"username\":\"" + names.get(id)
                + "\"}";
    }

    /** Relates a URS name (with its password) to the mobile account, as adding it on another device would. */
    public synchronized void addRelatedUrs(String mobileId, String ursName, String password) {
        related.computeIfAbsent(mobileId, k -> new java.util.ArrayList<String>()).add(keepUrs(ursName, password));
    }

    /** A new URS account "urs-{name}" with the password; returns its id. */
    private String keepUrs(String ursName, String password) {
        String id = "urs-" + ursName;
        names.put(id, ursName);
        // kept as the client sends it: the base64 of the password's MD5 digest
        try {
            urs.put(ursName, new String[]{id, java.util.Base64.getEncoder().encodeToString(
                    java.security.MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)))});
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return id;
    }

    // ---- the pages the config names: registration (URS name or mobile, with a password) and the game's link ----

    private void handleSite(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring("/site/".length());
        Map<String, String> posted = exchange.getRequestMethod().equals("POST") ? parseForm(readAll(exchange.getRequestBody())) : null;
        String html;
        synchronized (this) {
            html = sitePage(page, posted);
        }
        byte[] body = (html != null ? html : "<html><body>No such page</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(html != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A posted name (or mobile) that is free gets an account with the password; otherwise the form shows the reason. */
    private String sitePage(String page, Map<String, String> posted) {
        if (page.equals("link")) {
            return "<html><body><h1>Demo game</h1><p>News and events of the game.</p></body></html>";
        }
        boolean byMobile = page.equals("register_mobile");
        if (!byMobile && !page.equals("register")) {
            return null;
        }
        String name = posted == null ? null : posted.get("name");
        String password = posted == null ? null : posted.get("password");
        String note = "";
        if (posted != null) {
            if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
                note = "Enter a name and a password.";
            } else if (byMobile ? mobiles.containsKey(name) : urs.containsKey(name)) {
                note = name + " is taken.";
            } else if (byMobile) {
                mobiles.put(name, "mobile" + (mobiles.size() + 1));
                names.put(mobiles.get(name), name);
                passwords.put(name, password);
                return "<html><body><p>Registered " + name + "</p></body></html>";
            } else {
                keepUrs(name, password);
                return "<html><body><p>Registered " + name + "</p></body></html>";
            }
        }
        return "<html><body><h1>Register" + (byMobile ? " with a mobile" : "") + "</h1><p>" + note
                + "</p><form method=\"post\"><input name=\"name\"/><input name=\"password\" type=\"password\"/>"
                + "<input type=\"submit\" value=\"Register\"/></form></body></html>";
    }

    // ---- api: the game's calls without screens (role info, login status) ----

    /** account id -> the role info (JSON) last uploaded for it */
    private final Map<String, String> roleInfos = new HashMap<String, String>();

    /** Alitv order id -> the account it was prepared for (none is ever paid) */
    public final Map<String, String> alitvOrders = new HashMap<String, String>();

    /** The role info last uploaded for the account, or null. */
    public synchronized String roleInfoOf(String id) {
        return roleInfos.get(id);
    }

    private String answerApi(String call, Map<String, String> p) {
        switch (call) {
            case "upload_role_info": {
                String id = accountOfToken(p.get("token"));
                if (id == null || !id.equals(p.get("uid"))) {
                    return refusal("token_expired", "the login has expired");
                }
                if (p.get("role_info") == null || !p.get("role_info").startsWith("{")) {
                    return refusal("invalid_role", "no role info");
                }
                roleInfos.put(id, p.get("role_info"));
                return "{\"role_info\":" + p.get("role_info") + "}";
            }
            case "prepare_alitvpay": {
                // a new order of the game's server for the account, to be paid on the Alitv channel; it stays unpaid
                String id = accountOfToken(p.get("token"));
                if (id == null) {
                    return refusal("token_expired", "the login has expired");
                }
                String orderId = "alitv-" + (alitvOrders.size() + 1);
                alitvOrders.put(orderId, id);
                return "{\"partnerId\":\"mpay-standin\",\"orderId\":\"" + orderId + "\",\"sign\":\""
                        + digest("mpay-standin" + orderId + id + p.get("channel")) + "\",\"extra\":\"unpaid\"}";
            }
            case "query_status":
                // 1 while the token is its account's current one, 0 once it was revoked or replaced
                return "{\"status\":" + (accountOfToken(p.get("token")) != null ? 1 : 0) + "}";
            default:
                return null;
        }
    }

    // ---- social: friends ----

    /** account id -> the ids of its friends in the social app */
    private final Map<String, java.util.Set<String>> friends = new HashMap<String, java.util.Set<String>>();

    /** Makes a and b friends of each other (either id need not be an account of the game). */
    public synchronized void addFriends(String a, String b) {
        friends.computeIfAbsent(a, k -> new java.util.TreeSet<String>()).add(b);
        friends.computeIfAbsent(b, k -> new java.util.TreeSet<String>()).add(a);
    }

    private String answerSocial(String call, Map<String, String> p) {
        switch (call) {
            case "friends":
            case "query_friends": {
                String id = p.get("uid");
                if (!tokenOk(id, p.get("token"))) {
                    return refusal("token_expired", "the login has expired");
                }
                java.util.Set<String> mine = friends.getOrDefault(id, new java.util.TreeSet<String>());
                StringBuilder answer = new StringBuilder("{\"friends\":[");
                if (call.equals("friends")) {
                    for (String f : mine) {
                        answer.append(answer.charAt(answer.length() - 1) == '[' ? "" : ",").append(quoted(f));
                    }
                } else {
                    for (String f : p.getOrDefault("ids", "").split(",")) {
                        if (!mine.contains(f)) {
                            continue;
                        }
                        answer.append(answer.charAt(answer.length() - 1) == '[' ? "" : ",").append("{\"id\":").append(quoted(f));
                        if (names.containsKey(f)) {
                            answer.append(",\"info\":{\"uid\":").append(quoted(f)).append(",\"nickname\":").append(quoted(names.get(f)))
                                    .append(",\"user_type\":").append(f.startsWith("guest") ? 2 : 1).append(",\"relation\":1}");
                        }
                        answer.append('}');
                    }
                }
                return answer.append("]}").toString();
            }
            case "forum_ticket": {
                String id = accountOfToken(p.get("token"));
                if (id == null) {
                    return refusal("token_expired", "the login has expired");
                }
                String ticket = "forum-" + UUID.randomUUID().toString().substring(0, 8);
                forumTickets.put(ticket, id);
                return "{\"ticket\":" + quoted(ticket) + "}";
            }
            default:
                return null;
        }
    }

    // ---- forum ----

    private String forumId;
    private boolean returnGameEnabled = true;
    private String returnGameText;
    /** forum ticket -> the account it was given to */
    private final Map<String, String> forumTickets = new HashMap<String, String>();

    /** The game's forum from now on (null: none). */
    public synchronized void setForum(String id) {
        forumId = id;
    }

    /** The return-to-game step on (text: the return page's path) or off (text: the message shown instead). */
    public synchronized void setReturnGame(boolean enabled, String text) {
        returnGameEnabled = enabled;
        returnGameText = text;
    }

    /** The account a forum ticket was given to, or null. */
    public synchronized String forumTicketAccount(String ticket) {
        return forumTickets.get(ticket);
    }

    private String switchesJson() {
        StringBuilder json = new StringBuilder();
        for (Map.Entry<String, Boolean> e : switches.entrySet()) {
            json.append(",\"").append(e.getKey()).append("\":").append(e.getValue());
        }
        return json.toString();
    }

    private String forumConfig() {
        return ",\"forumEnabled\":" + (forumId != null) + ",\"forumId\":" + quoted(forumId)
                + ",\"forumUrl\":" + quoted(forumId == null ? null : address() + "/forums/" + forumId)
                + ",\"returnGameEnabled\":" + returnGameEnabled
                + ",\"returnGameUrl\":" + quoted(returnGameEnabled && returnGameText != null ? address() + returnGameText : null)
                + ",\"returnGameDisabledMessage\":" + quoted(returnGameEnabled ? null : returnGameText);
    }
}
