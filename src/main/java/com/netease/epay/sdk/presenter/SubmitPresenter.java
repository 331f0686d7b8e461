/*
 * Risk challenge presenter for a submit step: a successful challenge sends a RiskCheckRequest for
 * the fragment's activity, a failed one dismisses loading and lets ErrorDialogHandler process the
 * response with the fragment, and closing ends the activity with the close-card failure code and
 * the "-100" user-exit pair.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.net.RiskChallengeResponse;
import com.netease.epay.sdk.net.RiskCheckRequest;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.ui.RiskFragment;
import com.netease.epay.sdk.util.PayUiUtils;

public class SubmitPresenter extends BaseRequestPresenter
{

    public SubmitPresenter( RiskFragment view )
    {
        super( view);
    }

    @Override
    public void onSuccess()
    {
        // 成功 继续下一步
        new RiskCheckRequest( (BaseActivity)view.getActivity()).send();

    }

    @Override
    public void onError(RiskChallengeResponse response)
    {
        // 失败 显示错误信息
        view.dismissLoading();
        new ErrorDialogHandler( this ).handleResult( response, (BaseActivity)view.getActivity(), null, view);


    }

    @Override
    public void onClose() {
       PayUiUtils.finishAndPostResult(view.getActivity(), SdkConstants.RET_CODE_CLOSE_GENERAL_CARD_FAIL, "-100",
                "用户手动退出该业务");
    }
}
