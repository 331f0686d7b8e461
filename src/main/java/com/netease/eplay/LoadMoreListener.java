/*
 * Advances the page index and requests the next page for the selected type; PostListView steps the
 * index back if that page fails or comes back empty.
 */
package com.netease.eplay;

import com.netease.eplay.view.LoadMoreCallback;

class LoadMoreListener
        implements LoadMoreCallback {
    final PostListView owner;

    LoadMoreListener(PostListView postListView) {
        this.owner = postListView;
    }

    @Override
    public void onLoadMore() {
        this.owner.pageIndex += 1;
        this.owner.sendRequest(new TypeIndexRequest(this.owner.selectedTypeId, this.owner
                .pageIndex));
    }
}
