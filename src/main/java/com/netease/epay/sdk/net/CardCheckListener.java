/*
 * Handles the card-list reply for CardCheckTask. It hides the loading view when the activity is a
 * ProgressActivity, then calls finishCheck on success or handleError otherwise.
 */
package com.netease.epay.sdk.net;

import com.netease.epay.sdk.ui.ProgressActivity;

class CardCheckListener extends IOnResponseListener {
    final CardCheckTask owner;

    CardCheckListener(CardCheckTask task) {
        owner = task;
    }

    @Override
    public void response(String payload) {
        if (owner.activity instanceof ProgressActivity) {
            owner.activity.dismissLoading();
        }
        // Constructing this response stores the parsed card list and settings in PaySession before
        // finishCheck runs.
        WithdrawInfoResponse withdrawInfo = new WithdrawInfoResponse(payload);
        if (withdrawInfo.isSuccess()) {
          owner.finishCheck();
        } else {
            owner.handleError(withdrawInfo);
        }
    }
}
