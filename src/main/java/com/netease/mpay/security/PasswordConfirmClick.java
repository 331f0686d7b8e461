/*
 * Validates the typed password when the set-password page's confirm control is clicked. It then
 * starts the page's SetPasswordTask, asks the user first when the strength indicator shows WEAK,
 * or passes the first failed rule's message to the page callback's onError.
 */
package com.netease.mpay.security;

import android.view.View;

import com.netease.mpay.widget.AccountUtils;
import com.netease.mpay.widget.AlertDialogHelper;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

class PasswordConfirmClick extends ViewUtils.SafeClickListener {
    final SetPasswordFragment page;

    PasswordConfirmClick(SetPasswordFragment page) {
        super();
        this.page = page;
    }

    @Override
    protected void onSafeClick(View view) {
        String password = page.passwordInput.getText().toString();
        String message = null;
        // Checks run in order and stop at the first failure: empty, then length, then Chinese
        // characters. A 5-character password fails on length, and a 20-character password
        // containing Chinese characters also reports length.
        if (password.equals("")) {
            message = page.resources.getString(R.string.netease_mpay__login_login_failed_password_empty);
        } else if (password.length() < 6 || password.length() > 16) {
            // passwords must be 6 to 16 characters long
            message = page.resources
                    .getString(R.string.netease_mpay__login_login_failed_password_size);
        } else if (AccountUtils.containsChinese(password)) {
            message = page.resources
                    .getString(R.string.netease_mpay__login_login_failed_password_contain_chinese);
        } else {
            // Only the WEAK level gets the prompt; any other level starts the task directly. Both
            // paths return, so onError is reached only when a rule failed.
            if (SetPasswordFragment.Strength.WEAK == page.strengthIndicator.level) {
                // ask the user before accepting a weak password
                new AlertDialogHelper(page.activity,
                        page.resources.getString(R.string.netease_mpay__login_attention),
                        page.resources.getString(R.string.netease_mpay__login_login_failed_password_security_weak),
                        page.resources.getString(R.string.netease_mpay__login_login_failed_login_act_confirm),
                        page.resources.getString(R.string.netease_mpay__login_login_failed_login_act_cancel),
                        new WeakPasswordConfirmCallback(this, password), false).show();
                return;
            } else {
                page.new SetPasswordTask(password).execute(new Integer[0]);
                return;
            }
        }

        page.callback.onError(message);
    }
}
