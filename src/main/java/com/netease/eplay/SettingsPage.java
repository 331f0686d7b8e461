/*
 * Builds its layout in code, fills name, experience and photo from the locally held own info, and
 * asks for that info again when attached. A type 18 reply for the same uid updates the held copy
 * and redraws. The buttons route through PageRouter using the own uid and do nothing while no own
 * info is held.
 */
package com.netease.eplay;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.content.SelfInfo;
import com.netease.eplay.content.UserInfo;
import com.netease.eplay.util.StringResourceIds;

/**
 * The own profile: photo, name and experience, and the ways to the own posts, likes and notices, the community
 * rules and the agreement. The title's icon opens the profile editor.
 */
public class SettingsPage extends BaseContentView implements View.OnClickListener {
    private final ImageView photoView;
    private final TextView nameView;
    private final TextView expView;
    private final Button postsButton;
    private final Button likesButton;
    private final Button newsButton;
    private final Button rulesButton;
    private final Button agreementButton;

    /**
     * host must not be null, since onAttachedToWindow calls it.
     */
    public SettingsPage(Context context, ResultCallback host) {
        super(context);
        pageHost = host;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        photoView = new ImageView(context);
        nameView = new TextView(context);
        expView = new TextView(context);
        // LayoutParams take raw pixels, so the photo is 160 by 160 pixels on every screen density.
        layout.addView(photoView, new LinearLayout.LayoutParams(160, 160));
        layout.addView(nameView);
        layout.addView(expView);
        postsButton = addButton(layout, StringResourceIds.etext_user_info_my_discuss);
        likesButton = addButton(layout, StringResourceIds.etext_user_info_my_like);
        newsButton = addButton(layout, StringResourceIds.etext_user_info_my_dynamic);
        rulesButton = addButton(layout, StringResourceIds.etext_user_info_community_rule);
        agreementButton = addButton(layout, StringResourceIds.etext_user_info_agreement);
        addView(layout);
    }

    /**
     * Every button shares this page as its click listener, and onClick tells them apart by
     * identity.
     */
    private Button addButton(LinearLayout layout, int text) {
        Button button = new Button(getContext());
        button.setText(getResString(text));
        button.setOnClickListener(this);
        layout.addView(button);
        return button;
    }

    /**
     * Without own info, the no-user-info text is shown and the views keep what they had.
     */
    private void showSelf() {
        SelfInfo self = PostPermission.getSelfInfo();
        if (self == null) {
            showLoadFailedText(getResString(StringResourceIds.etext_user_info_no_user_info));
            return;
        }
        nameView.setText(self.name);
        // The format string gets the experience value as its only argument.
        expView.setText(String.format(getResString(StringResourceIds.etext_user_info_user_exp), self.expVal));
        ImageDisplayHelper.display(0, self.photo, photoView);
    }

    @Override
    public void onClick(View view) {
        SelfInfo self = PostPermission.getSelfInfo();
        if (self == null) {
            return;
        }
        if (view == postsButton) {
            PageRouter.showUserPosts(self.uid);
        } else if (view == likesButton) {
            PageRouter.showGridPage(self.uid, null);
        } else if (view == newsButton) {
            PageRouter.showGalleryPageDefault();
        } else if (view == rulesButton) {
            PageRouter.showShopPageDefault();
        } else if (view == agreementButton) {
            PageRouter.showSearchPageDefault();
        }
    }

    /** The player's current info (18): experience, rank and counts change after the login. */
    @Override
    public void OnMessageReceived(int type, ServerResponse response) {
        super.OnMessageReceived(type, response);
        // Any other type gives null and ends after the base class has handled it; a reply about
        // another uid is ignored too.
        UserInfo info = type == 18 ? ((UserInfoResponse) response).info : null;
        SelfInfo self = PostPermission.getSelfInfo();
        if (info != null && self != null && info.uid == self.uid) {
            // Only these four fields are copied into the held info; name and photo keep their
            // earlier values.
            self.expVal = info.expVal;
            self.communityRank = info.communityRank;
            self.talkCount = info.talkCount;
            self.likeCount = info.likeCount;
            PostPermission.refreshUserInfo();
            showSelf();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        showSelf();
        // The request needs the uid, so it is only sent when own info exists.
        if (PostPermission.getSelfInfo() != null) {
            sendRequest(new CheckUidOnlyRequest(PostPermission.getSelfInfo().uid));
        }
        // Event 40 tells the host which title to show for this page.
        pageHost.onError(40, getResString(StringResourceIds.etext_title_user_info));
        super.onAttachedToWindow();
    }
}
