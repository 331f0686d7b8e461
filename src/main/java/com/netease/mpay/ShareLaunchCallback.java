/*
 * Reacts to the result of preparing URL share content, and does nothing on failure. On success it
 * packs the config, the share type from ShareTypeMapper, the code and the current fullscreen state
 * into a bundle. It then starts MpayLoginActivity with the "share" argument for request code 100,
 * using a custom enter animation.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.sharer.UrlShareContent;
import com.netease.mpay.sharer.ShareTypeMapper;

class ShareLaunchCallback implements UrlShareContent.ResultCallback {
    final ShareManager manager;
    final UrlShareContent content;
    final String code;

    ShareLaunchCallback(ShareManager manager, UrlShareContent content, String code) {
        this.manager = manager;
        this.content = content;
        this.code = code;
    }

    @Override
    public void onResult(boolean succ) {
        if (succ) {
            Bundle savedInstanceState = new Bundle();
            savedInstanceState.putSerializable("mpay_config", manager.config);
            savedInstanceState.putInt("content", ShareTypeMapper.toType(content));
            savedInstanceState.putString("code", code);
            savedInstanceState.putBoolean("fullscreen", com.netease.mpay.widget.DisplayUtils.isFullScreen(manager.activity));
            Intent intent = MpayLoginActivity.getLaunchIntent(manager.activity, "share", savedInstanceState);
            manager.activity.startActivityForResult(intent, 100);
            manager.activity.overridePendingTransition(com.netease.mpay.widget.R.anim.netease_mpay__share_activity_enter, 0);
        }
    }
}
