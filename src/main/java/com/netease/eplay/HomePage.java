package com.netease.eplay;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.util.StringResourceIds;

import java.util.ArrayList;

/**
 * The home tab: the posts the server picks for the front page (request 41, zones A then B), the last list kept
 * on the device shown until the new one comes; a row opens its post.
 */
public class HomePage extends BaseContentView implements AdapterView.OnItemClickListener {
    ArrayList posts = new ArrayList();
    ListView postListView;
    private final HomePostAdapter adapter;

    public HomePage(Context context, ResultCallback host) {
        super(context);
        pageHost = host;
        postListView = new ListView(context);
        addView(postListView);
        adapter = new HomePostAdapter(this);
        postListView.setAdapter(adapter);
        postListView.setOnItemClickListener(this);
        ThemeListResponse cached = ReadPostTracker.loadCachedPosts();
        long updateTime = 0;
        if (cached != null) {
            show(cached);
            updateTime = cached.updateTime;
        } else {
            showLoadingDelayed();
        }
        sendRequest(new UpdateTimeRequest(updateTime));
    }

    private void show(ThemeListResponse list) {
        posts.clear();
        if (list.aZonePosts != null) {
            posts.addAll(list.aZonePosts);
        }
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
            if (list.ret == 0 && (list.aZonePosts != null || list.bZonePosts != null)) {
                ReadPostTracker.recordRead(list);
                show(list);
            }
            if (posts.isEmpty()) {
                showEmpty();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof PostContent) {
            PageRouter.showDetailPage(((PostContent) item).id);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        pageHost.onError(10, getResString(StringResourceIds.etext_title_home));
        super.onAttachedToWindow();
    }
}
