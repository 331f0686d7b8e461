/*
 * Handles the pay-amount reply started by PaySelectorFragment.selectPayMethod, using the same
 * index coding: -100 is a new card, -1 is balance, and 0 or more is a bank card index.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.event.TaggedEvent;
import com.netease.epay.sdk.net.AmountDetailResponse;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.ActivityUtil;

import de.greenrobot.event.EventBus;

class PaySelectListener extends IOnResponseListener {
    PaySelectorFragment h5Activity;
    int index;

    PaySelectListener(PaySelectorFragment act, int i) {
        h5Activity = act;
        index = i;
    }

    @Override
    public void response(String httpResponse) {
        // Dismissed before parsing, so a failed reply still clears the loading shown by
        // selectPayMethod.
        h5Activity.dismissLoading();
        AmountDetailResponse response = new AmountDetailResponse(httpResponse);
        if (response.isSuccess()) {
            if (index == -100) {
                ActivityUtil.openAddPayCardNumber(h5Activity.getActivity());
                // The new-card path leaves lastCheckIndex unchanged and closes the hosting
                // activity.
                h5Activity.getActivity().finish();
            } else {
                // Recorded before the event is posted, so any receiver that reads it sees the new
                // choice.
                EpayHelper.lastCheckIndex = index;
                if (index == -1) {
                    EventBus.getDefault().post(new TaggedEvent("TEMP_PAY_BALANCE"));
                } else if (index >= 0) {
                    EventBus.getDefault().post(new TaggedEvent("TEMP_PAY_CARD"));
                }
            }
        }
    }
}
