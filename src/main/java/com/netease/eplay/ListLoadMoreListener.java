/*
 * Asks for the next page of the selected type. GlobalPostListView steps pageIndex back if that
 * page comes back empty or fails.
 */
package com.netease.eplay;

import com.netease.eplay.view.LoadMoreCallback;

class ListLoadMoreListener implements LoadMoreCallback {
    final GlobalPostListView owner;

    ListLoadMoreListener(GlobalPostListView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        ++this.owner.pageIndex;
        this.owner.sendRequest(new TypePageRequest(this.owner.typeId, this.owner.pageIndex));
    }
}
