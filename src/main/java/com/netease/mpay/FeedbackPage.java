/*
 * Shows a feedback form for a game account and submits its text and mobile number to the server.
 * onCreate reads the game id, user type and config from the launching intent, loads the stored
 * login and account, then builds the views. The text watcher, the submit listener and the
 * background task all reach back into this page's package-visible fields: contentInput,
 * mobileInput, uploadButton, resources and dialog. A click on upload starts a FeedbackTask, which
 * shows a progress dialog and sends the request off the main thread. It then shows either a
 * success alert whose button finishes the activity or the server's error message.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

import java.util.HashMap;

public class FeedbackPage extends BaseActivity {

    /**
     * Process-wide map from a string key to a token and secret pair, created lazily on the first
     * getInstance call. Lookups use whatever key the getters are given, which in FeedbackTask is
     * the game id.
     */
    public static class TokenCache {
        private static TokenCache instance = null;

        private HashMap<String, Credential> entries = new HashMap<String, Credential>();

        private TokenCache() {
        }

        /**
         * Synchronized so that concurrent first calls still create only one instance.
         */
        public synchronized static TokenCache getInstance() {
            if (instance == null) {
                instance = new TokenCache();
            }

            return instance;
        }

        private class Credential {
            public String token;
            public String secret;
        }

        public void put(String username, String token, String secret) {
            Credential credential = new Credential();
            credential.secret = secret;
            credential.token = token;
            // A second put with the same key replaces the earlier pair.
            entries.put(username, credential);
        }

        public String getSecret(String gameId) {
            // Null, empty or whitespace-only keys return null without touching the map. A key with
            // no entry also yields null, and getToken behaves the same way.
            if (gameId == null || gameId.trim().length() == 0) {
                return null;
            }
            Credential credential = entries.get(gameId);
            return credential == null ? null : credential.secret;
        }

        public String getToken(String gameId) {
            if (gameId == null || gameId.trim().length() == 0) {
                return null;
            }
            Credential credential = entries.get(gameId);
            return credential == null ? null : credential.token;
        }

        public void remove(String gameId) {
            // Blank keys are ignored, matching the getters.
            if (gameId == null || gameId.trim().length() == 0) {
                return;
            }
            entries.remove(gameId);
        }
    }

    /**
     * One-shot submit: onPreExecute shows a progress dialog on the main thread, doInBackground
     * loads user info and calls the server, and onPostExecute dismisses the dialog and reports the
     * outcome.
     */
    class FeedbackTask extends AsyncTask<Void, Void, Boolean> {

        /*package*/ final FeedbackPage page = FeedbackPage.this;

        ServerApi api;

        DialogHelper.ProgressDialogFragment progressDialog;

        private String errMsg;

        public FeedbackTask() {
            // The ServerApi is created with the page's game id when the task is constructed,
            // before execute is called.
            api = new ServerApi(activity, gameId);
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Replaces accountInfo with freshly loaded user info before sending. The cached
                // token and secret for this game id go along and are null when nothing is cached.
                accountInfo = new UserInfoLoader(activity, gameId).loadUserInfo();
                api.submitFeedback(accountInfo.id,
                        account.userId, account.token,
                        contentInput.getText().toString(),
                        mobileInput.getText().toString(),
                        TokenCache.getInstance().getToken(gameId),
                        TokenCache.getInstance().getSecret(gameId));
                return true;
            } catch (ServerApi.ApiException e) {
                // Only ApiException is caught here; its message is kept for onPostExecute, and the
                // method then returns false.
                errMsg = e.getErrorMessage();
            }
            return false;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = DialogHelper.ProgressDialogFragment.newInstance(
                    R.layout.netease_mpay__login_progress_dialog,
                    R.id.netease_mpay__login_text,
                    resources.getString(R.string.netease_mpay__feedback_progress_text),
                    null,
                    false);
            progressDialog.showAllowStateLoss(
                    activity.getSupportFragmentManager(),
                    "progress_dialog");
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // dismissAllowingStateLoss avoids an exception if the activity state was saved while
            // the request ran.
            progressDialog.dismissAllowingStateLoss();
            if (success) {
                String okMsg = resources.getString(R.string.netease_mpay__feedback_success_message);
                // The success alert's button finishes the activity through FinishClickListener. On
                // failure the page stays open with the error message shown.
                dialog.showAlert(okMsg, resources.getString(R.string.netease_mpay__feedback_success_button_text),
                        new FinishClickListener(this));
            } else {
                dialog.showMessage(errMsg);
            }
        }
    }

    private String gameId;
    private String userType;
    private MpayConfig config;
    private AccountStore session;
    private LoginInfo accountInfo;
    private AccountInfo account;
    Resources resources;

    DialogHelper dialog;
    EditText contentInput;
    EditText mobileInput;
    Button uploadButton;

    private final int maxLength = 250;


    public FeedbackPage(FragmentActivity activity) {
        super(activity);
    }

    private void setupViews() {
        dialog = new DialogHelper(activity);
        activity.setContentView(R.layout.netease_mpay__feedback_layout);

        contentInput = (EditText)activity.findViewById(R.id.netease_mpay__feedback_content);
        contentInput.addTextChangedListener(contentWatcher);

        mobileInput = (EditText)activity.findViewById(R.id.netease_mpay__feedback_mobile);
        // For accounts of type 7 the mobile field is prefilled from the record built from the
        // account; other types leave it empty.
        if (account.type == 7) {
            AccountRecord2 record = AccountRecord2.from(account);
            String mobile = record.getMobile();
            mobileInput.setText(mobile);
        }

        uploadButton = (Button)activity.findViewById(R.id.netease_mpay__feedback_upload);

        // The initial button state follows the same rule the watcher applies later: enabled only
        // with non-blank content, and in landscape also coloured gray or green to match.
        ViewUtils.setButtonEnabled(uploadButton, !isContentEmpty());
        if (resources.getBoolean(R.bool.netease_mpay__config_landscape)) {
            uploadButton.setTextColor(resources.getColor(isContentEmpty() ?
                    R.color.netease_mpay__font_color_gray_disabled : R.color.netease_mpay__font_color_green));
        }

        uploadButton.setOnClickListener(new SubmitClickListener(FeedbackPage.this));
    }

    /**
     * Created as a field initialiser, so it already exists when setupViews attaches it during
     * onCreate.
     */
    private TextWatcher contentWatcher = new FeedbackTextWatcher(this);

    final boolean isContentEmpty() {
        // Whitespace-only text counts as empty; for example, three spaces trim to length 0.
        return contentInput.getText().toString().trim().length() <= 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = activity.getResources();
        super.setTitleText(resources.getString(R.string.netease_mpay__login_center_feedback));

        Intent data = activity.getIntent();
        gameId = data.getStringExtra("1");
        // Without a game id under extra "1" the page finishes with result 0 (cancelled) and
        // returns, so the later steps never run with a null id.
        if (gameId == null) {
            activity.setResult(0);
            activity.finish();
            return;
        }

        userType = data.getStringExtra("user_type");
        config = (MpayConfig)data.getSerializableExtra("2");
        // A missing config falls back to a default MpayConfig, so the orientation read below has
        // an object to read from.
        if (config == null) {
            config = new MpayConfig();
        }
        session = new AccountStore(activity, gameId);
        accountInfo = session.loginInfo().load();
        account = session.accounts().find(userType);

        ScreenNetworkUtils.setScreenOrientation(activity, config.mScreenOrientation);
        setupViews();
    }

    @Override
    public boolean useLandscapeLayout() {
        super.useLandscapeLayout();
        // The landscape layout is used only when the resource flag is set and applyLayout succeeds
        // with the upload layout; the base call's result is ignored.
        return resources.getBoolean(R.bool.netease_mpay__config_landscape) &&
                applyLayout(R.layout.netease_mpay__feedback_upload_layout);
    }

    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        // Back always finishes the activity and reports the event as handled, whatever the base
        // class did.
        activity.finish();
        return true;
    }
}
