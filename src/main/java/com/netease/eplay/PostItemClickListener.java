/*
 * Opens the item page for the tapped post and passes it a PostActionCallback bound to that same
 * post object, so changes made there flow back into the list.
 */
package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.GlobalPostContent;

class PostItemClickListener implements AdapterView.OnItemClickListener {
    final GlobalPostListView owner;

    PostItemClickListener(GlobalPostListView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> view, View itemView, int position, long id) {
        try {
            // Header and divider rows yield null from the adapter and are ignored. Any exception
            // is logged instead of thrown.
            GlobalPostContent post = (GlobalPostContent) view.getItemAtPosition(position);
            if (post != null) {
                PageRouter.showItemPage(post.id, new PostActionCallback(this, post));
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }
}
