package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.login.task.RecordLoginTask;
import com.netease.mpay.widget.ViewUtils;

class SelectMobileClickListener extends ViewUtils.SafeClickListener {
    final RelatedMobileLoginFragment owner;
    SelectMobileClickListener(RelatedMobileLoginFragment owner) {
        this.owner=owner;
    }

    @Override
    protected void onSafeClick(View view) {
        // Marking loaded first lets a later requestCode 1 result in handleResult rerun this same
        // task.
        owner.viewState.markLoaded();
        new RecordLoginTask(owner.activity, owner.params.sessionId, owner.params.deviceId, new RecordLoginTask.Params(owner.params.accountId, owner.params.userName), owner.loginCallback).execute();
    }
}
