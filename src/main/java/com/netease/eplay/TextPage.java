/*
 * Inflates its layout, fills the game part from the constructor arguments at once, and asks for
 * the user by game and uid while a delayed loading state shows. The type 519 reply fills name,
 * experience and photo, or shows the no-user-info text when it carries no user.
 */
package com.netease.eplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.content.UserInfo;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.util.ViewIds;
import com.netease.eplay.view.GameInfoView;

/**
 * A user of another game, met on the cross-game board: photo, name and experience (request 519), and the game
 * with a link to it.
 */
public class TextPage extends BaseContentView {
    private final ImageView photoView;
    private final TextView nameView;
    private final TextView expView;

    public TextPage(Context context, ResultCallback host, int gameId, int uid, String gameName, String gameIcon,
            String gameUrl) {
        super(context);
        pageHost = host;
        LayoutInflater.from(context).inflate(LayoutIds.eplay_l_global_user_info, this);
        photoView = (ImageView) findViewById(ViewIds.userPhoto);
        nameView = (TextView) findViewById(ViewIds.userName);
        expView = (TextView) findViewById(ViewIds.userExpValue);
        ((GameInfoView) findViewById(ViewIds.textGameInfo)).setGameInfo(gameId, gameName, gameIcon, gameUrl);
        showLoadingDelayed();
        // Sent from the constructor, so the request goes out as soon as the page is built, before
        // it is attached.
        sendRequest(new CheckUserRequest(gameId, uid));
    }

    @Override
    public void OnMessageReceived(int type, ServerResponse response) {
        super.OnMessageReceived(type, response);
        // Other types go to the base class only; a 519 reply without user info counts as a failed
        // load.
        UserInfo user = type == 519 ? ((UserInfoResult) response).userInfo : null;
        if (user != null) {
            nameView.setText(user.name);
            expView.setText(String.format(getResString(StringResourceIds.etext_user_info_user_exp), user.expVal));
            ImageDisplayHelper.display(0, user.photo, photoView);
        } else if (type == 519) {
            showLoadFailedText(getResString(StringResourceIds.etext_user_info_no_user_info));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Event 44 picks this page's title in the host.
        pageHost.onError(44, getResString(StringResourceIds.etext_title_global_user_info));
        super.onAttachedToWindow();
    }
}
