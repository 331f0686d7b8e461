/*
 * Carries the parameters of a pending login step and converts them to and from an Android Bundle,
 * so they can be passed along as Bundle data. toBundle writes the shared fields under keys "0" to
 * "6" and swaps the callback for a numeric id from the authentication manager's registry. It then
 * lets the subclass append its own fields through writeExtras. fromBundle reads the shared fields
 * back, resolves the callback id, and picks the subclass to rebuild from the stored action code.
 * Each subclass's writeExtras must use the same keys that its case in fromBundle reads.
 */
package com.netease.mpay;

import android.os.Bundle;

import java.util.ArrayList;

public abstract class LoginAction {

    /**
     * Identifies each login step. The numeric code, not the ordinal, is what goes into the Bundle,
     * so the order of the constants does not affect stored values.
     */
    public enum ActionType {
        DEFAULT(-1),
        MOBILE_FROZEN(1),
        FORCE_VERIFY_SMS(2),
        FORCE_SET_SECURITY(3),
        GUIDE_SET_SECURITY(4),
        MOBILE_LOGIN(5),
        RELATED_LOGIN(6),
        FORCE_LOGIN_SMS(7);

        private int code;

        private ActionType(int code) {
            this.code = code;
        }

        /**
         * Linear scan over the constants. A code with no match, such as 0, falls back to DEFAULT,
         * and -1 matches DEFAULT directly.
         */
        public static ActionType fromCode(int code) {
            for(ActionType t : ActionType.values()) {
                if(t.code == code) {
                    return t;
                }
            }
            return DEFAULT;
        }
    }

    public String userId;
    public String userType;
    public MpayConfig config;
    public String clientUsername;
    public ActionType actionType;
    public AuthenticationCallback callback;
    public boolean remember;

    /**
     * Private, so only the nested subclasses below can construct an action, which keeps the set of
     * action kinds closed to those that fromBundle knows how to rebuild.
     */
    private LoginAction(String userId, String userType, MpayConfig config, String clientUsername, boolean remember,
                AuthenticationCallback callback, ActionType actionType) {
        this.userId = userId;
        this.userType = userType;
        this.config = config;
        this.clientUsername = clientUsername;
        this.remember = remember;
        this.callback = callback;
        this.actionType = actionType;
    }

    /**
     * Adds the subclass's own fields after the shared ones. Its keys must be exactly the ones that
     * the matching case in fromBundle reads back.
     */
    abstract void writeExtras(Bundle bundle);

    /**
     * Shared-field keys. Subclass keys start at "10", so they never collide with these.
     */
    private static final String USER_ID = "0";
    private static final String CONFIG = "1";
    private static final String USER_TYPE = "2";
    private static final String ACTION_TYPE = "3";
    private static final String CALLBACK = "4";
    private static final String CLIENT_USERNAME = "5";
    private static final String REMEMBER = "6";

    /**
     * actionType must be non-null, since its code is read directly without a check.
     */
    public static Bundle toBundle(LoginAction action) {

        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, action.userId);
        bundle.putString(USER_TYPE, action.userType);
        bundle.putSerializable(CONFIG, action.config);
        bundle.putString(CLIENT_USERNAME, action.clientUsername);
        bundle.putBoolean(REMEMBER, action.remember);
        bundle.putInt(ACTION_TYPE, action.actionType.code);
        // A callback object is not put into the Bundle. It is registered with the authentication
        // manager and only the returned id is written. With no callback the key is left out, and
        // fromBundle's -1 default then yields a null callback.
        if(null != action.callback) {
            bundle.putLong(CALLBACK, AuthenticationManager.getInstance().authCallbacks
                    .register(action.callback));
        }
        action.writeExtras(bundle);
        return bundle;
    }

    /**
     * Returns null when the stored code maps to DEFAULT, including a Bundle with no action code at
     * all, because no case in the switch handles DEFAULT.
     */
    public static LoginAction fromBundle(Bundle bundle) {

        String userId = bundle.getString(USER_ID);
        String userType = bundle.getString(USER_TYPE);
        MpayConfig config = (MpayConfig) bundle.getSerializable(CONFIG);
        String clientUsername = bundle.getString(CLIENT_USERNAME);
        boolean remember = bundle.getBoolean(REMEMBER);
        long callbackId = bundle.getLong(CALLBACK, -1);
        AuthenticationCallback callback = null;
        // -1 means the key was absent. Any other id is looked up in the same registry that
        // toBundle registered it with.
        if(callbackId != -1) {
            callback = AuthenticationManager.getInstance().authCallbacks.lookup(callbackId);
        }

        LoginAction action = null;
        ActionType actionType = ActionType.fromCode(bundle.getInt(ACTION_TYPE, -1));
        switch(actionType) {

            case MOBILE_FROZEN: {
                // getInt returns 0 when the key is missing, and FrozenState.fromCode turns 0 into
                // DEFAULT.
                MobileFrozenAction.FrozenState state = MobileFrozenAction.FrozenState
                        .fromCode(bundle.getInt(MobileFrozenAction.ARG_FROZEN_STATE));
                action = new MobileFrozenAction(userId, userType, config, clientUsername, remember, callback, state);
                break;
            }

            case FORCE_VERIFY_SMS: {
                action = new ForceVerifySmsAction(userId, userType, config, clientUsername, remember, callback);
                break;
            }

            case FORCE_LOGIN_SMS: {
                action = new ForceLoginSmsAction(userId, userType, config, clientUsername, remember, callback);
                break;
            }

            case GUIDE_SET_SECURITY: {
                // The value stored under ARG_ADULT_BY_AGE is passed as the constructor's skippable
                // argument, mirroring writeExtras, which writes skippable under that key.
                String ursSsn = bundle.getString(GuideSetSecurityAction.ARG_URS_SSN);
                boolean adultByAge = bundle.getBoolean(GuideSetSecurityAction.ARG_ADULT_BY_AGE, false);
                // The four security flags travel as separate keys and are rebuilt into a new
                // AccountCheckResult in the order realNameProtect, loginProtect, loginToken,
                // childOnly, matching what writeExtras writes.
                ServerApi.AccountCheckResult securityFlags = new ServerApi.AccountCheckResult(
                        bundle.getBoolean(GuideSetSecurityAction.ARG_REAL_NAME_PROTECT, false),
                        bundle.getBoolean(GuideSetSecurityAction.ARG_LOGIN_PROTECT, false),
                        bundle.getString(GuideSetSecurityAction.ARG_LOGIN_TOKEN),
                        bundle.getBoolean(GuideSetSecurityAction.ARG_CHILD_ONLY, false)
                );
                action = new GuideSetSecurityAction(userId, userType, config, clientUsername, remember, callback,
                        ursSsn, adultByAge, securityFlags);
                break;
            }

            case FORCE_SET_SECURITY: {
                // These keys reuse "12" to "14" for different fields than GuideSetSecurityAction
                // does. This works because a Bundle holds only one action type, selected by the
                // action code.
                String ursSsn = bundle.getString(ForceSetSecurityAction.ARG_URS_SSN);
                boolean emailBound = bundle.getBoolean(ForceSetSecurityAction.ARG_EMAIL_BOUND, false);
                boolean passwordSet = bundle.getBoolean(ForceSetSecurityAction.ARG_PASSWORD_SET, false);
                String securityCode = bundle.getString(ForceSetSecurityAction.ARG_SECURITY_CODE);
                action = new ForceSetSecurityAction(userId, userType, config, clientUsername, remember, callback,
                        ursSsn, emailBound, passwordSet, securityCode);
                break;
            }

            case MOBILE_LOGIN: {
                String ursSsn = bundle.getString(MobileLoginAction.ARG_URS_SSN);
                action = new MobileLoginAction(userId, userType, config, clientUsername, remember, callback, ursSsn);
                break;
            }

            case RELATED_LOGIN: {
                String ursSsn = bundle.getString(RelatedLoginAction.ARG_URS_SSN);
                // Unchecked cast of the list that RelatedLoginAction.writeExtras stored with
                // putSerializable. The element type is not verified here.
                ArrayList<ServerApi.ServerAccount> relatedAccounts = (ArrayList<ServerApi.ServerAccount>)
                        bundle.getSerializable(RelatedLoginAction.ARG_RELATED_ACCOUNTS);
                boolean forceSetup = bundle.getBoolean(RelatedLoginAction.ARG_FORCE_SETUP, false);
                // Same flag-to-AccountCheckResult rebuild as the guide case, using this subclass's
                // keys.
                ServerApi.AccountCheckResult securityFlags = new ServerApi.AccountCheckResult(
                        bundle.getBoolean(RelatedLoginAction.ARG_REAL_NAME_PROTECT, false),
                        bundle.getBoolean(RelatedLoginAction.ARG_LOGIN_PROTECT, false),
                        bundle.getString(RelatedLoginAction.ARG_LOGIN_TOKEN),
                        bundle.getBoolean(RelatedLoginAction.ARG_CHILD_ONLY, false)
                );
                action = new RelatedLoginAction(userId, userType, config, clientUsername,
                        remember, callback, ursSsn, relatedAccounts, forceSetup, securityFlags);
                break;
            }
        }
        return action;
    }

    public static class MobileFrozenAction extends LoginAction {

        /**
         * Uses the same code-lookup pattern as ActionType. Any unknown code, including 0 from a
         * missing key, resolves to DEFAULT.
         */
        public enum FrozenState {
            DEFAULT(-1),
            FROZEN(1),
            LOCKED(2);

            int code;

            private FrozenState(int code) {
                this.code = code;
            }

            public static FrozenState fromCode(int code) {
                for(FrozenState t : FrozenState.values()) {
                    if(t.code == code) {
                        return t;
                    }
                }
                return DEFAULT;
            }
        }

        public FrozenState state;

        /**
         * Although private, this is readable from fromBundle, because nested classes share access
         * with their enclosing class.
         */
        private static final String ARG_FROZEN_STATE = "17";

        public MobileFrozenAction(String userId, String userType, MpayConfig config, String clientUsername,
                                   boolean remember, AuthenticationCallback callback, FrozenState frozenState) {
            super(userId, userType, config, clientUsername, remember, callback, ActionType.MOBILE_FROZEN);
            this.state = frozenState;
        }

        @Override
        void writeExtras(Bundle bundle) {
            // state must be non-null. fromBundle always supplies one, because fromCode returns a
            // constant in every case.
            bundle.putInt(ARG_FROZEN_STATE, state.code);
        }
    }

    public static class ForceVerifySmsAction extends LoginAction {

        public ForceVerifySmsAction(String userId, String userType, MpayConfig config,
                                     String clientUsername, boolean remember,
                                     AuthenticationCallback callback) {
            super(userId, userType, config, clientUsername, remember, callback, ActionType.FORCE_VERIFY_SMS);
        }

        /**
         * No fields beyond the shared ones, so the action code alone is enough for fromBundle to
         * rebuild it.
         */
        @Override
        void writeExtras(Bundle bundle) {
        }
    }

    public static class ForceLoginSmsAction extends LoginAction {

        public ForceLoginSmsAction(String userId, String userType, MpayConfig config,
                                    String clientUsername, boolean remember,
                                    AuthenticationCallback callback) {
            super(userId, userType, config, clientUsername, remember, callback, ActionType.FORCE_LOGIN_SMS);
        }

        @Override
        void writeExtras(Bundle bundle) {
        }
    }

    public static class GuideSetSecurityAction extends LoginAction {

        public String ursSsn;
        public boolean skippable;
        public ServerApi.AccountCheckResult securityFlags;

        private static final String ARG_URS_SSN = "10";
        private static final String ARG_ADULT_BY_AGE = "11";
        private static final String ARG_REAL_NAME_PROTECT = "12";
        private static final String ARG_LOGIN_PROTECT = "13";
        private static final String ARG_LOGIN_TOKEN = "14";
        private static final String ARG_CHILD_ONLY = "18";

        public GuideSetSecurityAction(String userId, String userType, MpayConfig config,
                                      String clientUsername, boolean remember,
                                      AuthenticationCallback callback, String ursSsn, boolean skippable,
                                      ServerApi.AccountCheckResult securityFlags) {
            super(userId, userType, config, clientUsername, remember, callback, ActionType.GUIDE_SET_SECURITY);
            this.ursSsn = ursSsn;
            this.skippable = skippable;
            this.securityFlags = securityFlags;
        }

        @Override
        void writeExtras(Bundle bundle) {
            bundle.putString(ARG_URS_SSN, ursSsn);
            bundle.putBoolean(ARG_ADULT_BY_AGE, skippable);
            bundle.putBoolean(ARG_REAL_NAME_PROTECT, securityFlags.realNameProtect);
            bundle.putBoolean(ARG_LOGIN_PROTECT, securityFlags.loginProtect);
            bundle.putString(ARG_LOGIN_TOKEN, securityFlags.loginToken);
            bundle.putBoolean(ARG_CHILD_ONLY, securityFlags.childOnly);
        }
    }

    public static class ForceSetSecurityAction extends LoginAction {

        public String ursSsn;
        public boolean emailBound;
        public boolean passwordSet;
        public String securityCode;

        private static final String ARG_URS_SSN = "10";
        private static final String ARG_EMAIL_BOUND = "12";
        private static final String ARG_PASSWORD_SET = "13";
        private static final String ARG_SECURITY_CODE = "14";

        public ForceSetSecurityAction(String userId, String userType,
                                       MpayConfig config, String clientUsername,
                                       boolean remember,
                                       AuthenticationCallback callback, String ursSsn,
                                       boolean emailBound, boolean passwordSet,
                                       String securityCode) {
            super(userId, userType, config, clientUsername, remember, callback, ActionType.FORCE_SET_SECURITY);
            this.ursSsn = ursSsn;
            this.emailBound = emailBound;
            this.passwordSet = passwordSet;
            this.securityCode = securityCode;
        }

        @Override
        void writeExtras(Bundle bundle) {
            bundle.putString(ARG_URS_SSN, ursSsn);
            bundle.putBoolean(ARG_EMAIL_BOUND, emailBound);
            bundle.putBoolean(ARG_PASSWORD_SET, passwordSet);
            bundle.putString(ARG_SECURITY_CODE, securityCode);
        }
    }

    public static class MobileLoginAction extends LoginAction {
        public String mobileSsn;

        /**
         * mobileSsn gets its own key "15", not the "10" used by the other subclasses for ursSsn.
         * fromBundle reads it back through this ARG_URS_SSN constant.
         */
        private static final String ARG_URS_SSN = "15";

        public MobileLoginAction(String userId, String userType, MpayConfig config,
                                  String clientUsername, boolean remember,
                                  AuthenticationCallback callback,
                                  String mobileSsn) {
            super(userId, userType, config, clientUsername, remember, callback, ActionType.MOBILE_LOGIN);
            this.mobileSsn = mobileSsn;
        }

        @Override
        void writeExtras(Bundle bundle) {
            bundle.putString(ARG_URS_SSN, mobileSsn);
        }
    }

    public static class RelatedLoginAction extends LoginAction {
        public String ursSsn;
        public boolean forceSetup;
        public ServerApi.AccountCheckResult securityFlags;
        public ArrayList<ServerApi.ServerAccount> relatedAccounts;

        private static final String ARG_URS_SSN = "10";
        /**
         * Key "11" holds forceSetup here, the same key GuideSetSecurityAction uses for its
         * adult-by-age flag.
         */
        private static final String ARG_FORCE_SETUP = "11";
        private static final String ARG_REAL_NAME_PROTECT = "12";
        private static final String ARG_LOGIN_PROTECT = "13";
        private static final String ARG_LOGIN_TOKEN = "14";
        private static final String ARG_RELATED_ACCOUNTS = "16";
        private static final String ARG_CHILD_ONLY = "18";

        public RelatedLoginAction(String userId, String userType,
                                   MpayConfig config, String clientUsername,
                                   boolean remember,
                                   AuthenticationCallback callback, String ursSsn,
                                   ArrayList<ServerApi.ServerAccount> relatedAccounts,
                                   boolean forceSetup,
                                   ServerApi.AccountCheckResult securityFlags) {
            super(userId, userType, config, clientUsername, remember, callback, ActionType.RELATED_LOGIN);
            this.ursSsn = ursSsn;
            this.relatedAccounts = relatedAccounts;
            this.forceSetup = forceSetup;
            this.securityFlags = securityFlags;
        }

        @Override
        void writeExtras(Bundle bundle) {
            bundle.putString(ARG_URS_SSN, ursSsn);
            bundle.putBoolean(ARG_FORCE_SETUP, forceSetup);
            bundle.putBoolean(ARG_REAL_NAME_PROTECT, securityFlags.realNameProtect);
            bundle.putBoolean(ARG_LOGIN_PROTECT, securityFlags.loginProtect);
            bundle.putString(ARG_LOGIN_TOKEN, securityFlags.loginToken);
            bundle.putBoolean(ARG_CHILD_ONLY, securityFlags.childOnly);
            // ArrayList is Serializable, so the whole account list is stored under one key.
            bundle.putSerializable(ARG_RELATED_ACCOUNTS, relatedAccounts);
        }
    }
}
