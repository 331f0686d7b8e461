package com.netease.eplay.view;

/**
 * Ends a MyListView's refresh once it has shown for its minimum time.
 */
class DelayedRefreshTask implements Runnable {
    final MyListView listView;

    DelayedRefreshTask(MyListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.updateHeaderState();
    }
}
