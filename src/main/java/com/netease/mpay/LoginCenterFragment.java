/*
 * Drives the account security center screen: a grid of tool items (password, email, real-name,
 * security center) whose status labels come from a VerifyState. onCreate reads the game id, user
 * type, username and config from the launching intent and builds the layout. With no state yet,
 * buildToolItems shows placeholder items and starts FetchSecurityStateTask, whose onSuccess stores
 * the state and rebinds the grid. Clicking a tool opens a web page under request code 3 or the
 * set-security screen under request code 1. onActivityResult then forwards a result and finishes,
 * reloads the state, or merges returned flags into it.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.netease.mpay.security.VerifyState;
import com.netease.mpay.login.task.FetchSecurityStateTask;
import com.netease.mpay.login.task.LoginVerifyTask;
import com.netease.mpay.model.CacheStore;
import com.netease.mpay.widget.ListWidgets;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

import java.util.ArrayList;

public class LoginCenterFragment extends BaseActivity implements LoginVerifyTask.LoginVerifyCallback, FetchSecurityStateTask.SecurityStateCallback {

    private String gameId;
    private String userType;
    private String clientUsername;
    private MpayConfig config;
    private Resources resources;
    private boolean landscape;
    /**
     * Height captured in onPause and reapplied in onResume. 0 means nothing has been saved yet.
     */
    private int savedListHeight = 0;

    private AdapterView<ListAdapter> listView;
    /**
     * Set by buildToolItems. ToolItemBinder draws a bottom divider only for item indexes below
     * this value.
     */
    int fullRowCount;
    /**
     * Null until FetchSecurityStateTask reports back. onActivityResult updates its fields in
     * place.
     */
    private VerifyState securityStatus = null;

    /**
     * Has two modes. With a password, the set-password web page opens under request code 3.
     * Otherwise, the set-security screen opens under request code 1 with the given ursSsn.
     */
    private class PasswordClick extends ViewUtils.SafeClickListener {
        private boolean hasPassword;
        private String ursSsn;

        public PasswordClick() {
            this.hasPassword = true;
        }

        public PasswordClick(String urs_ssn) {
            this.ursSsn = urs_ssn;
            this.hasPassword = false;
        }

        @Override
        protected void onSafeClick(View view) {
            if(hasPassword) {
                Intent intent = MpayActivity.getLaunchIntent(activity, "web_link", null);
                intent.putExtras(LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(gameId,
                        config, userType, LoginWebPresenter2.PageTarget.MOBILE_SET_PASSWORD, true)));
                // Request code 3 makes onActivityResult refetch the security state when the page
                // returns.
                activity.startActivityForResult(intent, 3);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("actions", "manage_set_security");
                bundle.putString("game_id", gameId);
                bundle.putString("user_type", userType);
                bundle.putSerializable("mpay_config", config);
                bundle.putString("urs_ssn", ursSsn);
                bundle.putInt("email_status", 0);
                bundle.putInt("pwd_status", 1);

                Intent intent = MpayLoginActivity.getLaunchIntent(activity, "set_security", bundle);
                // Request code 1 routes the result to the result-5 merge branch in
                // onActivityResult.
                activity.startActivityForResult(intent, 1);
            }
        }
    }

    private class EmailClick extends ViewUtils.SafeClickListener {
        private String email;
        private boolean emailBound;
        private String emailUserType;

        public EmailClick(String email, boolean emailBound, String userType) {
            this.email = email;
            this.emailBound = emailBound;
            this.emailUserType = userType;
        }

        @Override
        protected void onSafeClick(View view) {
            openWebLink(LoginWebPresenter2.PageTarget.MOBILE_SET_EMAIL);
        }
    }

    private class RealnameClick extends ViewUtils.SafeClickListener {

        @Override
        protected void onSafeClick(View view) {
            openWebLink(LoginWebPresenter2.PageTarget.MOBILE_REALNAME_SET);
        }
    }

    private class SecurityCenterClick extends ViewUtils.SafeClickListener {

        @Override
        protected void onSafeClick(View view) {
            openWebLink(LoginWebPresenter2.PageTarget.MOBILE_SECURITY_CENTER);
        }
    }

    public LoginCenterFragment(FragmentActivity a) {
        super(a);
    }

    /**
     * Called by FetchSecurityStateTask. Because state is non-null here, buildToolItems builds real
     * rows and does not start another fetch.
     */
    @Override
    public void onSuccess(VerifyState state) {
        securityStatus = state;
        bindToolList(listView, buildToolItems(state));
    }

    /**
     * Leaves the placeholder grid shown, and no retry is made.
     */
    @Override
    public void onError() {

    }

    /**
     * Cancel ends the screen with result code 3, the same code that finishWithSuccess uses.
     */
    @Override
    public void onCancel() {
        finishWithSuccess();
    }

    /**
     * A statusRes of -1 means no status label. ToolItemBinder hides the status view unless
     * statusRes is above -1.
     */
    class ToolItem {
        int titleRes;
        int iconRes;
        int statusRes;
        ViewUtils.SafeClickListener listener;

        private ToolItem() {
        }
    }

    /**
     * Creates a fresh binder and helper each time the list is rebuilt.
     */
    private void bindToolList(AdapterView<ListAdapter> listView, ArrayList<ToolItem> toolItems) {
        ToolItemBinder binder = new ToolItemBinder(this);
        new ListWidgets.AutoLoadMoreHelper<>(activity, listView, toolItems,
                R.layout.netease_mpay__login_center_tool_item, binder);
    }

    /**
     * All web targets share request code 3, so onActivityResult refetches the security state after
     * any of them.
     */
    private void openWebLink(LoginWebPresenter2.PageTarget target) {
        Intent intent = MpayActivity.getLaunchIntent(activity, "web_link", null);
        intent.putExtras(LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(gameId,
                config, userType, target, true)));
        activity.startActivityForResult(intent, 3);
    }

    private ArrayList<ToolItem> buildToolItems(VerifyState state) {
        ArrayList<ToolItem> list = new ArrayList<>();

        // No state yet: start the fetch and show rows without status labels. onSuccess rebuilds
        // the list when the fetch returns.
        if(state == null) {
            FetchSecurityStateTask task = new FetchSecurityStateTask(activity, this.gameId, this.userType, this);
            task.execute();

            ToolItem item = new ToolItem();
            item.titleRes = R.string.netease_mpay__login_title_set_password;
            item.iconRes = R.drawable.netease_mpay__login_tool_icon_password;
            item.statusRes = -1;
            item.listener = new PasswordClick();
            list.add(item);

            item = new ToolItem();
            item.titleRes = R.string.netease_mpay__login_title_security_email;
            item.iconRes = R.drawable.netease_mpay__login_tool_icon_email;
            item.statusRes = -1;
            item.listener = new SecurityCenterClick();
            list.add(item);

            item = new ToolItem();
            item.titleRes = R.string.netease_mpay__login_title_security_realname;
            item.iconRes = R.drawable.netease_mpay__login_tool_icon_realname;
            item.statusRes = -1;
            item.listener = new RealnameClick();
            list.add(item);
        } else {
            ToolItem item = new ToolItem();
            // emailVerified drives the password row. When true, the title reads reset, the status
            // reads set, and a click opens the password web page. Otherwise, a click opens the
            // set-security screen with state.email as its ursSsn.
            item.titleRes = state.emailVerified ? R.string.netease_mpay__login_reset_password : R.string.netease_mpay__login_title_set_password;
            item.iconRes = R.drawable.netease_mpay__login_tool_icon_password;
            item.statusRes = state.emailVerified ? R.string.netease_mpay__login_done_set : R.string.netease_mpay__login_no_set;
            item.listener = state.emailVerified ? new PasswordClick() : new PasswordClick(state.email);
            list.add(item);

            item = new ToolItem();
            item.titleRes = R.string.netease_mpay__login_title_security_email;
            item.iconRes = R.drawable.netease_mpay__login_tool_icon_email;
            // passwordSet drives the email row's bound/unbound label and is passed to EmailClick
            // as emailBound. state.phone is passed as its userType argument.
            item.statusRes = state.passwordSet ? R.string.netease_mpay__login_done_bind : R.string.netease_mpay__login_no_bind;
            item.listener = new EmailClick(state.email, state.passwordSet, state.phone);
            list.add(item);

            item = new ToolItem();
            item.titleRes = R.string.netease_mpay__login_title_security_realname;
            item.iconRes = R.drawable.netease_mpay__login_tool_icon_realname;
            item.statusRes = -1;
            // An unverified phone takes priority. Otherwise, status 2, 1 and 0 select failed,
            // succeeded and in-progress labels, and any other value keeps -1, which hides the
            // label.
            if(!state.phoneVerified) {
                item.statusRes = R.string.netease_mpay__login_no_set;
            } else if(2 == state.status) {
                item.statusRes = R.string.netease_mpay__login_verify_failed;
            } else if(1 == state.status) {
                item.statusRes = R.string.netease_mpay__login_verify_succeed;
            }
            else if(0 == state.status) {
                item.statusRes = R.string.netease_mpay__login_in_verifying;
            }
            item.listener = new RealnameClick();
            list.add(item);
        }

        // This row is appended in both branches, so the list always holds four items.
        ToolItem item = new ToolItem();
        item.titleRes = R.string.netease_mpay__login_title_security_center;
        item.iconRes = R.drawable.netease_mpay__login_tool_icon_security;
        item.statusRes = -1;
        item.listener = new SecurityCenterClick();
        list.add(item);
        // index of the first item in the last row of four
        int rows = list.size();
        if (rows % 4 == 0) {
            rows -= 4;
        } else {
            rows -= rows % 4;
        }
        fullRowCount = rows;
        return list;
    }

    /**
     * Called again on each orientation flip. It reuses securityStatus, so a known state is shown
     * at once without a new fetch.
     */
    private void initLayout() {
        activity.setContentView(R.layout.netease_mpay__login_mobile_login_management);

        TextView current_username = (TextView) activity.findViewById(R.id.netease_mpay__login_center_username);
        String current_login = resources.getString(R.string.netease_mpay__login_current_login);
        String name = CacheStore.AccountInfo.abbreviate(clientUsername, 7);
        current_username.setText(current_login + name);

        listView = (AdapterView<ListAdapter>)activity.findViewById(R.id.netease_mpay__login_center_list);
        ListHeightHelper.adjustHeight(listView);

        ArrayList<ToolItem> toolItems = buildToolItems(securityStatus);

        bindToolList(listView, toolItems);
    }

    private void finishWithSuccess() {
        activity.setResult(3);
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 8 with data is forwarded unchanged, and 17 with data becomes result 3. Both end
        // the activity before any request-code handling.
        if(resultCode == 8 && data != null) {
            activity.setResult(resultCode, data);
            activity.finish();
        } else if(resultCode == 17 && data != null) {
            activity.setResult(3);
            activity.finish();
        } else {
            // These results are forwarded and the activity is finished, but control still
            // continues into the request-code handling below.
            if(resultCode == 3 || resultCode == 6 || resultCode == 9) {
                activity.setResult(resultCode, data);
                activity.finish();
            }

            if(requestCode == 3) {
                // back from a web page: reload the security state
                FetchSecurityStateTask task = new FetchSecurityStateTask(activity, this.gameId, this.userType, this);
                task.execute();
            } else {
                switch(requestCode) {
                    case 1:
                    case 2: {
                        // Result 5 carries flags under "7", "8" and "9". They are merged only when
                        // a state is already loaded, then the grid is rebuilt.
                        if(5 == resultCode) {
                            if(data != null && securityStatus != null) {
                                boolean emailBound = data.getBooleanExtra("7", false);
                                boolean passwordBound = data.getBooleanExtra("8", false);
                                String phone = data.getStringExtra("9");

                                // A flag only moves from false to true, so a returned false keeps
                                // the old value. The phone is replaced only when "8" came back
                                // true. For example, "8"=true with no "9" extra sets phone to
                                // null.
                                securityStatus.emailVerified = emailBound ? emailBound : securityStatus.emailVerified;
                                securityStatus.passwordSet = passwordBound ? passwordBound : securityStatus.passwordSet;
                                securityStatus.phone = passwordBound ? phone : securityStatus.phone;

                                bindToolList(listView, buildToolItems(securityStatus));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Compares the landscape resource flag with the value cached earlier, and rebuilds the
        // layout only when it changed.
        boolean landspace = resources.getBoolean(R.bool.netease_mpay__config_landscape);
        if(this.landscape != landspace) {
            this.landscape = landspace;
            initLayout();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources = activity.getResources();

        super.setTitle(resources.getString(R.string.netease_mpay__login_tool_manage_title));

        Intent intent = activity.getIntent();
        gameId = intent.getStringExtra("game_id");
        userType = intent.getStringExtra("user_type");
        clientUsername = intent.getStringExtra("client_username");

        config = (MpayConfig) intent.getSerializableExtra("mpay_config");
        // Orientation is applied only when a config was passed in the intent.
        if(config != null) {
            ScreenNetworkUtils.setScreenOrientation(activity, config.mScreenOrientation);
        }

        // Cached so onConfigurationChanged can tell whether the flag flipped.
        this.landscape = resources.getBoolean(R.bool.netease_mpay__config_landscape);

        initLayout();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(listView != null) {
            // 0 means no height was captured, so the layout's own height is left as is.
            if(savedListHeight != 0) {
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                params.height = savedListHeight;
                listView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if(listView != null) {
            // Captured here so onResume can restore the list's size after a pause.
            savedListHeight = listView.getHeight();
        }
    }

    @Override
    public boolean initActionBar() {
        super.initActionBar();

        // If the menu layout cannot be set, returns false and skips wiring the switch-account
        // button.
        if(!setActionBarMenu(R.layout.netease_mpay__actionbar_menu_switch_account)) {
            return false;
        }

        activity.findViewById(R.id.netease_mpay__actionbar_switch_account).setOnClickListener(new SwitchAccountClick(this));

        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Finishes after the base handling without setting a result code.
        super.onBackPressed();
        activity.finish();
        return true;
    }
}
