package com.netease.epay.sdk.view.bankinput;

import android.view.View;

/**
 * One row of an InputBankItemsView: its kind (1 card type, 2 name, 3 ID number, 4 CVV2, 5 expiry,
 * 6 phone), what a tap on it does, and its input view once committed.
 */
public class BankInputItem {
    final int type;
    public View.OnClickListener clickListener;
    View inputView;

    BankInputItem(int type) {
        this.type = type;
    }
}
