/*
 * Binds one related server account into a list row: the row shows the account's userName and gets
 * a new RelatedAccountClickListener for that account on each bind.
 */
package com.netease.mpay.login.ui;

import android.view.View;
import android.widget.TextView;

import com.netease.mpay.ServerApi;
import com.netease.mpay.widget.ListWidgets;
import com.netease.mpay.widget.R;

class RelatedAccountBinder implements ListWidgets.GenericListAdapter.ItemViewBinder<ServerApi.ServerAccount> {
    final RelatedMobileLoginFragment owner;
    RelatedAccountBinder(RelatedMobileLoginFragment owner){
        this.owner=owner;
    }
    @Override
    public void bind(View view, ServerApi.ServerAccount account, int position) {
        TextView userNameLink = (TextView)(view.findViewById(R.id.netease_mpay__login_username));
        userNameLink.setText(account.userName);
        // owner.new is needed because the listener is a non-static inner class of the fragment.
        // Binding a reused row replaces its previous listener.
        view.setOnClickListener(owner.new RelatedAccountClickListener(account));
    }
}
