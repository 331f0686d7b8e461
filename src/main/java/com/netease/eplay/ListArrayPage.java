package com.netease.eplay;

import android.content.Context;

import com.netease.eplay.content.SimpleTag;
import com.netease.eplay.util.StringResourceIds;

import java.util.ArrayList;

/**
 * A new post on the cross-game board: the same form as ArrayPage, with the cross-game types (request 506) and
 * sent with request 501.
 */
public class ListArrayPage extends ArrayPage {
    public ListArrayPage(Context context, ResultCallback host, ArrayList types) {
        super(context, host, types != null ? types : new ArrayList());
        titleEvent = 52;
        if (types == null) {
            sendRequest(new HeartbeatRequest());
        }
    }

    @Override
    void sendPost(SimpleTag type, String text) {
        sendRequest(new PostTextImageRequest(type.id, text, pictures));
    }

    @Override
    public void OnMessageReceived(int type, ServerResponse response) {
        if (type == 506) {
            hideStateViews();
            ArrayList list = ((ThemeTypesResult) response).themeTypes;
            if (list != null) {
                setTypes(list);
            }
        } else if (type == 501) {
            hideStateViews();
            if (((ThemeInviteResponse) response).ret != 0) {
                showToastRes(StringResourceIds.etoast_send_post_failed);
                return;
            }
            showToastRes(StringResourceIds.etoast_send_post_success);
            PageRouter.popPage();
        }
    }
}
