/*
 * Turns a Weibo user-info request into the friends callback. A Weibo error is reported as
 * onFailed(1). A completed response is parsed into a WeiboUser and returned as a one-element
 * Friend array.
 */
package com.netease.mpay;

import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.social.Friend;
import com.netease.mpay.social.GetFriendsCallback;
import com.netease.mpay.social.WeiboUser;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class FriendsRequestListener implements RequestListener
{
    final MpayApi api;
    final GetFriendsCallback callback;

    FriendsRequestListener(MpayApi api, GetFriendsCallback callback)
    {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onWeiboException(WeiboException exception)
    {
        Logger.debug("GetFriendsCallback.onFailed");
        callback.onFailed(1);
    }

    @Override
    public void onComplete(String response)
    {
        WeiboUser weiboUser = WeiboUser.parse(response);
        Friend friend = new Friend();
        // The uid comes from the locally stored account for api.userName, not from the Weibo
        // response. Only the nickname and avatar come from the response.
        AccountInfo accountinfo = (new AccountStore(api.activity, api.appId)).accounts().getAccount(api.userName);
        friend.mUid = accountinfo.uid;
        friend.mUserType = 3;
        friend.mRelationType = 0;
        friend.mNickName = weiboUser.nickName;
        friend.mAvatarUrl = weiboUser.avatarUrl;
        Friend afriend[] = {
            friend
        };
        callback.onSuccessed(afriend);
    }
}
