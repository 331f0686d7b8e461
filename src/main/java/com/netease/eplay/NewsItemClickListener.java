/*
 * Opens the detail page for a clicked reply notice after removing that notice from the list, so a
 * notice disappears once viewed and the news count drops by one.
 */
package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.ReplyNotice;

class NewsItemClickListener implements AdapterView.OnItemClickListener
{
    final MyNewsView owner;

    NewsItemClickListener(MyNewsView newsView)
    {
        this.owner = newsView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        ReplyNotice item = (ReplyNotice) adapterView.getItemAtPosition(i);
        if (item != null)
        {
            // The notice is removed before navigating, so it stays dismissed even if opening the
            // detail page throws; that failure is only logged.
            owner.items.remove(item);
            owner.adapter.notifyDataSetChanged();
            PostPermission.updateNewsCount(owner.items.size());

            try
            {
                PageRouter.showDetailPage(item.toId);
            }
            catch (Exception e)
            {
                Logger.error(e);
            }
        }
    }
}
