/*
 * Account-list listener whose four callbacks all do nothing, so a load started with it runs with
 * no start, failure, cancel or result handling.
 */
package com.netease.mpay;

import com.netease.mpay.model.data.AccountEntry;

import java.util.ArrayList;

class EmptyBusinessListener implements AccountListLoader.Listener
{
    final MpayApi api;

    EmptyBusinessListener(MpayApi api)
    {
        this.api = api;
    }

    @Override
    public void onStarted()
    {
    }

    @Override
    public void onFailed(String s)
    {
    }

    @Override
    public void onCancelled()
    {
    }

    @Override
    public void onLoaded(ArrayList<AccountEntry> arraylist)
    {
    }
}
