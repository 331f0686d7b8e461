/*
 * Routes taps on enabled list rows: the refined header opens the index page with the refined
 * count, and a post or top post opens its detail page with a PostActionCallback2 that applies
 * changes back when that page is removed.
 */
package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.PostContent;

class PostItemClickListener2
        implements AdapterView.OnItemClickListener {
    final PostListView owner;

    PostItemClickListener2(PostListView postListView) {
        this.owner = postListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // The adapter counts rows after the list's header views, so their number is subtracted
            // first.
            int i = owner.adapter.getItemViewType(position - this.owner.listView
                    .getHeaderViewsCount());
            if (i == 0) {
                PageRouter.showIndexPage(this.owner.refinedCount);
                return;
            }

            PostContent post = (PostContent) parent.getItemAtPosition
                    (position);
            if (post == null) {
                return;
            }

            PageRouter.showSimplePageWithCallback(post.id, new PostActionCallback2
                    (this, post));
        } catch (Exception e) {
            Logger.logError(e);
        }
    }
}
