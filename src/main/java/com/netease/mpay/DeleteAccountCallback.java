/*
 * Handles the outcome of a related-account delete request and reaches the page through the confirm
 * listener's outer.outer chain. A network error drops the row's account from the list. A failure
 * shows any retry text, an unbound result cancels the page with result 3, and a server failure
 * offers a relogin dialog.
 */
package com.netease.mpay;

import android.text.TextUtils;
import android.view.View;

import com.netease.mpay.login.task.DeleteAccountTask;
import com.netease.mpay.widget.R;

class DeleteAccountCallback implements DeleteAccountTask.DeleteCallback {
    final ManageRelatedAccountsActivity.DeleteAccountClickListener.ConfirmDeleteListener owner;

    DeleteAccountCallback(ManageRelatedAccountsActivity.DeleteAccountClickListener.ConfirmDeleteListener p) {
        owner = p;
    }

    @Override
    public void onNetworkError() {
        owner.outer.outer.mAdapter.getAdapter().remove(owner.outer.account);
        owner.outer.outer.mAdapter.getAdapter().notifyDataSetChanged();
        // With no rows left there is nothing to edit, so the edit action is hidden and the add
        // button is shown again.
        if (owner.outer.outer.mAdapter.getAdapter().getCount() < 1) {
            owner.outer.outer.mEditAction.setVisibility(View.GONE);
            owner.outer.outer.mActivity.findViewById(R.id.netease_mpay__manage_related_accounts_add).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailed(String retryTips) {
        // An empty or null tip produces no message at all.
        if (!TextUtils.isEmpty(retryTips)) {
            owner.outer.outer.mDlgHelper.showMessage(retryTips);
        }
    }

    @Override
    public void onNotBound() {
        owner.outer.outer.mFinisher.cancelAndFinish();
    }

    @Override
    public void onServerFailed(String error) {
        // Relogin finishes the page with result 16; the cancel button does nothing.
        owner.outer.outer.mDlgHelper.showDialog(error,
                owner.outer.outer.mRes.getString(R.string.netease_mpay__login_relogin),
                new ReloginConfirmListener(this),
                owner.outer.outer.mRes.getString(R.string.netease_mpay__cancel),
                new ReloginCancelListener(this),
                true);
    }
}
