/*
 * Click handler shared by the author photo and name views: it opens the settings page when the
 * author is the current user, otherwise that author's list page, and logs any exception.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.Content;

class ContentClickListener implements View.OnClickListener {

    int authorId;
    final ContentView host;

    ContentClickListener(ContentView _host, Content content) {
        host = _host;
        // The author id is copied here, so later edits to the Content object do not change where a
        // click leads.
        authorId = content.authorId;
    }

    @Override
    public void onClick(View v) {
        try {
            if (PostPermission.isCurrentUser(authorId)) {
                PageRouter.showSettingsPageFlag(false);
            } else {
                PageRouter.showListPage(authorId);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

}
