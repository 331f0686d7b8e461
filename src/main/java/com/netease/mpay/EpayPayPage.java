package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The "epay" screen the pay screen opens for the wallet channel: it runs EpayPayTask with the launch extras. A
 * completed wallet payment ends the screen with 5 (the pay screen then shows the order's page), an abort (or back)
 * with 2, an expired login with 3 (relogin).
 */
public class EpayPayPage extends BaseActivity implements EpayPayTask.PayActionListener {
    private LoginFlow flow;

    public EpayPayPage(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flow = new LoginFlow(activity);
        Bundle extras = activity.getIntent().getExtras();
        new EpayPayTask(activity, extras != null ? extras : new Bundle(), 0, "epay_order", this).execute();
    }

    /** The screen the task opened for an order id of the server's ends this one with its own result. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activity.setResult(resultCode, data);
        activity.finish();
    }

    /** Back leaves the payment unfinished, as the wallet's abort does. */
    @Override
    public boolean onBackPressed() {
        onAbort();
        return true;
    }

    @Override
    public void onComplete() {
        flow.finishWithCode(5);
    }

    @Override
    public void onAbort() {
        flow.abort(2);
    }

    @Override
    public void onReauthorize() {
        flow.relogin();
    }
}
