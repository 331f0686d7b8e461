/*
 * Switches the list title between the post-count title and the selected type's name as the list's
 * first item shows or hides, then refreshes the title.
 */
package com.netease.eplay;

import com.netease.eplay.view.ShowHideCallback;

class FirstItemShowingListener
        implements ShowHideCallback {
    final PostListView owner;

    FirstItemShowingListener(PostListView postListView) {
        this.owner = postListView;
    }

    @Override
    public void onShow() {
        this.owner.titleUsesCount = true;
        this.owner.updateTitle();
    }

    @Override
    public void onHide() {
        this.owner.titleUsesCount = false;
        this.owner.updateTitle();
    }
}
