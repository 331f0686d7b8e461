package epaystub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the wallet's server (com.netease.epay.sdk), which can't be had: an HTTP server on
 * 127.0.0.1 that answers the paths the wallet posts to for registering the device, paying an order
 * (pay methods, amounts, SMS codes, pay password), adding a card (alone or to pay with it),
 * deposits, withdrawals, checking, finding and setting the pay password, turning off the security
 * token's protection and the balance. Requests come as the wallet sends them (form body "sign" and
 * "msg" = Base64 of the JSON), replies go back as {"msg": Base64 of the JSON}. Every answer is
 * computed from the request and the server's state: accounts with their balance, cards, red
 * packets, pay password and wrong tries, security token, sessions (and which ones proved their
 * user), orders, cards being added and the SMS codes it "sent" (kept in an outbox a test can read). It starts with one account and one order
 * (see seed()), and more can be added.
 * Like any billing stand-in it answers unpaid: every call that would move money (pay, sign_pay, charge,
 * finish_withdraw) is refused with 050004, which the wallet shows as a failed payment, and no order is paid and
 * no balance or card moves, unless a test itself switches payments on with setPayable(true).
 */
public class EpayStubServer {
    public static final String OK = "000000";
    private static final int MAX_PWD_TRIES = 3;
    /** A withdrawal must be above the first and at most the second. */
    private static final BigDecimal WITHDRAW_MIN = new BigDecimal("1.00");
    private static final BigDecimal WITHDRAW_LIMIT = new BigDecimal("2000.00");
    /** The banks whose cards can be added: card number prefix, bankId, bankStyleId, name, card type. */
    private static final String[][] BANKS = {
            {"622202", "0160", "0001", "工商银行", "debit"},
            {"622848", "0150", "0002", "农业银行", "debit"},
            {"436742", "0170", "0003", "建设银行", "credit"},
    };

    /** A wallet user. */
    public static class Account {
        public final String userId;
        final String token;
        final String name;
        final String mobile;
        /** The holder's ID number, which proves him when he forgot his pay password. */
        String certNo = "110101199001011234";
        public BigDecimal balance;
        /** NATURAL, or FROZEN, REPORT_LOSS...: only a NATURAL account pays. */
        public String state = "NATURAL";
        /** Payments above this need an SMS risk check first (null: none do). */
        public BigDecimal riskLimit;
        /** The pay password as the wallet sends it (a digest); null until one is set. */
        String payPasswordDigest;
        int wrongTries;
        /** The code the user's security token shows now (null: none bound), and whether it guards the account. */
        public String generalToken;
        public boolean tokenProtect;
        public final List<Card> cards = new ArrayList<>();
        public final List<RedPacket> redPackets = new ArrayList<>();
        String lastPayMethod;

        Account(String userId, String token, String name, String mobile, BigDecimal balance, String payPassword) {
            this.userId = userId;
            this.token = token;
            this.name = name;
            this.mobile = mobile;
            this.balance = balance;
            this.payPasswordDigest = payPassword == null ? null : passwordDigest(payPassword);
        }

        public Card addCard(String quickPayId, String bankId, String bankStyleId, String bankName, String cardType, String tail) {
            // the whole number: a test number that ends in the tail
            Card card = new Card(quickPayId, bankId, bankStyleId, bankName, cardType, "622202000000" + tail, mobile);
            cards.add(card);
            return card;
        }

        public boolean payPasswordIs(String password) {
            return passwordDigest(password).equals(payPasswordDigest);
        }

        public boolean hasPayPassword() {
            return payPasswordDigest != null;
        }

        Card card(String quickPayId) {
            for (Card card : cards) {
                if (card.quickPayId.equals(quickPayId)) {
                    return card;
                }
            }
            return null;
        }
    }

    /** A bound bank card; what it paid is kept in {@link #spent}. */
    public static class Card {
        public final String quickPayId;
        final String bankId;
        final String bankStyleId;
        final String bankName;
        final String cardType;
        final String number;
        final String tail;
        final String mobile;
        public boolean usable = true;
        /** What the card may move in one go and in one day (deposits, withdrawals). */
        BigDecimal limitPerDeal = new BigDecimal("5000.00");
        BigDecimal limitPerDay = new BigDecimal("20000.00");
        public BigDecimal spent = new BigDecimal("0.00");
        /** What withdrawals paid into the card. */
        public BigDecimal received = new BigDecimal("0.00");

        Card(String quickPayId, String bankId, String bankStyleId, String bankName, String cardType, String number, String mobile) {
            this.quickPayId = quickPayId;
            this.bankId = bankId;
            this.bankStyleId = bankStyleId;
            this.bankName = bankName;
            this.cardType = cardType;
            this.number = number;
            this.tail = number.substring(number.length() - 4);
            this.mobile = mobile;
        }
    }

    /** A red packet that takes its amount off an order. */
    public static class RedPacket {
        final String id;
        final String name;
        final BigDecimal amount;
        final String deadline;

        RedPacket(String id, String name, BigDecimal amount, String deadline) {
            this.id = id;
            this.name = name;
            this.amount = amount;
            this.deadline = deadline;
        }
    }

    /** An order the game's server created for an account; payToken is what the wallet gets. */
    public static class Order {
        final String payToken;
        final String userId;
        final BigDecimal amount;
        public boolean paid;
        public String paidWith;
        public BigDecimal paidAmount;
        /** Risk check: the user's own check passed, the code sent for the risk check, and whether it passed. */
        boolean checkPassed;
        String riskCode;
        String riskMobile;
        boolean riskPassed;

        Order(String payToken, String userId, BigDecimal amount) {
            this.payToken = payToken;
            this.userId = userId;
            this.amount = amount;
        }
    }

    /** An SMS the server "sent". */
    public static class Sms {
        public final String mobile;
        public final String code;

        Sms(String mobile, String code) {
            this.mobile = mobile;
            this.code = code;
        }
    }

    private static class PendingCode {
        final String userId;
        final String code;
        /** What the code confirms: a pay method, or "validate", "sign", "sign_pay", "charge", "withdraw". */
        String payMethod;
        final String quickPayId;

        PendingCode(String userId, String code, String payMethod, String quickPayId) {
            this.userId = userId;
            this.code = code;
            this.payMethod = payMethod;
            this.quickPayId = quickPayId;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    /** wallet session id -> user id */
    private final Map<String, String> sessions = new HashMap<>();
    /** Sessions whose user has just proved who he is (old password, security token, SMS code on a card). */
    private final java.util.Set<String> proven = new java.util.HashSet<>();
    /** chargeId -> the code sent for it */
    private final Map<String, PendingCode> codes = new LinkedHashMap<>();
    /** quickPayId -> a card being added, bound once the SMS code sent for it comes back */
    private final Map<String, Card> pendingCards = new HashMap<>();
    public final List<Sms> outbox = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int counter;
    private HttpServer server;
    /** The quick-pay service agreement the add-card pages show (served by GET at agreementUrl()). */
    public String agreement = "快捷支付服务协议\n一、您同意将本人银行卡绑定到本钱包，用于支付、充值和提现。\n"
            + "二、每笔支付须经支付密码或发到银行预留手机的短信验证码确认。\n三、请妥善保管支付密码和预留手机。";
    /** Off: the calls that move money answer as not paid. Only a test's own call switches it on. */
    private boolean payable;

    public EpayStubServer() {
        seed();
    }

    /** The account and order the launcher's entries use. */
    private void seed() {
        Account account = addAccount("epay-user-1", "epay-token-1", "张三", "13800001234", new BigDecimal("99.99"), "246810");
        account.addCard("QP0001", "0160", "0001", "工商银行", "debit", "9999");
        account.addCard("QP0002", "0150", "0002", "农业银行", "credit", "1234");
        account.generalToken = "864209";
        account.tokenProtect = true;
        account.redPackets.add(new RedPacket("HB01", "新人红包", new BigDecimal("2.00"), "截止日期 2027-12-31"));
        addOrder("epay-order-1", account.userId, new BigDecimal("25.00"));
    }

    /** payPassword null: the user has none yet (pays with SMS codes, and is asked to set one). */
    public synchronized Account addAccount(String userId, String token, String name, String mobile, BigDecimal balance, String payPassword) {
        Account account = new Account(userId, token, name, mobile, balance, payPassword);
        accounts.put(userId, account);
        return account;
    }

    public synchronized Order addOrder(String payToken, String userId, BigDecimal amount) {
        Order order = new Order(payToken, userId, amount);
        orders.put(payToken, order);
        return order;
    }

    public synchronized Account account(String userId) {
        return accounts.get(userId);
    }

    public synchronized Order order(String payToken) {
        return orders.get(payToken);
    }

    public synchronized void setPayable(boolean payable) {
        this.payable = payable;
    }

    public synchronized Sms lastSms() {
        return outbox.isEmpty() ? null : outbox.get(outbox.size() - 1);
    }

    /** Starts on 127.0.0.1 (port 0: any free one) and returns the wallet's base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk_api/v1/";
    }

    public String agreementUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/agreement/qp.txt";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] text = "/agreement/qp.txt".equals(path) ? agreement.getBytes(StandardCharsets.UTF_8) : new byte[0];
            exchange.sendResponseHeaders(text.length > 0 ? 200 : 404, text.length > 0 ? text.length : -1);
            exchange.getResponseBody().write(text);
            exchange.close();
            return;
        }
        path = path.substring(path.lastIndexOf('/') + 1);
        JSONObject reply;
        int status = 200;
        try {
            JSONObject request = decodeRequest(readAll(exchange.getRequestBody()));
            synchronized (this) {
                reply = answer(path, request);
            }
        } catch (JSONException | IllegalArgumentException e) {
            status = 400;
            reply = error("-1", "请求格式错误: " + e.getMessage());
        }
        JSONObject envelope = new JSONObject();
        try {
            envelope.put("msg", Base64.getEncoder().encodeToString(reply.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The form body "sign=..&msg=..": msg is the Base64 of the request JSON. */
    static JSONObject decodeRequest(byte[] body) throws JSONException {
        String msg = null;
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "msg".equals(pair.substring(0, eq))) {
                msg = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        if (msg == null) {
            throw new IllegalArgumentException("no msg");
        }
        return new JSONObject(new String(Base64.getMimeDecoder().decode(msg), StandardCharsets.UTF_8));
    }

    JSONObject answer(String path, JSONObject request) throws JSONException {
        if ("device_regist.htm".equals(path)) {
            return registerDevice(request);
        }
        Account account = accounts.get(sessions.get(request.optString("sessionId")));
        if (account == null) {
            return error("010002", "会话已失效，请重新登录");
        }
        if (!payable && java.util.Arrays.asList("pay.htm", "sign_pay.htm", "charge.htm", "finish_withdraw.htm").contains(path)) {
            return error("050004", "支付未完成，订单未支付");
        }
        switch (path) {
            case "get_common_note.htm":
                return ok().put("serviceMobile", "0571-00000000").put("logoName", "示例钱包");
            case "get_pay_method.htm":
                return payMethods(account, request);
            case "get_pay_amount.htm":
                return payAmount(account, request);
            case "send_pay_authcode.htm":
                return sendPayCode(account, request);
            case "pay.htm":
                return pay(account, request);
            case "set_short_pay_pwd.htm":
                return setPayPassword(account, request);
            case "get_risk_challenge_info.htm":
                return resendRiskCode(account, request);
            case "risk_challenge.htm":
                return riskChallenge(account, request);
            case "validate_short_pay_password.htm":
                return validatePayPassword(account, request);
            case "shutdown_pwd_protect_status.htm":
                return protectionOff(account, request);
            case "get_charge_quickPay_list.htm":
                return quickPayList(account, false);
            case "get_withdraw_quickPay_list.htm":
                return quickPayList(account, true);
            case "send_charge_authcode.htm":
                return sendMoveCode(account, request, "charge");
            case "send_withdraw_auth_code.htm":
                return sendMoveCode(account, request, "withdraw");
            case "charge.htm":
                return charge(account, request);
            case "finish_withdraw.htm":
                return withdraw(account, request);
            case "get_pay_quickPay_list.htm":
                return ok().put("cardInfos", cardsOf(account));
            case "send_validate_quickPay_authcode.htm":
                return sendValidateCode(account, request);
            case "validate_quickPay_authcode.htm":
                return validateCode(account, request);
            case "query_bank_info.htm":
                return supportedBanks();
            case "query_card_info.htm":
                return cardInfo(account, request);
            case "send_sign_authcode.htm":
                return sendSignCode(account, request);
            case "sign.htm":
                return sign(account, request);
            case "is_support_quick_and_pay.htm":
                return ok().put("isSupport", supportsSignAndPay(request.optString("bankId")));
            case "send_sign_pay_authcode.htm":
                return sendSignPayCode(account, request);
            case "sign_pay.htm":
                return signAndPay(account, request);
            case "query_balance.htm":
                return ok().put("amount", account.balance.toPlainString());
            default:
                return error("404404", "不支持的接口: " + path);
        }
    }

    private JSONObject registerDevice(JSONObject request) throws JSONException {
        Account account = accounts.get(request.optString("userId"));
        if (account == null || !account.token.equals(request.optString("userToken"))) {
            return error("010001", "用户身份验证失败");
        }
        if (request.optString("platformId").isEmpty()) {
            return error("010003", "缺少平台信息");
        }
        String sessionId = "S" + (++counter) + "-" + Long.toHexString(random.nextLong());
        sessions.put(sessionId, account.userId);
        JSONObject factor = new JSONObject()
                .put("word", new JSONObject().put("index", "1").put("range", "4"))
                .put("m", new JSONObject().put("index", "2").put("range", "3"))
                .put("n", new JSONObject().put("index", "0").put("range", "6"));
        return ok().put("sessionId", sessionId).put("shortPwdEncodeFactor", factor);
    }

    private Order orderOf(Account account, JSONObject request) {
        Order order = orders.get(request.optString("orderId"));
        return order != null && order.userId.equals(account.userId) ? order : null;
    }

    private JSONObject payMethods(Account account, JSONObject request) throws JSONException {
        Order order = orderOf(account, request);
        if (order == null) {
            return error("020001", "订单不存在");
        }
        if (order.paid) {
            return error("020002", "订单已支付");
        }
        JSONArray cards = cardsOf(account);
        boolean balanceEnough = account.balance.compareTo(order.amount) >= 0;
        JSONObject balance = new JSONObject()
                .put("amount", account.balance.toPlainString())
                .put("useable", balanceEnough ? "USEABLE" : "NOT_ENOUGH")
                .put("msg", balanceEnough ? "可以使用" : "余额不足");
        String defaultMethod = account.lastPayMethod != null ? account.lastPayMethod : "pay_chooser";
        return ok().put("accountState", account.state)
                .put("accountName", account.name)
                .put("accountMobile", maskPhone(account.mobile))
                .put("nameIdChecked", true)
                .put("balanceInfo", balance)
                .put("cardInfos", cards)
                .put("defaultPayMethod", defaultMethod)
                .put("hasShortPwd", account.hasPayPassword() ? "true" : "false")
                .put("serviceMobile", "0571-00000000")
                .put("amount", amounts(account, order));
    }

    private static JSONArray cardsOf(Account account) throws JSONException {
        JSONArray cards = new JSONArray();
        for (Card card : account.cards) {
            cards.put(new JSONObject()
                    .put("bankId", card.bankId)
                    .put("bankStyleId", card.bankStyleId)
                    .put("bankName", card.bankName)
                    .put("cardNoTail", card.tail)
                    .put("cardType", card.cardType)
                    .put("quickPayId", card.quickPayId)
                    .put("mobilePhone", maskPhone(card.mobile))
                    .put("useable", card.usable ? "USEABLE" : "NOT_SUPPORT")
                    .put("isBankSend", "false")
                    .put("limitPerDeal", card.limitPerDeal.toPlainString())
                    .put("limitPerDay", card.limitPerDay.toPlainString())
                    .put("msg", card.usable ? "可以使用" : "该卡暂不可用"));
        }
        return cards;
    }

    /**
     * The cards a deposit (or a withdrawal) can use, and how the user confirms it: the pay password
     * when he has one, else an SMS code. A withdrawal also gets its bounds from the balance.
     */
    private JSONObject quickPayList(Account account, boolean withdraw) throws JSONException {
        JSONObject reply = ok().put("cardInfos", cardsOf(account))
                .put("isIdentified", true)
                .put("validateType", account.hasPayPassword() ? "shortPwd" : "sms")
                .put("mobilePhone", maskPhone(account.mobile));
        if (withdraw) {
            return reply.put("note", "提现到银行卡，预计次日到账")
                    .put("minAmount", WITHDRAW_MIN.toPlainString())
                    .put("canWithdrawAmount", account.balance.toPlainString())
                    .put("limitPerDeal", WITHDRAW_LIMIT.toPlainString());
        }
        return reply.put("note", "从银行卡充值到钱包余额");
    }

    /**
     * Checks what confirms a deposit or a withdrawal (the pay password or the SMS code sent for it);
     * null when it passes, else the error to answer.
     */
    private JSONObject checkConfirmation(Account account, JSONObject request, String kind, Card card) throws JSONException {
        String challenge = request.optString("challengeType");
        if ("paypwd".equals(challenge)) {
            return checkPayPassword(account, request.optString("payPwd"));
        }
        if ("sms".equals(challenge)) {
            // a deposit names its code by chargeId, a withdrawal sends none: its last code counts
            String id = request.has("chargeId") ? request.optString("chargeId") : lastCodeId(account, kind);
            PendingCode sent = codes.get(id);
            if (sent == null || !sent.userId.equals(account.userId) || !kind.equals(sent.payMethod)
                    || !sent.quickPayId.equals(card.quickPayId)) {
                return error("040001", "请先获取验证码");
            }
            if (!sent.code.equals(request.optString("authcode"))) {
                return error("040002", "验证码错误，请重新输入");
            }
            codes.remove(id);
            return null;
        }
        return error("050004", "缺少验证");
    }

    private String lastCodeId(Account account, String kind) {
        String last = null;
        for (Map.Entry<String, PendingCode> entry : codes.entrySet()) {
            if (entry.getValue().userId.equals(account.userId) && kind.equals(entry.getValue().payMethod)) {
                last = entry.getKey();
            }
        }
        return last;
    }

    /** The SMS code that confirms a deposit (to the card's mobile) or a withdrawal (to the account's). */
    private JSONObject sendMoveCode(Account account, JSONObject request, String kind) throws JSONException {
        Card card = account.card(request.optString("cardId"));
        if (card == null || !card.usable) {
            return error("030001", "该银行卡不可用");
        }
        String id = sendCode(account, "charge".equals(kind) ? card.mobile : account.mobile, kind, card.quickPayId);
        return ok().put("chargeId", id).put("oriMerchSeq", "M" + id);
    }

    /** Moves money from a card to the balance. */
    private JSONObject charge(Account account, JSONObject request) throws JSONException {
        // confirmed by SMS, the deposit names no card: it is the one the code was sent for
        PendingCode sent = codes.get(request.optString("chargeId"));
        Card card = account.card(request.has("cardId") || sent == null ? request.optString("cardId") : sent.quickPayId);
        if (card == null || !card.usable) {
            return error("030001", "该银行卡不可用");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.optString("chargeAmount"));
        } catch (NumberFormatException e) {
            return error("030005", "金额格式错误");
        }
        if (amount.signum() <= 0 || amount.compareTo(card.limitPerDeal) > 0) {
            return error("030006", "充值金额超出该卡单笔限额");
        }
        JSONObject refused = checkConfirmation(account, request, "charge", card);
        if (refused != null) {
            return refused;
        }
        card.spent = card.spent.add(amount);
        account.balance = account.balance.add(amount);
        return ok().put("orderAmount", amount.toPlainString()).put("finishTimeDesc", "充值成功");
    }

    private static String[] bankOf(String cardNo) {
        for (String[] bank : BANKS) {
            if (cardNo.startsWith(bank[0])) {
                return bank;
            }
        }
        return null;
    }

    private static JSONObject supportedBanks() throws JSONException {
        JSONArray banks = new JSONArray();
        for (String[] bank : BANKS) {
            banks.put(new JSONObject().put("bankId", bank[1]).put("bankStyleId", bank[2]).put("bankName", bank[3])
                    .put("cardType", bank[4]).put("useable", "USEABLE"));
        }
        return ok().put("supportBanks", banks).put("ifShow", true);
    }

    /** The bank and kind of a card number about to be added, and the holder it must belong to. */
    private JSONObject cardInfo(Account account, JSONObject request) throws JSONException {
        String cardNo = request.optString("cardNo");
        String[] bank = bankOf(cardNo);
        if (bank == null || !cardNo.matches("\\d{16,19}")) {
            return error("040011", "暂不支持该银行卡,请更换重试");
        }
        return ok().put("bankId", bank[1]).put("bankName", bank[3]).put("cardType", bank[4]).put("accountName", account.name);
    }

    /**
     * Adding a card: it must be the user's own (his name and ID number, when the form asked), not bound yet, and the code goes to
     * the mobile given for it; a user without a pay password must set one on the way (060009).
     */
    private JSONObject sendSignCode(Account account, JSONObject request) throws JSONException {
        String cardNo = request.optString("cardNo");
        String[] bank = bankOf(cardNo);
        if (bank == null || !bank[1].equals(request.optString("bankId"))) {
            return error("040011", "暂不支持该银行卡,请更换重试");
        }
        // the form asks for the holder's name and ID number only when it did not get his name
        // (the SMS page sends the ID number as it was shown, grouped with spaces)
        if (request.has("certNo") && !account.certNo.equals(request.optString("certNo").replace(" ", ""))
                || request.has("cardAccountName") && !account.name.equals(request.optString("cardAccountName"))) {
            return error("040012", "请添加持卡人本人的银行卡");
        }
        for (Card card : account.cards) {
            if (card.number.equals(cardNo)) {
                return error("040013", "该银行卡已绑定");
            }
        }
        String mobile = request.optString("mobilePhone");
        if (!mobile.matches("1\\d{10}")) {
            return error("040014", "请输入正确的手机号");
        }
        // setedShortPwd: false, or the password the user chose (the wallet sets it once the card is bound)
        String chosen = request.optString("setedShortPwd");
        if (!account.hasPayPassword() && (chosen.isEmpty() || "false".equals(chosen))) {
            return error("060009", "请先设置支付密码");
        }
        Card card = new Card("QPN" + (++counter), bank[1], bank[2], bank[3], bank[4], cardNo, mobile);
        pendingCards.put(card.quickPayId, card);
        return ok().put("quickPayId", card.quickPayId).put("attach", sendCode(account, mobile, "sign", card.quickPayId));
    }

    /** Only debit cards are added and pay in one step; a credit card is added first (sign). */
    private static boolean supportsSignAndPay(String bankId) {
        for (String[] bank : BANKS) {
            if (bank[1].equals(bankId)) {
                return "debit".equals(bank[4]);
            }
        }
        return false;
    }

    /** Adding a card to pay an order with it: checked as sendSignCode, the code also names the order. */
    private JSONObject sendSignPayCode(Account account, JSONObject request) throws JSONException {
        Order order = orderOf(account, request);
        if (order == null || order.paid) {
            return error("020001", "订单不存在");
        }
        if (!supportsSignAndPay(request.optString("bankId"))) {
            return error("040015", "该银行卡暂不支持绑卡并支付");
        }
        JSONObject reply = sendSignCode(account, request);
        if (!OK.equals(reply.optString("operationResp"))) {
            return reply;
        }
        codes.get(reply.getString("attach")).payMethod = "sign_pay";
        return reply.put("chargeId", reply.getString("attach")).put("attach", order.payToken);
    }

    /** The code sent by sendSignPayCode: when right, the card is bound and pays the order. */
    private JSONObject signAndPay(Account account, JSONObject request) throws JSONException {
        Order order = orderOf(account, request);
        PendingCode sent = codes.get(request.optString("chargeId"));
        if (order == null || sent == null || !sent.userId.equals(account.userId) || !"sign_pay".equals(sent.payMethod)
                || !sent.quickPayId.equals(request.optString("quickPayId"))) {
            return error("040001", "请先获取验证码");
        }
        if (!sent.code.equals(request.optString("authCode"))) {
            return error("040002", "验证码错误，请重新输入");
        }
        codes.remove(request.optString("chargeId"));
        Card card = pendingCards.remove(sent.quickPayId);
        account.cards.add(card);
        return settle(account, order, card, request);
    }

    /** The code sent by sendSignCode: when right, the card is bound. */
    private JSONObject sign(Account account, JSONObject request) throws JSONException {
        PendingCode sent = codes.get(request.optString("attach"));
        if (sent == null || !sent.userId.equals(account.userId) || !"sign".equals(sent.payMethod)
                || !sent.quickPayId.equals(request.optString("quickPayId"))) {
            return error("040001", "请先获取验证码");
        }
        if (!sent.code.equals(request.optString("authCode"))) {
            return error("040002", "验证码错误，请重新输入");
        }
        codes.remove(request.optString("attach"));
        Card card = pendingCards.remove(sent.quickPayId);
        account.cards.add(card);
        return ok().put("cardInfo", cardsOf(account).getJSONObject(account.cards.size() - 1));
    }

    /** Sends a code and keeps it under a new id (the chargeId or attach the wallet sends back with it). */
    private String sendCode(Account account, String mobile, String kind, String quickPayId) {
        String code = String.format("%06d", random.nextInt(1000000));
        String id = "C" + (++counter);
        codes.put(id, new PendingCode(account.userId, code, kind, quickPayId));
        outbox.add(new Sms(mobile, code));
        return id;
    }

    /**
     * Forgot password: the user proves he holds a bound card (its whole number, his ID number and
     * the card's mobile) and gets a code on that mobile.
     */
    private JSONObject sendValidateCode(Account account, JSONObject request) throws JSONException {
        Card card = account.card(request.optString("quickPayId"));
        if (card == null) {
            return error("030001", "该银行卡不可用");
        }
        if (!card.number.equals(request.optString("cardNo")) || !account.certNo.equals(request.optString("certNo"))
                || !card.mobile.equals(request.optString("mobilePhone"))) {
            return error("040010", "银行卡信息与预留信息不符");
        }
        return ok().put("quickPayId", card.quickPayId).put("attach", sendCode(account, card.mobile, "validate", card.quickPayId));
    }

    /** The code sent by sendValidateCode: when right, the session may set a new pay password. */
    private JSONObject validateCode(Account account, JSONObject request) throws JSONException {
        PendingCode sent = codes.get(request.optString("attach"));
        if (sent == null || !sent.userId.equals(account.userId) || !"validate".equals(sent.payMethod)) {
            return error("040001", "请先获取验证码");
        }
        if (!sent.code.equals(request.optString("authCode"))) {
            return error("040002", "验证码错误，请重新输入");
        }
        codes.remove(request.optString("attach"));
        proven.add(request.optString("sessionId"));
        JSONArray cards = cardsOf(account);
        return ok().put("cardInfo", cards.getJSONObject(account.cards.indexOf(account.card(sent.quickPayId))));
    }

    /** Moves money from the balance to a card, within the bounds quickPayList gave. */
    private JSONObject withdraw(Account account, JSONObject request) throws JSONException {
        Card card = account.card(request.optString("cardId"));
        if (card == null || !card.usable) {
            return error("030001", "该银行卡不可用");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.optString("withDrawAmount"));
        } catch (NumberFormatException e) {
            return error("030005", "金额格式错误");
        }
        if (amount.compareTo(WITHDRAW_MIN) <= 0 || amount.compareTo(WITHDRAW_LIMIT) > 0) {
            return error("030007", "提现金额须大于" + WITHDRAW_MIN + "元且不超过" + WITHDRAW_LIMIT + "元");
        }
        if (amount.compareTo(account.balance) > 0) {
            return error("030003", "余额不足");
        }
        JSONObject refused = checkConfirmation(account, request, "withdraw", card);
        if (refused != null) {
            return refused;
        }
        account.balance = account.balance.subtract(amount);
        card.received = card.received.add(amount);
        return ok().put("orderAmount", amount.toPlainString()).put("finishTimeDesc", "预计次日24点前到账");
    }

    /** What the order costs after the account's red packets (all marked at first). */
    private JSONObject amounts(Account account, Order order) throws JSONException {
        JSONArray hongbaos = new JSONArray();
        BigDecimal off = new BigDecimal("0.00");
        for (RedPacket packet : account.redPackets) {
            hongbaos.put(new JSONObject().put("hongbaoId", packet.id).put("hongbaoName", packet.name)
                    .put("hongbaoAmount", packet.amount.toPlainString()).put("deadline", packet.deadline)
                    .put("msg", "可抵扣订单金额").put("isMark", "true"));
            off = off.add(packet.amount);
        }
        BigDecimal payAmount = order.amount.subtract(off).max(new BigDecimal("0.00"));
        JSONObject detail = new JSONObject().put("hasDeduction", hongbaos.length() > 0 ? "true" : "false")
                .put("hongbaoAmount", off.toPlainString())
                .put("hongbaos", hongbaos)
                .put("vouchers", new JSONArray())
                .put("promotions", new JSONArray());
        return new JSONObject().put("payOrderAmount", payAmount.toPlainString())
                .put("orderAmount", order.amount.toPlainString())
                .put("deductionDetail", detail);
    }

    private JSONObject payAmount(Account account, JSONObject request) throws JSONException {
        Order order = orderOf(account, request);
        if (order == null) {
            return error("020001", "订单不存在");
        }
        String method = request.optString("paymethod");
        if ("quickpay".equals(method) && !request.optString("cardId").isEmpty()) {
            Card card = account.card(request.optString("cardId"));
            if (card == null || !card.usable) {
                return error("030001", "该银行卡不可用");
            }
        } else if (!"quickpay".equals(method) && !"balance".equals(method)) {
            return error("030002", "不支持的支付方式");
        }
        return ok().put("amount", amounts(account, order));
    }

    private JSONObject sendPayCode(Account account, JSONObject request) throws JSONException {
        String method = request.optString("payMethod");
        String mobile = account.mobile;
        if ("quickpay".equals(method)) {
            Card card = account.card(request.optString("quickPayId"));
            if (card == null) {
                return error("030001", "该银行卡不可用");
            }
            mobile = card.mobile;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String chargeId = "C" + (++counter);
        codes.put(chargeId, new PendingCode(account.userId, code, method, request.optString("quickPayId")));
        outbox.add(new Sms(mobile, code));
        return ok().put("chargeId", chargeId).put("attach", request.optString("orderId"));
    }

    private JSONObject pay(Account account, JSONObject request) throws JSONException {
        Order order = orderOf(account, request);
        if (order == null) {
            return error("020001", "订单不存在");
        }
        if (order.paid) {
            return error("020002", "订单已支付");
        }
        if (!"NATURAL".equals(account.state)) {
            return error("030004", "账户状态异常，无法支付");
        }
        String method = request.optString("payMethod");
        Card card = null;
        if ("quickpay".equals(method)) {
            card = account.card(request.optString("quickPayId"));
            if (card == null || !card.usable) {
                return error("030001", "该银行卡不可用");
            }
        } else if (!"balance".equals(method)) {
            return error("030002", "不支持的支付方式");
        }

        String challenge = request.optString("challengeType");
        if (order.riskPassed && order.checkPassed) {
            // the request sent again after the risk check: the user's check passed before
        } else if ("sms".equals(challenge)) {
            PendingCode sent = codes.get(request.optString("chargeId"));
            if (sent == null || !sent.userId.equals(account.userId) || !sent.payMethod.equals(method)) {
                return error("040001", "请先获取验证码");
            }
            if (!sent.code.equals(request.optString("authcode"))) {
                return error("040002", "验证码错误，请重新输入");
            }
            codes.remove(request.optString("chargeId"));
        } else if ("paypwd".equals(challenge)) {
            JSONObject refused = checkPayPassword(account, request.optString("payPwd"));
            if (refused != null) {
                return refused;
            }
        } else {
            return error("050004", "缺少支付验证");
        }
        return settle(account, order, card, request);
    }

    /** Pays a checked order with the card (null: the balance) and the red packets the request names. */
    private JSONObject settle(Account account, Order order, Card card, JSONObject request) throws JSONException {
        List<String> packetIds = new ArrayList<>();
        for (String id : request.optString("hongbaoIds").split(",")) {
            if (!id.isEmpty()) {
                packetIds.add(id);
            }
        }
        BigDecimal off = new BigDecimal("0.00");
        List<RedPacket> used = new ArrayList<>();
        for (RedPacket packet : account.redPackets) {
            if (packetIds.contains(packet.id)) {
                off = off.add(packet.amount);
                used.add(packet);
            }
        }
        BigDecimal charged = order.amount.subtract(off).max(new BigDecimal("0.00"));
        if (account.riskLimit != null && charged.compareTo(account.riskLimit) > 0 && !order.riskPassed) {
            order.checkPassed = true;
            order.riskMobile = card == null ? account.mobile : card.mobile;
            sendRiskCode(order);
            return error("050003", "本次支付存在风险，请输入短信验证码")
                    .put("challengeError", new JSONObject().put("sms", maskPhone(order.riskMobile)));
        }
        if (card == null) {
            if (account.balance.compareTo(charged) < 0) {
                return error("030003", "余额不足");
            }
            account.balance = account.balance.subtract(charged);
        } else {
            card.spent = card.spent.add(charged);
        }
        account.redPackets.removeAll(used);
        account.lastPayMethod = card == null ? "balance" : "quickpay";
        order.paid = true;
        order.paidWith = card == null ? "balance" : card.quickPayId;
        order.paidAmount = charged;
        return ok().put("orderAmount", order.amount.toPlainString())
                .put("hongbaoAmount", off.toPlainString())
                .put("promotionAmount", "0.00")
                .put("isUsedHongbao", !used.isEmpty())
                .put("finishTimeDesc", "支付成功")
                .put("marketInfo", new JSONObject().put("hongbaos", new JSONArray()));
    }

    private void sendRiskCode(Order order) {
        order.riskCode = String.format("%06d", random.nextInt(1000000));
        outbox.add(new Sms(order.riskMobile, order.riskCode));
    }

    private JSONObject resendRiskCode(Account account, JSONObject request) throws JSONException {
        Order order = orderOf(account, request);
        if (order == null || order.riskCode == null) {
            return error("050005", "没有待验证的支付");
        }
        sendRiskCode(order);
        return ok();
    }

    private JSONObject riskChallenge(Account account, JSONObject request) throws JSONException {
        JSONObject token = request.optJSONObject("challengeInfo");
        if (token != null && token.has("generalToken")) {
            if (account.generalToken == null || !account.generalToken.equals(token.optString("generalToken"))) {
                return error("050001", "将军令错误，请重新输入");
            }
            proven.add(request.optString("sessionId"));
            return ok();
        }
        Order order = orderOf(account, request);
        if (order == null || order.riskCode == null) {
            return error("050005", "没有待验证的支付");
        }
        JSONObject info = request.optJSONObject("challengeInfo");
        if (info == null || !order.riskCode.equals(info.optString("sms"))) {
            return error("050001", "验证码错误，请重新输入");
        }
        order.riskPassed = true;
        order.riskCode = null;
        return ok();
    }

    private JSONObject setPayPassword(Account account, JSONObject request) throws JSONException {
        String digest = request.optString("shortPayPwd");
        if (!digest.matches("[0-9a-f]{32}")) {
            return error("060001", "支付密码格式错误");
        }
        if (account.hasPayPassword() && !proven.remove(request.optString("sessionId"))) {
            return error("060002", "已设置支付密码");
        }
        account.payPasswordDigest = digest;
        account.wrongTries = 0;
        return ok();
    }

    /** Checks a pay password's digest; wrong tries count up to a lock. Null when it is right. */
    private JSONObject checkPayPassword(Account account, String digest) throws JSONException {
        if (account.wrongTries >= MAX_PWD_TRIES) {
            return error("030011", "支付密码已被锁定，请找回支付密码");
        }
        if (!account.hasPayPassword() || !account.payPasswordDigest.equals(digest)) {
            account.wrongTries++;
            int left = MAX_PWD_TRIES - account.wrongTries;
            return left > 0 ? error("030010", "支付密码错误，还可以输入" + left + "次")
                    : error("030011", "支付密码已被锁定，请找回支付密码");
        }
        account.wrongTries = 0;
        return null;
    }

    /** The old pay password, checked before it is changed; wrong tries count as in pay. */
    private JSONObject validatePayPassword(Account account, JSONObject request) throws JSONException {
        if (!account.hasPayPassword()) {
            return error("060009", "请先设置支付密码");
        }
        JSONObject refused = checkPayPassword(account, request.optString("shortPassword"));
        if (refused != null) {
            return refused;
        }
        proven.add(request.optString("sessionId"));
        return ok();
    }

    /** Turns off asking for the security token, once the user typed its code in this session. */
    private JSONObject protectionOff(Account account, JSONObject request) throws JSONException {
        if (account.tokenProtect && !proven.remove(request.optString("sessionId"))) {
            return error("050003", "请输入将军令").put("challengeError", new JSONObject().put("generalToken", ""));
        }
        account.tokenProtect = false;
        return ok();
    }

    /** The form in which the wallet sends a pay password: MD5 of "pwd:" and the password, in hex. */
    static String passwordDigest(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(("pwd:" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String maskPhone(String mobile) {
        return mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("operationResp", OK).put("detailMsg", "操作成功");
    }

    private static JSONObject error(String code, String message) {
        try {
            return new JSONObject().put("operationResp", code).put("detailMsg", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
