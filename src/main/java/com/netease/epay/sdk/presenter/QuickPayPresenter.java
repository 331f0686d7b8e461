/*
 * PayPresenter2 that replays the stored pay request to the finish-withdraw path instead of the
 * charge path.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.ui.RiskFragment;

public class QuickPayPresenter extends PayPresenter2
{
    public QuickPayPresenter( RiskFragment view )
    {
        super( view);
        requestUrl = SdkConstants.finishWithdrawPath;
    }
}
