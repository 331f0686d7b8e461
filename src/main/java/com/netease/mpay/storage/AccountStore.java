package com.netease.mpay.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.netease.mpay.data.ByteCodec;
import com.netease.mpay.model.AccountConfig;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.AccountList;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.model.SyncMeta;
import com.netease.mpay.store.model.ActionStack;
import com.netease.mpay.store.model.SettingsConfig;
import com.netease.mpay.storage.preference.ExtraPrefs;
import com.netease.mpay.storage.preference.FilePrefs;
import com.netease.mpay.storage.preference.LoginMessagePrefs;
import com.netease.mpay.storage.preference.LoginPrefs;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * One game's stored login data on this device: the kept accounts, this device's login info, the
 * fetched config and a few small tables. Each table is kept serialized and encrypted in one of the
 * game's preference files: the login file (LoginPrefs), the config in the extra file (ExtraPrefs),
 * the messages in the message file (LoginMessagePrefs); the guest passport also in a file on
 * external storage (FilePrefs), so a reinstall keeps it. The callers reach the same tables under
 * several accessor names.
 */
public class AccountStore extends LoginPrefs {
    private static final String K_ACCOUNTS = "accounts", K_SELECTED = "selected", K_CURRENT = "current",
            K_LOGIN = "login_info", K_CONFIG = "config", K_SETTINGS = "settings", K_SYNC = "sync_meta",
            K_PASSPORT = "passport", K_SESSIONS = "sessions", K_STACKS = "action_stacks";

    private final SharedPreferences extra, messages;
    private final PassportFile passportFile;

    public AccountStore(Context context, String appId) {
        super(context, appId);
        extra = new ExtraFile(context, appId).prefs();
        messages = new MessageFile(context, appId).prefs();
        passportFile = new PassportFile(context, appId);
    }

    /** Moves a game's files kept under the old names (before the per-game names) to the names the store reads. */
    public static void migrate(Context context, String appId) {
        LoginPrefs.migrateLoginPrefs(context, appId);
        ExtraPrefs.migrateExtraPrefs(context, appId);
    }

    private static class ExtraFile extends ExtraPrefs {
        ExtraFile(Context context, String appId) { super(context, appId); }
        SharedPreferences prefs() { return prefs; }
    }

    private static class MessageFile extends LoginMessagePrefs {
        MessageFile(Context context, String appId) { super(context, appId); }
        SharedPreferences prefs() { return prefs; }
    }

    /** One text kept in an encrypted file of external storage, when that is mounted. */
    private static class PassportFile extends FilePrefs {
        PassportFile(Context context, String appId) { super(context, appId); }

        String read() {
            try {
                byte[] bytes = decrypt(java.nio.file.Files.readAllBytes(new java.io.File(PreferenceDir.resolvePath(prefName)).toPath()));
                return bytes == null ? null : new String(bytes, "UTF-8");
            } catch (Exception e) {
                return null;
            }
        }

        void write(String text) {
            java.io.File file = new java.io.File(PreferenceDir.resolvePath(prefName));
            try {
                if (text == null) {
                    file.delete();
                } else if (isSdCardMounted()) {
                    PreferenceDir.createDir();
                    java.nio.file.Files.write(file.toPath(), encrypt(text.getBytes("UTF-8")));
                }
            } catch (Exception e) {
                com.netease.mpay.Logger.log(e);
            }
        }
    }

    /** True when shared external storage is mounted (the guest passport is then also kept there). */
    public static boolean hasExternalStorage() {
        return FilePrefs.isSdCardMounted();
    }

    private Object read(String key) {
        return read(prefs, key);
    }

    private Object read(SharedPreferences file, String key) {
        String s = file.getString(key, null);
        return s == null ? null : ByteCodec.deserialize(decrypt(Base64.decode(s, Base64.NO_WRAP)));
    }

    private void write(String key, Serializable value) {
        write(prefs, key, value);
    }

    private void write(SharedPreferences file, String key, Serializable value) {
        if (value == null) {
            file.edit().remove(key).commit();
        } else {
            file.edit().putString(key, Base64.encodeToString(encrypt(ByteCodec.serialize(value)), Base64.NO_WRAP)).commit();
        }
    }

    private <T> T readOr(String key, T fallback) {
        return readOr(prefs, key, fallback);
    }

    @SuppressWarnings("unchecked")
    private <T> T readOr(SharedPreferences file, String key, T fallback) {
        Object o = read(file, key);
        return o == null ? fallback : (T) o;
    }

    // ---- kept accounts ----

    /** The kept accounts, latest first; the selected one and each user type's logged-in one. */
    public class Accounts {

        ArrayList<AccountInfo> list() {
            return readOr(K_ACCOUNTS, new ArrayList<AccountInfo>());
        }

        HashMap<String, String> current() {
            return readOr(K_CURRENT, new HashMap<String, String>());
        }

        private int indexOf(ArrayList<AccountInfo> list, String accountId) {
            for (int i = 0; i < list.size(); i++) {
                if (accountId != null && accountId.equals(list.get(i).accountId)) {
                    return i;
                }
            }
            return -1;
        }

        /** Keeps the account (replacing the one with its id) first in the list; select makes it current. */
        public void save(AccountInfo account, String userType, boolean select) {
            ArrayList<AccountInfo> list = list();
            int i = indexOf(list, account.accountId);
            if (i >= 0) {
                list.remove(i);
            }
            list.add(0, account);
            write(K_ACCOUNTS, list);
            if (select) {
                write(K_SELECTED, account.accountId);
                HashMap<String, String> current = current();
                current.put(String.valueOf(userType), account.accountId);
                write(K_CURRENT, current);
            }
        }

        public void saveAccount(AccountInfo account, String userType, boolean select) {
            save(account, userType, select);
        }

        public void saveRecord(AccountInfo account, String userType, boolean select) {
            save(account, userType, select);
        }

        public void saveLogin(AccountInfo account, String userType, boolean select) {
            save(account, userType, select);
        }

        public void saveUrsLogin(AccountInfo account, String userType, boolean select) {
            save(account, userType, select);
        }

        public AccountList getAccountList() {
            ArrayList<AccountInfo> list = list();
            return list.isEmpty() ? null : new AccountList(list, (String) read(K_SELECTED));
        }

        public AccountList all() {
            return new AccountList(list(), (String) read(K_SELECTED));
        }

        public AccountList loadAccountList() {
            return getAccountList();
        }

        /** The account with the id in the list, or null. */
        public AccountInfo findAccount(String accountId, AccountList list) {
            if (list == null) {
                return null;
            }
            int i = indexOf(list.accounts, accountId);
            return i < 0 ? null : list.accounts.get(i);
        }

        /** The account with this id, name or login name; else the one logged in for this user type. */
        public AccountInfo findAccount(String key) {
            for (AccountInfo a : list()) {
                if (key != null && (key.equals(a.accountId) || key.equals(a.accountName) || key.equals(a.getLoginName()))) {
                    return a;
                }
            }
            return getCurrent(key);
        }

        /** The kept account as a mobile record (see findAccount), or null. */
        public AccountRecord2 find(String key) {
            return AccountRecord2.fromAccount(findAccount(key));
        }

        public AccountInfo findByMobile(String mobile) {
            for (AccountInfo a : list()) {
                if (mobile != null && mobile.equals(a.mobile)) {
                    return a;
                }
            }
            return null;
        }

        public AccountInfo findByUserType(String userType) {
            return getCurrent(userType);
        }

        /** The kept account as a mobile record (see findAccount), or null. */
        public AccountRecord2 getAccount(String key) {
            return AccountRecord2.fromAccount(findAccount(key));
        }

        public AccountRecord2 findRecord(String key) {
            AccountInfo byMobile = findByMobile(key);
            return AccountRecord2.fromAccount(byMobile != null ? byMobile : findAccount(key));
        }

        /** The account logged in for this user type, or null. */
        public AccountInfo getCurrent(String userType) {
            String id = current().get(String.valueOf(userType));
            int i = indexOf(list(), id);
            if (i < 0) {
                return null;
            }
            AccountInfo a = list().get(i);
            return a.loggedIn ? a : null;
        }

        /** Ends the account's login for the user type; the account stays kept. */
        public void logout(String accountId, String userType) {
            ArrayList<AccountInfo> list = list();
            int i = indexOf(list, accountId);
            if (i >= 0) {
                list.get(i).loggedIn = false;
                write(K_ACCOUNTS, list);
            }
            HashMap<String, String> current = current();
            if (accountId != null && accountId.equals(current.get(String.valueOf(userType)))) {
                current.remove(String.valueOf(userType));
                write(K_CURRENT, current);
            }
        }

        /** The account, the ones sharing its token, and the ones logged in under its login name. */
        public ArrayList<AccountInfo> findRelated(String accountId, String token, String loginName) {
            ArrayList<AccountInfo> related = new ArrayList<AccountInfo>();
            for (AccountInfo a : list()) {
                if ((accountId != null && accountId.equals(a.accountId)) || (token != null && token.equals(a.token))
                        || (loginName != null && loginName.equals(a.getLoginName()))) {
                    related.add(a);
                }
            }
            return related;
        }

        public ArrayList<AccountInfo> getByType(int type) {
            ArrayList<AccountInfo> result = new ArrayList<AccountInfo>();
            for (AccountInfo a : list()) {
                if (a.type == type) {
                    result.add(a);
                }
            }
            return result;
        }

        public ArrayList<AccountInfo> listByType(int type) {
            return getByType(type);
        }

        public ArrayList<AccountInfo> getAccounts(int type) {
            return getByType(type);
        }

        /**
         * Drops the stored token of the account that the key and, when given, the other value both name (its
         * id, name or token): it needs a full login again. A token named that is no longer the account's
         * (a newer login replaced it) leaves the account as it is.
         */
        public void invalidate(String key, String other) {
            ArrayList<AccountInfo> list = list();
            for (AccountInfo a : list) {
                if (names(a, key) && (other == null || names(a, other))) {
                    a.token = null;
                    a.loggedIn = false;
                }
            }
            write(K_ACCOUNTS, list);
        }

        private boolean names(AccountInfo a, String value) {
            return value != null && (value.equals(a.accountId) || value.equals(a.accountName) || value.equals(a.token));
        }

        public void expireAccount(String key) {
            invalidate(key, null);
        }

        public void expireAccount(String key, String other) {
            invalidate(key, other);
        }

        public void clearToken(String key, String other) {
            invalidate(key, other);
        }

        public void removeToken(String key, String other) {
            invalidate(key, other);
        }

        /** Forgets the account with this id (or name). */
        public void remove(String key, String other) {
            ArrayList<AccountInfo> list = list();
            for (int i = list.size() - 1; i >= 0; i--) {
                AccountInfo a = list.get(i);
                if (key != null && (key.equals(a.accountId) || key.equals(a.accountName))) {
                    list.remove(i);
                }
            }
            write(K_ACCOUNTS, list);
        }

        public void removeAccount(String key, String other) {
            remove(key, other);
        }

        public void removeUrsLogin(String key, String other) {
            remove(key, other);
        }

        public void removeRecord(String key) {
            remove(key, null);
        }

        public void clearCache(String key) {
            remove(key, null);
        }

        /** Forgets every kept account. */
        public void clear() {
            write(K_ACCOUNTS, null);
            write(K_SELECTED, null);
            write(K_CURRENT, null);
        }

        public void clearAll() {
            clear();
        }

        public void clearAccounts() {
            clear();
        }

        public void setSession(String accountId, String session) {
            HashMap<String, String> sessions = readOr(K_SESSIONS, new HashMap<String, String>());
            sessions.put(accountId, session);
            write(K_SESSIONS, sessions);
        }

        public ArrayList<AccountInfo> findByType(int type) {
            return getByType(type);
        }

        /** The account with this id (or name) is logged in again with the token. */
        public void updateStatus(String key, String token) {
            ArrayList<AccountInfo> list = list();
            for (AccountInfo a : list) {
                if (key != null && (key.equals(a.accountId) || key.equals(a.accountName))) {
                    a.token = token;
                    a.loggedIn = a.valid = true;
                }
            }
            write(K_ACCOUNTS, list);
        }

        /** This device's login info (see LoginInfos). */
        public LoginInfo getLoginInfo() {
            return loginInfo().get();
        }

        // mobile login
        /** The name of the account logged in for the user type becomes the given one. */
        public void saveAccountName(String name, String userType) {
            AccountInfo account = getCurrent(userType);
            if (account != null) {
                account.userName = name;
                save(account, userType, true);
            }
        }

        /** Makes the account with this id the selected one. */
        public void setLastLogin(String accountId, String token) {
            write(K_SELECTED, accountId);
        }

        // ---- center ----
        public AccountInfo get(String key) {
            return findAccount(key);
        }

        /** Makes the kept account the current one of the user type. */
        public void updateAccount(String accountId, String userType) {
            HashMap<String, String> current = current();
            current.put(String.valueOf(userType), accountId);
            write(K_CURRENT, current);
        }

        public AccountInfo queryUrs(String key) {
            return findAccount(key);
        }

        public AccountInfo getLoggedInAccount(String userType) {
            return getCurrent(userType);
        }

        /** Ends the login of the related account (by its id) for the user type. */
        public void clearRelatedLogin(String relatedUid, String userType) {
            logout(relatedUid, userType);
        }

        /** Ends the login of the account holding this token, for every user type; the account stays kept. */
        public void clearLogin(String accountId, String token) {
            ArrayList<AccountInfo> list = list();
            int i = indexOf(list, accountId);
            if (i < 0 || token == null || !token.equals(list.get(i).token)) {
                return;
            }
            list.get(i).loggedIn = false;
            write(K_ACCOUNTS, list);
            HashMap<String, String> current = current();
            current.values().removeAll(java.util.Collections.singleton(accountId));
            write(K_CURRENT, current);
        }

        // ---- security area: one-key forms ----

        /** The kept account with this id or name, else the one logged in for this user type. */
        public AccountInfo getRecord(String key) {
            return findAccount(key);
        }

        public void invalidate(String key) {
            invalidate(key, null);
        }

        /** Drops the stored token of the account with this id if it is the one logged in for the user type. */
        public void invalidateAccount(String key, String userType) {
            AccountInfo current = getCurrent(userType);
            if (current != null && current.accountId.equals(key)) {
                invalidate(key, null);
            }
        }

        public void remove(String key) {
            remove(key, null);
        }

        public void removeAccount(String key) {
            remove(key, null);
        }

        /** Ends the login of the account with this id or user id, whatever user type it is current for. */
        public void logout(String userId) {
            HashMap<String, String> current = current();
            for (AccountInfo a : list()) {
                if (userId != null && (userId.equals(a.accountId) || userId.equals(a.userId))) {
                    for (String type : new ArrayList<String>(current.keySet())) {
                        if (a.accountId != null && a.accountId.equals(current.get(type))) {
                            logout(a.accountId, type);
                        }
                    }
                }
            }
        }
    }

    public Accounts accounts() { return new Accounts(); }

    // ---- this device's login info ----

    /** This device's login info; made on first use with a new device id and key. */
    public class LoginInfos {
        public LoginInfo get() {
            LoginInfo info = (LoginInfo) read(K_LOGIN);
            if (info == null) {
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                info = new LoginInfo(UUID.randomUUID().toString(), key);
                write(K_LOGIN, info);
            }
            return info;
        }

        public LoginInfo load() { return get(); }
        public LoginInfo first() { return get(); }
        public LoginInfo getLoginInfo() { return get(); }
        public LoginInfo current() { return get(); }

        public void save(LoginInfo info) {
            write(K_LOGIN, info);
        }

        /** Forgets the login info; the next read makes a new one. */
        public void clear() {
            write(K_LOGIN, null);
            write(K_SESSIONS, null);
        }

        public void clearLoginInfo() { clear(); }

        /** Keeps the login info as it is now (each change is written at once, so this only makes sure one exists). */
        public void commit() {
            get();
        }

        /** Forgets the session kept for one account. */
        public void clearSession(String accountId) {
            HashMap<String, String> sessions = readOr(K_SESSIONS, new HashMap<String, String>());
            sessions.remove(accountId);
            write(K_SESSIONS, sessions);
        }

        // center
        public LoginInfo loadLoginInfo() { return get(); }
    }

    public LoginInfos loginInfo() { return new LoginInfos(); }

    // ---- fetched config ----

    public class Configs {
        /** The stored config, or the defaults before the first fetch. */
        public AccountConfig get() {
            return readOr(extra, K_CONFIG, new AccountConfig());
        }

        public AccountConfig load() { return get(); }
        public AccountConfig read() { return get(); }
        public AccountConfig getConfig() { return get(); }
        public AccountConfig getAccountConfig() { return get(); }

        // ---- security area ----

        /** The mailbox pages of known e-mail providers (none until the server hands some over). */
        public EmailRules loadEmailRules() {
            return readOr(extra, "email_rules", new EmailRules());
        }

        /** Makes sure a config is stored, so the first fetch finds it expired. */
        public void init() {
            if (AccountStore.this.read(extra, K_CONFIG) == null) {
                write(extra, K_CONFIG, new AccountConfig());
            }
        }

        public void save(AccountConfig config) {
            write(extra, K_CONFIG, config);
        }

        public SettingsConfig getSettings() {
            return readOr(extra, K_SETTINGS, new SettingsConfig());
        }

        public void save(SettingsConfig settings) {
            write(extra, K_SETTINGS, settings);
        }

        public SyncMeta getSyncMeta() {
            byte[] bytes = (byte[]) AccountStore.this.read(extra, K_SYNC);
            SyncMeta meta = bytes == null ? null : SyncMeta.parse(bytes);
            return meta != null ? meta : new SyncMeta();
        }

        public void save(SyncMeta meta) {
            write(extra, K_SYNC, meta.toBytes());
        }

        // api: the config-read retry limits are the settings' d (failures) and e (window, ms)
        public com.netease.mpay.model.data.RetryConfig getRetryConfig() {
            SettingsConfig settings = getSettings();
            return new com.netease.mpay.model.data.RetryConfig(settings.d > 0 ? settings.d : 3,
                    settings.e > 0 ? settings.e : 1000 * 60 * 10);
        }
    }

    public Configs config() { return new Configs(); }
    public Configs configs() { return config(); }
    public Configs configStore() { return config(); }
    public Configs configDao() { return config(); }
    public Configs configCache() { return config(); }
    public Configs getConfigStore() { return config(); }
    public Configs getConfigTable() { return config(); }

    // ---- small tables ----

    /** The guest passport this device was given. */
    public class Passport {
        public String get() {
            String passport = (String) read(K_PASSPORT);
            return passport != null ? passport : passportFile.read();
        }

        public void save(String passport) {
            write(K_PASSPORT, passport);
            passportFile.write(passport);
        }

        public void clear() { save(null); }
    }

    public Passport passport() { return new Passport(); }

    public class ActionStacks {
        public ActionStack get(String accountId) {
            HashMap<String, ActionStack> stacks = readOr(K_STACKS, new HashMap<String, ActionStack>());
            ActionStack stack = stacks.get(accountId);
            return stack != null ? stack : new ActionStack();
        }

        public void save(String accountId, ActionStack stack) {
            HashMap<String, ActionStack> stacks = readOr(K_STACKS, new HashMap<String, ActionStack>());
            stacks.put(accountId, stack);
            write(K_STACKS, stacks);
        }
    }

    public ActionStacks actionStacks() { return new ActionStacks(); }

    // ---- pay area: the Alipay quota record and the UnionPay settings ----
    private static final String K_UPPAY = "uppay_config";

    /** Payments made with Alipay and their sum since the last check on the web page. */
    public CacheStore getCacheStore() {
        return new CacheStore(prefs);
    }

    /** The UnionPay plug-in's packages that must be installed before a uppay:// link is opened (none by default). */
    public static class UppayConfig implements Serializable {
        public ArrayList<String> requiredPackages = new ArrayList<String>();
    }

    public class PayConfigs {
        public UppayConfig readUppayConfig() {
            return readOr(K_UPPAY, new UppayConfig());
        }
    }

    public PayConfigs configTable() {
        return new PayConfigs();
    }

    // ---- center ----
    /** This device's login info as the account sync reads and writes it. */
    public class LoginInfoTable {
        public LoginInfo read() { return loginInfo().get(); }
        public void write(LoginInfo info) { loginInfo().save(info); }
    }

    public LoginInfoTable loginInfoTable() { return new LoginInfoTable(); }

    /** Whether the settings must be fetched again (the config names a newer version than the kept one). */
    public class SettingsState {
        public boolean needsRefresh;
    }

    public class Settings {
        public SettingsState get() {
            SettingsState state = new SettingsState();
            state.needsRefresh = config().get().settingsVersion > config().getSettings().version;
            return state;
        }
    }

    public Settings settings() { return new Settings(); }

    /** The messages kept per account (newest first) and their unread count. */
    public class MessageDao {
        @SuppressWarnings("unchecked")
        public java.util.ArrayList<com.netease.mpay.data.model.GameMessage> getMessages(String uid) {
            Object o = read(messages, "messages." + uid);
            return o == null ? new java.util.ArrayList<com.netease.mpay.data.model.GameMessage>()
                    : (java.util.ArrayList<com.netease.mpay.data.model.GameMessage>) o;
        }

        /**
         * Keeps the messages and counts the unread ones for the status. A message once read stays read, so a fetch
         * that read the kept list before a tap marked one does not undo the mark.
         */
        public void saveMessages(String uid, java.util.ArrayList<com.netease.mpay.data.model.GameMessage> messages) {
            synchronized (MessageDao.class) {
                java.util.HashSet<Long> read = new java.util.HashSet<Long>();
                for (com.netease.mpay.data.model.GameMessage m : getMessages(uid)) {
                    if (m.read) {
                        read.add(m.id);
                    }
                }
                com.netease.mpay.data.model.MessageStatus status = new com.netease.mpay.data.model.MessageStatus();
                for (com.netease.mpay.data.model.GameMessage m : messages) {
                    m.read |= read.contains(m.id);
                    if (!m.read) {
                        status.unread++;
                    }
                }
                write(AccountStore.this.messages, "messages." + uid, messages);
                write(AccountStore.this.messages, "message_status." + uid, status);
            }
        }

        public com.netease.mpay.data.model.MessageStatus getStatus(String uid) {
            return (com.netease.mpay.data.model.MessageStatus) read(messages, "message_status." + uid);
        }
    }

    public MessageDao getMessageDao() { return new MessageDao(); }

    // ---- security area ----

    /** Address pattern -> mailbox page rules. */
    public static class EmailRules implements Serializable {
        public ArrayList<com.netease.mpay.model.UrlRule> rules = new ArrayList<com.netease.mpay.model.UrlRule>();
    }

    // ---- api: the role info uploaded per account ----

    public class RoleInfos {
        /** Whether these values were uploaded for the account already. */
        public boolean contains(String uid, java.util.Map<String, String> roleInfo) {
            return roleInfo != null && roleInfo.equals(read("role_info." + uid));
        }

        public void save(String uid, java.util.HashMap<String, String> roleInfo) {
            write("role_info." + uid, new HashMap<String, String>(roleInfo));
        }
    }

    public RoleInfos roleInfos() { return new RoleInfos(); }

    /** The times the config could not be read (ServerErrorCallback). */
    public class RetryStates {
        public com.netease.mpay.model.data.RetryState get() {
            return readOr("retry_state", new com.netease.mpay.model.data.RetryState());
        }

        public void save(com.netease.mpay.model.data.RetryState state) {
            write("retry_state", state);
        }

        public void clear() {
            write("retry_state", null);
        }
    }

    public RetryStates retryStates() { return new RetryStates(); }
}
