/*
 * Finishes a login after web verification: it parses the returned user data and, when that works,
 * saves the account under the controller's user id and reports success; otherwise it reports a
 * verification error.
 */
package com.netease.mpay;

import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.widget.R;

class UrlVerifyCallback implements LoginWebLinks.VerifyCallback{

    final LoginController.LoginTask task;
    UrlVerifyCallback(LoginController.LoginTask t){
        task = t;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess(String result) {
        ServerApi.TokenResult user_info = LoginWebLinks.UserInfoParser.parseQuickUser(result);
        // Unparseable results report the localized verification error; a null callback silences
        // both outcomes.
        if(user_info == null){
            if(task.callback != null){
                task.callback.onLoginError(task.resources.getString(R.string.netease_mpay__login_login_failed_url_verify_error));
            }
        }
        else{
            // Stored like a direct login, but with -1 where onLoginResult passes the server's f
            // value.
            AccountInfo account = new AccountInfo(user_info.token,user_info.accountId,user_info.accountName, null, -1,user_info.mobile, null, null, true, true);
            task.dataStore.accounts().save(account,task.getController().userId,true);
            if(task.callback != null){
                task.callback.onLoginSuccess(user_info);
            }
        }
    }
}
