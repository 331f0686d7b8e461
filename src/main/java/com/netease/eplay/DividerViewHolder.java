/*
 * Caches a divider row's view and whether its top-divider styling is applied.
 */
package com.netease.eplay;

import android.view.View;

class DividerViewHolder {
    View dividerView;
    boolean isTopDivider;
    final PostListAdapter4 owner;

    DividerViewHolder(PostListAdapter4 adapter) {
        this.owner = adapter;
    }
}
