/*
 * Dialog button that opens the network-test screen. Each click registers the api's auth callback
 * again and puts the new id, the app id and the config in the bundle. The given Integer is
 * forwarded to MpayApi.launchScreen.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.os.Bundle;

class NetTestClickListener implements android.content.DialogInterface.OnClickListener
{
    final MpayApi api;
    final Integer integer;

    NetTestClickListener(MpayApi api, Integer integer)
    {
        this.api = api;
        this.integer = integer;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        Bundle bundle = new Bundle();
        long l = AuthenticationManager.getInstance().authCallbacks.put(api.authCallback);
        bundle.putString("2", api.appId);
        bundle.putLong("0", l);
        bundle.putSerializable("1", api.config);
        MpayApi.launchScreen(api, "net_test", bundle, integer);
    }
}
