/*
 * Collects a URS account name and password and exchanges them for a linked account through
 * ExchangeMobileTokenTask, using the accountId, game id and user type taken from the launch
 * intent. The add button starts disabled; ButtonStateWatcher enables it only when both fields are
 * filled. RelatedAccountCallback2 handles the task's outcome and finishes the activity with a
 * result. When a web verification started for request code 1 returns result 14, that result and
 * its data are passed straight back to the caller.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.mpay.login.task.ExchangeMobileTokenTask;
import com.netease.mpay.widget.R;

public class AddRelatedAccountPage extends BaseActivity {
    private AutoCompleteTextView ursInput;
    private EditText passwordInput;

    private TextWatcher ursWatcher;

    Resources resources;
    com.netease.mpay.widget.DialogHelper dialog;

    MpayConfig config;
    String gameId;
    String userType;
    private String accountId;

    public AddRelatedAccountPage(FragmentActivity activity) {
        super(activity);
    }

    private void setupUrsInput(AutoCompleteTextView ursInput, ImageView ursClearButton, Button addButton) {
        // The returned watcher drives the account dropdown; it is removed again right away when
        // dropdowns are turned off for this activity, so typing then shows no suggestions.
        ursWatcher = com.netease.mpay.widget.AutoCompleteUtils.attach(activity,
                ursInput,
                R.layout.netease_mpay__login_related_account_dropdown_urs_item,
                R.id.netease_mpay_login_related_account_username, null, null);
        if (!com.netease.mpay.widget.AutoCompleteUtils.isDropDownEnabled(activity)) {
            ursInput.removeTextChangedListener(ursWatcher);
        }
        bindInputListeners(ursInput , ursClearButton, addButton);
    }

    void updateClearButton(EditText input, ImageView clearButton) {
        // The clear button shows only while the field has focus and holds text. Text is not
        // trimmed here, so a field holding only spaces still shows the button.
        if (!input.isFocused() || TextUtils.isEmpty(input.getText().toString())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    private void bindInputListeners(EditText input, ImageView clearButton, Button addButton) {
        input.addTextChangedListener(new ButtonStateWatcher(this,  addButton, input, clearButton));
        input.setOnFocusChangeListener(new FocusVisibilityListener(this, input, clearButton));
        clearButton.setOnClickListener(new ClearTextListener2(this, input));
    }

    final boolean isUrsEmpty() {
        // The name is trimmed, so "  " counts as empty. The password below is not trimmed, so a
        // single space counts as filled.
        String urs = ursInput.getText().toString().trim();
        return TextUtils.isEmpty(urs);
    }

    final boolean isPasswordEmpty() {
        String password = passwordInput.getText().toString();
        return TextUtils.isEmpty(password);
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 is the web page opened by RelatedAccountCallback2.onSessionError. Result 14 is
        // the same code used for a successful exchange, so the data is forwarded unchanged.
        if (1 == requestCode && 14 == resultCode) {
            activity.setResult(resultCode, data);
            activity.finish();
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources = activity.getResources();
        dialog = new com.netease.mpay.widget.DialogHelper(activity);

        activity.setContentView(R.layout.netease_mpay__login_mobile_add_related_account);
        super.setTitleText(resources.getString(R.string.netease_mpay__add_related_account));

        Intent data = activity.getIntent();
        // Extras "0", "2" and "1" carry the game id, the account id and the serialized config.
        gameId = data.getStringExtra("0");
        userType = data.getStringExtra("user_type");
        accountId = data.getStringExtra("2");

        config = (MpayConfig) data.getSerializableExtra("1");
        if (config != null) {
            com.netease.mpay.ScreenNetworkUtils.setScreenOrientation(activity, config.mScreenOrientation);
        }

        resources = activity.getResources();
        dialog = new com.netease.mpay.widget.DialogHelper(activity);

        ursInput = (AutoCompleteTextView) activity.findViewById(R.id.netease_mpay__login_urs);
        passwordInput = (EditText) activity.findViewById(R.id.netease_mpay__login_password);

        ImageView ursClearButton = (ImageView) activity.findViewById(R.id.netease_mpay__login_urs_deletion);
        ImageView passwordClearButton = (ImageView)activity.findViewById(R.id.netease_mpay__login_password_deletion);

        Button addButton = (Button) activity.findViewById(R.id.netease_mpay__add_button);

        // Sets the starting visibility before any listener is attached. The field has no focus
        // yet, so the button starts hidden.
        updateClearButton(ursInput, ursClearButton);
        setupUrsInput(ursInput, ursClearButton, addButton);

        updateClearButton(passwordInput, passwordClearButton);
        bindInputListeners(passwordInput, passwordClearButton, addButton);

        addButton.setOnClickListener(new AddAccountClickListener());
        // Disabled until ButtonStateWatcher sees text in both fields.
        addButton.setEnabled(false);
    }

    @Override
	public void onResume() {
        super.onResume();
    }

    @Override
	public boolean onSupportNavigateUp() {
        super.onSupportNavigateUp();
        activity.finish();
        return true;
    }

    class AddAccountClickListener extends com.netease.mpay.widget.ViewUtils.SafeClickListener {

        // Lets the callback reach the page that owns this listener.
        final AddRelatedAccountPage page = AddRelatedAccountPage.this;

        private ExchangeMobileTokenTask.ExchangeCallback callback = new RelatedAccountCallback2(this);

        private AddAccountClickListener() {}

        @Override
        protected void onValidClick(View window) {
            // The fields are checked again at click time. If either is empty, a message is shown
            // and no task starts.
            if (isUrsEmpty() || isPasswordEmpty()) {
                dialog.showMessage(resources.getString(R.string.netease_mpay__add_related_account_title));
                return;
            }
            // The name is sent trimmed and the password exactly as typed.
            new ExchangeMobileTokenTask(activity, gameId, userType, new ExchangeMobileTokenTask.TokenParams(accountId,
                    ursInput.getText().toString().trim(), passwordInput.getText()
                            .toString()), callback).execute();

        }
    }
}
