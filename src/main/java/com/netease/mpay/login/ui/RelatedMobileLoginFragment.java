/*
 * Shows the accounts related to a mobile login and lets the user continue either as the mobile
 * account or as one of those accounts. The arguments and listener come from the constructor or
 * from setParams before onCreate. onCreate reports params.loginConfig and opens the AccountStore,
 * and onCreateView builds the list with the locally selected account moved to the top. The
 * select-mobile click starts RecordLoginTask and a related-account click starts BindLoginTask, and
 * their callbacks report to the listener. handleResult processes activity results by refreshing
 * the list, finishing the activity, or rerunning the record login once the mobile option has been
 * chosen.
 */
package com.netease.mpay.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.netease.mpay.BaseFragment;
import com.netease.mpay.ListHeightHelper;
import com.netease.mpay.Logger;
import com.netease.mpay.ManageListener;
import com.netease.mpay.ServerApi;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.login.task.BindLoginTask;
import com.netease.mpay.login.task.RecordLoginTask;
import com.netease.mpay.login.task.ResultHandlerBase;
import com.netease.mpay.widget.ListWidgets;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class RelatedMobileLoginFragment extends BaseFragment  {
    /**
     * Set from getActivity in both onCreate and onCreateView. The tasks, handleResult and onResume
     * all use it.
     */
    Activity activity;

    /**
     * Inputs for the screen. initRelatedList reorders relatedAccounts in place, and loginConfig
     * must be non-null because onCreate calls isValid on it.
     */
    public static class RelatedLoginArgs {
        public String sessionId;
        public String deviceId;
        public String userName;
        public String accountId;
        public ServerApi.AccountCheckResult loginConfig;
        public ArrayList<ServerApi.ServerAccount> relatedAccounts;
        public RelatedLoginArgs(String sessionId, String deviceId, String userName, String accountId, ServerApi.AccountCheckResult loginConfig, ArrayList<ServerApi.ServerAccount> relatedAccounts) {
            this.sessionId=sessionId;
            this.deviceId=deviceId;
            this.userName=userName;
            this.accountId=accountId;
            this.loginConfig=loginConfig;
            this.relatedAccounts=relatedAccounts;
        }
    }

    /**
     * Host callbacks. The fragment, its click listeners and both task callbacks call these
     * methods.
     */
    public interface RelatedLoginListener extends ManageListener {
        void showErrorWithCode(String title, int success, int frozen, String message, int needsVerify);
        void showDialog(String password, String userId, String userName);
        void goBackOrLogin(String loginName, boolean autoSelect, boolean refreshSession);
        void showCaptchaDialog(String message);
        void onRelatedLogin(String owner, String username);
        void showRetryPrompt(String token);
        void showMessage(String title, String message);
        void showToast(String message);
        void finishLoginWithSession(String realName, String loginName, String loginToken, String userId, int loginMobile, String realNameAuth, String token);
    }

    /**
     * One handler shared by both places that start RecordLoginTask: the select-mobile click and
     * the retry in handleResult.
     */
    ResultHandlerBase loginCallback = new RelatedLoginCallback(this);
    RelatedLoginArgs params;
    /**
     * Created in onCreate. Its loaded flag records that the select-mobile option was clicked, and
     * that flag gates the retry in handleResult.
     */
    ViewState viewState;
    RelatedLoginListener listener;

    private ViewUtils.SafeClickListener selectMobileClick = new SelectMobileClickListener(this);
    private ViewUtils.SafeClickListener manageRelatedClick = new ManageRelatedClickListener(this);

    AccountStore accountStore;

    /**
     * loaded starts false, and markLoaded is the only code that changes it.
     */
    class ViewState {
        boolean loaded=false;
        void markLoaded() {
            loaded=true;
        }
    }

    /**
     * Leaves params and listener null, so setParams must run before onCreate, which dereferences
     * params.
     */
    public RelatedMobileLoginFragment() {
    }

    public RelatedMobileLoginFragment(RelatedLoginArgs params, RelatedLoginListener listener) {
        this.params=params;
        this.listener=listener;
    }

    public void setParams(RelatedLoginArgs params, RelatedLoginListener listener) {
        this.params=params;
        this.listener=listener;
    }

    @Override
    public void setActive(boolean active) {
    }

    /**
     * Each call notifies the listener through onSuccess and then reports true.
     */
    @Override
    public boolean isActive() {
        listener.onSuccess();
        return true;
    }

    /**
     * Returns true for requestCode 8, for requestCode 10, and for requestCode 1 with resultCode 5.
     * Every other result is left unhandled.
     */
    @Override
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        boolean isHandled=false;
        // Request 8 with result 15 replaces the list's items with the returned accounts when that
        // list is non-empty, and stops there. An empty, missing or unreadable list, or any
        // exception, finishes the activity with result 3 and then also runs the result-16 branch.
        if (requestCode == 8) {
            isHandled=true;
            switch (resultCode) {
                case 15:
                    try {
                        // If data is null this throws inside the try, so it takes the finish path.
                        ArrayList<ServerApi.ServerAccount> relatedAccounts = (ArrayList<ServerApi.ServerAccount>)data.getSerializableExtra("15");
                        if (relatedAccounts != null && relatedAccounts.size() > 0) {
                            // The adapter is cleared, refilled and then notified, so the list
                            // redraws once with the new accounts.
                            relatedAdapter.getAdapter().clear();
                            relatedAdapter.getAdapter().addAll(relatedAccounts);
                            relatedAdapter.getAdapter().notifyDataSetChanged();
                            return true;
                        }
                    }
                    catch(Exception e) {
                        Logger.logError(e);
                    }
                    activity.setResult(3);
                    activity.finish();
                    // falls through
                case 16:
                    // Result 16 goes back to the login flow with both flags true.
                    listener.goBackOrLogin(params.userName, true, true);
                    break;
            }
        } else if (1 == requestCode) {
            // Request 1 with result 5 reruns RecordLoginTask only when the string extra "16" is
            // non-null and the select-mobile option was clicked earlier. The rerun uses the same
            // params as that click.
            if (5 == resultCode) {
                isHandled=true;
                String token = null;
                if(data!=null){
                    token = data.getStringExtra("16");
                }
                if (null != token) {
                    if (viewState.loaded) {
                        new RecordLoginTask(activity, params.sessionId, params.deviceId, new RecordLoginTask.Params(params.accountId, params.userName), loginCallback).execute();
                    }
                }
            }
        } else if (10 == requestCode){
            // Request 10 is claimed as handled without any other action.
            isHandled=true;
        }
        return isHandled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        viewState = new ViewState();
        // A valid loginConfig is reported at once, with its booleans flattened to 1 or 0 for
        // showErrorWithCode.
        if (params.loginConfig.isValid()) {
            listener.showErrorWithCode(params.accountId, params.loginConfig.success ? 1 : 0, params.loginConfig.frozen ? 1 : 0, params.loginConfig.message, params.loginConfig.needsVerify ? 1 : 0);
        }
        // The store is keyed by sessionId and must exist before onCreateView, which reads it in
        // initRelatedList.
        accountStore = new AccountStore(activity, params.sessionId);
    }

    /**
     * Null until onCreateView calls initRelatedList. The request-8 branch of handleResult reads
     * it.
     */
    private ListWidgets.AutoLoadMoreHelper<ServerApi.ServerAccount> relatedAdapter;

    /**
     * Moves the related account whose userName matches the stored record for accountId to index 0,
     * then wraps the list in the load-more helper. Example: accounts [a, b, c] with stored name c
     * become [c, a, b]. With no stored record or no match, the order stays as it was.
     */
    private void initRelatedList(AdapterView<ListAdapter> list, ArrayList<ServerApi.ServerAccount> accounts) {
        AccountRecord2 selected = accountStore.accounts().find(params.accountId);
        String selectedUserName=null;
        if (selected != null) {
            selectedUserName=selected.getUserName();
        }
        if (selectedUserName != null) {
            ServerApi.ServerAccount selectedAccount=null;
            for (Iterator<ServerApi.ServerAccount> iterator=accounts.iterator();iterator.hasNext();) {
                ServerApi.ServerAccount serverAccount=iterator.next();
                // Only the first match is moved, and each serverAccount.userName must be non-null
                // because equals is called on it.
                if (serverAccount.userName.equals(selectedUserName)) {
                    selectedAccount=serverAccount;
                    iterator.remove();
                    break;
                }
            }
            if (selectedAccount != null) {
                accounts.add(0, selectedAccount);
            }
        }

        RelatedAccountBinder binder = new RelatedAccountBinder(this);
        // The helper receives the reordered list itself, and later changes from handleResult go
        // through its adapter.
        relatedAdapter = new ListWidgets.AutoLoadMoreHelper<>(activity, list, accounts, R.layout.netease_mpay__login_related_account_item, binder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // No view is created without an attached, non-finishing activity and a listener.
        if (activity == null || activity.isFinishing() || listener == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.netease_mpay__login_mobile_select_related_logins, container, false);
        view.findViewById(R.id.netease_mpay__related_login_select_mobile).setOnClickListener(selectMobileClick);
        view.findViewById(R.id.netease_mpay__login_mobile_manage_related_accounts).setOnClickListener(manageRelatedClick);

        AdapterView<ListAdapter> relatedLogins = (AdapterView<ListAdapter>) view.findViewById(R.id.netease_mpay__related_accounts_list);
        ListHeightHelper.adjustHeight(relatedLogins);
        initRelatedList(relatedLogins, params.relatedAccounts);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back and cancel views belong to the activity layout, so each resume rebinds them to
        // this fragment's handlers.
        ViewUtils.SafeClickListener backClick = new RelatedBackClickListener(this);
        activity.findViewById(R.id.netease_mpay__login_back).setOnClickListener(backClick);
        ViewUtils.SafeClickListener logoutClick = new RelatedCancelClickListener(this);
        activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(logoutClick);
    }

    /**
     * Click handler for one related-account row, created by RelatedAccountBinder. Its callback is
     * built once here and is reused by RelatedAccountTaskCallback.onCancel.
     */
    class RelatedAccountClickListener extends ViewUtils.SafeClickListener {
        ServerApi.ServerAccount account;
        BindLoginTask.SimpleCallback callback;
        public RelatedAccountClickListener(ServerApi.ServerAccount account) {
            this.account=account;
            callback=new RelatedAccountTaskCallback(this, RelatedMobileLoginFragment.this, account);
        }

        @Override
        protected void onSafeClick(View v) {
            // First renames the stored record for accountId to the chosen userName and saves it
            // under deviceId with false. initRelatedList reads that name to decide which account
            // to list first.
            AccountRecord2 current=accountStore.accounts().find(params.accountId);
            if (current != null) {
                current.setUserName(account.userName);
                accountStore.accounts().saveAccount(current, params.deviceId, false);
            }
            // A stored account opens the listener's dialog and no task runs. Any other account
            // starts BindLoginTask with a null fourth Params value.
            if (account.isStored()) {
                listener.showDialog(params.accountId, account.userName, account.accountId);
            } else {
                new BindLoginTask(activity, params.sessionId, params.deviceId, new BindLoginTask.Params(params.accountId, account.userName, account.accountId, null), callback).execute();
            }
        }
    }
}
