package com.calranor.jdc.moviecomposer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.codescanner.widget.ViewfinderView;
import com.netease.crashhunter.CrashHunter4U3D;
import com.netease.ntunisdk.base.protocol.view.ProtocolDialog;
import com.netease.environment.config.AppConstants;
import com.netease.environment.http.DownloadUtils;
import com.netease.environment.task.InitialTask;
import com.netease.environment.task.ReviewNicknameCallable;
import com.netease.environment.task.ReviewWordsCallable;
import com.netease.environment.utils.FileUtils;
import com.netease.eplay.open.EPlay;
import com.netease.eplay.open.EPlayConfiguration;
import com.netease.eplay.open.EPlaySDKListener;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the game that hosts these parts: it initialises each part the way a game calls it and has one
 * plain entry per call a game makes. Results come back the way each part delivers them and show in the log above
 * the entries. Stand-in server addresses come in as intent extras (see README).
 */
public class LauncherActivity extends Activity {
    private LinearLayout entries;
    private TextView log;
    private ExecutorService reviews;
    private WalletEventListener walletListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        entries = new LinearLayout(this);
        entries.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(entries);
        setContentView(scroll);
        log = new TextView(this);
        log.setText(getString(R.string.app_name));
        entries.addView(log);
        addSmallPartEntries();
        addTextReviewEntries();
        addWalletEntries();
        addCommunityEntries();
        addLoginEntries();
        addLoginPayEntries();
        addLoginMobileEntries();
        addLoginCenterEntries();
        addLoginSecurityEntries();
        addLoginApiEntries();
        addLoginSocialEntries();
    }

    /** Agreement dialog, crash capture and QR viewfinder. The crash reports go to the setting crash_report_url. */
    private void addSmallPartEntries() {
        CrashHunter4U3D.start(this);
        CrashHunter4U3D.setProjectInfo("security", "launcher");
        CrashHunter4U3D.setUserInfo("server1", "u1001", "player1");
        CrashHunter4U3D.setVersion("1.0", "1.0");
        show("crash capture started");
        addEntry("Agreement: show for uid u1001", v -> {
            new ProtocolDialog(this, "u1001").show(getString(R.string.small_protocol_sample_text), false);
            show("agreement shown for uid u1001");
        });
        addEntry("Crash: post user info", v ->
                show("post user info: " + CrashHunter4U3D.postUserInfo("player1@urs", "u1001", "player1", "server1")));
        addEntry("Crash: post script dump", v ->
                show("post script dump: " + CrashHunter4U3D.postScriptDump("launcher_dump",
                        "Traceback: script error in launcher_dump line 1")));
        addEntry("Crash: post message", v ->
                show("post message: " + CrashHunter4U3D.postMessage("launcher", "a message from the launcher")));
        addEntry("QR viewfinder: show full screen", v -> {
            Dialog scanner = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            scanner.setContentView(new ViewfinderView(this, null));
            scanner.show();
            show("viewfinder shown");
        });
    }

    /**
     * Text review (com.netease.environment): downloads the rule file at start, then reviews the field's text as a
     * nickname or as chat text on a background thread and shows the JSON that comes back.
     */
    private void addTextReviewEntries() {
        DownloadUtils.regularFileUrl = setting("environment_regular_url", null);
        new InitialTask(this) {
            @Override
            protected void onPostExecute(String result) {
                boolean ready = new File(FileUtils.getFileDir(LauncherActivity.this) + AppConstants.FILE_NAME_REGULAR).isFile();
                show(ready ? "Text review: rules ready" : "Text review: no rules");
            }
        }.execute();
        final EditText field = new EditText(this);
        field.setHint("Text to review");
        entries.addView(field);
        reviews = Executors.newSingleThreadExecutor();
        addEntry("Review as nickname", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                review(reviews, "nickname", new ReviewNicknameCallable(LauncherActivity.this, field.getText().toString()));
            }
        });
        addEntry("Review as chat text", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                review(reviews, "chat text", new ReviewWordsCallable(LauncherActivity.this, field.getText().toString()));
            }
        });
    }

    private void review(ExecutorService reviews, final String kind, final Callable<String> review) {
        reviews.execute(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = review.call();
                } catch (Exception e) {
                    result = e.toString();
                }
                final String text = "Review as " + kind + ": " + result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(text);
                    }
                });
            }
        });
    }

    /**
     * Wallet (com.netease.epay.sdk): each entry hands over the user, platform and session as a game
     * does, then starts one job: "pay" pays an order (a card can be added on the way), "balance" asks
     * for the wallet balance, the others add a card, deposit, withdraw, set, find or change the pay
     * password or turn its protection off. The EpayEvent that comes back shows in the log. Settings:
     * epay.url (the wallet server), epay.agreement_url (its service agreement), epay.user, epay.token, epay.session, epay.order.
     */
    private void addWalletEntries() {
        walletListener = new WalletEventListener(this);
        de.greenrobot.event.EventBus.getDefault().register(walletListener);
        com.netease.epay.sdk.core.SdkConfig.url = setting("epay.url", com.netease.epay.sdk.core.SdkConfig.url);
        com.netease.epay.sdk.core.SdkConstants.quickPayAgreementUrl = setting("epay.agreement_url", com.netease.epay.sdk.core.SdkConstants.quickPayAgreementUrl);
        addWalletEntry("pay", () -> com.netease.epay.sdk.core.EpayHelper.pay(this, setting("epay.order", "epay-order-1")));
        addWalletEntry("balance", () -> com.netease.epay.sdk.core.WalletHelper.getBalance(this));
        addWalletEntry("add card", () -> com.netease.epay.sdk.core.EpayHelper.addCard(this));
        addWalletEntry("deposit", () -> com.netease.epay.sdk.core.WalletHelper.deposit(this));
        addWalletEntry("withdraw", () -> com.netease.epay.sdk.core.WalletHelper.withdraw(this));
        addWalletEntry("set password", () -> com.netease.epay.sdk.core.WalletHelper.setPassword(this));
        addWalletEntry("forgot password", () -> com.netease.epay.sdk.core.WalletHelper.forgetPassword(this));
        addWalletEntry("change password", () -> com.netease.epay.sdk.core.WalletHelper.modifyPassword(this));
        addWalletEntry("password protection off", () -> com.netease.epay.sdk.core.WalletHelper.openWithoutGeneralCard(this));
    }

    /** A wallet entry: hands over the user, platform and session as a game does, then makes the call. */
    private void addWalletEntry(String label, final Runnable call) {
        addEntry(label, v -> {
            long now = System.currentTimeMillis() / 1000;
            com.netease.epay.sdk.core.EpayHelper.initUser(setting("epay.user", "epay-user-1"), setting("epay.token", "epay-token-1"));
            com.netease.epay.sdk.core.EpayHelper.initPlatform(getPackageName(), "1.0", "launcher", Long.toString(now), "launcher");
            com.netease.epay.sdk.core.EpayHelper.initSession(setting("epay.session", "launcher-session"), Long.toString(now + 3600));
            call.run();
        });
    }

    /**
     * Community (com.netease.eplay): init with the message and file servers of the settings "eplay.server" and
     * "eplay.fileServer" (host:port), login as "eplay.account", then one entry per call a game makes.
     */
    private void addCommunityEntries() {
        EPlayConfiguration config = EPlayConfiguration.createDefaultConfiguration().isLogOn(true);
        String[] server = setting("eplay.server", "").split(":");
        String[] fileServer = setting("eplay.fileServer", "").split(":");
        if (server.length == 2) {
            config.serverUrl(server[0], Integer.parseInt(server[1]));
        }
        if (fileServer.length == 2) {
            config.resServerUrl = fileServer[0];
            config.resServerPort = Integer.parseInt(fileServer[1]);
        }
        EPlay.init(this, 1, "launcher", config);
        EPlay.SetEplayShowListener("community shown", answer("community show"));
        EPlay.SetEplayDismissListener("community closed", answer("community dismiss"));
        EPlay.login(setting("eplay.account", "player1"));
        addEntry("community", v -> EPlay.show(1));
        addEntry("community account", v -> show("community account: " + EPlay.GetAccountInfo()));
        addEntry("community friends", v -> EPlay.GetFriendList(answer("community friends")));
        addEntry("community user info", v -> {
            try {
                int uid = new org.json.JSONObject(EPlay.GetAccountInfo()).optInt("UID");
                EPlay.GetUserInfo(uid, answer("community user info"));
            } catch (org.json.JSONException e) {
                show("community user info: " + e);
            }
        });
        addEntry("community whole rank", v -> EPlay.GetWholeRank(1, 1, 1, 10, answer("community whole rank")));
        addEntry("community my rank", v -> EPlay.GetMyRank(1, 1, 10, answer("community my rank")));
        addEntry("community rank score", v -> EPlay.SetMyRankScore(1, 1, 1200, answer("community rank score")));
        addEntry("community save data", v -> EPlay.SaveData("level=3;gold=250", answer("community save data")));
        addEntry("community restore data", v -> EPlay.RestoreData(answer("community restore data")));
        addEntry("community set self info", v -> EPlay.SetSelfInfo("Hero", "", 1, answer("community set self info")));
        addEntry("community share", v -> EPlay.ShareWithEplay(true, 1, false, "game://launcher/share", null));
        addEntry("community dismiss", v -> EPlay.dismiss());
    }

    /** A game hands its pause, resume and permission answers on to the community (its panel and image saving). */
    @Override
    protected void onPause() {
        super.onPause();
        EPlay.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EPlay.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reviews.shutdown();
        de.greenrobot.event.EventBus.getDefault().unregister(walletListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EPlay.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private EPlaySDKListener answer(final String call) {
        return (code, result) -> show(call + ": " + (code == 0 ? "" : "error " + code + " ") + result);
    }


    /** mpay (login and pay): initialised as a game does; "log in" opens the login panel. */
    private void addLoginEntries() {
        com.netease.mpay.AppConstants2.serviceUrl = setting("mpay.server", com.netease.mpay.AppConstants2.serviceUrl);
        // the account centre's security pages are the login server's too
        com.netease.mpay.security.SecurityUrls.appEnterUrl = com.netease.mpay.AppConstants2.serviceUrl + "/yd/appin?";
        com.netease.mpay.security.SecurityUrls.ticketLoginUrl = com.netease.mpay.AppConstants2.serviceUrl + "/services/ticketlogin?";
        final com.netease.mpay.MpayApi mpay = new com.netease.mpay.MpayApi(this, setting("mpay.app_id", "demo_game"),
                "game", new com.netease.mpay.MpayConfig());
        mpay.init();
        final com.netease.mpay.AuthenticationCallback callback = mpayCallback("mpay");
        addEntry("log in", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpay.login(callback);
            }
        });
        addEntry("bind guest account", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpay.bindGuestUser(callback);
            }
        });
        // a game whose settings send Weibo logins through the Weibo app (settings "mpay.weibo_app_key",
        // "mpay.weibo_redirect_url"): from then on the panel's Weibo channel uses it
        addEntry("log in with Weibo's app", v -> {
            com.netease.mpay.MpayConfig sso = new com.netease.mpay.MpayConfig();
            sso.mWeiboSso = true;
            sso.mWeiboAppKey = setting("mpay.weibo_app_key", "demo-weibo-key");
            sso.mWeiboRedirectUrl = setting("mpay.weibo_redirect_url", com.netease.mpay.AppConstants2.serviceUrl + "/weibo");
            com.netease.mpay.MpayApi weibo = new com.netease.mpay.MpayApi(this, setting("mpay.app_id", "demo_game"), "game", sso);
            weibo.init();
            weibo.login(callback);
        });
    }

    /**
     * mpay pay: pays the game server's order (settings "mpay.order", for "mpay.server_id" and "mpay.role") through
     * the wallet, a card, Weixin, Alipay or UnionPay; the pay screen's result code comes back on the PaymentCallback.
     */
    private void addLoginPayEntries() {
        final com.netease.mpay.MpayApi mpay = new com.netease.mpay.MpayApi(this, setting("mpay.app_id", "demo_game"),
                "game", new com.netease.mpay.MpayConfig());
        String[][] channels = {{"epay", "wallet"}, {"mcard", "card"}, {"weixinpay", "Weixin"}, {"alipay", "Alipay"},
                {"uppay", "UnionPay"}};
        for (final String[] channel : channels) {
            addEntry("mpay: pay with " + channel[1], v -> mpay.pay(setting("mpay.order", "order-1"),
                    setting("mpay.server_id", "server1"), setting("mpay.role", "Hero"), channel[0],
                    code -> show("mpay: pay with " + channel[1] + " ended with " + code)));
        }
    }

    /**
     * mpay mobile login: opens the mobile/SMS login (the panel's phone channel) for the game's user type; the
     * outcome comes back on the callback.
     */
    private void addLoginMobileEntries() {
        final String appId = setting("mpay.app_id", "demo_game");
        final com.netease.mpay.MpayConfig config = new com.netease.mpay.MpayConfig();
        final com.netease.mpay.AuthenticationCallback callback = mpayCallback("mpay mobile");
        addEntry("log in by mobile", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.netease.mpay.AuthenticationManager.getInstance().launchActivity(LauncherActivity.this, "mobile_login",
                        com.netease.mpay.LoginAction.toBundle(new com.netease.mpay.LoginAction.MobileLoginAction(appId, "game",
                                config, null, true, callback, null)), config, false, null);
            }
        });
    }

    /**
     * mpay user centre (center): the pages the user centre opens for the logged-in account of the
     * game "mpay.app_id" (user type "game"), started the way the user centre starts them.
     */
    private void addLoginCenterEntries() {
        final String appId = setting("mpay.app_id", "demo_game");
        addEntry("feedback", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putString("1", appId);
                extras.putString("user_type", "game");
                extras.putSerializable("2", new com.netease.mpay.MpayConfig());
                startActivity(com.netease.mpay.MpayActivity.getLaunchIntent(LauncherActivity.this, "feedback", extras));
            }
        });
        addEntry("messages", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putString("0", appId);
                extras.putString("user_type", "game");
                extras.putSerializable("1", new com.netease.mpay.MpayConfig());
                startActivity(com.netease.mpay.MpayActivity.getLaunchIntent(LauncherActivity.this, "messages", extras));
            }
        });
        // the code comes from the other device's screen (a QR code the camera reads): here the setting mpay.scan_code
        addEntry("scan-code login", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putString("0", appId);
                extras.putString("user_type", "game");
                extras.putSerializable("2", new com.netease.mpay.MpayConfig());
                extras.putString(com.netease.mpay.login.LaunchParams.KEY_SCAN_CODE, setting("mpay.scan_code", ""));
                extras.putString(com.netease.mpay.login.LaunchParams.KEY_GAME_NAME, setting("mpay.scan_game", "Demo game"));
                extras.putString(com.netease.mpay.login.LaunchParams.KEY_PLATFORM_NAME, setting("mpay.scan_platform", "PC"));
                startActivity(com.netease.mpay.MpayLoginActivity.getLaunchIntent(LauncherActivity.this, "scan_code_login", extras));
            }
        });
        // enter game: the game listens for enter-game links of its operations (setting mpay.enter_ops, comma
        // separated); "open" plays the other app that opens such a link with the ticket of setting mpay.enter_ticket
        final com.netease.mpay.MpayApi center = new com.netease.mpay.MpayApi(this, appId, "game", new com.netease.mpay.MpayConfig());
        final com.netease.mpay.AuthenticationCallback centerCallback = mpayCallback("mpay center");
        addEntry("enter game: listen", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                center.registEnterGame(new java.util.ArrayList<String>(java.util.Arrays.asList(
                        setting("mpay.enter_ops", "open_shop").split(","))), centerCallback);
                show("mpay center: listening for enter-game links");
            }
        });
        addEntry("enter game: open link", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new android.content.Intent(LauncherActivity.this, com.netease.mpay.EnterGameActivity.class)
                        .putExtra("data", setting("mpay.enter_ticket", "")));
            }
        });
        addEntry("user centre", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                center.openUserCenter(centerCallback);
            }
        });
    }

    /**
     * mpay security area: the screens a game's user centre opens for the account logged in for
     * user type "game": set a password (then e-mail), and the URS accounts related to it.
     */
    private void addLoginSecurityEntries() {
        final String appId = setting("mpay.app_id", "demo_game");
        addEntry("account security: set password", v -> {
            com.netease.mpay.model.AccountInfo account = loggedInAccount(appId);
            if (account == null) {
                return;
            }
            Bundle extras = new Bundle();
            extras.putString("actions", "manage_set_security");
            extras.putString("game_id", appId);
            extras.putString("user_type", "game");
            extras.putString("urs_ssn", account.accountId);
            extras.putInt("pwd_status", 1);
            extras.putInt("email_status", 1);
            startActivityForResult(com.netease.mpay.MpayLoginActivity.getLaunchIntent(this, "set_security", extras), 31);
        });
        addEntry("account security: account centre", v -> {
            com.netease.mpay.model.AccountInfo account = loggedInAccount(appId);
            if (account == null) {
                return;
            }
            Bundle extras = new Bundle();
            extras.putString("game_id", appId);
            extras.putString("user_type", "game");
            extras.putString("client_username", account.accountName);
            startActivityForResult(com.netease.mpay.MpayActivity.getLaunchIntent(this, "mobile_manager", extras), 33);
        });
        addEntry("account security: related accounts", v -> {
            com.netease.mpay.model.AccountInfo account = loggedInAccount(appId);
            if (account == null) {
                return;
            }
            Bundle extras = new Bundle();
            extras.putString("0", appId);
            extras.putString("user_type", "game");
            extras.putString("2", account.accountId);
            startActivityForResult(com.netease.mpay.MpayActivity.getLaunchIntent(this, "manage_related_urs", extras), 32);
        });
    }

    /** The account logged in for user type "game", or null after saying that none is. */
    private com.netease.mpay.model.AccountInfo loggedInAccount(String appId) {
        com.netease.mpay.model.AccountInfo account = new com.netease.mpay.storage.AccountStore(this, appId)
                .accounts().getCurrent("game");
        if (account == null) {
            show("mpay security: no account logged in");
        }
        return account;
    }

    /** The game's AuthenticationCallback of an mpay entry: shows what comes back, under the entry's prefix. */
    private com.netease.mpay.AuthenticationCallback mpayCallback(final String prefix) {
        return new com.netease.mpay.AuthenticationCallback() {
            @Override
            public void onLoginSuccess(com.netease.mpay.User user) {
                show(prefix + ": logged in " + user.uid);
            }

            @Override
            public void onDialogFinish() {
                show(prefix + ": login closed");
            }

            @Override
            public void onGuestBindSuccess(com.netease.mpay.User user) {
                show(prefix + ": guest bound to " + user.uid);
            }

            @Override
            public void onEnterGame(String op, String signature) {
                show(prefix + ": enter game " + op + " signed " + signature);
            }

            @Override
            public void onLogout(String account) {
                show(prefix + ": logged out " + account);
            }
        };
    }

    /** Adds one entry: a button that makes one call of the game's. */
    protected Button addEntry(String label, View.OnClickListener call) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(call);
        entries.addView(button);
        return button;
    }

    /** Shows what a part handed back. */
    public void show(String text) {
        log.append("\n" + text);
    }

    public String getLog() {
        return log.getText().toString();
    }

    /** mpay pay: the deposit ("mpay: deposit", request 9) ends with its result code. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9) {
            show("mpay: deposit ended with " + resultCode);
        }
    }

    /**
     * mpay game calls without screens: log out, upload the role (setting "mpay.server_id", "mpay.role"), ask the
     * login's status, deposit (after the pre-pay security check), verify the mobile, switch the account, log in anew,
     * refresh the user, prepare an Alitv payment (setting "mpay.alitv_channel"), log the last account in by itself as at
     * the game's start, and log the last logged-in account in again in the background with its token.
     */
    private void addLoginApiEntries() {
        final com.netease.mpay.MpayApi mpay = new com.netease.mpay.MpayApi(this, setting("mpay.app_id", "demo_game"),
                "game", new com.netease.mpay.MpayConfig());
        final com.netease.mpay.AuthenticationCallback callback = mpayCallback("mpay api");
        addEntry("mpay: log out", v -> mpay.logout(callback));
        addEntry("mpay: upload role info", v -> {
            java.util.HashMap<String, String> role = new java.util.HashMap<String, String>();
            role.put("server", setting("mpay.server_id", "server1"));
            role.put("role_name", setting("mpay.role", "Hero"));
            mpay.uploadRoleInfo(role);
        });
        addEntry("mpay: query login status", v -> mpay.queryStatus(null, new com.netease.mpay.ServerQueryTask.ResultCallback() {
            @Override
            public void onResult(Integer status) {
                show("mpay api: login status " + status);
            }

            @Override
            public void onStart() {
                show("mpay api: asking the login status");
            }
        }));
        addEntry("mpay: deposit", v -> mpay.recharge(9));
        addEntry("mpay: verify mobile", v -> mpay.verifyMobile(new com.netease.mpay.VerifyMobileCallback() {
            @Override
            public void onSuccess() {
                show("mpay api: mobile verified");
            }

            @Override
            public void onFailure(int code, String message) {
                show("mpay api: mobile not verified: " + code + " " + message);
            }
        }, 11));
        addEntry("mpay: switch account", v -> mpay.switchAccount(callback, 12));
        addEntry("mpay: log in again", v -> mpay.relogin(callback, 13));
        addEntry("mpay: refresh user info", v -> mpay.refreshUser(new com.netease.mpay.RefreshAuthenticatedUserCallback() {
            @Override
            public void onSuccess(com.netease.mpay.User user) {
                show("mpay api: user refreshed " + user.uid);
            }

            @Override
            public void onFail(String message) {
                show("mpay api: user not refreshed: " + message);
            }
        }));
        addEntry("mpay: prepare Alitv pay", v -> mpay.prepareAlitvpay(setting("mpay.alitv_channel", "alitv"),
                new com.netease.mpay.PrepareAlitvpayCallback() {
                    @Override
                    public void onSucessed(String partnerId, String sign, String orderId, String extra) {
                        show("mpay api: Alitv pay of order " + orderId + " for " + partnerId + " (" + extra + ") signed " + sign);
                    }

                    @Override
                    public void onFailed(String message) {
                        show("mpay api: Alitv pay not prepared: " + message);
                    }
                }));
        addEntry("mpay: log in at start", v -> mpay.autoLogin(callback, 14));
        addEntry("mpay: log in again in the background", v -> {
            // the account logged in for the game, else the latest kept one
            com.netease.mpay.storage.AccountStore store = new com.netease.mpay.storage.AccountStore(this,
                    setting("mpay.app_id", "demo_game"));
            java.util.List<com.netease.mpay.model.AccountInfo> keptAccounts = store.accounts().getAccountList().accounts;
            com.netease.mpay.model.AccountInfo kept = store.accounts().getCurrent("game") != null
                    ? store.accounts().getCurrent("game") : keptAccounts.isEmpty() ? null : keptAccounts.get(0);
            mpay.loginWithToken(kept == null ? null : kept.uid, kept == null ? null : kept.token,
                    new com.netease.mpay.BackgroundAuthenticationCallback() {
                        @Override
                        public void onLoginSuccess(com.netease.mpay.User user) {
                            show("mpay api: logged in in the background " + user.uid);
                        }

                        @Override
                        public void onLoginFail(String message) {
                            show("mpay api: background login failed: " + message);
                        }
                    });
        });
    }

    /** A setting handed over by whoever starts the launcher, such as a stand-in server's address. */
    protected String setting(String name, String fallback) {
        String value = getIntent().getStringExtra(name);
        return value != null ? value : fallback;
    }

    /**
     * mpay social: the game's Weixin app id for sharing (setting "mpay.weixin_app_id"), the friends of the
     * account logged in for user type "game" who play the game, the game's return-to-game step (its forum or page).
     */
    private void addLoginSocialEntries() {
        com.netease.mpay.sharer.WeChatShare.setAppId(setting("mpay.weixin_app_id", "wx-demo"));
        final com.netease.mpay.MpayApi mpay = new com.netease.mpay.MpayApi(this, setting("mpay.app_id", "demo_game"),
                "game", new com.netease.mpay.MpayConfig());
        addEntry("mpay: friends", v -> mpay.getFriends(new com.netease.mpay.social.GetFriendsCallback() {
            @Override
            public void onFailed(int errorCode) {
                show("mpay social: no friend list (" + errorCode + ")");
            }

            @Override
            public void onSuccessed(com.netease.mpay.social.Friend[] friends) {
                StringBuilder names = new StringBuilder();
                for (int i = 0; friends != null && i < friends.length; i++) {
                    names.append(i > 0 ? ", " : "").append(friends[i].mNickName);
                }
                show("mpay social: friends " + (names.length() > 0 ? names : "none"));
            }
        }));
        addEntry("mpay: return to game", v -> mpay.returnGame());
    }
}
