package com.netease.mpay.model;

import java.util.ArrayList;

/** The kept accounts in order, with the one last selected. */
public class AccountList {
    public ArrayList<AccountInfo> accounts;
    public ArrayList<AccountInfo> items;
    public String selectedId;
    public String lastUid;

    public AccountList(ArrayList<AccountInfo> accounts, String selectedId) {
        this.accounts = this.items = accounts;
        this.selectedId = this.lastUid = selectedId;
    }
}
