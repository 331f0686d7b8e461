/*
 * Fetches Alitvpay order data off the UI thread and hands it to a callback. The background step
 * builds a server client and an account store for the api's activity and app id. It calls the
 * server with the stored device id, the current user's token and the channel, and wraps the
 * outcome in a TaskResult. onPostExecute then unpacks that result on the UI thread into onSucessed
 * or onFailed.
 */
package com.netease.mpay;

import android.os.AsyncTask;

import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.LoginInfo;

class AlitvpayPrepareTask extends AsyncTask
{
    final MpayApi api;
    final String channel;
    final PrepareAlitvpayCallback callback;

    AlitvpayPrepareTask(MpayApi api, String channel, PrepareAlitvpayCallback callback)
    {
        super();
        this.api = api;
        this.channel = channel;
        this.callback = callback;
    }

    /**
     * Needs an account stored under api.userName and saved login info. Only ApiException becomes
     * an error result, with its reason as the message.
     */
    protected Result.TaskResult<ServerApi.AlitvpayInfo> prepareInBackground(Void avoid[])
    {
        Result.TaskResult<ServerApi.AlitvpayInfo> taskresult;
        ServerApi serverapi = new ServerApi(api.activity, api.appId);
        AccountStore accountstore = new AccountStore(api.activity, api.appId);
        AccountInfo accountinfo = accountstore.accounts().getAccount(api.userName);
        LoginInfo logininfo = accountstore.loginInfo().get();
        taskresult = new Result.TaskResult<ServerApi.AlitvpayInfo>();
        try
        {
            taskresult.ok(serverapi.prepareAlitvpay(logininfo.deviceId, accountinfo.token, channel));
        }
        catch (ServerApi.ApiException apiexception)
        {
            taskresult.error(apiexception.getReason());
        }
        return taskresult;
    }

    protected void notifyResult(Result.TaskResult<ServerApi.AlitvpayInfo> taskresult)
    {
        if (taskresult.success)
            callback.onSucessed(taskresult.value.partnerId, taskresult.value.sign, taskresult.value.orderId, taskresult.value.extra);
        else
            callback.onFailed(taskresult.message);
    }

    /**
     * Raw AsyncTask signature: the varargs array is cast to Void[], and the returned Object is
     * cast back to a TaskResult in onPostExecute.
     */
    @Override
    protected Object doInBackground(Object aobj[])
    {
        return prepareInBackground((Void[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        notifyResult((Result.TaskResult<ServerApi.AlitvpayInfo>)obj);
    }
}
