/*
 * Retry handler for the screen shown when a page request fails with no posts: resends the current
 * page request and ThemeRequest2 for the selected type, leaving pageIndex unchanged.
 */
package com.netease.eplay;

import android.view.View;

class RetryClickListener2
        implements View.OnClickListener {
    final PostListView owner;

    RetryClickListener2(PostListView postListView) {
        this.owner = postListView;
    }

    @Override
    public void onClick(View view) {
        this.owner.sendRequest(new TypeIndexRequest(this.owner.selectedTypeId, this.owner
                .pageIndex));
        this.owner.sendRequest(new ThemeRequest2(this.owner.selectedTypeId));
    }
}
