/*
 * A handle given to onLoadMore that only records the scroll listener which started that load.
 */
package com.netease.mpay.widget;

@SuppressWarnings("rawtypes")
class LoadMoreHandleImpl implements ListWidgets.AutoLoadMoreHelper.LoadMoreHandle {
    final LoadMoreScrollListener scrollListener;

    @SuppressWarnings("unchecked")
    LoadMoreHandleImpl(LoadMoreScrollListener scrollListener) {
        super();
        this.scrollListener = scrollListener;
    }
}
