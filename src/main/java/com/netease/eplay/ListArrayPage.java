package com.netease.eplay;

import android.content.Context;

import com.netease.eplay.content.GlobalPostContent;

import java.util.ArrayList;

/**
 * A new post on the cross-game board: the same form as ArrayPage, with the cross-game types (request 506) and
 * sent with request 501; the sent post waits for the board as a GlobalPostContent with its game.
 */
public class ListArrayPage extends ArrayPage {
    public ListArrayPage(Context context, ResultCallback host, ArrayList types) {
        super(context, host, types != null ? types : new ArrayList(), -1);
        titleEvent = 52;
        if (types == null) {
            sendRequest(new HeartbeatRequest());
        }
    }

    @Override
    BaseRequest2 postRequest(ArrayList pictures) {
        return new PostTextImageRequest(typeId, content, pictures);
    }

    @Override
    public void OnMessageReceived(int type, ServerResponse response) {
        if (type == 506) {
            hideStateViews();
            typePopup.setTypes(((ThemeTypesResult) response).themeTypes);
        } else if (type == 501) {
            hideStateViews();
            ThemeInviteResponse result = (ThemeInviteResponse) response;
            GlobalPostContent post = new GlobalPostContent();
            post.fromGameId = ConfigManager.getInstance().getGameId();
            post.fromGameName = result.fromGameName;
            post.fromGameIcon = result.fromGameIcon;
            post.fromGameUrl = result.fromGameUrl;
            posted(result.ret, result.themeId, post);
        }
    }
}
