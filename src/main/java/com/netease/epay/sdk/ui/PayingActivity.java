/*
 * Hosts a payment session's dialogs as fragments over an otherwise empty screen, driven by a
 * presenter chosen from EpayHelper.bizType. onCreate picks PayingPresenter2 or PayingPresenter,
 * then asks the presenter to check the fragment tag passed in the intent. The presenter answers
 * through showFragment, and the activity forwards EventBus events back to it by parameter type:
 * PairEvent closes, SuccessEvent reports a result, TaggedEvent rechecks, and one String value
 * restarts. Registration happens before any early return, so the unregister in onDestroy has a
 * matching register on every exit from onCreate.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.event.PairEvent;
import com.netease.epay.sdk.event.SuccessEvent;
import com.netease.epay.sdk.event.TaggedEvent;
import com.netease.epay.sdk.presenter.PayingPresenter;
import com.netease.epay.sdk.presenter.PayingPresenter2;
import com.netease.epay.sdk.util.LogUtil;
import com.netease.epay.sdk.util.PayUiUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PayingActivity extends BaseActivity {

    /**
     * Tag of the fragment currently added, so the next showFragment can find and remove it; it is
     * null until the first fragment is shown.
     */
    private String fragmentTag;

    private EventBus eventBus;
    /**
     * Stays null when onCreate leaves early, which is why each event handler checks it before use.
     */
    private PayEventHandler presenter;

    @Override
    void applyStatusBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epaysdk_actv_paying);
        eventBus = EventBus.getDefault();
        eventBus.register(this);

        // Without a business type in PaySession or a launching intent there is nothing to show, so
        // the activity closes without posting a result.
        if (TextUtils.isEmpty(PaySession.bizType) || getIntent() == null) {
            if (!isFinishing()) {
                finish();
            }
            return;
        }
        // Two pairs of bizType values map to the two presenter implementations; any other value
        // ends the flow with result code "-101".
        if (EpayHelper.bizType == 1 || EpayHelper.bizType == 802) {
            presenter = new PayingPresenter2(this);
        } else if (EpayHelper.bizType == 3 || EpayHelper.bizType == 2) {
            presenter = new PayingPresenter(this);
        } else {
            LogUtil.d("PayingActivity目前只支持支付、加卡支付、充值、提现流程，暂不支持其他:" + EpayHelper.bizType);
            PayUiUtils.finishAndPostResult(this, PayUiUtils.getBankCardTypeCode(EpayHelper.bizType, false),
                    "-101", "SDK内部出现错误退出");
            return;
        }
        if (getIntent() != null) {
            String dialogType = getIntent().getStringExtra("epaysdk_it_paying_frag");
            // onCheck returns false when it displays nothing for the requested tag. The activity
            // would then sit empty, so the flow is closed as a user exit with "-100".
            if (!presenter.onCheck(new TaggedEvent(dialogType))) {
                LogUtil.d("error! PayingActivity shows no dialog");
                presenter.onClose(new PairEvent("-100", "用户手动退出该业务"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    /**
     * Keeps one dialog fragment at a time: the one stored under fragmentTag is removed and the new
     * one is added under the event name in the same transaction. An unknown tag yields no
     * fragment, which leaves the current one in place. commitAllowingStateLoss lets the commit go
     * through even after state was saved, at the cost of the change possibly not being restored.
     */
    public void showFragment(TaggedEvent event) {
        if (getSupportFragmentManager() != null) {
            BaseDialogFragment fragment = createFragment(event);
            if (fragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (transaction != null) {
                    Fragment temp = getSupportFragmentManager().findFragmentByTag(fragmentTag);
                    if (temp != null) {
                        transaction.remove(temp);
                    }
                    fragmentTag = event.name;
                    transaction.add(fragment, fragmentTag);
                    transaction.commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Maps the event name to a new dialog; names that match no branch return null.
     */
    private BaseDialogFragment createFragment(TaggedEvent event) {
        BaseDialogFragment fragment = null;
        String tag = event.name;
        if ("FRAGEMNT_PAY_PWD".equals(tag)) {  //支付密码输入
            fragment = PayPwdFragment.newInstance();
        } else if ("FRAGMENT_PAY_SMS".equals(tag)) {  // 校验短信验证码
            fragment = PaySmsFragment.newInstance();
        } else if ("FRAGMENT_CHANGE_PAYER".equals(tag)) {  //切卡
            fragment = PaySelectorFragment.newInstance();
        } else if ("FRAGMENT_TWO_BTN_MESSAGE".equals(tag)) { // 提示二次确认
            // Expects event.data to be a list of at least two strings; the first and second go to
            // the dialog, with "pay" as its third argument.
            List<String> messages = (List<String>) event.data;
            fragment = TwoButtonDialog.newInstance(messages.get(0), messages.get(1), "pay");
        } else if ("FRAGMENT_PAY_SHORTY".equals(tag)) {  //设置支付密码
            fragment = PayShortyFragment.newInstance();
        }
        return fragment;
    }

    public void onEvent(PairEvent event) {
        if (presenter != null) {
            presenter.onClose(event);
        }
    }

    public void onEvent(SuccessEvent event) {
        if (presenter != null) {
            presenter.onPayResult(event);
        }
    }

    // 校验内部状态，是否显示fragment
    public void onEvent(TaggedEvent event) {
        if (presenter != null) {
            presenter.onCheck(event);
        }
    }

    /**
     * Only the exact string "succ_pay_paying" restarts the presenter; other String events on the
     * bus are ignored here.
     */
    public void onEvent(String succBindcard) {
        if (presenter != null && "succ_pay_paying".equals(succBindcard)) {
            presenter.onStart();
        }
    }
}
