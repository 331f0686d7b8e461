/*
 * Collects the details of one bound card to prove the user owns it before a pay password reset.
 * onCreate reads the bank, the quick-pay id and the card kind from the intent and builds the input
 * rows, with CVV2 and expiry rows only for credit cards. onDateSet records the expiry. onClick
 * checks the fields and posts them to the quick-pay auth code path, leaving the reply to
 * ForgetPwdValidateResponseListener.
 */
package com.netease.epay.sdk.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.SdkConfig;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.ToastUtil;
import com.netease.epay.sdk.view.ContentWithSpaceEditText;
import com.netease.epay.sdk.view.bankinput.InputBankItemsView;

/**
 * Forgot password, step two: the whole number of the chosen card, the holder's ID number and the
 * bank's mobile (plus CVV2 and expiry for a credit card) are checked by the server, which sends an
 * SMS code; ForgetPwdSmsActivity takes it.
 */
public class ForgetPwdValidateActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    Button confirmButton;
    String bankId;
    String quickPayId;
    /**
     * Expiry as a four-digit year followed by a two-digit month; null until a date is picked.
     */
    String validDate;
    /**
     * The phone as sent, without spaces; set only when a request goes out.
     */
    String phone;
    ContentWithSpaceEditText cardNumInput;
    ContentWithSpaceEditText certNumInput;
    ContentWithSpaceEditText phoneInput;
    EditText cvv2Input;
    TextView validDateView;
    /**
     * Read from the intent and false when absent; it decides both the extra rows and the extra
     * request parameters.
     */
    private boolean isCreditCard;
    private IOnResponseListener responseListener = new ForgetPwdValidateResponseListener(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bankId = getIntent().getStringExtra("epaysdk_it_forgetpwd_bankId");
        quickPayId = getIntent().getStringExtra("epaysdk_it_forgetpwd_quickPayId");
        isCreditCard = getIntent().getBooleanExtra("epaysdk_it_forgetpwd_isCreditCard", false);
        setupTitleBar(R.layout.epaysdk_actv_forget_pwd_validate, "找回支付密码");
        findViewById(R.id.tv_titlebar_back_c).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_forgetpwdvali_card_info)).setText("请填写此卡的信息");

        cardNumInput = (ContentWithSpaceEditText) findViewById(R.id.et_input_card);
        InputBankItemsView items = (InputBankItemsView) findViewById(R.id.input_bank_items_view);
        // Earlier rows are cleared first; rows are then added, committed, and their views fetched
        // by the same numbers.
        items.reset();
        items.addItem(3);
        if (isCreditCard) {
            items.addItem(4);
            // Only the expiry row gets a click listener; its value arrives through onDateSet
            // rather than as typed text.
            items.addItem(5).clickListener = new ForgetPwdValidateDateClickListener(this);
        }
        items.addItem(6);
        items.commitItems();
        certNumInput = (ContentWithSpaceEditText) items.getItemView(3);
        // For a debit card, rows 4 and 5 were never added; cvv2Input and validDateView are read
        // only when isCreditCard is true.
        cvv2Input = (EditText) items.getItemView(4);
        validDateView = (TextView) items.getItemView(5);
        phoneInput = (ContentWithSpaceEditText) items.getItemView(6);

        confirmButton = (Button) findViewById(R.id.btn_forgetpwdvali_next_c);
        confirmButton.setOnClickListener(this);
        SdkConfig.applyButtonStyle(confirmButton, true);
        showKeyboardWhenReady(cardNumInput);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months start at 0, hence the +1, and the day is dropped. Example: monthOfYear
        // 0 stores the four-digit year followed by 01, and shows 01 over the year's last two
        // digits.
        validDate = String.format("%04d%02d", year, monthOfYear + 1);
        validDateView.setText(String.format("%02d/%02d", monthOfYear + 1, year % 100));
    }

    @Override
    public void onClick(View v) {
        // The back button leaves without sending anything.
        if (v.getId() == R.id.tv_titlebar_back_c) {
            finish();
        } else if (v == confirmButton) {
            // The short-circuit order (card, then ID, then phone) means only the first bad field
            // is toasted.
            if (!cardNumInput.checkInput() || !certNumInput.checkInput() || !phoneInput.checkInput()) {
                return;
            }
            // A credit card also needs a typed CVV2 and a picked expiry; a debit card skips this
            // check.
            if (isCreditCard && (TextUtils.isEmpty(cvv2Input.getText()) || TextUtils.isEmpty(validDate))) {
                ToastUtil.showToast(this, "请填写安全码和有效期");
                return;
            }
            phone = phoneInput.getTextWithoutSpace();
            // The button is disabled and loading shown before the request, so a second tap cannot
            // send it again.
            confirmButton.setEnabled(false);
            showLoading("");
            BaseRequest request = new BaseRequest(true, true);
            request.addParam("quickPayId", quickPayId);
            request.addParam("bankId", bankId);
            request.addParam("cardNo", cardNumInput.getTextWithoutSpace());
            request.addParam("certNo", certNumInput.getTextWithoutSpace());
            request.addParam("mobilePhone", phone);
            if (isCreditCard) {
                request.addParam("cvv2", cvv2Input.getText().toString());
                request.addParam("validDate", validDate);
            }
            request.startRequest(SdkConstants.sendValidateQuickPayAuthCodePath, responseListener);
        }
    }
}
