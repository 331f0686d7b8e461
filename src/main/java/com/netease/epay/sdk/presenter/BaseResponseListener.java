/*
 * Response listener for the risk challenge request: it parses the raw reply into a
 * RiskChallengeResponse and hands control back to the owning presenter, onSuccess when isSuccess
 * holds and onError with the parsed response otherwise.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.RiskChallengeResponse;
import com.netease.epay.sdk.ui.BaseActivity;

class BaseResponseListener extends IOnResponseListener
{
    BaseRequestPresenter presenter;

    BaseResponseListener( BaseRequestPresenter presenter, BaseActivity activity )
    {
        super(activity);
        this.presenter = presenter;
    }

    @Override
    public void response(String result)
    {

        RiskChallengeResponse response = new RiskChallengeResponse(result);
        if ( response.isSuccess() )
        {
            // 成功 继续下一步
            presenter.onSuccess();

        } else
        {
            // 失败 显示错误信息
            presenter.onError( response );
        }
    }
}
