/*
 * Each instance copies one JSON card object, with optString giving "" for absent keys and limits
 * parsed as BigDecimal. The index-taking helpers all go through getCard, which reads
 * PaySession.cardList as parseCards built it, so they reflect whatever list was stored last.
 * EpayHelper.lastCheckIndex picks the card that hasSelectedCard looks at.
 */
package com.netease.epay.sdk.entity;

import android.text.TextUtils;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A bank card of the user, parsed from "cardInfos" or "banks". The static helpers read the list
 * kept in PaySession.cardList by index; an index outside the list (-1 balance, -100 default)
 * gives null, "" or false instead of throwing.
 */
public class BankCard {

    public String bankId;
    public String bankName;
    public String cardType;
    public String quickPayId;
    /**
     * Filled from the "useable" key; only the exact value "USEABLE" counts as usable in isEnabled.
     */
    public String status;
    public String finishTimeDesc;
    public String cardNumber;

    private String cardId;
    private String bankStyleId;
    private String cardNoTail;
    private String mobilePhone;
    private String message;
    private boolean cardComplete;
    private boolean needShortPwd;
    private BigDecimal singleLimit;
    private BigDecimal dailyLimit;

    /**
     * With null json every field stays null or false, so cardComplete is false here, while a JSON
     * without "cardComplete" gives true, and both limits stay null.
     */
    public BankCard(JSONObject json) {
        if (json != null) {
            bankId = json.optString("bankId");
            bankName = json.optString("bankName");
            cardType = json.optString("cardType");
            quickPayId = json.optString("quickPayId");
            status = json.optString("useable");
            finishTimeDesc = json.optString("finishTimeDesc");
            cardId = json.optString("cardId");
            bankStyleId = json.optString("bankStyleId");
            cardNoTail = json.optString("cardNoTail");
            mobilePhone = json.optString("mobilePhone");
            message = json.optString("msg");
            // A missing "cardComplete" defaults to true, so only an explicit false marks the card
            // as incomplete.
            cardComplete = json.optBoolean("cardComplete", true);
            needShortPwd = json.optBoolean("isBankSend");
            singleLimit = amountOf(json.optString("limitPerDeal"));
            dailyLimit = amountOf(json.optString("limitPerDay"));
        }
    }

    private static BigDecimal amountOf(String value) {
        // An absent or empty limit becomes 0.00; a non-numeric string makes the BigDecimal
        // constructor throw NumberFormatException, which the constructor does not catch.
        return TextUtils.isEmpty(value) ? new BigDecimal("0.00") : new BigDecimal(value);
    }

    /** The id a request names the card by: cardId, or the quickPayId when the server gave none. */
    public String getCardId() {
        return TextUtils.isEmpty(cardId) ? quickPayId : cardId;
    }

    /** What a caller gets back about the card it just added (EpayEvent.quickPayId). */
    public String getResultInfo() {
        return quickPayId;
    }

    public static ArrayList parseCards(JSONArray array) {
        // Raw list of BankCard, which getCard casts back; a null array gives an empty list, never
        // null.
        ArrayList cards = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for a non-object entry, which still yields a BankCard
                // with default fields, so the list length matches the array.
                cards.add(new BankCard(array.optJSONObject(i)));
            }
        }
        return cards;
    }

    public static boolean hasCards() {
        return getCardCount() > 0;
    }

    public static int getCardCount() {
        // A null list counts as zero cards, so every helper can be called before an account
        // response arrived.
        return PaySession.cardList == null ? 0 : PaySession.cardList.size();
    }

    public static BankCard getCard(int index) {
        if (index < 0 || index >= getCardCount()) {
            return null;
        }
        return (BankCard) PaySession.cardList.get(index);
    }

    public static String getCardId(int index) {
        BankCard card = getCard(index);
        // Uses the instance getCardId, which falls back to quickPayId, while getCardIdAt below
        // returns quickPayId alone; the two can differ for the same card.
        return card == null ? null : card.getCardId();
    }

    public static String getCardIdAt(int index) {
        BankCard card = getCard(index);
        return card == null ? null : card.quickPayId;
    }

    public static boolean isEnabled(int index) {
        BankCard card = getCard(index);
        // With the literal first, a null status gives false rather than throwing.
        return card != null && "USEABLE".equals(card.status);
    }

    public static boolean isInfoComplete(int index) {
        BankCard card = getCard(index);
        return card != null && card.cardComplete;
    }

    public static boolean isNeedShortPwd(int index) {
        BankCard card = getCard(index);
        return card != null && card.needShortPwd;
    }

    public static boolean hasSelectedCard() {
        // Follows lastCheckIndex, so this is false while the balance (-1) or the default (-100) is
        // chosen.
        return getCard(EpayHelper.lastCheckIndex) != null;
    }

    public static String getBankName(int index) {
        BankCard card = getCard(index);
        return card == null ? "" : card.bankName;
    }

    public static String getCardTypeName(String cardType) {
        if ("credit".equals(cardType)) {
            return "信用卡";
        } else if ("debit".equals(cardType)) {
            return "储蓄卡";
        }
        // Any other value, null included, gives "".
        return "";
    }

    public static String getCardTypeName(int index) {
        BankCard card = getCard(index);
        return card == null ? "" : getCardTypeName(card.cardType);
    }

    public static String getCardTailNumber(int index) {
        BankCard card = getCard(index);
        return card == null ? "" : card.cardNoTail;
    }

    public static String getTailNumberText(int index) {
        BankCard card = getCard(index);
        // Example: cardNoTail "9999" gives "(尾号9999)"; an empty tail still gives "(尾号)".
        return card == null ? "" : "(尾号" + card.cardNoTail + ")";
    }

    /** The tip shown beside the chosen card: its message while it can't be used, else "". */
    public static String getBankLogo(int index) {
        BankCard card = getCard(index);
        // An enabled card gives "" even when the server sent a message; only a card that isn't
        // usable shows its message.
        return card == null || isEnabled(index) ? "" : card.message;
    }

    public static BigDecimal getSingleLimit(int index) {
        BankCard card = getCard(index);
        // A missing card gives a fresh 0.00, but a card built from null JSON gives null here
        // because its limits were never set.
        return card == null ? new BigDecimal("0.00") : card.singleLimit;
    }

    public static BigDecimal getDailyLimit(int index) {
        BankCard card = getCard(index);
        return card == null ? new BigDecimal("0.00") : card.dailyLimit;
    }

    /** e.g. "工商银行储蓄卡(尾号9999)". */
    public static String getDesc(int index) {
        BankCard card = getCard(index);
        // Example: bankName "工商银行", cardType "debit" and tail "9999" give "工商银行储蓄卡(尾号9999)"; an
        // unknown type just leaves that part out.
        return card == null ? "" : card.bankName + getCardTypeName(card.cardType) + getTailNumberText(index);
    }

    public static String getSubtitle(int index) {
        BankCard card = getCard(index);
        if (card == null) {
            return "";
        }
        // For a card that isn't usable, the server's message replaces type and tail.
        return isEnabled(index) ? getCardTypeName(card.cardType) + getTailNumberText(index) : card.message;
    }

    public static String getIconKey(int index) {
        BankCard card = getCard(index);
        // The emptiness check turns a null bankStyleId into "".
        return card == null || TextUtils.isEmpty(card.bankStyleId) ? "" : card.bankStyleId;
    }

    public static String getPhoneNumber(int index) {
        BankCard card = getCard(index);
        return card == null ? "" : card.mobilePhone;
    }

    public static String getExpectedTime(int index) {
        BankCard card = getCard(index);
        return card == null ? "" : card.finishTimeDesc;
    }
}
