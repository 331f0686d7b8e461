package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.pull2refresh.Pull2RefreshList;

/** A pull may start only while the list shows its first message from the top. */
class StartPullingListener implements Pull2RefreshList.OnStartPullingListener {
    final MessageListPage page;

    StartPullingListener(MessageListPage page) {
        this.page = page;
    }

    @Override
    public boolean onStartPulling() {
        View first = page.listView.getChildAt(0);
        return page.listView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
    }
}
