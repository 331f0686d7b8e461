/*
 * Screen that lists the accounts related to the current account's mobile number and lets the user
 * add or delete them, working through the host activity held in mActivity. onCreate reads the
 * intent extras, looks up the current account in local storage and starts a load task. That task's
 * callback sets the layout and calls setupAccountList, which rebuilds the adapter for normal or
 * edit mode. Adding and editing both pass through runIfEditable, which proceeds only for
 * SMS-logged-in accounts. ResultFinisher and onActivityResult set a result code on the host
 * activity before finishing it.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.login.task.DeleteAccountTask;
import com.netease.mpay.login.task.LoadAccountListTask;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.ListWidgets;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

import java.util.ArrayList;

public class ManageRelatedAccountsActivity extends BaseActivity {

    /**
     * Action-bar label that toggles edit mode. It is found in setupEditMenu, and its text doubles
     * as the current mode that EditModeToggleAction reads.
     */
    TextView mEditAction;
    DialogHelper mDlgHelper;
    /**
     * Replaced on every setupAccountList call and null until the first load succeeds, which is why
     * the finisher and the toggle check it.
     */
    ListWidgets.AutoLoadMoreHelper<ServerApi.ServerAccount> mAdapter;
    ResultFinisher mFinisher;
    MpayConfig mMpayConfig;
    AccountRecord2 mCurrentAccount;
    Resources mRes;
    /**
     * Taken from the intent, or from the current account when that extra is empty; it is shown in
     * the header and in the delete prompt.
     */
    String mMobileNumber;
    String mGameId;
    String mLoginType;
    private AccountStore mAccountManager;

    /**
     * Created with the page so that the load task started in onCreate can call back into it.
     */
    private LoadAccountListTask.AccountListCallback mLoadAccountListCallback = new RelatedAccountsLoadListener(this);

    private ViewUtils.SafeClickListener mAddClickListener = new AddAccountClickListener(this);

    public ManageRelatedAccountsActivity(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Deferred step that runIfEditable runs only after the account check passes.
     */
    interface ActionCallback {
        void perform();
    }

    /**
     * With no current account nothing happens at all. A non-SMS login gets a dialog instead: its
     * OK button finishes the page with result 16 through finishWithRetry, and its cancel button
     * does nothing.
     */
    void runIfEditable(ActionCallback action) {
        if (mCurrentAccount != null) {
            if (mCurrentAccount.isSmsLogin()) {
                action.perform();
            } else {
                mDlgHelper.showDialog(mRes.getString(R.string.netease_mpay__edit_related_account_in_sms_login),
                        mRes.getString(R.string.netease_mpay__ok), new RetryFinishListener(this),
                        mRes.getString(R.string.netease_mpay__cancel), new CancelClickListener5(this), true);
            }
        }
    }

    /**
     * Rebuilds the whole list for the given mode instead of updating rows in place, treating a
     * null list as empty. In edit mode the add button is hidden, the label reads finish, and the
     * binder shows a delete button on each row.
     */
    void setupAccountList(ArrayList<ServerApi.ServerAccount> users, boolean edit) {

        ArrayList<ServerApi.ServerAccount> items = users != null ? users : new ArrayList<ServerApi.ServerAccount>();
        AdapterView list = (AdapterView) mActivity.findViewById(R.id.netease_mpay__manage_related_accounts_list);

        ListHeightHelper.adjustHeight(list);

        Button addAccount = (Button) mActivity.findViewById(R.id.netease_mpay__manage_related_accounts_add);
        addAccount.setOnClickListener(mAddClickListener);
        addAccount.setVisibility(edit ? View.GONE : View.VISIBLE);

        mEditAction.setText(edit ? mRes.getString(R.string.netease_mpay__finish) : mRes.getString(R.string.netease_mpay__edit));
        // A fresh toggle listener is attached on each call, replacing the previous one.
        mEditAction.setOnClickListener(new EditToggleListener());

        ListWidgets.GenericListAdapter.ItemViewBinder<ServerApi.ServerAccount> binder = new RelatedAccountBinder(this, edit);
        // The new helper replaces the old one, so later reads of mAdapter see these items and this
        // mode.
        mAdapter = new ListWidgets.AutoLoadMoreHelper<ServerApi.ServerAccount>(
                mActivity,
                list,
                items,
                R.layout.netease_mpay__login_mobile_manage_related_account_item,
                binder
        );
        // The edit action only makes sense with rows present, so it is hidden together with the
        // list when empty. In normal mode the add button stays visible either way.
        if (items.size() > 0) {
            list.setVisibility(View.VISIBLE);
            mEditAction.setVisibility(View.VISIBLE);
        } else {
            list.setVisibility(View.GONE);
            mEditAction.setVisibility(View.GONE);
        }
    }

    /**
     * Checks three cases in order. A code that shouldFinish accepts is passed straight up and ends
     * the page. Result 14 on the add request appends the returned account and redraws in normal
     * mode. Result 16 on the add request is passed up and ends the page. Any other result leaves
     * the page unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (MpayLoginActivity.ResultCodes.shouldFinish(resultCode)) {
            mActivity.setResult(resultCode, data);
            mActivity.finish();
        } else if ((Activity.RESULT_FIRST_USER == requestCode) && resultCode == 14) {
            if (data == null || 14 != resultCode) {
                return;
            }
            // The new account arrives as a serializable extra under key "14"; when that extra is
            // missing, nothing changes.
            ServerApi.ServerAccount account = (ServerApi.ServerAccount) data.getSerializableExtra("14");
            if (account != null) {
                ArrayList<ServerApi.ServerAccount> items = (ArrayList<ServerApi.ServerAccount>) mAdapter.getAdapter().getItems();
                // Appended to the adapter's item list before the rebuild; for example, two rows
                // plus the new account redraw as three rows.
                items.add(account);
                setupAccountList(items, false);
            }
        } else if (Activity.RESULT_FIRST_USER == requestCode
                && resultCode == 16) {
            mActivity.setResult(resultCode, data);
            mActivity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: mRes and mDlgHelper must exist before any callback shows a dialog,
        // and mGameId must be read before AccountStore is built with it.
        super.onCreate(savedInstanceState);
        mRes = mActivity.getResources();
        mDlgHelper = new DialogHelper(mActivity);
        mFinisher = new ResultFinisher();
        super.setActionBarTitle(mRes.getString(R.string.netease_mpay__manage_related_accounts));
        Intent intent = mActivity.getIntent();
        mGameId = intent.getStringExtra("0");
        mLoginType = intent.getStringExtra("user_type");
        mMpayConfig = (MpayConfig) intent.getSerializableExtra("1");
        if (mMpayConfig != null) {
            // Orientation is applied only when a config was passed in.
            ScreenNetworkUtils.setScreenOrientation(mActivity, mMpayConfig.mScreenOrientation);
        }
        mAccountManager = new AccountStore(mActivity, mGameId);
        String loginName = intent.getStringExtra("2");
        // Looked up from local storage by the account id passed under key "2"; its token
        // authorizes the list request below.
        mCurrentAccount = mAccountManager.accounts().getAccount(loginName);
        mMobileNumber = intent.getStringExtra("3");
        if (TextUtils.isEmpty(mMobileNumber)) {
            mMobileNumber = mCurrentAccount.mobileNumber;
        }
        // No layout is set here. The load listener sets it once the list arrives, and a load
        // failure cancels the page with result 3.
        new LoadAccountListTask(
                mActivity, mGameId, mLoginType,
                new LoadAccountListTask.LoadParams(mCurrentAccount.token),
                mLoadAccountListCallback
        ).execute();
    }

    @Override
    public boolean onBackPressed() {
        // Back returns the current list to the caller; before the list has loaded the finisher
        // returns early, so the page stays open then.
        mFinisher.finishWithAccounts();
        return true;
    }

    @Override
    public boolean setupEditMenu() {
        super.setupEditMenu();
        // Returns false without setting mEditAction when the menu layout cannot be set. Otherwise
        // the edit action stays hidden until setupAccountList finds rows.
        if (!setActionBarMenu(R.layout.netease_mpay__actionbar_menu_edit)) {
            return false;
        }
        mEditAction = (TextView) mActivity.findViewById(R.id.netease_mpay__actionbar_edit);
        mEditAction.setVisibility(View.GONE);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        super.onSupportNavigateUp();
        // Up navigation ends the page the same way as back.
        mFinisher.finishWithAccounts();
        return true;
    }

    /**
     * Central place for ending the page: its methods set result 15, 3 or 16 on the host activity
     * and then finish it.
     */
    class ResultFinisher {
        private ResultFinisher() {
        }

        public void finishWithAccounts() {
            // No adapter means no list has loaded yet, so nothing is returned and the page is not
            // finished.
            if (mAdapter == null || mAdapter.getAdapter() == null) {
                return;
            }
            ArrayList<ServerApi.ServerAccount> items = (ArrayList<ServerApi.ServerAccount>) mAdapter.getAdapter().getItems();
            // With rows, the list goes back under key "15" with result 15; with no rows, only
            // result 15 is set.
            if (items != null && items.size() > 0) {
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("15",
                        items);
                resultIntent.putExtras(bundle);
                mActivity.setResult(15, resultIntent);
            } else {
                mActivity.setResult(15);
            }
            mActivity.finish();
        }

        /**
         * Result 3 is used when loading fails and when the delete callback reports onNotBound.
         */
        public void cancelAndFinish() {
            mActivity.setResult(3);
            mActivity.finish();
        }

        /**
         * Result 16 is used by the relogin dialog and by the dialog that runIfEditable shows for
         * non-SMS logins.
         */
        public void finishWithRetry() {
            mActivity.setResult(16);
            mActivity.finish();
        }
    }

    /**
     * Ignores clicks before any list exists, then hands the clicked label to EditModeToggleAction
     * through runIfEditable.
     */
    class EditToggleListener implements View.OnClickListener {
        // Read by the callback classes declared outside this file
        final ManageRelatedAccountsActivity outer = ManageRelatedAccountsActivity.this;

        private EditToggleListener() {
        }

        @Override
        public void onClick(View view) {
            if (mAdapter == null || mAdapter.getAdapter() == null) {
                return;
            }
            final TextView self = (TextView) view;
            runIfEditable(new EditModeToggleAction(this, self));
        }
    }

    /**
     * One instance per row in edit mode, holding that row's account; a click asks for confirmation
     * before any request is sent.
     */
    class DeleteAccountClickListener extends ViewUtils.SafeClickListener {
        // Read by the callback classes declared outside this file
        final ManageRelatedAccountsActivity outer = ManageRelatedAccountsActivity.this;
        ServerApi.ServerAccount account;

        public DeleteAccountClickListener(ServerApi.ServerAccount account) {
            this.account = account;
        }

        @Override
        protected void onSafeClick(View view) {
            // The prompt format receives the account's username and then the page's mobile number,
            // in that order.
            String tips = String.format(mRes.getString(R.string.netease_mpay__delete_related_account_confirm_tips),
                    account.username, mMobileNumber);
            mDlgHelper.showDialog(tips, mRes.getString(R.string.netease_mpay__delete),
                    new ConfirmDeleteListener(),
                    mRes.getString(R.string.netease_mpay__net_check_cancel), new DeleteCancelListener(this), true);
        }

        /**
         * Confirm button of the delete prompt. It builds one DeleteAccountCallback, so the request
         * it starts reports to that object.
         */
        class ConfirmDeleteListener implements DialogInterface.OnClickListener {
            // Read by the callback classes declared outside this file
            final DeleteAccountClickListener outer = DeleteAccountClickListener.this;
            private DeleteAccountTask.DeleteCallback mDeleteAccountCallback = new DeleteAccountCallback(this);

            private ConfirmDeleteListener() {
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the current account id and the row's account id; the list itself changes
                // only later, in the callback.
                new DeleteAccountTask(
                        mActivity, mGameId, mLoginType,
                        new DeleteAccountTask.DeleteParams(mCurrentAccount.getAccountId(), account.accountId),
                        mDeleteAccountCallback
                ).execute();
            }
        }
    }
}
