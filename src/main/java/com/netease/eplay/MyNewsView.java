/*
 * Screen that lists replies to the user's posts. On construction it inflates its layout, attaches
 * a MyNewsAdapter over the shared items list, shows a loading state and sends a request. The reply
 * list arrives through OnMessageReceived with id 99 and replaces the items. A failed request with
 * that id shows a retry control that resends the same request, and attaching to a window passes
 * the screen title to the host.
 */
package com.netease.eplay;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.netease.eplay.util.ColorIds;
import com.netease.eplay.util.DimenIds;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.util.ViewIds;

import java.util.ArrayList;

/**
 * 我的消息
 */
public class MyNewsView extends BaseContentView
{
    private ListView listView;
    /**
     * Shared with MyNewsAdapter, which reads it, and with NewsItemClickListener, which removes
     * clicked entries. It is created before the adapter, so the adapter never sees it as null
     * here.
     */
    ArrayList items;

    MyNewsAdapter adapter;

    public MyNewsView(Context context, ResultCallback pageHost)
    {
        super(context);
        this.pageHost = pageHost;
        initView(context);
    }

    private void initView(Context context)
    {
        // 将布局文件绑定到本view
        View root = LayoutInflater.from(context).inflate(LayoutIds.eplay_l_my_news, this);

        items = new ArrayList();

        listView = (ListView) root.findViewById(ViewIds.listView);
        // A transparent cache color hint keeps the list from painting a solid background while it
        // scrolls.
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable(ResourceUtils.getColor(ColorIds.eplay_color_divider)));
        listView.setDividerHeight(ResourceUtils.getDimensionPixelSize(DimenIds.listview_divider_height));
        listView.setOnItemClickListener(new NewsItemClickListener(this));
        adapter = new MyNewsAdapter(this);
        listView.setAdapter(adapter);

        // 显示ProgressBar
        showLoading();

        // 发起请求
        sendRequest(new PingMessage(1));
    }

    @Override
    public void OnMessageReceived(int id, ServerResponse msg)
    {
        // The base class handles every response before this screen's own handling runs.
        super.OnMessageReceived(id, msg);

        switch (id)
        {
            case 99:
                // 收到回复动态列表
                ReplyDynamicListResponse response = (ReplyDynamicListResponse) msg;
                ArrayList result = response.replies;
                // A null list leaves the current items unchanged. A non-null list, even an empty
                // one, replaces them and resets the news count to its size.
                if (result != null)
                {
                    items.clear();
                    items.addAll(result);
                    adapter.notifyDataSetChanged();
                    PostPermission.updateNewsCount(items.size());
                }
                // The empty state is shown for both a null list and an empty one.
                boolean isEmpty = result == null || result.isEmpty();
                if (isEmpty)
                {
                    showEmpty();
                }
                break;
        }
    }

    @Override
    protected void onRequestFailed(int id, int errCode)
    {
        switch (id)
        {
            case 99:
                // 请求回复动态失败
                showLoadFailedRetry(new RefreshClickListener(this));
                break;
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        String title = getResString(StringResourceIds.etext_title_dynamics);
        // The host's onError callback is called with code 46 to deliver the screen title.
        pageHost.onError(46, title);
        super.onAttachedToWindow();
    }
}
