/*
 * Holds the header row's container, into which PostListAdapter2 re-adds the type buttons on each
 * bind.
 */
package com.netease.eplay;

import android.widget.LinearLayout;

class TypeHeaderHolder {
    LinearLayout typeContainer;
    final PostListAdapter2 adapter;

    TypeHeaderHolder(PostListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
