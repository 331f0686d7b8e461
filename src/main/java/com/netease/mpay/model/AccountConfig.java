package com.netease.mpay.model;

import java.io.Serializable;

/**
 * The game's login settings as last fetched from the server (ConfigLoader saves them). The
 * one-letter flags are carried as the server names them; the named ones below are what the login
 * screens read, with the defaults a game gets before its first fetch.
 */
public class AccountConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public long expireTime;
    public int settingsVersion;
    public long serverTime;
    public boolean guestEnabled = true;
    public boolean phoneEnabled = true;
    public boolean ursEnabled = true;
    public boolean weiboEnabled = true;
    public boolean weixinEnabled = true;
    public boolean qqEnabled = true;
    public boolean facebookEnabled = false;
    public boolean googleEnabled = false;
    public boolean guestHot;
    public boolean phoneHot;
    public boolean ursHot;
    public boolean weiboHot;
    public boolean weixinHot;
    public boolean qqHot;
    public boolean facebookHot;
    public boolean googleHot;
    public boolean bindEnabled = true;
    public boolean statsEnabled;
    public boolean roleUploadEnabled;
    public boolean debugLog;
    public boolean statisticsEnabled;
    public boolean showCustomProfile;
    public String statisticsId;
    public String gameId;
    public String session;
    public String registerUrl;
    public String defaultRegisterUrs;
    public boolean b, c, d, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z, A, B, C, F, G, D, E, H, I, J, K, L, M, N, P, Q, R, S, T, U, V, W, X, Z, aa, Y, ab, ac, ad, ae, af, ag, ah, ai, aj_2, ak, al, am, f, an, ao;

    // mobile login: statistics switches and ids the mobile steps read
    public boolean statEnabled, reportEnabled;
    public String appId, userId;

    // ---- center ----
    /** The game's link the user centre shows, if any. */
    public String linkUrl;

    // ---- forum: the game's forum and its return-to-game step (ReturnGameListener) ----
    public boolean returnGameEnabled, forumEnabled;
    public String returnGameDisabledMessage, returnGameUrl, forumId, forumUrl;

    // ---- social: the friend list (how many friends one request asks about; seconds the list and the entries
    // not known yet are kept; nothing maps them from the server's config) ----
    public int friendBatchSize = 50;
    public long friendExpireSeconds = 24 * 3600;
    public long signatureExpireSeconds = 3600;
}
