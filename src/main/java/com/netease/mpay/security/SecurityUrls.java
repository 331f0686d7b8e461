/*
 * Builds the URLs that open the account security web pages. pageParam turns a page target into a
 * query value. buildAppEnterUrl joins a ticket and that value onto the entry base, while the
 * encrypted variant first AES-encrypts the mobile parameter with a caller key and encodes the
 * bytes as text. buildTicketLoginUrl nests that encrypted entry URL as one of five parameters of a
 * ticket-login URL. Both bases are mutable static fields read at build time, so changing one
 * affects only URLs built afterwards.
 */
package com.netease.mpay.security;

import com.netease.mpay.AesCrypto;
import com.netease.mpay.Logger;
import com.netease.mpay.widget.AccountUtils;
import com.netease.mpay.widget.KeyValueItem;
import com.netease.mpay.widget.params.QueryParam;

import java.util.ArrayList;

public class SecurityUrls {
    private static final String APP_ENTER = "https://aq.reg.163.com/yd/appin?";
    /** Where the pages are served; the game's setting may point them elsewhere (the launcher: its mpay.server). */
    public static String appEnterUrl = APP_ENTER;
    /**
     * Base of the outer ticket-login URL, read on each buildTicketLoginUrl call.
     */
    public static String ticketLoginUrl = "https://reg.163.com/services/ticketlogin?";

    public enum Page {
        OFFLINE_HOME_PAGE,
        OFFLINE_CHANGE_ACCOUNT,
        OFFLINE_ACCOUNT_UNFREEZE,
        OFFLINE_ACCOUNT_UNLOCK,
        HOME_PAGE,
        REALNAME_SET,
        PASSWORD_SET,
        CHANGE_ACCOUNT,
        EMAIL_SET,
        ACCOUNT_SET
    }

    /**
     * Maps each page to its query value; HOME_PAGE has no case, so it falls to default and keeps
     * the initial value, as would any page added later without a case.
     */
    private static String pageParam(Page page) {
        String param = "";
        switch (page) {
            case OFFLINE_HOME_PAGE:
                param = "";
                break;
            case OFFLINE_CHANGE_ACCOUNT:
                param = "";
                break;
            case OFFLINE_ACCOUNT_UNFREEZE:
                param = "";
                break;
            case OFFLINE_ACCOUNT_UNLOCK:
                param = "";
                break;
            case REALNAME_SET:
                param = "";
                break;
            case PASSWORD_SET:
                param = "";
                break;
            case CHANGE_ACCOUNT:
                param = "";
                break;
            case EMAIL_SET:
                param = "";
                break;
            case ACCOUNT_SET:
                param = "";
                break;
            default:
                break;
        }
        return param;
    }

    public static String buildAppEnterUrl(String ticket, Page target) {
        ArrayList<QueryParam> appParams = new ArrayList<QueryParam>();
        // Unlike the encrypted variant, this always adds the page pair, whatever pageParam
        // returns.
        appParams.add(new KeyValueItem("", ticket));
        appParams.add(new KeyValueItem("", pageParam(target)));
        return appEnterUrl + AccountUtils.joinParams(appParams);
    }

    private static String buildEncryptedAppEnterUrl(String ticket, byte[] key, String mobile,
            Page target) {
        ArrayList<QueryParam> inParams = new ArrayList<QueryParam>();
        inParams.add(new KeyValueItem("", mobile));
        String enc = AccountUtils.joinParams(inParams);
        // The mobile pair is serialized with the same joinParams as the outer query, turned into
        // bytes with the platform default charset, AES-encrypted with the caller's key and encoded
        // back to text so it can sit in a query.
        enc = AccountUtils.encodeBytes(AesCrypto.encrypt(enc.getBytes(), key));

        ArrayList<QueryParam> outParams = new ArrayList<QueryParam>();
        outParams.add(new KeyValueItem("", ticket));
        String param = pageParam(target);
        outParams.add(new KeyValueItem("", enc));
        // The page pair is added only when pageParam gives a non-empty value, so the URL carries
        // either two or three parameters.
        if (!param.equals("")) {
            outParams.add(new KeyValueItem("", pageParam(target)));
        }
        Logger.log("getAppEnterURL = " + appEnterUrl);
        return appEnterUrl + AccountUtils.joinParams(outParams);
    }

    public static String buildTicketLoginUrl(String appEnterUrl, byte[] key, String mobile,
            String userName, String accountId, Page target) {
        ArrayList<QueryParam> params = new ArrayList<QueryParam>();
        params.add(new KeyValueItem("", userName));
        params.add(new KeyValueItem("", accountId));
        // The parameter named appEnterUrl shadows the static field here and lands in the ticket
        // slot of the nested builder, which still prefixes the static appEnterUrl field.
        params.add(new KeyValueItem("", buildEncryptedAppEnterUrl(appEnterUrl, key, mobile, target)));
        params.add(new KeyValueItem("", ""));
        params.add(new KeyValueItem("", ""));
        final String serviceEnter = ticketLoginUrl;
        Logger.log("getURL = " + serviceEnter);
        return serviceEnter + AccountUtils.joinParams(params);
    }
}
