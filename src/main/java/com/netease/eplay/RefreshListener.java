/*
 * Pull-to-refresh handler: returns to page 0 and sends ThemeRequest2 and the first-page request
 * for the selected type, whose page-0 reply then replaces the merged posts.
 */
package com.netease.eplay;

import com.netease.eplay.view.ActionCallback;

class RefreshListener
        implements ActionCallback {
    final PostListView owner;

    RefreshListener(PostListView postListView) {
        this.owner = postListView;
    }

    @Override
    public void onAction() {
        this.owner.pageIndex = 0;
        this.owner.sendRequest(new ThemeRequest2(this.owner.selectedTypeId));
        this.owner.sendRequest(new TypeIndexRequest(this.owner.selectedTypeId, this.owner.pageIndex));
    }
}
