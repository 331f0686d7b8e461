/*
 * Security-check callback that, once the check allows it, passes the stored Integer to
 * api.processResult. It handles only the allowed outcome.
 */
package com.netease.mpay;

import com.netease.mpay.login.task.LoginSecurityTask;

class MpayApiCallRunnable implements LoginSecurityTask.SecurityCheckCallback
{
    final MpayApi api;
    final Integer value;

    MpayApiCallRunnable(MpayApi api, Integer value)
    {
        this.api = api;
        this.value = value;
    }

    @Override
    public void onAllowed()
    {
        api.processResult(value);
    }
}
