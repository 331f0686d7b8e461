package com.netease.eplay;

import com.netease.eplay.content.SelfInfo;

import de.greenrobot.event.EventBus;

import java.net.InetSocketAddress;

/**
 * The connection to the message server and the login on it: connect, GameLoginRequest (1000, RSA with the login
 * key), the session key reply (from then on RC4), GameAccountRequest (10) and the own profile. getState() is 2
 * while the session key is in force; getLoginState() and getServerType() are 2 once the login has been accepted
 * (1 while it runs, 3 when it failed). A lost connection is retried by SocketClient's HeartbeatListener.
 */
public class AppConfigHolder {
    /** The client's RSA login key (Base64 PKCS#8); the server holds its public half. */
    private static final String LOGIN_KEY =
            "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQC63KXRTjpVBEFmQPe6xT67fTd7+Fl6Ho/SB9lVKXuZbv0p/pvi"
            + "QIXCIf2/kunCjS1gEwSUdTMRp6/2uKd03Lp5knzFlwwYgydEK9Op2LMU79bwnQuU77YOtqSwiqIXKvBdlgL8Zedv7Tm8J71C233/"
            + "uFFQ4YNzOp9o6xMY7Xjg5viBOHWek3l3gLXBbr5ZRHTrAVWlgpPviKZyBPCtrxZ8TDImZAu9S01gnQdKr7cvhoAFS3B+mkDs6SS6"
            + "Zv0n44K5VqPKdyYuuFlxs+VrFV51LzkAmG334oxwrS1loz/kGEZeIKu96yPqRcMAPWX8sZ+ksVR6VIEeOTD98ffnurV5AgMBAAEC"
            + "ggEAAqbMPyJ8Jg8wXRmgaAIbBL62BPPJr0DBsla9h+/MlASwRnk91IiIpDlCCn20qRxUz8CWefFAO805B776QZ9xyGLrt/o0Q3xa"
            + "YVMDdKQBYRySASD+ggr+Uhyg3yKWwnJ5AA3S/xgY8nWue0z9M7aiIUIRM1O4dgtzF0bvh3l9LyilGhPHKiovbBdFQsM6D1BZBV54"
            + "P2rCP8su7zgc345+3w5ZssfHJWxtNikhKnrB36fv+IQ9SzSMAkdNEdAATEfDhgx+sqG/47OUCJ0Wz3xaXtGdSmBofUYAOwmJe++o"
            + "ysQbnuaX7OGSTezC50rUeST0qYe57K4lH7kAJmI24H34lQKBgQDgFjuouyoXUwTQlQacU4LNtFlyMkpTQb0PBOjmQWdgHgAgUIf1"
            + "tEOrrKUuhlwtPAMwk/f6qWZ/dCM7osHpei3UgOR+qP2CNbQ50We5vG757XGBh7SRtfg45iuL0o1MVmoAlQFyFf9E4I/eXXQOSFlu"
            + "+medBOMNvkU8ECVOwJWSDQKBgQDVeUQrMnVI7/r3t1j+BL1h9dwNIIkrJLwLU3TK+T1XJZPljt0jenRR6rG1Q+Flt4PEWczzNVQP"
            + "0TCplGfTh6AgBX6SqDWcdJEC/lIhM3TuYNUibjowAqmp/20qhgoPtiKR6uwhT3+ip4kg+eMx5mLhhDPJECQQBoqW3UfdcsVSHQKB"
            + "gQCKovayA2mdGI2oBisa2EfawDN+hUKak9dFzYHRwrEUNDtbwrb6+lXLhnqDeDja+3/1s/X9rIRvYgjSQnW53w8vo7a57g85WcRw"
            + "6O9FaCE4mwBYZP8ADxbNDQnv7YnhqqzWQ1mrnZRappwbtLGyjGxYTq9/46AdxpPK/yo1uMxQmQKBgHxfncbpLAolv3up+BBvZIN5"
            + "gg6n4SMg0OpsYkSLuCBZBXUeqlqsUq8TZRwuA1mG9R9mDpG4hVR91bNHgsJsZ2+go+EAXdPc2kv7LpCncT4dbrATtpUYSA+CgPDg"
            + "jWYgAL4xOAgkUEHNCIkM7kC5cOzhYGaJn+kyVnaVT/SGlM5FAoGBAKxy3pWSmtJMEE4zH0LWFk9Gk/lCtlvqs5mpByTo/f9ZumI3"
            + "FOAt79+T8GX5wcRrJJQz5YRLUFelHYLKZJolvqkqDFQnwkTq30yQPkdrJ9h18c388Fs2pDy//5uQ/YSfAFMvbabu2VS+vNqUVS4v"
            + "/rHJft21mUJ0uTsDWMkS66Bj";
    private static final int SDK_VERSION = 1;
    private static AppConfigHolder instance;

    private SocketClient client;
    private volatile int state;
    private volatile int loginState;
    private String account;
    private int gameId;
    private String gameKey;
    private InetSocketAddress address;

    public static synchronized AppConfigHolder getInstance() {
        if (instance == null) {
            instance = new AppConfigHolder();
        }
        return instance;
    }

    void configure(int gameId, String gameKey, String host, int port) {
        this.gameId = gameId;
        this.gameKey = gameKey;
        this.address = new InetSocketAddress(host, port);
    }

    /** Logs in as account, dropping an earlier session; answers come to RequestManager. */
    void login(String account) {
        this.account = account;
        loginState = 1;
        if (client != null) {
            client.close(true);
        }
        connect();
    }

    private void connect() {
        if (address == null) {
            onLoginFailed(4);
            return;
        }
        state = 1;
        RequestManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (client == null) {
                    client = new SocketClient(RequestManager.getInstance().handler);
                }
                if (client.connect(address)) {
                    client.setLoginKey(LOGIN_KEY);
                    client.send(new GameLoginRequest(gameId, gameKey, account));
                } else {
                    state = 0;
                    onLoginFailed(4);
                }
            }
        });
    }

    /** Reply 1000: the RC4 key for the rest of the session; then the account is asked for. */
    void onSessionKey(SessionKeyResponse response) {
        if (client == null || response.sessionKey == null) {
            onLoginFailed(5);
            return;
        }
        client.setSessionKey(response.sessionKey);
        state = 2;
        final GameAccountRequest request = new GameAccountRequest(gameId, null, account, SDK_VERSION);
        RequestManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                client.send(request);
            }
        });
    }

    /** Reply 10 during the login: the own profile. */
    void onSelfInfo(SelfInfo info) {
        if (info == null) {
            onLoginFailed(5);
            return;
        }
        PostPermission.onLogin(info);
        loginState = 2;
        EventBus.getDefault().post(new UserInfoEvent());
        RequestManager.getInstance().onLoggedIn();
    }

    void onLoginFailed(int code) {
        loginState = 3;
        RequestManager.getInstance().onLoginFailed(code);
    }

    boolean isLoggingIn() {
        return loginState == 1;
    }

    boolean send(BaseRequest2 request) {
        return client != null && client.send(request);
    }

    public int getState() {
        return state;
    }

    public int getLoginState() {
        return loginState;
    }

    public int getServerType() {
        return loginState;
    }

    public boolean isLoggedIn() {
        return loginState == 2;
    }

    /** Pull-to-refresh and load-more of the boards are on. */
    public boolean isEnabled() {
        return true;
    }

    public boolean isRefreshEnabled() {
        return true;
    }

    /** The session ended; a login that had been accepted runs again on reconnect. */
    public void onConnectionLost() {
        state = 0;
        if (loginState == 2) {
            loginState = 1;
        }
    }

    public void reconnect() {
        if (state == 0 && account != null) {
            loginState = 1;
            connect();
        }
    }

    void release() {
        if (client != null) {
            client.shutdown();
            client = null;
        }
        state = 0;
        loginState = 0;
        account = null;
        PostPermission.onLogout();
    }
}
