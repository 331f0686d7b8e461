/*
 * Scroll listener behind AutoLoadMoreHelper. On each scroll it asks the LoadMoreListener whether
 * more rows are wanted and, only if the helper is not already loading, sets the helper's loading
 * flag and calls onLoadMore with a new handle.
 */
package com.netease.mpay.widget;

import android.widget.AbsListView;
import android.widget.AdapterView;

@SuppressWarnings("rawtypes")
class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final ListWidgets.AutoLoadMoreHelper helper;
    final ListWidgets.AutoLoadMoreHelper.LoadMoreListener listener;
    final AdapterView adapterView;

    @SuppressWarnings("unchecked")
    LoadMoreScrollListener(ListWidgets.AutoLoadMoreHelper helper, ListWidgets.AutoLoadMoreHelper.LoadMoreListener listener,
            AdapterView adapterView) {
        super();
        this.helper = helper;
        this.listener = listener;
        this.adapterView = adapterView;
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // shouldLoadMore is asked on every scroll event, even while a load is running, because it
        // is evaluated before the loading check.
        if (listener.shouldLoadMore(adapterView, firstVisibleItem, visibleItemCount, totalItemCount) && !helper.loading) {
            // The flag is set before onLoadMore, so a scroll event raised during that call cannot
            // start a second load.
            helper.loading = true;
            listener.onLoadMore(new LoadMoreHandleImpl(this));
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Do Nothing...
    }

}
