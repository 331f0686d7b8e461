/*
 * Opens a user's page when the avatar or name on a post or reply is tapped. Both constructors copy
 * the author id and the source game fields from the content at bind time. On click, the current
 * user goes to the settings page through showSettingsPageFlag(false), and anyone else gets
 * showTextPage with the game id, user id, name, icon and url. Exceptions from either call are
 * logged and not rethrown.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.GlobalPostContent;
import com.netease.eplay.content.GlobalReplyContent;

class UserClickListener implements View.OnClickListener {

  final ItemPage fragment;
  private int gameId;
  private String gameName;
  private String gameIcon;
  private String gameUrl;
  int userId;

  UserClickListener(ItemPage fragment, GlobalPostContent post) {
    this.fragment = fragment;
    this.gameId = post.fromGameId;
    this.gameName = post.fromGameName;
    this.gameIcon = post.fromGameIcon;
    this.gameUrl = post.fromGameUrl;
    this.userId = post.authorId;
  }

  UserClickListener(ItemPage fragment, GlobalReplyContent reply) {
    this.fragment = fragment;
    this.gameId = reply.fromGameId;
    this.gameName = reply.fromGameName;
    this.gameIcon = reply.fromGameIcon;
    this.gameUrl = reply.fromGameUrl;
    this.userId = reply.authorId;
  }

  @Override
  public void onClick(View view) {
    try {
      if (PostPermission.isCurrentUser(this.userId)) {
        PageRouter.showSettingsPageFlag(false);
      } else {
        PageRouter.showTextPage(this.gameId, this.userId, this.gameName, this.gameIcon, this.gameUrl);
      }
    } catch (Exception e) {
      Logger.logException(e);
    }
  }
}
