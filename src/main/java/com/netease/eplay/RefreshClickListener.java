/*
 * Retry handler for MyNewsView that resends the same request the screen sends on creation.
 */
package com.netease.eplay;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
    final MyNewsView owner;

    RefreshClickListener(MyNewsView myNewsView)
    {
        this.owner = myNewsView;
    }

    @Override
    public void onClick(View view)
    {
        owner.sendRequest(new PingMessage(1));
    }
}
