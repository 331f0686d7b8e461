package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;

/**
 * The deposit ("recharge") of the account logged in for the user type: the player picks a card value
 * (McardDenominationDialog), the server makes a deposit order of that amount, and the pay screen opens for it in its
 * prepay mode ("17") with the game-card channel, so the card deposit page ("recharge_mcard") pays it. The pay
 * screen's result ends the deposit (0 paid, 2 not); closing the dialog or a refused order ends it with 2, and
 * without a logged-in account it ends with 3.
 */
public class RechargePage extends BaseActivity implements McardDenominationDialog.OptionSelectListener, PaymentCallback {
    private String gameId;
    private String userType;
    private MpayConfig config;
    private AccountInfo account;
    private LoginFlow flow;
    private long callbackId = -1L;

    public RechargePage(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = activity.getIntent();
        gameId = intent.getStringExtra("0");
        userType = intent.getStringExtra("user_type");
        config = (MpayConfig) intent.getSerializableExtra("1");
        if (config == null) {
            config = new MpayConfig();
        }
        ScreenNetworkUtils.setScreenOrientation(activity, config.mScreenOrientation);
        flow = new LoginFlow(activity);
        account = new AccountStore(activity, gameId).accounts().getCurrent(userType);
        if (account == null) {
            flow.relogin();
            return;
        }
        McardDenominationDialog values = new McardDenominationDialog(activity,
                activity.getString(R.string.netease_mpay__login_tool_recharge_title), this);
        values.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                flow.cancel(2);
            }
        });
        values.show();
    }

    @Override
    public void onSelected(int amount) {
        new RechargeOrderTask(String.valueOf(amount)).execute();
    }

    /** The pay screen has ended: its result reaches the callback kept under "6". */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PaymentCallback callback = PaymentCallbackRegistry.remove(callbackId);
        if (callback != null) {
            callback.onFinish(resultCode);
        }
    }

    @Override
    public void onFinish(int code) {
        flow.finishWithCode(code);
    }

    /** Asks the server for a deposit order of the amount, then opens the pay screen for it. */
    class RechargeOrderTask extends AsyncTask<Void, Void, String> {
        private final String amount;
        private String error;

        RechargeOrderTask(String amount) {
            this.amount = amount;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                return new ServerApi(activity, gameId).createRechargeOrder(account.uid, account.token, amount);
            } catch (ServerApi.ApiException e) {
                error = e.getErrorMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String orderId) {
            if (activity.isFinishing()) {
                return;
            }
            if (orderId == null) {
                new DialogHelper(activity).showMessage(error, activity.getString(R.string.netease_mpay__pay_act_abort),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                flow.abort(2);
                            }
                        });
                return;
            }
            Bundle extras = new Bundle();
            extras.putString("0", orderId);
            extras.putString("1", account.uid);
            extras.putString("3", amount);
            extras.putString("4", "mcard");
            extras.putString("5", gameId);
            extras.putString("user_type", userType);
            extras.putSerializable("10", config);
            extras.putBoolean("17", true);
            callbackId = PaymentCallbackRegistry.put(RechargePage.this);
            extras.putLong("6", callbackId);
            activity.startActivityForResult(MpayActivity.getLaunchIntent(activity, "pay", extras), 0);
        }
    }
}
