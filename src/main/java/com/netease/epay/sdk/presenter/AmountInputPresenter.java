/*
 * Presenter for an amount screen that sets the inherited url to the charge path and fills the
 * fragment's pay info from PaySession.couponAmount, passing empty strings and false flags
 * otherwise.
 */
package com.netease.epay.sdk.presenter;

import android.view.View;

import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.ui.BasePayFragment;

public class AmountInputPresenter extends PaymentPresenter2
{
    public AmountInputPresenter( BasePayFragment view )
    {
        super( view);
        url = SdkConstants.chargePath;
    }

    @Override
    public void bindView( View view )
    {
        this.view.showPayInfo( view, "" + PaySession.couponAmount, "", false,
                "", false , false);
    }
}
