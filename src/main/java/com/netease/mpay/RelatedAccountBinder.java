/*
 * Fills one related-account row with its username and a delete button whose visibility follows the
 * mode fixed when the binder was built; setupAccountList builds a new binder for each mode change.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.widget.ListWidgets;
import com.netease.mpay.widget.R;

class RelatedAccountBinder implements ListWidgets.GenericListAdapter.ItemViewBinder<ServerApi.ServerAccount> {
    final ManageRelatedAccountsActivity page;
    final boolean editable;

    RelatedAccountBinder(ManageRelatedAccountsActivity p, boolean edit) {
        page = p;
        editable = edit;
    }

    @Override
    public void bind(View view, ServerApi.ServerAccount item, int position) {
        TextView username = (TextView) view.findViewById(R.id.netease_mpay__login_username);
        username.setText(item.username);
        Button deleteRelatedAccount = (Button) view.findViewById(R.id.netease_mpay__login_delete_related_account);
        // In edit mode the button is shown and gets a delete listener carrying this row's account.
        // Otherwise the button is hidden and no listener is attached here.
        if (editable) {
            deleteRelatedAccount.setVisibility(View.VISIBLE);
            deleteRelatedAccount.setOnClickListener(page.new DeleteAccountClickListener(item));
        } else {
            deleteRelatedAccount.setVisibility(View.GONE);
        }
    }
}
