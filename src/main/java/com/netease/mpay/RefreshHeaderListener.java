/*
 * Sets the header text of a pull-to-refresh list each time the list reports a header state change.
 * The refreshing state gets the loading text, the release state gets the release text, and any
 * other state gets the pull text.
 */
package com.netease.mpay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.mpay.widget.R;
import com.netease.mpay.widget.pull2refresh.Pull2RefreshList;

/** Words the pull header by its state: pull, release, loading. */
class RefreshHeaderListener implements Pull2RefreshList.HeaderListener {
    final MessageListPage page;

    RefreshHeaderListener(MessageListPage page) {
        this.page = page;
    }

    @Override
    public void onHeaderStateChanged(View header, int state) {
        int text = state == Pull2RefreshList.STATE_REFRESHING ? R.string.netease_mpay__login_layout_loading
                : state == Pull2RefreshList.STATE_RELEASE ? R.string.netease_mpay__login_layout_release_refresh
                : R.string.netease_mpay__login_layout_pull_refresh;
        ViewGroup group = (ViewGroup) header;
        // Only direct TextView children of the header get the text; deeper views are untouched,
        // and the cast requires the header to be a ViewGroup.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                ((TextView) group.getChildAt(i)).setText(text);
            }
        }
    }
}
