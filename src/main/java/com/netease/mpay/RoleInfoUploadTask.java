/*
 * Uploads the player's role info once per distinct content and shows the outcome as a debug
 * display. In the background it checks that the activity exists, role upload is enabled, and an
 * account is stored for api.userName. If the same params were already saved for that uid, it skips
 * the network. Otherwise it uploads, saves the params and returns the server's reply.
 * onPostExecute then shows roleName as the title, with either the formatted map or the error text.
 */
package com.netease.mpay;

import android.os.AsyncTask;

import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountConfig;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.widget.R;

import java.util.HashMap;
import java.util.Map;

class RoleInfoUploadTask extends AsyncTask
{
    final MpayApi api;
    final HashMap params;
    final AccountConfig serverInfo;
    /**
     * Title for the display, set during the background run. It starts as the generic role-info
     * text and, on success, becomes the uploaded or already-uploaded text followed by the
     * account's display name.
     */
    private String roleName;

    RoleInfoUploadTask(MpayApi api, HashMap params, AccountConfig serverInfo)
    {
        super();
        this.api = api;
        this.params = params;
        this.serverInfo = serverInfo;
    }

    protected Result.TaskResult<Map<String, String>> uploadInBackground(Void avoid[])
    {
        // Stays null when the activity is missing, upload is disabled or no account is stored. A
        // null result makes onUploadResult show nothing.
        Result.TaskResult<Map<String, String>> taskresult = null;
        try
        {
            if (api.activity != null)
            {
                roleName = api.activity.getString(R.string.netease_mpay__role_info);
                AccountStore accountstore = new AccountStore(api.activity, api.appId);
                if (accountstore.configs().getAccountConfig().roleUploadEnabled)
                {
                    AccountInfo accountinfo = accountstore.accounts().getAccount(api.userName);
                    if (accountinfo != null)
                    {
                        // the same role info was already uploaded for this account
                        if (accountstore.roleInfos().contains(accountinfo.uid, params))
                        {
                            roleName = (new StringBuilder()).append(api.activity.getString(R.string.netease_mpay__role_upload)).append(accountinfo.displayName).toString();
                            taskresult = new Result.TaskResult<Map<String, String>>().ok(params);
                        }
                        else
                        {
                            LoginInfo logininfo = accountstore.loginInfo().get();
                            Map<String, String> map = new ServerApi(api.activity, api.appId).uploadRoleInfo(accountinfo.uid, logininfo.deviceId, logininfo.deviceKey, accountinfo.token, params);
                            // Saved only after uploadRoleInfo returns, so an ApiException skips
                            // the save and the same params are uploaded again on a later run.
                            accountstore.roleInfos().save(accountinfo.uid, params);
                            roleName = (new StringBuilder()).append(api.activity.getString(R.string.netease_mpay__role_uploaded)).append(accountinfo.displayName).toString();
                            taskresult = new Result.TaskResult<Map<String, String>>().ok(map);
                        }
                    }
                }
            }
        }
        catch (ServerApi.ApiException apiexception)
        {
            // On failure roleName keeps the generic role-info text, so the error message is shown
            // under that title.
            taskresult = new Result.TaskResult<Map<String, String>>().error(apiexception.getReason());
        }
        return taskresult;
    }

    protected void onUploadResult(Result.TaskResult<Map<String, String>> taskresult)
    {
        if (taskresult != null)
        {
            Logger.debug("*****************");
            String title = roleName;
            String message;
            if (taskresult.success)
                message = MpayApi.formatRoleInfo(api, taskresult.value);
            else
                message = taskresult.message;
            Logger.display(title, message, api.activity, serverInfo.debugLog);
            Logger.debug("*****************");
        }
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return uploadInBackground((Void[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onUploadResult((Result.TaskResult<Map<String, String>>)obj);
    }
}
