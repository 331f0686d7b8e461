/*
 * Runs the saved-account login screen hosted in a FragmentActivity. onCreate reads the launching
 * intent, finds the registered authentication callback, loads the stored accounts and channel
 * config, and then shows either a grid of enabled login channels or a kept-account panel with a
 * dropdown of saved accounts. Each channel or saved account opens a separate login screen with
 * startActivityForResult under its own request code. onActivityResult turns the returned extras
 * into a User for the callback, reports a logout first when the stored current account changed,
 * and finishes the activity. appId, userType, config and accountManager are set in onCreate and
 * must exist before any start method runs, and initViews must run before the two show methods
 * because they use the views it looks up.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.mpay.auth.AuthConfig;
import com.netease.mpay.login.task.RecordRebindTask;
import com.netease.mpay.login2.DeviceSupport;
import com.netease.mpay.platform.FacebookHelper;
import com.netease.mpay.login2.GoogleDisconnectTask;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountConfig;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.AccountList;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.model.EmailAccount;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.model.UsernameAccount;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.ListWidgets;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class LoginController2 extends BaseActivity {
    /**
     * Looked up in AuthenticationManager's registry by callbackId in onCreate; if it stays null,
     * onCreate finishes the activity before any view is built.
     */
    AuthenticationCallback callback;

    private DialogHelper toast;
    String userType;
    private MpayConfig config;
    /**
     * Stays -1 when the intent carries no id; it is forwarded to the URS screen in
     * showLoginChannels so that screen can reach the same callback.
     */
    private long callbackId;
    String appId;
    AccountStore accountManager;
    LoginInfo appInfo;
    private AccountConfig channelConfig;
    /**
     * Snapshot of the stored current account taken in onCreate; hasAccountChanged compares the
     * store against it to decide whether onLogout must be reported.
     */
    AccountInfo currentAccount;
    AccountList accountList;
    /**
     * The account shown in the kept-account panel; showChosenAccount sets it and
     * LoginButtonListener logs in with it.
     */
    AccountInfo selectedAccount;

    /**
     * Orientation captured by the last initViews; onConfigurationChanged rebuilds the layout only
     * when the new orientation differs from it.
     */
    private boolean landscape = false;

    PopupWindow userListPopup;
    private ListView userListView;
    private LinearLayout emptyLoginsLayout;
    private LinearLayout keptLoginsLayout;
    private LinearLayout popupAnchorLayout;
    private ImageView chosenTypeLogo;
    private TextView chosenUsername;
    private ViewUtils.SafeClickListener itemClickListener = new ButtonClickHandler(this);
    /**
     * Flag bits; restoreChannels ORs in 2, and the show methods hide the back button only while
     * the value is 0 or less.
     */
    int backState = 0;
    ImageView backButton;

    /**
     * The SSO path in startWeiboLogin needs this flag plus both weiboToken and weiboUserId from
     * the intent; if any is missing it falls back to the ordinary login screen.
     */
    private boolean weiboSso = false;
    private String weiboToken;
    private String weiboUserId;

    private GridView channelGrid;
    /**
     * Filled by addMoreChannel with the channels moved behind the MORE entry; restoreChannels and
     * showLoginChannels display it as a whole grid.
     */
    private ArrayList<ChannelItem> moreChannels;

    /**
     * When true, loadAccounts shows the channel grid even if saved accounts exist.
     */
    private boolean popupOnly = false;

    public LoginController2(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Declaration order matters: addMoreChannel moves every type whose ordinal is above MORE into
     * the secondary list, so PHONE_INT, WEIBO, WEIXIN, QQ, FACEBOOK_CN and GOOGLE_CN never appear
     * in the first grid.
     */
    public enum ChannelType {
        GUEST, PHONE_CN, URS, FACEBOOK_INT, GOOGLE_INT, MORE, PHONE_INT, WEIBO, WEIXIN, QQ, FACEBOOK_CN, GOOGLE_CN;
    }

    /**
     * One grid cell; id is written to the icon's tag for the shared click handler (100 to 107 for
     * real channels, 108 for the MORE entry), and hot shows the badge icon.
     */
    protected class ChannelItem {
        public int id;
        public int titleRes;
        public int iconRes;
        public boolean hot = false;
        public ChannelType channelType;

        public ChannelItem() {
        }
    }

    /**
     * Attached to the kept-account panel's anchor row so that tapping it opens the saved-account
     * dropdown.
     */
    private class PopupToggleListener extends ViewUtils.SafeClickListener {
        @Override
        public void onSafeClick(View view) {
            LoginController2.this.showAccountDropdown();
        }
    }

    /**
     * Handles the main login button in the kept-account panel: an account with no token goes back
     * through its channel's login screen, and one with a token is logged in directly.
     */
    private class LoginButtonListener extends ViewUtils.SafeClickListener {
        @Override
        public void onSafeClick(View view) {
            // The stored current account for this user type is logged out first, so the next login
            // replaces it instead of sitting beside it.
            AccountInfo old = LoginController2.this.accountManager.accounts().getCurrent(LoginController2.this.userType);
            if (old != null) {
                LoginController2.this.accountManager.accounts().logout(old.accountId, LoginController2.this.userType);
            }

            // Without a token the type code picks the login screen and passes the saved name or
            // mobile where that screen takes one; a type not listed here, such as 6 or 8, does
            // nothing.
            if (LoginController2.this.selectedAccount.token == null) {
                switch (LoginController2.this.selectedAccount.type) {
                    case 1:
                        LoginController2.this.startUrsLogin(new UrsAccount(LoginController2.this.selectedAccount.getLoginName()));
                        break;
                    case 2:
                        LoginController2.this.startGuestLogin();
                        break;
                    case 3:
                        LoginController2.this.startWeiboLogin(LoginController2.this.appId);
                        break;
                    case 4:
                        LoginController2.this.startFacebookLogin(LoginController2.this.selectedAccount);
                        break;
                    case 5:
                        LoginController2.this.startGoogleLogin(LoginController2.this.selectedAccount);
                        break;
                    case 7:
                        LoginController2.this.startMobileLogin(new MobileAccount(AccountRecord2.fromAccount(LoginController2.this.selectedAccount).getMobile()));
                        break;
                    case 9:
                        LoginController2.this.loginWeixin();
                        break;
                    case 10:
                        LoginController2.this.loginQq();
                        break;
                }
            }
            else {
                // A stored token lets loginSelected skip the interactive screens.
                LoginController2.this.loginSelected();
            }
        }
    }

    /**
     * Shows a toast and returns when Weixin is not installed; otherwise opens the Weixin login
     * screen under request code 5, which onActivityResult handles.
     */
    final void loginWeixin() {
        if (!WeixinInstallChecker.isWeixinInstalled(activity)) {
            showToast(activity.getResources().getString(R.string.netease_mpay__login_oauth_weixin_not_installed), 2000);
            return;
        }

        Bundle bundle = new Bundle();
        // Same bundle layout as the other channel launchers: appId under "0", user type under
        // "user_type", config under "1".
        bundle.putString("0", appId);
        bundle.putString("user_type", userType);
        bundle.putSerializable("1", config);
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "weixin_login", bundle);
        activity.startActivityForResult(intent, 5);
    }

    /**
     * Same pattern as loginWeixin, gated on QQ being installed and using request code 6.
     */
    final void loginQq() {
        if (!AuthConfig.isQqInstalled(activity)) {
            showToast(activity.getResources().getString(R.string.netease_mpay__login_oauth_qq_not_installed), 2000);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("0", appId);
        bundle.putString("user_type", userType);
        bundle.putSerializable("1", config);
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "qq_sso_login", bundle);
        activity.startActivityForResult(intent, 6);
    }

    /**
     * Type 7 mobile records are rebound through RecordRebindTask using the record id and mobile
     * from AccountRecord2; every other type runs LoginTask with the device id and key from
     * appInfo. Results arrive in AuthCallbackAdapter or LoginCallback.
     */
    private void loginSelected() {
        if (7 == selectedAccount.type) {
            AccountRecord2 r = AccountRecord2.fromAccount(selectedAccount);

            new RecordRebindTask(activity, appId, userType, new RecordRebindTask.Params(r.getRecordId(), r.getMobile(), true),
                    new AuthCallbackAdapter(this, r)).execute(new Integer[0]);
        }
        else {
            new LoginTask(activity, appId, appInfo.deviceId, appInfo.deviceKey, selectedAccount, userType, true, new LoginCallback(this)).execute(new Integer[0]);
        }
    }

    // True when the account that was logged in on entry is no longer the stored current account.
    final boolean hasAccountChanged() {
        // If no complete logged-in account existed on entry there is nothing to report, so this
        // returns false; it also returns false when accountManager is null because onCreate exited
        // early.
        if (this.currentAccount == null || !this.currentAccount.loggedIn || !this.currentAccount.valid
                || this.currentAccount.accountId == null || this.currentAccount.token == null || this.accountManager == null) {
            return false;
        }

        AccountInfo newAccount = this.accountManager.accounts().getCurrent(this.userType);

        // A stored current account that is missing, logged out, invalid or lacking an id or token
        // counts as a change from the entry account.
        if (newAccount == null || !newAccount.loggedIn || !newAccount.valid || newAccount.accountId == null || newAccount.token == null) {
            return true;
        }

        // Both fields are compared: the same account id with a refreshed token still counts as a
        // change.
        if (!this.currentAccount.accountId.equals(newAccount.accountId) || !this.currentAccount.token.equals(newAccount.token)) {
            return true;
        }
        return false;
    }

    // Channels ranked after MORE go to a secondary list reached through a "more" entry.
    private ArrayList<ChannelItem> addMoreChannel(ArrayList<ChannelItem> channels) {
        // The list is sorted before splitting, so both the main grid and the secondary list keep
        // the comparator's order.
        sortChannels(channels);
        this.moreChannels = new ArrayList();
        Iterator<ChannelItem> iterator = channels.iterator();
        while (iterator.hasNext()) {
            ChannelItem channel = iterator.next();
            // Example: WEIBO has ordinal 7 and MORE has ordinal 5, so a Weibo item moves to
            // moreChannels, while URS at ordinal 2 stays.
            if (channel.channelType.ordinal() > ChannelType.MORE.ordinal()) {
                iterator.remove();
                this.moreChannels.add(channel);
            }
        }
        // The MORE item goes at the end of the list and only when something moved. If nothing else
        // stayed, it becomes the only item, and showLoginChannels detects this through id 108 at
        // index 0.
        if (this.moreChannels.size() >= 1) {
            ChannelItem item = new ChannelItem();
            item.id = 108;
            item.titleRes = R.string.netease_mpay__login_channel_more;
            item.iconRes = R.drawable.netease_mpay__button_image_more;
            item.hot = false;
            item.channelType = ChannelType.MORE;
            channels.add(item);
        }
        return channels;
    }


    /**
     * A null account becomes an empty MobileAccount, so the mobile screen opens without prefilled
     * values. Every mobile flow in this class shares request code 4.
     */
    void startMobileLogin(MobileAccount account) {
        if (account == null) {
            account = new MobileAccount();
        }

        Bundle bundle = LoginAction.toBundle(new LoginAction.MobileLoginAction(appId,
                userType, config, account.accountId, true, null, account.accountName));
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "mobile_login", bundle);
        activity.startActivityForResult(intent, 4);
    }


    /**
     * Key "2" is "0" here, while the direct hand-off in showLoginChannels passes "1" along with
     * callbackId. The account's accountName goes under "4" and its accountId under "5".
     */
    void startUrsLogin(UrsAccount account) {
        Bundle bundle = new Bundle();
        bundle.putString("0", appId);
        bundle.putString("user_type", userType);
        bundle.putString("2", "0");
        bundle.putSerializable("1", config);
        if(account != null){
            bundle.putString("4", account.accountName);
            bundle.putString("5", account.accountId);
        }
        Intent intent = MpayLoginActivity.getLaunchIntent(activity,"urs_Login",bundle);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Null falls back to the first saved account. Google accounts show their stored username, and
     * Facebook accounts show their email when it is not blank, otherwise their name.
     */
    void showChosenAccount(AccountInfo accountInfo) {
        if (accountInfo == null) {
            this.selectedAccount = (AccountInfo) this.accountList.accounts.get(0);
        }
        else {
            this.selectedAccount = accountInfo;
        }
        this.chosenUsername.setText(this.selectedAccount.name);
        if (this.selectedAccount.type == 1) {
            this.chosenTypeLogo.setImageResource(R.drawable.netease_mpay__login_urs_editable_icon);
        }
        else if (this.selectedAccount.type == 2) {
            this.chosenTypeLogo.setImageResource(R.drawable.netease_mpay__login_guest_editable_icon);
        }
        else if (this.selectedAccount.type == 3) {
            this.chosenTypeLogo.setImageResource(R.drawable.netease_mpay__login_weibo_editable_icon);
        }
        else if (this.selectedAccount.type == 7) {
            this.chosenTypeLogo.setImageResource(R.drawable.netease_mpay__login_mobile_editable_icon);
        }
        else if (this.selectedAccount.type == 9) {
            this.chosenTypeLogo.setImageResource(R.drawable.netease_mpay__login_weixin_editable_icon);
        }
        else if (this.selectedAccount.type == 10) {
            this.chosenTypeLogo.setImageResource(R.drawable.netease_mpay__login_qq_editable_icon);
        }
        else if (this.selectedAccount.type == 5) {
            this.chosenTypeLogo.setImageResource(R.drawable.netease_mpay__login_google_editable_icon);
            this.chosenUsername.setText(UsernameAccount.fromAccount(this.selectedAccount).username);
        }
        else if (this.selectedAccount.type == 4) {
            this.chosenTypeLogo.setImageResource(R.drawable.netease_mpay__login_facebook_editable_icon);
            EmailAccount emailAccount = EmailAccount.fromAccount(selectedAccount);
            if (emailAccount.email != null && emailAccount.email.trim().length() > 0) {
                this.chosenUsername.setText(emailAccount.email);
            }
        }
    }

    /**
     * Shown through the DialogHelper created in initViews, so this works only after initViews has
     * run.
     */
    void showToast(String message, int what) {
        toast.showMessage(message);
    }

    /**
     * Like the other mobile_login launchers, this differs only in the LoginAction subclass that
     * LoginAction.toBundle serializes; here it carries the server account list and the check
     * result.
     */
    void startMobileLoginWithServers(String accountId, String accountName, ArrayList<ServerApi.ServerAccount> serverAccounts, boolean religious, ServerApi.AccountCheckResult checkResult) {
        Bundle bundle = LoginAction.toBundle(new LoginAction.RelatedLoginAction(appId,
                userType, config, accountId, true, null, accountName, serverAccounts, religious, checkResult));
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "mobile_login", bundle);
        activity.startActivityForResult(intent, 4);
    }

    final void startMobileLoginWithFlag(String accountId, String accountName, boolean religious, ServerApi.AccountCheckResult checkResult) {
        Bundle bundle = LoginAction.toBundle(new LoginAction.GuideSetSecurityAction(appId,
                userType, config, accountId, true, null, accountName, religious, checkResult));
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "mobile_login", bundle);
        activity.startActivityForResult(intent, 4);
    }

    void startMobileLoginWithOptions(String accountId, String accountName, boolean recommendSend, boolean religious, String reason) {
        Bundle bundle = LoginAction.toBundle(new LoginAction.ForceSetSecurityAction(appId,
                userType, config, accountId, true, null, accountName, recommendSend, religious, reason));
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "mobile_login", bundle);
        activity.startActivityForResult(intent, 4);
    }

    /**
     * Landscape, or fewer than 4 items, puts everything in one row; otherwise there are two rows,
     * for example 5 items give (5+1)/2 = 3 columns and 4 items give 2.
     */
    private void addChannels(ArrayList<ChannelItem> channels, int count) {
        // Clears views still animating out from the previous adapter before the new adapter is
        // set.
        this.channelGrid.clearDisappearingChildren();
        this.channelGrid.setAdapter(new ChannelAdapter(channels));
        if (this.landscape || count < 4) {
            this.channelGrid.setNumColumns(count);
        }
        else {
            this.channelGrid.setNumColumns((count + 1) / 2);
        }
    }

    /**
     * Sorts in place and returns the same list.
     */
    private ArrayList<ChannelItem> sortChannels(ArrayList<ChannelItem> channels) {
        Collections.sort(channels, new StepOrderComparator(this));
        return channels;
    }

    /**
     * Binds ChannelItems to grid cells; the items are identified on click by the icon's tag, not
     * by position or item id.
     */
    private class ChannelAdapter extends BaseAdapter {
        private ArrayList<ChannelItem> channels;

        public ChannelAdapter(ArrayList<ChannelItem> items) {
            this.channels = items;
        }

        public ChannelItem getChannel(int position) {
            return (ChannelItem) this.channels.get(position);
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid.
            return this.channels == null ? 0 : this.channels.size();
        }

        @Override
        public Object getItem(int position) {
            return getChannel(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the recycled cell when the grid supplies one; otherwise it inflates a new
            // cell.
            if (view == null) {
                view = LayoutInflater.from(LoginController2.this.activity).inflate(
                        R.layout.netease_mpay__login_login_item, parent, false);
            }
            ChannelItem channel = getChannel(position);
            ImageView iconView = (ImageView) view.findViewById(R.id.netease_mpay__login_channel_icon);
            iconView.setBackgroundResource(channel.iconRes);

            // The channel id is stored as a string tag, and the shared itemClickListener reads it
            // to decide which login to start.
            iconView.setTag(String.valueOf(channel.id));
            iconView.setOnClickListener(LoginController2.this.itemClickListener);

            view.findViewById(R.id.netease_mpay__login_channel_hot_icon).setVisibility(channel.hot ? View.VISIBLE : View.INVISIBLE);

            ((TextView) view.findViewById(R.id.netease_mpay__login_channel_tile)).setText(channel.titleRes);
            return view;
        }
    }


    /**
     * This launcher puts the user type under "11" instead of "user_type", and the email under "7".
     * Facebook and Google both use request code 7.
     */
    void startFacebookLogin(AccountInfo accountInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("0", appId);
        bundle.putString("11", userType);
        bundle.putSerializable("1", config);
        if (accountInfo != null) {
            bundle.putString("7", EmailAccount.fromAccount(accountInfo).email);
            bundle.putString("4", accountInfo.accountId);
            bundle.putString("5", accountInfo.name);
        }
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "facebook_login", bundle);
        activity.startActivityForResult(intent, 7);
    }

    /**
     * Both branches use request code 3. The SSO branch passes the token and user id from the
     * intent to the login activity, and the fallback opens MpayActivity with flag "2" set.
     */
    void startWeiboLogin(String mppId) {
        Intent intent;
        Bundle bundle;
        if (this.weiboSso && this.weiboToken != null && this.weiboUserId != null) {
            bundle = new Bundle();
            bundle.putString("0", appId);
            bundle.putString("user_type", userType);
            bundle.putSerializable("1", config);
            bundle.putString("2", this.weiboToken);
            bundle.putString("3", this.weiboUserId);
            intent = MpayLoginActivity.getLaunchIntent(activity, "weibo_sso_login", bundle);
            activity.startActivityForResult(intent, 3);
            return;
        }
        bundle = new Bundle();
        bundle.putString("0", appId);
        bundle.putString("user_type", userType);
        bundle.putSerializable("1", config);
        bundle.putBoolean("2", true);
        intent = MpayActivity.getLaunchIntent(activity, "weibo_login", bundle);
        activity.startActivityForResult(intent, 3);
    }

    void startGoogleLogin(AccountInfo accountInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("0", appId);
        bundle.putString("11", userType);
        bundle.putSerializable("1", config);
        if (accountInfo != null) {
            bundle.putString("7", UsernameAccount.fromAccount(accountInfo).username);
            bundle.putString("4", accountInfo.accountId);
            bundle.putString("5", accountInfo.name);
        }
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "google_login", bundle);
        activity.startActivityForResult(intent, 7);
    }

    /**
     * Forces an SMS verification step for the given account through the mobile login screen.
     */
    void startMobileVerify(String accountId) {
        Bundle bundle = LoginAction.toBundle(new LoginAction.ForceVerifySmsAction(appId,
                userType, config, accountId, true, null));
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "mobile_login", bundle);
        activity.startActivityForResult(intent, 4);
    }

    /**
     * Opens the mobile screen in the FROZEN state; startMobileLocked differs only in passing
     * LOCKED.
     */
    void startMobileFrozen(String accountId) {
        Bundle bundle = LoginAction.toBundle(new LoginAction.MobileFrozenAction(appId,
                userType, config, accountId, true, null, LoginAction.MobileFrozenAction.FrozenState.FROZEN));
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "mobile_login", bundle);
        activity.startActivityForResult(intent, 4);
    }

    final void startMobileLocked(String accountId) {
        Bundle bundle = LoginAction.toBundle(new LoginAction.MobileFrozenAction(appId,
                userType, config, accountId, true, null, LoginAction.MobileFrozenAction.FrozenState.LOCKED));
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "mobile_login", bundle);
        activity.startActivityForResult(intent, 4);
    }

    /**
     * Re-inflates the layout for the current orientation and rebinds every view field and
     * listener, so any view reference held from before a call becomes stale. Orientation 2 is
     * Configuration.ORIENTATION_LANDSCAPE.
     */
    private void initViews() {
        this.landscape = this.activity.getResources().getConfiguration().orientation == 2;
        this.activity.setContentView(R.layout.netease_mpay__login_login);
        this.emptyLoginsLayout = (LinearLayout) this.activity.findViewById(R.id.netease_mpay__login_empty_logins);
        this.keptLoginsLayout = (LinearLayout) this.activity.findViewById(R.id.netease_mpay__login_kept_logins);
        this.chosenTypeLogo = (ImageView) this.activity.findViewById(R.id.netease_mpay__login_chosen_type_logo);
        this.chosenUsername = (TextView) this.activity.findViewById(R.id.netease_mpay__login_chosen_username);
        this.userListView = (ListView) this.activity.findViewById(R.id.netease_mpay__login_list);
        this.channelGrid = (GridView) this.activity.findViewById(R.id.netease_mpay__login_channels);
        this.backButton = (ImageView) this.activity.findViewById(R.id.netease_mpay__login_back);
        this.backButton.setOnClickListener(new ViewToggleClickListener(this));
        this.activity.findViewById(R.id.netease_mpay__login_with_other).setOnClickListener(new ShowPanelClickHandler(this));
        this.activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(new CancelClickListener2(this));
        this.toast = new DialogHelper(this.activity);
    }

    /**
     * Does nothing once finished. An absent or empty account list, or popupOnly, leads to the
     * channel grid; otherwise the kept-account panel is shown.
     */
    private void loadAccounts() {
        if (!isFinished()) {
            this.accountList = this.accountManager.accounts().getAccountList();

            if (this.accountList == null || this.accountList.accounts.size() < 1 || this.popupOnly) {
                this.showLoginChannels();
            }
            else {
                this.showKeptAccounts();
            }
        }
    }

    final void showLoginChannels() {
        // 8 and 0 are View.GONE and View.VISIBLE.
        this.backButton.setVisibility(this.backState <= 0 ? 8 : 0);
        // Used as a 0/1 flag for whether a saved guest account exists; it both suppresses the
        // guest channel and takes part in the URS hand-off test.
        int guestCount = 0;
        if (this.accountList != null) {
            for (int i = 0; i < this.accountList.accounts.size(); i++) {
                if ((this.accountList.accounts.get(i)).type == 2) {
                    guestCount = 1;
                    break;
                }
            }
        }
        // Only URS login is offered: hand over to the URS login screen directly.
        if (ScreenNetworkUtils.isUrsEnabled(this.channelConfig) && !ScreenNetworkUtils.needsLoginPage(this.activity, this.channelConfig)
                && (!ScreenNetworkUtils.isGuestEnabled(this.channelConfig) || guestCount != 0)) {
            // Reached when URS is enabled, no login page is required, and guest login is either
            // disabled or already saved. The URS screen is started without a result and gets
            // callbackId, so it reports to the callback itself.
            Bundle bundle = new Bundle();
            bundle.putString("0", this.appId);
            bundle.putString("user_type", this.userType);
            bundle.putLong("3", this.callbackId);
            bundle.putSerializable("1", this.config);
            bundle.putString("2", "1");
            Intent intent = MpayLoginActivity.getLaunchIntent(this.activity, "urs_Login", bundle);
            this.activity.startActivity(intent);
            // After handing off, this activity closes, reporting onLogout first if the stored
            // current account changed.
            if (!isFinished()) {
                if (hasAccountChanged() && this.callback != null) {
                    this.callback.onLogout(this.currentAccount.accountId);
                }
                this.activity.finish();
                return;
            }
            return;
        }
        this.emptyLoginsLayout.setVisibility(View.VISIBLE);
        this.keptLoginsLayout.setVisibility(View.GONE);
        boolean isGoogleSupport = ScreenNetworkUtils.isGoogleEnabled(this.channelConfig);
        boolean isFacebookSupport = ScreenNetworkUtils.isFacebookEnabled(this.channelConfig);
        // Only checked when Facebook or Google is enabled; otherwise it stays true, so phone login
        // is then always PHONE_CN and stays in the main grid.
        boolean isGlocalSupport = true;
        if (isFacebookSupport || isGoogleSupport) {
            isGlocalSupport = DeviceSupport.isSupported(this.activity);
        }
        ArrayList<ChannelItem> channels = new ArrayList();
        // Guest login is offered only when no guest account is already saved.
        if (ScreenNetworkUtils.isGuestEnabled(this.channelConfig) && guestCount == 0) {
            ChannelItem item = new ChannelItem();
            item.id = 100;
            item.titleRes = R.string.netease_mpay__login_guest_fast_login;
            item.iconRes = R.drawable.netease_mpay__button_image_guest;
            item.hot = this.channelConfig.guestHot;
            item.channelType = ChannelType.GUEST;
            channels.add(item);
        }
        if (ScreenNetworkUtils.isPhoneEnabled(this.channelConfig)) {
            ChannelItem item = new ChannelItem();
            item.id = 101;
            item.titleRes = R.string.netease_mpay__login_phone_login;
            item.iconRes = R.drawable.netease_mpay__button_image_phone;
            item.hot = this.channelConfig.phoneHot;
            // The choice of type decides placement: PHONE_CN sits before MORE and stays in the
            // main grid, while PHONE_INT comes after it and moves to the secondary list.
            item.channelType = isGlocalSupport ? ChannelType.PHONE_CN : ChannelType.PHONE_INT;
            channels.add(item);
        }
        if (ScreenNetworkUtils.isUrsEnabled(this.channelConfig)) {
            ChannelItem item = new ChannelItem();
            item.id = 102;
            item.titleRes = R.string.netease_mpay__login_channel_urs;
            item.iconRes = R.drawable.netease_mpay__button_image_urs;
            item.hot = this.channelConfig.ursHot;
            item.channelType = ChannelType.URS;
            channels.add(item);
        }
        if (ScreenNetworkUtils.isWeiboEnabled(this.channelConfig)) {
            ChannelItem item = new ChannelItem();
            item.id = 103;
            item.titleRes = R.string.netease_mpay__login_channel_weibo;
            item.iconRes = R.drawable.netease_mpay__button_image_weibo;
            item.hot = this.channelConfig.weiboHot;
            item.channelType = ChannelType.WEIBO;
            channels.add(item);
        }

        // Weixin is gated by isAuthEnabled and QQ by isBindEnabled, and both checks take the
        // activity as well as the config.
        if (ScreenNetworkUtils.isAuthEnabled(this.activity, this.channelConfig)) {
            ChannelItem item = new ChannelItem();
            item.id = 104;
            item.titleRes = R.string.netease_mpay__login_channel_weixin;
            item.iconRes = R.drawable.netease_mpay__button_image_weixin;
            item.hot = this.channelConfig.weixinHot;
            item.channelType = ChannelType.WEIXIN;
            channels.add(item);
        }
        if (ScreenNetworkUtils.isBindEnabled(this.activity, this.channelConfig)) {
            ChannelItem item = new ChannelItem();
            item.id = 105;
            item.titleRes = R.string.netease_mpay__login_channel_qq;
            item.iconRes = R.drawable.netease_mpay__button_image_qq;
            item.hot = this.channelConfig.qqHot;
            item.channelType = ChannelType.QQ;
            channels.add(item);
        }

        if (isFacebookSupport) {
            ChannelItem item = new ChannelItem();
            item.id = 107;
            item.titleRes = R.string.netease_mpay__login_channel_facebook;
            item.iconRes = R.drawable.netease_mpay__button_image_facebook;
            item.hot = this.channelConfig.facebookHot;
            item.channelType = isGlocalSupport ? ChannelType.FACEBOOK_CN : ChannelType.FACEBOOK_INT;
            channels.add(item);
        }
        if (isGoogleSupport) {
            ChannelItem item = new ChannelItem();
            item.id = 106;
            item.titleRes = R.string.netease_mpay__login_channel_google;
            item.iconRes = R.drawable.netease_mpay__button_image_google;
            item.hot = this.channelConfig.googleHot;
            item.channelType = isGlocalSupport ? ChannelType.GOOGLE_CN : ChannelType.GOOGLE_INT;
            channels.add(item);
        }

        // From here the list holds only the types ordered up to MORE, and moreChannels holds the
        // rest.
        channels = addMoreChannel(channels);
        int count = channels.size();
        // When MORE is the only item, the grid shows moreChannels directly instead of a lone
        // "more" button.
        if (count <= 0 || 108 != channels.get(0).id) {
            addChannels(channels, count);
        }
        else {
            addChannels(this.moreChannels, this.moreChannels.size());
        }
    }

    /**
     * Re-reads the account list and selects the stored selectedId; if findAccount returns null,
     * showChosenAccount falls back to the first account.
     */
    final void showKeptAccounts() {
        this.backButton.setVisibility(this.backState <= 0 ? 8 : 0);
        this.emptyLoginsLayout.setVisibility(View.GONE);
        this.keptLoginsLayout.setVisibility(View.VISIBLE);
        this.popupAnchorLayout = (LinearLayout) this.activity.findViewById(R.id.netease_mpay__login_popup_list);
        this.popupAnchorLayout.setOnClickListener(new PopupToggleListener());
        this.accountList = this.accountManager.accounts().getAccountList();
        showChosenAccount(this.accountManager.accounts().findAccount(this.accountList.selectedId, this.accountList));
        ((Button) this.activity.findViewById(R.id.netease_mpay__login_login)).setOnClickListener(new LoginButtonListener());
        View viewContainer = this.activity.findViewById(R.id.netease_mpay__login_with_other);
        if (viewContainer != null) {
            int hasGuestAccount = 0;
            if (this.accountList != null) {
                for (int i2 = 0; i2 < this.accountList.accounts.size(); i2++) {
                    if ((this.accountList.accounts.get(i2)).type == 2) {
                        hasGuestAccount = 1;
                        break;
                    }
                }
            }
            // The "login with other" link is hidden when a guest account is saved, no login page
            // is required and URS is disabled.
            if (hasGuestAccount != 0 && !ScreenNetworkUtils.needsLoginPage(this.activity, this.channelConfig)
                    && !ScreenNetworkUtils.isUrsEnabled(this.channelConfig)) {
                viewContainer.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint({"InflateParams"})
    private void showAccountDropdown() {
        if (!this.activity.isFinishing()) {
            if (this.userListPopup == null || !this.userListPopup.isShowing()) {
                LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View contentView = inflater.inflate(R.layout.netease_mpay__login_popup_user_list, null);

                this.userListPopup = new PopupWindow(contentView, this.popupAnchorLayout.getWidth(), -2);

                this.userListPopup.setFocusable(true);

                this.userListPopup.setOutsideTouchable(false);

                this.userListPopup.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.netease_mpay__edit_view));

                this.userListPopup.showAsDropDown(this.popupAnchorLayout, 0, 5);
            }

            this.userListView = (ListView) this.userListPopup.getContentView().findViewById(R.id.netease_mpay__login_list);
            ItemClickCallback itemLoaderCallback = new ItemClickCallback(this);
            new ListWidgets.AutoLoadMoreHelper(this.activity, this.userListView, this.accountList.accounts,
                    R.layout.netease_mpay__login_dropdown_item, itemLoaderCallback);
            this.userListView.setOnItemClickListener(new ItemClickListener(this));
        }
    }

    /**
     * Fills one dropdown row. The hidden type TextView holds the numeric type as text, and the
     * delete icon gets a RemoveItemClickHandler bound to this account.
     */
    void bindAccountView(View view, AccountInfo accountInfo) {
        ImageView accountTypePic = (ImageView) view.findViewById(R.id.netease_mpay__login_input_type_logo);
        TextView username = (TextView) view.findViewById(R.id.netease_mpay__login_username);
        TextView type = (TextView) view.findViewById(R.id.netease_mpay__login_type);
        ImageView deleterView = (ImageView) view.findViewById(R.id.netease_mpay__login_delete_icon);

        username.setText(accountInfo.name);

        if (accountInfo.type == 1) {
            accountTypePic.setImageResource(R.drawable.netease_mpay__login_urs_editable_icon);
            type.setText(String.valueOf(1));
        }
        else if (accountInfo.type == 2) {
            accountTypePic.setImageResource(R.drawable.netease_mpay__login_guest_editable_icon);
            type.setText(String.valueOf(2));
        }
        else if (accountInfo.type == 3) {
            accountTypePic.setImageResource(R.drawable.netease_mpay__login_weibo_editable_icon);
            type.setText(String.valueOf(3));
        }
        else if (accountInfo.type == 7) {
            accountTypePic.setImageResource(R.drawable.netease_mpay__login_mobile_editable_icon);
            type.setText(String.valueOf(7));
        }
        else if (accountInfo.type == 9) {
            accountTypePic.setImageResource(R.drawable.netease_mpay__login_weixin_editable_icon);
            type.setText(String.valueOf(9));
        }
        else if (accountInfo.type == 10) {
            accountTypePic.setImageResource(R.drawable.netease_mpay__login_qq_editable_icon);
            type.setText(String.valueOf(10));
        }
        else if (accountInfo.type == 5) {
            username.setText(UsernameAccount.fromAccount(accountInfo).username);
            accountTypePic.setImageResource(R.drawable.netease_mpay__login_google_editable_icon);
            type.setText(String.valueOf(5));
        }
        else if (accountInfo.type == 4) {
            EmailAccount emailAccount = EmailAccount.fromAccount(accountInfo);
            if (emailAccount.email != null && emailAccount.email.trim().length() > 0) {
                username.setText(emailAccount.email);
            }
            accountTypePic.setImageResource(R.drawable.netease_mpay__login_facebook_editable_icon);
            type.setText(String.valueOf(4));
        }
        deleterView.setOnClickListener(new RemoveItemClickHandler(this, accountInfo));
    }

    /**
     * A null account opens the URS screen with nothing prefilled; the Facebook and Google variants
     * below work the same way.
     */
    final void onUrsLoginClick() {
        startUrsLogin((UrsAccount) null);
    }

    final void onFacebookClick() {
        startFacebookLogin((AccountInfo) null);
    }

    final void onGoogleClick() {
        startGoogleLogin((AccountInfo) null);
    }

    /**
     * Shows the secondary channels as the whole grid, makes the back button visible, and sets flag
     * 2 so the show methods keep it visible.
     */
    final void restoreChannels() {
        addChannels(this.moreChannels, this.moreChannels.size());
        this.backButton.setVisibility(View.VISIBLE);
        this.backState |= 2;
    }

    /**
     * Guest login runs through LoginController, whose token result goes to TokenCallback.
     */
    final void startGuestLogin() {
        new LoginController(this.activity, this.appId, this.userType, new TokenCallback(this)).guestLogin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these request codes are handled; code 2 is not among them.
        if (requestCode == 1 || requestCode == 3 || requestCode == 4 || requestCode == 5 || requestCode == 6 || requestCode == 7 || requestCode == 8) {
            // Result 0 with data is treated as a successful login. The extras give account id
            // ("0"), device id ("1"), token ("2"), card type ("5", default 1), mobile ("12") and
            // nickname ("13"), and "3" is passed into User as well.
            if (resultCode == 0) {
                if (data != null) {
                    String accountId = data.getStringExtra("0");
                    String deviceId = data.getStringExtra("1");
                    String token = data.getStringExtra("2");
                    int cardType = data.getIntExtra("5", 1);
                    String mobile = data.getStringExtra("12");
                    String nickname = data.getStringExtra("13");
                    // onLogout for the previous account is sent before onLoginSuccess, so the
                    // callback sees the old session end before the new one starts.
                    if (hasAccountChanged() && this.callback != null) {
                        this.callback.onLogout(this.currentAccount.accountId);
                    }
                    if (this.callback != null) {
                        this.callback.onLoginSuccess(new User(accountId, deviceId, token, cardType, data.getStringExtra("3"), mobile, nickname));
                    }
                    this.activity.setResult(resultCode);
                    this.activity.finish();
                }
            } else if (resultCode == 1) {
                if (hasAccountChanged() && this.callback != null) {
                    this.callback.onLogout(this.currentAccount.accountId);
                }
                if (this.callback != null) {
                    this.callback.onDialogFinish();
                }
                this.activity.setResult(resultCode);
                this.activity.finish();
            } else if (resultCode == 12) {
                // Result 12 shows the message from extra "11" and keeps this screen open.
                showToast(data.getStringExtra("11"), 2000);
            } else if (resultCode == 3) {
                // Result 3 reloads the saved accounts, which may switch between the grid and the
                // kept-account panel.
                loadAccounts();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup is dismissed because its anchor is replaced if the layout is rebuilt below.
        if (this.userListPopup != null && this.userListPopup.isShowing()) {
            this.userListPopup.dismiss();
        }
        boolean landscapeNew = this.activity.getResources().getConfiguration().orientation == 2;
        if (this.landscape != landscapeNew) {
            // The visible panel and the back-button state are captured before initViews resets
            // them, then restored after the rebuild.
            boolean isEmptyLogin = this.emptyLoginsLayout.getVisibility() == View.VISIBLE;
            boolean isBackButtonVisible = this.backButton.getVisibility() == View.VISIBLE;
            initViews();
            if (isEmptyLogin) {
                showLoginChannels();
            }
            else {
                showKeptAccounts();
            }
            this.backButton.setVisibility(isBackButtonVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        this.activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
        super.onCreate(savedInstanceState);
        Intent intent = this.activity.getIntent();
        // -1 means no callback was registered; the same key is read again in onDestroy.
        this.callbackId = intent.getLongExtra("0", -1);
        if (this.callbackId == -1) {
            this.callback = null;
        } else {
            this.callback = AuthenticationManager.getInstance().authCallbacks.get(this.callbackId);
        }
        this.appId = intent.getStringExtra("1");
        // Without a callback or an app id there is nothing to report to, so the activity finishes
        // with result 0.
        if (this.callback == null || this.appId == null) {
            this.activity.setResult(0);
            this.activity.finish();
            return;
        }
        this.userType = intent.getStringExtra("user_type");
        this.config = (MpayConfig) intent.getSerializableExtra("2");
        // A missing config is replaced with defaults so later bundle building and orientation
        // setup always have one.
        if (this.config == null) {
            this.config = new MpayConfig();
        }
        this.weiboSso = intent.getBooleanExtra("3", false);
        this.weiboToken = intent.getStringExtra("4");
        this.weiboUserId = intent.getStringExtra("5");
        this.popupOnly = intent.getBooleanExtra("7", false);
        this.accountManager = new AccountStore(this.activity, this.appId);
        this.appInfo = this.accountManager.loginInfo().getLoginInfo();
        this.channelConfig = this.accountManager.configStore().getConfig();
        this.currentAccount = this.accountManager.accounts().getCurrent(this.userType);
        // Extra "8" forces a logout of the current account before anything is shown. Clearing
        // loggedIn makes hasAccountChanged return false afterward, so the logout is not reported
        // twice.
        if (intent.getBooleanExtra("8", false) && this.currentAccount != null && this.callback != null) {
            this.accountManager.accounts().logout(this.currentAccount.accountId, this.userType);
            this.callback.onLogout(this.currentAccount.accountId);
            this.currentAccount.loggedIn = false;
        }
        // Orientation is applied before initViews, so the first layout matches the configured
        // orientation.
        ScreenNetworkUtils.setScreenOrientation(this.activity, this.config.mScreenOrientation);
        initViews();
        loadAccounts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view is made visible on every resume.
        this.activity.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The id is read again from the intent, so the registry entry is removed even when
        // onCreate exited before storing the field.
        long callbackId = this.activity.getIntent().getLongExtra("0", -1);
        if (AuthenticationManager.getInstance().authCallbacks != null) {
            AuthenticationManager.getInstance().authCallbacks.remove(callbackId);
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Back follows the same path as result 1: a logout report if needed, onDialogFinish, then
        // result 1.
        if (hasAccountChanged() && this.callback != null) {
            this.callback.onLogout(this.currentAccount.accountId);
        }
        if (this.callback != null) {
            this.callback.onDialogFinish();
        }
        this.activity.setResult(1);
        return super.onBackPressed();
    }

    /**
     * The single-argument constructor stores its argument as accountId. LoginButtonListener passes
     * the login name there, so the name reaches the URS screen under key "5" and "4" stays null.
     */
    class UrsAccount {
        public String accountId;
        public String accountName;

        public UrsAccount(String accountId) {
            this(accountId, null);
        }

        public UrsAccount(String accountId, String accountName) {
            this.accountId = accountId;
            this.accountName = accountName;
        }
    }

    /**
     * Holder for the id and name that startMobileLogin prefills; the no-argument form leaves both
     * null.
     */
    class MobileAccount {
        public String accountId;
        public String accountName;

        public MobileAccount() {
            this(null, null);
        }

        public MobileAccount(String accountId) {
            this(accountId, null);
        }

        public MobileAccount(String accountId, String accountName) {
            this.accountId = accountId;
            this.accountName = accountName;
        }
    }

    /**
     * Signs out the accounts related to a given account. The constructor starts a
     * GoogleDisconnectTask at once for type 5 accounts, and doInBackground clears local sessions
     * and revokes server tokens.
     */
    class AccountCheckTask extends AsyncTask<Void, Void, Result.TaskResult<String>> {
        private String appId;
        private AccountInfo account;
        private Activity activity;

        public AccountCheckTask(Activity activity, String appId, AccountInfo account) {
            this.activity = activity;
            this.appId = appId;
            this.account = account;
            if (5 == account.type) {
                new GoogleDisconnectTask(activity, appId, account).execute(new Void[0]);
            }
        }

        @Override
        protected Result.TaskResult<String> doInBackground(Void... v) {
            AccountStore accountStore = new AccountStore(this.activity, this.appId);
            // Starts as success with no value; it changes only when a revoke call fails, and the
            // last failure wins.
            Result.TaskResult<String> result = new Result.TaskResult().ok(null);

            // Only URS accounts (type 1) pass their login name into findRelated; others match by
            // id and token alone.
            for (AccountInfo info : accountStore.accounts().findRelated(this.account.accountId, this.account.token,
                    1 == this.account.type ? this.account.getLoginName() : null)) {
                // Entries without an id or a token are skipped because there is nothing to clear
                // or revoke.
                if (!(TextUtils.isEmpty(info.accountId) || TextUtils.isEmpty(info.token))) {
                    if (4 == info.type) {
                        FacebookHelper.clearToken(this.activity, info);
                        FacebookHelper.signOut(info);
                    }
                    // A URS account that still appears in the store's type-1 list is left
                    // untouched, so its session and token survive.
                    if (1 == info.type) {
                        boolean contains = false;
                        Iterator<AccountInfo> iterator = accountStore.accounts().getByType(1).iterator();
                        while (iterator.hasNext()) {
                            if (TextUtils.equals(info.accountId, iterator.next().accountId)) {
                                contains = true;
                                break;
                            }
                        }
                        if (contains) {
                            continue;
                        }
                    }
                    // The local session and cache are cleared before the server call, so they are
                    // gone even if the revoke fails.
                    accountStore.loginInfo().clearSession(info.accountId);
                    accountStore.accounts().clearCache(info.accountId);
                    LoginInfo loginInfo = accountStore.loginInfo().getLoginInfo();
                    // Revoking needs the device id and key; without stored login info, only the
                    // local cleanup happens.
                    if (!(loginInfo == null || TextUtils.isEmpty(loginInfo.deviceId))) {
                        try {
                            new ServerApi(this.activity, this.appId).revokeToken(loginInfo.deviceId, loginInfo.deviceKey, info.token, info.accountId);
                        } catch (ServerApi.ApiException e) {
                            // A failed revoke does not stop the loop; the remaining accounts are
                            // still processed and the error is returned at the end.
                            result = new Result.TaskResult().error(e.getError());
                        }
                    }
                }
            }
            return result;
        }
    }

}
