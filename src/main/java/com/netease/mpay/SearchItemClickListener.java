package com.netease.mpay;

import android.view.View;
import android.widget.AdapterView;

/**
 * When an entry in the account list is picked, hides the list and fills the account from the text
 * currently in the account field, not from the clicked position.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final UrsLoginPage owner;

    SearchItemClickListener(UrsLoginPage owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        String account = owner.ursInput.getText().toString();
        owner.accountList.setVisibility(View.GONE);
        owner.fillAccount(account, false, true);
    }
}
