/*
 * Backs a two-button failure dialog: it picks the button labels from the action code and turns
 * clicks into EventBus events that other screens act on. Codes "014020", "017050", "036006" and
 * "016006" offer retry and change payment method. "030010"/"060006" offer retry and forgot
 * password, "030011"/"060007" offer quit and forgot password, and "call_service" offers quit and
 * call service. The click handlers also test "123456", which validate does not, so that code keeps
 * the dialog's own labels but still gets the retry and change-payer behaviour. The data string is
 * passed through unchanged in every PairEvent that carries it.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.event.PairEvent;
import com.netease.epay.sdk.event.TaggedEvent;
import com.netease.epay.sdk.ui.TwoButtonDialog;
import com.netease.epay.sdk.ui.TwoButtonListener;
import com.netease.epay.sdk.util.ActivityUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PayMethodPresenter implements TwoButtonListener {
    private String action;

    private String data;

    private TwoButtonDialog view;

    public PayMethodPresenter(TwoButtonDialog view, String action, String data) {
        this.view = view;
        this.action = action;
        this.data = data;
        this.validate();
    }

    private void validate() {
        if (!"014020".equals(this.action) && !"017050".equals(this.action) && !"036006".equals(this.action) && !"016006".equals(this.action)) {
            if (!"030010".equals(this.action) && !"060006".equals(this.action)) {
                if (!"030011".equals(this.action) && !"060007".equals(this.action)) {
                    if ("call_service".equals(this.action)) {
                        this.view.setButtonTexts(this.view.getString(R.string.epaysdk_quit), this.view.getString(R.string.epaysdk_call_service));
                    }
                } else {
                    this.view.setButtonTexts(this.view.getString(R.string.epaysdk_quit), this.view.getString(R.string.epaysdk_forgot_pwd));
                }
            } else {
                this.view.setButtonTexts(this.view.getString(R.string.epaysdk_retry), this.view.getString(R.string.epaysdk_forgot_pwd));
            }
        } else {
            // The second label is a literal meaning "change payment method" rather than a string
            // resource.
            this.view.setButtonTexts(this.view.getString(R.string.epaysdk_retry), "更换支付方式");
        }

    }

    @Override
    public void onLeftClick() {
        if (!"030010".equals(this.action) && !"060006".equals(this.action) && !"014020".equals(this.action) && !"017050".equals(this.action) && !"123456".equals(this.action) && !"036006".equals(this.action) && !"016006".equals(this.action)) {
            if ("call_service".equals(this.action)) {
                // The call_service quit click posts the action and data exactly as received.
                EventBus.getDefault().post(new PairEvent(this.action, this.data));
            } else if ("030011".equals(this.action) || "060007".equals(this.action)) {
                // Both quit codes are posted under the single key "030011_close", so listeners see
                // the same key whichever code opened the dialog.
                EventBus.getDefault().post(new PairEvent("030011_close", this.data));
            }
        } else {
            // Retry asks for the verify step again: a negative EpayHelper.lastCheckIndex (blank
            // card info in WithdrawPresenter.clearInputs) posts TEMP_PAY_BALANCE, otherwise
            // TEMP_PAY_CARD. PayingPresenter.onCheck rewrites either name to the fragment for the
            // current pay token.
            EventBus.getDefault().post(new TaggedEvent(EpayHelper.lastCheckIndex < 0 ? "TEMP_PAY_BALANCE" : "TEMP_PAY_CARD"));
        }

    }

    @Override
    public void onRightClick() {
        if (!"014020".equals(this.action) && !"017050".equals(this.action) && !"123456".equals(this.action) && !"036006".equals(this.action) && !"016006".equals(this.action)) {
            if (!"030010".equals(this.action) && !"030011".equals(this.action) && !"060006".equals(this.action) && !"060007".equals(this.action)) {
                if ("call_service".equals(this.action)) {
                    // Dials the session's service phone and then posts "-100" with a message that
                    // the user quit the business by hand. PayingPresenter.onClose treats "-100" as
                    // "finish without posting a result".
                    ActivityUtil.dialPhone(this.view.getActivity(), PaySession.getServicePhone());
                    EventBus.getDefault().post(new PairEvent("-100", "用户手动退出该业务"));
                }
            } else if (!PaySession.stopped) {
                List messageArgs = new ArrayList();
                messageArgs.add("call_service");
                messageArgs.add("您的身份信息未验证，需要通过人工修改身份信息。");
                TaggedEvent event = new TaggedEvent("FRAGMENT_TWO_BTN_MESSAGE");
                event.data = messageArgs;
                EventBus.getDefault().post(event);
            } else {
                // When the session is stopped, the original action and data are posted.
                // PayingPresenter.onClose opens the forgot-password home for these four codes.
                EventBus.getDefault().post(new PairEvent(this.action, this.data));
            }
        } else {
            // PayingPresenter.onCheck answers this name by setting RESULT_SHOW_CHOOSE_CARD and
            // finishing the paying activity.
            EventBus.getDefault().post(new TaggedEvent("FRAGMENT_CHANGE_PAYER"));
        }

    }
}
