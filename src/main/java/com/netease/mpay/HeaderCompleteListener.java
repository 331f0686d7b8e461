package com.netease.mpay;

import com.netease.mpay.widget.pull2refresh.Pull2RefreshList;

/** After a refresh the list shows its newest message. */
class HeaderCompleteListener implements Pull2RefreshList.OnHeaderCompleteListener {
    final MessageListPage page;

    HeaderCompleteListener(MessageListPage page) {
        this.page = page;
    }

    @Override
    public void onHeaderComplete() {
        page.listView.setSelection(0);
    }
}
