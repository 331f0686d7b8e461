/*
 * Login-button handler for the password login fragment: it reads the typed password and either
 * reports an empty-password error or starts a BindLoginTask. That task's results go to a
 * LoginCallbackBridge built once per listener.
 */
package com.netease.mpay.login.ui;

import android.text.TextUtils;
import android.view.View;

import com.netease.mpay.login.task.BindLoginTask;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

class PasswordLoginClickListener extends ViewUtils.SafeClickListener {
    final UrsPasswordLoginFragment owner;
    BindLoginTask.SimpleCallback loginCallback = new LoginCallbackBridge(this);
    PasswordLoginClickListener(UrsPasswordLoginFragment owner){
        this.owner=owner;
    }

    @Override
    protected void onSafeClick(View view) {
        String password = owner.passwordInput.getText().toString();
        // An empty field never starts a task; the empty-password string resource goes to
        // listener.onError instead.
        if (TextUtils.isEmpty(password)) {
            owner.listener.onError(owner.activity.getString(R.string.netease_mpay__login_login_failed_password_empty));
        } else {
            // The stored params.password and the typed password go into Params as separate values,
            // and the same callback bridge is reused on every click.
            new BindLoginTask(owner.activity, owner.params.appId, owner.params.deviceId, new BindLoginTask.Params(owner.params.urs, owner.params.ursName, owner.params.password, password), loginCallback).execute();
        }
    }
}
