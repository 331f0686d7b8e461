/*
 * The constructor builds a list with two banners as headers and a games footer, shows the cached
 * list if there is one, and sends request 41 with that list's updateTime (0 without a cache)
 * together with request 71. In OnMessageReceived, a 41 reply that carries data is recorded and
 * passed to show(), and a 71 reply rebuilds the footer. show() sorts zone A by whether a post has
 * pictures, rebinds both banners, hides an empty one and replaces the rows with zone B.
 */
package com.netease.eplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.RecommendGames;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.util.ViewIds;
import com.netease.eplay.view.GameInfoView;

import java.util.ArrayList;

/**
 * The home tab: the posts the server picks for the front page (request 41), the last list kept on the device
 * shown until the new one comes. Zone A's posts are banners, those with pictures in one (PostImageHolder), the
 * others in a second (PostTextHolder); zone B's are the list's rows; below them the games the community
 * recommends (request 71), each opening its download page. A banner page or a row opens its post.
 */
public class HomePage extends BaseContentView implements AdapterView.OnItemClickListener {
    /**
     * Zone B posts, cleared and refilled by show().
     */
    ArrayList posts = new ArrayList();
    /**
     * Kept by reference: the banner click listeners index into these lists, so show() clears and
     * refills them instead of replacing them.
     */
    final ArrayList imagePosts = new ArrayList();
    final ArrayList textPosts = new ArrayList();
    ListView postListView;
    private final HomePostAdapter adapter;
    final ConvenientBanner imageBanner;
    final ConvenientBanner textBanner;
    final LinearLayout gamesLayout;

    public HomePage(Context context, ResultCallback host) {
        super(context);
        pageHost = host;
        LayoutInflater.from(context).inflate(LayoutIds.eplay_l_home_page, this);
        postListView = (ListView) findViewById(ViewIds.listView1);
        // The headers and the footer are added before setAdapter, which older Android releases
        // require.
        imageBanner = addBanner(ViewIds.convenientBanner1, imagePosts);
        textBanner = addBanner(ViewIds.convenientBanner2, textPosts);
        gamesLayout = new LinearLayout(context);
        gamesLayout.setOrientation(LinearLayout.VERTICAL);
        postListView.addFooterView(gamesLayout, null, false);
        adapter = new HomePostAdapter(this);
        postListView.setAdapter(adapter);
        postListView.setOnItemClickListener(this);
        ThemeListResponse cached = ReadPostTracker.loadCachedPosts();
        // Sent as UpdateTime 0 when nothing is cached.
        long updateTime = 0;
        if (cached != null) {
            show(cached);
            updateTime = cached.updateTime;
        } else {
            // The loading state shows only when there is no cached list to display.
            showLoadingDelayed();
        }
        sendRequest(new UpdateTimeRequest(updateTime));
        // Always asks for the games with an update time of 0.
        sendRequest(new CrossPromotionRequest(0));
    }

    /** The layout's banner, moved into the list's headers so that it scrolls with the list. */
    private ConvenientBanner addBanner(int id, final ArrayList bannerPosts) {
        ConvenientBanner banner = (ConvenientBanner) findViewById(id);
        ((ViewGroup) banner.getParent()).removeView(banner);
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                PageRouter.showDetailPage(((PostContent) bannerPosts.get(position)).id);
            }
        });
        // false makes the header not selectable, so it never produces a row click; its pages
        // handle their own clicks.
        postListView.addHeaderView(banner, null, false);
        return banner;
    }

    private void show(ThemeListResponse list) {
        imagePosts.clear();
        textPosts.clear();
        for (int i = 0; list.aZonePosts != null && i < list.aZonePosts.size(); i++) {
            PostContent post = (PostContent) list.aZonePosts.get(i);
            (post.pics.isEmpty() ? textPosts : imagePosts).add(post);
        }
        imageBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new PostImageHolder(HomePage.this);
            }
        }, imagePosts);
        textBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new PostTextHolder(HomePage.this);
            }
        }, textPosts);
        // An empty banner is set to GONE so that it takes no space.
        imageBanner.setVisibility(imagePosts.isEmpty() ? GONE : VISIBLE);
        textBanner.setVisibility(textPosts.isEmpty() ? GONE : VISIBLE);
        posts.clear();
        if (list.bZonePosts != null) {
            posts.addAll(list.bZonePosts);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void OnMessageReceived(int type, ServerResponse response) {
        super.OnMessageReceived(type, response);
        if (type == 41) {
            ThemeListResponse list = (ThemeListResponse) response;
            // A reply with an error or with no zones is not recorded, and the cached list stays on
            // screen.
            if (list.ret == 0 && (list.aZonePosts != null || list.bZonePosts != null)) {
                ReadPostTracker.recordRead(list);
                show(list);
            }
            // The empty state shows only when nothing at all is displayed, whether it came from
            // this reply or from the cache.
            if (posts.isEmpty() && imagePosts.isEmpty() && textPosts.isEmpty()) {
                showEmpty();
            }
        } else if (type == 71 && ((CrossPromotionResponse) response).ret == 0) {
            gamesLayout.removeAllViews();
            for (Object item : ((CrossPromotionResponse) response).crossPromotions) {
                RecommendGames game = (RecommendGames) item;
                GameInfoView view = new GameInfoView(getContext());
                view.setGameInfo(game.index, game.name, game.icon, game.download);
                gamesLayout.addView(view);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position also counts the two banner headers, so the item is fetched through the list
        // instead of posts.get(position); the instanceof check skips the games footer.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof PostContent) {
            PageRouter.showDetailPage(((PostContent) item).id);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Gives the host this page's code 10 and its title before the page is attached.
        pageHost.onError(10, getResString(StringResourceIds.etext_title_home));
        super.onAttachedToWindow();
    }
}
