package com.netease.eplay.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.eplay.content.UserCommunityRank;

/**
 * The rank badge drawn over a user's avatar: a view is wrapped in a frame that also holds the badge, and the
 * badge is placed on the avatar with the picture of the user's rank level (1 to 3), or hidden.
 */
public class RankBadgeHelper {
    /** Puts view into a new frame (in view's place, when it has a parent) above which the badge lies. */
    public static View wrapWithImageView(Context context, ViewGroup view) {
        FrameLayout wrapper = new FrameLayout(context);
        ViewGroup parent = (ViewGroup) view.getParent();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            parent.addView(wrapper, index, params);
            wrapper.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            wrapper.addView(view, params != null ? new FrameLayout.LayoutParams(params)
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            if (params != null) {
                wrapper.setLayoutParams(params);
            }
        }
        ImageView badge = new ImageView(context);
        badge.setVisibility(View.GONE);
        wrapper.addView(badge, new FrameLayout.LayoutParams(0, 0));
        return wrapper;
    }

    public static ImageView getBadgeImageView(ViewGroup wrapper) {
        return (ImageView) wrapper.getChildAt(wrapper.getChildCount() - 1);
    }

    public static void applyRankBadge(final ImageView avatar, final ImageView badge, UserCommunityRank rank) {
        if (badge == null) {
            return;
        }
        int level = rank == null ? 0 : Math.min(rank.level, 3);
        if (level <= 0) {
            badge.setVisibility(View.GONE);
            return;
        }
        badge.setImageResource(level == 1 ? DrawableIds.eplay_rand_level1
                : level == 2 ? DrawableIds.eplay_rand_level2 : DrawableIds.eplay_rand_level3);
        badge.setVisibility(View.VISIBLE);
        avatar.post(new Runnable() {
            @Override
            public void run() {
                View wrapper = (View) badge.getParent();
                int x = 0;
                int y = 0;
                for (View v = avatar; v != null && v != wrapper; v = (View) v.getParent()) {
                    x += v.getLeft();
                    y += v.getTop();
                }
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) badge.getLayoutParams();
                params.width = avatar.getWidth();
                params.height = avatar.getHeight();
                params.leftMargin = x;
                params.topMargin = y;
                badge.setLayoutParams(params);
            }
        });
    }
}
