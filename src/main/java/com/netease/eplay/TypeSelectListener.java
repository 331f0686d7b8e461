/*
 * Handles a tap on a type button in the header. Choosing a type other than the selected one moves
 * the pressed state to the tapped button, resets paging to page 0, requests the theme and first
 * page for that type, and empties the list until the response arrives.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.view.PostTypeItemView;

class TypeSelectListener implements View.OnClickListener {
    final PostListAdapter2 adapter;
    final int typeId;
    final PostTypeItemView typeView;

    TypeSelectListener(PostListAdapter2 adapter, int typeId, PostTypeItemView typeView) {
        this.adapter = adapter;
        this.typeId = typeId;
        this.typeView = typeView;
    }

    @Override
    public void onClick(View view) {
        // Tapping the type that is already selected does nothing.
        if (this.typeId != this.adapter.owner.typeId) {
            if (this.adapter.selectedTypeView != null) {
                this.adapter.selectedTypeView.unsetPressed();
            }

            this.adapter.owner.typeId = this.typeId;
            this.adapter.selectedTypeView = this.typeView;
            this.adapter.selectedTypeView.setPressed();
            this.adapter.owner.pageIndex = 0;
            this.adapter.owner.sendRequest(new ThemeRequest(this.adapter.owner.typeId));
            this.adapter.owner.sendRequest(new TypePageRequest(this.adapter.owner.typeId, this.adapter.owner.pageIndex));
            this.adapter.owner.visiblePosts.clear();
            this.adapter.owner.adapter.notifyDataSetChanged();
        }
    }
}
