/*
 * Handles a tap on a type in the type bar: choosing a different type moves the pressed state to
 * the tapped view, returns to page 0, requests that type's data and empties the shown posts until
 * the reply arrives. Tapping the type already selected does nothing.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.view.PostTypeItemView;

class TypeItemClickListener
        implements View.OnClickListener {
    final int typeId;
    final PostTypeItemView typeView;
    final PostListAdapter4 owner;

    TypeItemClickListener(PostListAdapter4 typeItemView, int type, PostTypeItemView
            postTypeItemView) {
        this.owner = typeItemView;
        this.typeId = type;
        this.typeView = postTypeItemView;
    }

    @Override
    public void onClick(View view) {
        if (this.typeId != this.owner.owner.selectedTypeId) {
            if (this.owner.selectedTypeView != null) {
                this.owner.selectedTypeView.unsetPressed();
            }

            this.owner.owner.selectedTypeId = this.typeId;
            this.owner.selectedTypeView = this.typeView;
            this.owner.selectedTypeView.setPressed();
            this.owner.owner.pageIndex = 0;
            this.owner.owner.sendRequest(new ThemeRequest2(this.owner.owner.selectedTypeId));
            this.owner.owner.sendRequest(new TypeIndexRequest(this.owner.owner.selectedTypeId, this.owner.owner.pageIndex));
            // Clearing posts before notifying empties the list at once; postSet still holds the
            // old type's posts until the page-0 reply clears it.
            this.owner.owner.posts.clear();
            this.owner.owner.adapter.notifyDataSetChanged();
        }
    }
}
