package com.netease.eplay.view;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.util.StringResourceIds;

/**
 * Item clicks of a MyListView: a tap on a footer that offers more (types 3, 5 and 7) starts loading the next page
 * after 500 ms; other rows go to the list's own listener.
 */
class HeaderItemClickListener implements AdapterView.OnItemClickListener {
    final MyListView listView;

    HeaderItemClickListener(MyListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position >= parent.getCount() - listView.getFooterViewsCount()) {
            int type = listView.footType;
            if ((type == 3 || type == 5 || type == 7) && listView.loadingListener != null) {
                listView.footProgressBar.setVisibility(View.VISIBLE);
                listView.footText.setText(listView.context.getString(StringResourceIds.etext_loading));
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.loadingListener.onLoadMore();
                    }
                }, 500);
            }
        } else if (listView.itemClickListener != null) {
            listView.itemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
