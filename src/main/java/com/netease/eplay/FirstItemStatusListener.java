/*
 * Keeps the owner's showAll flag in step with whether the list's first item is showing, and
 * refreshes the title after each change.
 */
package com.netease.eplay;

import com.netease.eplay.view.ShowHideCallback;

class FirstItemStatusListener implements ShowHideCallback {
    final GlobalPostListView owner;

    FirstItemStatusListener(GlobalPostListView owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
        this.owner.showAll = true;
        this.owner.updateTitle();
    }

    @Override
    public void onHide() {
        this.owner.showAll = false;
        this.owner.updateTitle();
    }
}
