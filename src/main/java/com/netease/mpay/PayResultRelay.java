package com.netease.mpay;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

/**
 * A fragment without a view that the pay call adds to the game's activity: it opens the pay screen for a result and
 * hands the result code to the game's PaymentCallback kept under the id "6".
 */
@SuppressWarnings("deprecation")
public class PayResultRelay extends Fragment {
    static void start(Activity activity, Intent payIntent) {
        PayResultRelay relay = new PayResultRelay();
        Bundle args = new Bundle();
        args.putParcelable("intent", payIntent);
        relay.setArguments(args);
        activity.getFragmentManager().beginTransaction().add(relay, "netease_mpay__pay").commitNow();
        relay.startActivityForResult(payIntent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent payIntent = getArguments().getParcelable("intent");
        PaymentCallback callback = PaymentCallbackRegistry.remove(payIntent.getLongExtra("6", -1L));
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (callback != null) {
            callback.onFinish(resultCode);
        }
    }
}
