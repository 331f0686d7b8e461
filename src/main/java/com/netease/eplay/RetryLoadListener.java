/*
 * A retry tap resends the theme request and the page request for the current type and pageIndex,
 * which onRequestFailed has already rolled back.
 */
package com.netease.eplay;

import android.view.View;

class RetryLoadListener implements View.OnClickListener {
    final GlobalPostListView owner;

    RetryLoadListener(GlobalPostListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.sendRequest(new ThemeRequest(this.owner.typeId));
        this.owner.sendRequest(new TypePageRequest(this.owner.typeId, this.owner.pageIndex));
    }
}
