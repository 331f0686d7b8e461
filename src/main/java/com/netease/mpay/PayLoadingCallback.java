/*
 * Links the LoginSecurityTask security check to the payment entry page: when the check allows, it
 * calls proceed on the SecurityCheckStep's outer page.
 */
package com.netease.mpay;

import com.netease.mpay.login.task.LoginSecurityTask;

class PayLoadingCallback implements LoginSecurityTask.SecurityCheckCallback {
    final PayEntryPage.SecurityCheckStep owner;

    PayLoadingCallback(PayEntryPage.SecurityCheckStep owner) {
        this.owner = owner;
    }

    @Override
    public void onAllowed() {
        owner.outer.proceed();
    }
}
