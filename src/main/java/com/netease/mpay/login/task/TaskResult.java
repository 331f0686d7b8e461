/*
 * Result kinds that ServerTask.buildResult returns and dispatchResult routes. Each nested subclass
 * carries the fields for one TaskResultHandler callback, and its runtime type alone selects that
 * callback. withText attaches optional text to the kinds that have a slot for it. isPending is
 * true for a login result, follows the guide info's required flag for account and account-list
 * results, and is false otherwise. Every kind is Serializable, so ResultSender can pass it in a
 * Bundle.
 */
package com.netease.mpay.login.task;

import com.netease.mpay.ServerApi;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskResult implements Serializable {

    public static class NotifyResult extends TaskResult {
        String name;
        String value;

        public NotifyResult(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public static class LoginResult extends TaskResult {
        String key;
        String value;
        String extra;

        public LoginResult(String kn, String val) {
            this.key = kn;
            this.value = val;
            this.extra = null;
        }

        /**
         * extra starts as null; this sets it and returns this for chaining, and extra reaches
         * onLoginResult as the third argument.
         */
        LoginResult withExtra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Covariant override, so withText on a LoginResult stores the text in extra.
         */
        @Override
        LoginResult withText(String text) {
            return withExtra(text);
        }
    }

    public static class ErrorResult extends TaskResult {
        String message;

        public ErrorResult(String m) {
            this.message = m;
        }
    }

    public static class PairResult extends TaskResult {
        String key;
        String value;

        public PairResult(String k, String v) {
            this.key = k;
            this.value = v;
        }
    }

    public static class TripleResult extends TaskResult {
        String name;
        String value;
        String extra;

        public TripleResult(String k, String v, String e) {
            this.name = k;
            this.value = v;
            this.extra = e;
        }
    }

    /**
     * Has no constructor, so key and value stay null unless code in this package assigns them.
     */
    public static class PairRetryResult extends TaskResult {
        String key;
        String value;
    }

    public static class MessageResult extends TaskResult {
        String message;

        public MessageResult(String m) {
            this.message = m;
        }
    }

    public static class BindResult extends TaskResult {
        String name;
        String value;

        public BindResult(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public static class CancelResult extends TaskResult {
        String message;

        public CancelResult(String domain) {
            this.message = domain;
        }
    }

    public static class RetryResult extends TaskResult {
        String message;

        public RetryResult(String m) {
            this.message = m;
        }
    }

    public static class TaskRequestResult extends TaskResult {
        String message;
        ServerTask task;

        /**
         * dispatchResult does not pass this kind to the handler; instead it starts the
         * senior-verify web flow.
         */
        public TaskRequestResult(String msg, ServerTask task) {
            this.message = msg;
            this.task = task;
        }
    }

    public static class AccountListResult extends TaskResult {
        String uid;
        String token;
        ServerApi.SecurityGuideInfo info;
        ArrayList<ServerApi.ServerAccount> accounts;
        String message;

        public AccountListResult(String uid, String token, ServerApi.SecurityGuideInfo info, ArrayList<ServerApi.ServerAccount> accounts) {
            this.uid = uid;
            this.token = token;
            this.info = info;
            this.accounts = accounts;
            // message starts as null. withText fills it, and dispatch copies it into the
            // AccountCheckResult.
            this.message = null;
        }

        @Override
        TaskResult withText(String text) {
            this.message = text;
            return this;
        }
    }

    public static class AccountResult extends TaskResult {
        String uid;
        String token;
        ServerApi.SecurityGuideInfo info;
        String message;

        /**
         * message is not assigned here, so it stays null until withText sets it.
         */
        public AccountResult(String uid, String token, ServerApi.SecurityGuideInfo info) {
            this.uid = uid;
            this.token = token;
            this.info = info;
        }

        @Override
        TaskResult withText(String text) {
            this.message = text;
            return this;
        }
    }

    public static class ServerInfoResult extends TaskResult {
        String title;
        String subtitle;
        String url;
        String imageUrl;
        int count;
        String label;
        String description;
        String tag;

        /**
         * The login builders' form: user name (the device id), token, account, cname, uid, login type, session id,
         * refresh token. Handlers read a login as (account, device id, uid, token, login type, ...), e.g.
         * finishWithUser and the panel's relogin, so the fields are laid out that way (dispatch hands subtitle
         * before title).
         */
        public ServerInfoResult(String userName, String token, String account, String cname, String uid, int loginType, String sessionId, String refreshToken) {
            // Traced field mapping: title = userName, subtitle = account, url = uid, imageUrl =
            // token, count = loginType, label = cname, description = sessionId, tag =
            // refreshToken.
            this(userName, account, uid, token, loginType, cname, sessionId, refreshToken);
        }

        public ServerInfoResult(String title, String subtitle, String url, String imageUrl, int count, String label, String description, String tag) {
            this.title = title;
            this.subtitle = subtitle;
            this.url = url;
            this.imageUrl = imageUrl;
            this.count = count;
            this.label = label;
            this.description = description;
            this.tag = tag;
        }
    }

    /**
     * Kinds without a text slot ignore the text and return the same object, so withText can be
     * chained on any result.
     */
    TaskResult withText(String text) {
        if (this instanceof LoginResult) {
            ((LoginResult) this).withExtra(text);
        } else if (this instanceof AccountResult) {
            ((AccountResult) this).withText(text);
        } else if (this instanceof AccountListResult) {
            ((AccountListResult) this).withText(text);
        }
        return this;
    }

    /**
     * Example: an AccountResult whose info.isRequired() is false is not pending, while a
     * LoginResult always is. The two account kinds need a non-null info here.
     */
    boolean isPending() {
        if (this instanceof LoginResult) {
            return true;
        } else if (this instanceof AccountResult) {
            return ((AccountResult) this).info.isRequired();
        } else if (this instanceof AccountListResult) {
            return ((AccountListResult) this).info.isRequired();
        }
        return false;
    }
}
