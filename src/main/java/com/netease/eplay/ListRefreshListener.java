/*
 * Pull-to-refresh restarts at page 0 and resends the theme request and the first-page request. The
 * page-0 response then replaces all loaded posts.
 */
package com.netease.eplay;

import com.netease.eplay.view.ActionCallback;

class ListRefreshListener implements ActionCallback {
    final GlobalPostListView owner;

    ListRefreshListener(GlobalPostListView owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        this.owner.pageIndex = 0;
        this.owner.sendRequest(new ThemeRequest(this.owner.typeId));
        this.owner.sendRequest(new TypePageRequest(this.owner.typeId, this.owner.pageIndex));
    }
}
