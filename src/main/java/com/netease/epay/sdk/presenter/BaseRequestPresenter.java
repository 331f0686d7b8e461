/*
 * Base for presenters that answer a risk challenge. onResult copies every key of the JSON result
 * into a new request, shows loading and posts it to the risk challenge path. The reply goes to a
 * BaseResponseListener built in the constructor, which calls the subclass's onSuccess or onError.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.RiskChallengeResponse;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.ui.RiskFragment;
import com.netease.epay.sdk.ui.RiskPresenterCallback;

import java.util.Iterator;

import org.json.JSONObject;

public abstract class BaseRequestPresenter implements RiskPresenterCallback
{
    RiskFragment view;

    private IOnResponseListener responseListener;


    BaseRequestPresenter( RiskFragment view )
    {
        this.view = view;
        // The listener captures the fragment's activity at construction time, cast to
        // BaseActivity, and the same listener serves every challenge request this presenter sends.
        responseListener = new BaseResponseListener(this, (BaseActivity) view.getActivity());
    }


    // 成功 继续下一步
    protected abstract void onSuccess();

    // 失败 显示错误信息
    protected abstract void onError(RiskChallengeResponse response);

    @Override
    public void onResult( JSONObject result )
    {
        //发送风控挑战请求
        BaseRequest httpRequest = new BaseRequest(true,true);

        // A null result still sends the request, just with no copied parameters.
        if ( result != null )
        {
            Iterator<String> it = result.keys();
            while ( it.hasNext() )
            {
                String key = it.next();
                // opt returns each value as its JSON type rather than as a string.
                httpRequest.addParam( key,result.opt( key ) );
            }
        }

        view.showLoading("");
        httpRequest.startRequest(SdkConstants.riskChallengePath, responseListener);
    }

}
