/*
 * Handles the outcome of a config fetch made before an authentication step. Success clears the
 * stored retry state and runs the pending action. On failure, read-server errors are counted in
 * the stored retry state. Other failures, and read errors below the limit, end in a confirm dialog
 * showing the message, or in onDialogFinish when there is no message.
 */
package com.netease.mpay;

import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.data.RetryConfig;
import com.netease.mpay.model.data.RetryState;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;

import java.util.Date;

class ServerErrorCallback implements ConfigLoader.ConfigCallback
{
    final MpayApi api;
    final Integer requestCode;
    final MpayApi.Action action;

    ServerErrorCallback(MpayApi api, Integer requestCode, MpayApi.Action action)
    {
        this.api = api;
        this.requestCode = requestCode;
        this.action = action;
    }

    @Override
    public void onSuccess()
    {
        (new AccountStore(api.activity, api.appId)).retryStates().clear();
        action.onAction();
    }

    @Override
    public void onFailure(ConfigLoader.FetchError fetcherror, String s)
    {
        if (ConfigLoader.FetchError.ReadServerError == fetcherror)
        {
            AccountStore accountstore = new AccountStore(api.activity, api.appId);
            RetryConfig retryconfig = accountstore.configs().getRetryConfig();
            RetryState retrystate = accountstore.retryStates().get();
            // Example: with maxFailures 3, a failure that brings the count to 2 is saved and the
            // message is shown. One that brings it to 3 clears the state and retries auth with no
            // dialog.
            retrystate.addFailure((new Date()).getTime(), retryconfig.timeWindow);
            // too many read failures: reset the counter and retry right away
            if (retrystate.failureCount >= retryconfig.maxFailures)
            {
                accountstore.retryStates().clear();
                api.retryAuth(requestCode);
                return;
            }
            accountstore.retryStates().save(retrystate);
        }
        if (s != null && !s.equals(""))
        {
            (new DialogHelper(api.activity)).showConfirm(s, api.activity.getString(R.string.netease_mpay__mpay_confirm_sure), new ServerErrorDialogListener(this));
        }
        else
        {
            api.authCallback.onDialogFinish();
        }
    }
}
