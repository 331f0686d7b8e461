/*
 * Runs the account-and-password login screen inside a FragmentActivity. onCreate builds the views
 * from the intent extras and the stored accounts, then bindListeners attaches helper listeners
 * that call back into this class's package-visible fields and methods. When a stored account has a
 * token, a placeholder password is filled in, and LoginTask checks whether that placeholder is
 * still untouched to choose between a token refresh and a password login. A successful login is
 * saved to AccountStore and then reported either to an AuthenticationCallback or as an activity
 * result. The login type extra picks between the two, and it also decides how results from the
 * registration screen are handled.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.mpay.ServerApi.AuthResult;
import com.netease.mpay.ServerApi.RefreshRequiredException;
import com.netease.mpay.ServerApi.RefreshResult;
import com.netease.mpay.Result.TaskResult;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountConfig;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.model.UrsLogin;
import com.netease.mpay.widget.AccountUtils;
import com.netease.mpay.widget.AutoCompleteUtils;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.DialogHelper.ProgressDialogFragment;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;
import com.netease.mpay.widget.ViewUtils.SafeClickListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class UrsLoginPage extends BaseActivity {

	/**
	 * Looked up only when the login type is "1"; if it cannot be found, initViews finishes the
	 * activity.
	 */
	AuthenticationCallback callback;

	/**
	 * Hidden by UrsInputWatcher on every account-name edit.
	 */
	ListView accountList;
	/**
	 * Loaded by initViews and reloaded after a failed login that set cacheAccount; the drop-down
	 * suggestions and findAccount read it.
	 */
	private ArrayList<AccountInfo> accounts;
	Button loginButton;
	private ImageView backView;
	private LinearLayout regUrsLayout;
	private LinearLayout regPhoneLayout;
	private LinearLayout forgetPwdLayout;
	AutoCompleteTextView ursInput;
	EditText passwordInput;
	ImageView ursClearButton;
	ImageView passwordClearButton;
	
	String gameId;

	Resources resources;
	AccountConfig loginConfig;
	private DialogHelper toaster;
	String loginType;
	String userType;
	private String hintMessage;
	/**
	 * Makes sure the hint message from the intent is shown at most once.
	 */
	private boolean hintShown;
	private String initialUrs;
	String host = Uri.parse(AppConstants2.serviceUrl).getHost();
	/**
	 * Orientation seen by the last initViews call; onConfigurationChanged rebuilds the screen only
	 * when the current orientation differs from it.
	 */
	private boolean landscape = false;
	AccountStore accountStore;

	/**
	 * Placeholder last written by autoFillPassword, or null when there is none; it is compared
	 * with the field text to tell a placeholder from typed input.
	 */
	String autoPassword;
	/**
	 * Set by PasswordInputWatcher once the field differs from autoPassword, and cleared only when
	 * a new placeholder is written.
	 */
	boolean passwordEdited = false;
	/**
	 * Written on the LoginTask worker thread when the server asks for extra verification.
	 * onPostExecute reads it to open the verification page instead of showing a toast;
	 * onPreExecute resets it before each attempt.
	 */
	private boolean needVerify;
	private String verifyInfo;
	/**
	 * Fields whose on-screen position decides whether a touch should hide the keyboard.
	 */
	private ArrayList<EditText> inputs;
	/**
	 * Drop-down watcher returned by AutoCompleteUtils.attach; it is detached and reattached as the
	 * drop-down setting allows.
	 */
	private TextWatcher accountWatcher;
	MpayConfig config;

	public UrsLoginPage(FragmentActivity activity) {
		super(activity);
		hintShown = false;
	}

	/**
	 * Passes the current elapsed-realtime clock and the delay to PopupDismissTask. elapsedRealtime
	 * is not affected by wall-clock changes.
	 */
	private void startTimer(long duration) {
		long current_time = SystemClock.elapsedRealtime();
		new PopupDismissTask(this, current_time, duration);
	}

	private void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Rebuilds the content view and every view reference, which is why it runs again when the
	 * orientation flips. The intent checks can finish the activity before accountStore and
	 * accounts are set.
	 */
	private void initViews() {
		landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		inputs = new ArrayList<EditText>();
		
		activity.setContentView(R.layout.netease_mpay__login_urs_login);
		ursInput = (AutoCompleteTextView) activity
				.findViewById(R.id.netease_mpay__login_urs);
		passwordInput = (EditText) activity.findViewById(R.id.netease_mpay__login_password);
		inputs.add(ursInput);
		inputs.add(passwordInput);
		ursClearButton = (ImageView) activity
				.findViewById(R.id.netease_mpay__login_urs_deletion);
		passwordClearButton = (ImageView) activity
				.findViewById(R.id.netease_mpay__login_password_deletion);
		loginButton = (Button) activity.findViewById(R.id.netease_mpay__login_login);
		regUrsLayout = (LinearLayout) activity
				.findViewById(R.id.netease_mpay__login_urs_regist_urs);
		regPhoneLayout = (LinearLayout) activity
				.findViewById(R.id.netease_mpay__login_urs_regist_phone);
		forgetPwdLayout = (LinearLayout) activity
				.findViewById(R.id.netease_mpay__login_forget_password);
		backView = (ImageView) activity.findViewById(R.id.netease_mpay__login_back);
		resources = activity.getResources();

		toaster = new DialogHelper(activity);

		accountList = (ListView) activity.findViewById(R.id.netease_mpay__login_urs_list);

		Intent intent = activity.getIntent();

		// When no config is passed, the screen orientation is left as it is.
		config = (MpayConfig)intent.getSerializableExtra("1");
		if(config != null) {
			ScreenNetworkUtils.setScreenOrientation(activity, config.mScreenOrientation);
		}
		
		gameId = intent.getStringExtra("0");
		userType = intent.getStringExtra("user_type");
		loginType = intent.getStringExtra("2");
		// The login type extra must be present, because equals is called on it directly.
		if (loginType.equals("1")) {
			// -1 means no callback id was given, which leads to the early finish below.
			long callbackId = intent.getLongExtra("3", -1L);
			callback = callbackId == -1L ? null : AuthenticationManager.getInstance().authCallbacks.getCallback(callbackId);
			// With no callback or no game id there is nowhere to report the login, so the screen
			// closes with result 0 and returns before accountStore is created.
			if ((callback == null) || (gameId == null)) {
				activity.setResult(0);
				activity.finish();
				return;
			}
		} else {
			// These two extras are read only for the other login type, and only setupUrsInput and
			// onUserVisible use them.
			hintMessage = intent.getStringExtra("4");
			initialUrs = intent.getStringExtra("5");
		}

		accountStore = new AccountStore(activity, gameId);
		loginConfig = accountStore.configDao().getConfig();
		
		accounts = accountStore.accounts().getAccounts(1);
	}

	/**
	 * Must run after initViews. It returns early when the page has already finished, because
	 * accountStore and accounts are not set on that path.
	 */
	private void bindListeners() {
		if(isFinished()) {
			return;
		}
		
		setupUrsInput();
		setupPasswordInput();
		LoginClickListener loginClickListener = new LoginClickListener();
		// Set once here because fillAccount in setupUrsInput runs before the text watchers are
		// attached, so no watcher updates the button for that prefill.
		ViewUtils.setButtonEnabled(loginButton, isInputFilled());
		loginButton
				.setOnClickListener(loginClickListener);
		regUrsLayout.setOnClickListener(new UrsRegistClickListener(this));
		regPhoneLayout.setVisibility(ScreenNetworkUtils.isWFlagSet(loginConfig) ? View.GONE : View.VISIBLE);
		
		regPhoneLayout.setOnClickListener(new WebLinkClickListener(this));
		forgetPwdLayout
				.setOnClickListener(new RetakePasswordClickListener(this));
        
		// For login type "1" the back arrow keeps its place in the layout but is invisible and
		// gets no listener.
		if (loginType.equals("1"))
			backView.setVisibility(View.INVISIBLE);
		else {
			backView.setOnClickListener(new CancelClickListener6(this));
		}
		// The clear icons start in the right state here, because their watchers react only to
		// later changes.
		updateUrsClear();
		updateClearButton(passwordInput, passwordClearButton);
		activity.findViewById(R.id.netease_mpay__login_cancel_login)
				.setOnClickListener(new DialogCloseClickListener(this));
	}

	/**
	 * Both fields are trimmed, so whitespace counts as empty, and a missing view also counts as
	 * empty. For example, a name "  " with password "abc" leaves the login button disabled.
	 */
	final boolean isInputFilled() {
		String urs = ursInput == null ? "" : ursInput.getText().toString().trim();
		String password = passwordInput == null ? "" : passwordInput.getText().toString().trim();
				
		return !urs.equals("") && !password.equals("");
	}
	
	private void setupUrsInput() {
		
		// Suggestions are the names of the stored accounts, with empty names skipped.
		ArrayList<String> autos = new ArrayList<String>();
		for (AccountInfo info : accounts) {
			String urs = info.getUrs();
			if (!TextUtils.isEmpty(urs)) {
				autos.add(urs);
			}
		}

		// The caret is hidden while an account name given by the caller is shown.
		if (initialUrs != null) {
			ursInput.setCursorVisible(false);
		}
		// The prefill runs only while both fields are empty. It puts in the caller's account name,
		// or clears the field when there is none, and starts the 700 ms hint delay.
		if (ursInput.getText().toString().equals("") && passwordInput.getText().toString().equals("")) {
			fillAccount(initialUrs, false, true);
		}

		String[] accountStrings = autos.toArray(new String[autos.size()]);
		accountWatcher = AutoCompleteUtils.attach(activity, ursInput,
				R.layout.netease_mpay__login_dropdown_urs_item, R.id.netease_mpay__login_username,
						accountStrings, null);
		
		// attach has already added the watcher, so it is removed at once when the drop-down is
		// off; onConfigurationChanged checks this setting again later.
		if(!AutoCompleteUtils.isDropDownEnabled(activity)) {
			ursInput.removeTextChangedListener(accountWatcher);
		}
		
		ursInput.setOnItemClickListener(new SearchItemClickListener(this));
		
		ursInput.setOnFocusChangeListener(new AccountFocusListener(this));
		
		ursClearButton.setOnClickListener(new ClearInputClickListener(this));
		
		ursInput.setOnClickListener(new CursorVisibleClickListener(this));

		// Added after the prefill above, so that prefill does not hide the list or redo the
		// password through this watcher.
		ursInput.addTextChangedListener(new UrsInputWatcher(this));
	}
	
	/**
	 * Shows the clear icon only when the field is both focused and non-empty. The focus listener
	 * and the text watcher both call this, so either change updates the icon.
	 */
	void updateClearButton(EditText input, ImageView clear) {
		if (!input.getText().toString().equals("") && input.isFocused()) {
			clear.setVisibility(View.VISIBLE);
		} else {
			clear.setVisibility(View.GONE);
		}
	}

	private void setupPasswordInput() {
		passwordInput.addTextChangedListener(new PasswordInputWatcher(this));
		
		passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
		
		passwordClearButton
				.setOnClickListener(new PasswordClearListener(this));
	}
	
	// an account with a saved token gets a random placeholder instead of its password
	final void autoFillPassword() {
		// Reset first, so that an older placeholder no longer counts as auto-filled after the
		// account name changes.
		autoPassword = null;
		// A placeholder goes only into an empty field; callers clear the field first when they
		// want it refilled.
		if (passwordInput.getText().toString().equals("")) {
			String username = ursInput.getText().toString();
			AccountInfo account = findAccount(username);
			if (account != null && (account.token != null)
					&& !username.equals("")) {
				autoPassword = AccountUtils.encode(AccountUtils.randomBytes(5));
				passwordInput.setText(autoPassword);
				passwordEdited = false;
			}
		}
	}

	/**
	 * Linear scan that returns the first stored account with exactly this name. An empty or null
	 * name never matches.
	 */
	private AccountInfo findAccount(String urs) {
		for (AccountInfo info : accounts) {
			if (!TextUtils.isEmpty(urs) && TextUtils.equals(info.getUrs(), urs)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * The duration is not passed on; DialogHelper.showToast takes only the message.
	 */
	void showToast(String message, int duration) {
		toaster.showToast(message);
	}

	/**
	 * A null account clears the name field. Identical text is not written again, so the watchers
	 * are not fired for no change.
	 */
	void fillAccount(String account, boolean resetPassword, boolean startDelay) {
		if(account == null) {
			ursInput.setText("");
		} else if(!ursInput.getText().toString().equals(account)) {
			ursInput.setText(account);
		}
		// The password is redone when asked for, or when it is empty. It is cleared, and then
		// autoFillPassword may add a placeholder if the account has a stored token.
		if (resetPassword || passwordInput.getText().toString().equals("")) {
			passwordInput.setText("");
			autoFillPassword();
		}
		updateUrsClear();
		
		if(startDelay) {
			startHintDelay();
		}
		
	}

	/**
	 * The hint timer runs for 700 ms.
	 */
	final void startHintDelay() {
		startTimer(700);
	}

	/**
	 * Counts only when the focused view is an EditText. Each input's window position is combined
	 * with the focused view's width and height to form a hit box. For example, an input at
	 * (40,200) and a focused view of 300x50 give x in 40..340 and y in 200..250, so a touch at
	 * (100,220) is inside.
	 */
	private boolean isTouchOutsideInputs(View touched, MotionEvent event) {
		if ((touched != null) && (touched instanceof EditText)) {
			// An empty input list leaves outside false, so the keyboard is not hidden.
			boolean outside = !inputs.isEmpty();
			int[] location = new int[] { 0, 0 };
			for (EditText input : inputs) {
				input.getLocationInWindow(location);
				int left = location[0];
				int top = location[1];
				int bottom = top + touched.getHeight();
				int right = left + touched.getWidth();
				if ((event.getX() > left) && (event.getX() < right)
						&& (event.getY() > top) && (event.getY() < bottom)) {
					outside = false;
					break;
				}
			}
			return outside;
		} else {
			return false;
		}
	}

	/**
	 * Same rule as updateClearButton: the icon shows only while the account field is focused and
	 * non-empty.
	 */
	final void updateUrsClear() {
		String urs = ursInput.getText().toString();
		if (ursInput.isFocused() && urs != null && !urs.equals("")) {
			ursClearButton.setVisibility(View.VISIBLE);
		} else {
			ursClearButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Digests the GBK bytes of the password and encodes the digest. If GBK is not supported, the
	 * raw password is returned unchanged and only a log line is written.
	 */
	public static String encodePassword(String password) {
		try {
			password = AccountUtils.encode(AccountUtils.digest(password.getBytes("GBK")));
		} catch (UnsupportedEncodingException err) {
			Logger.log("unsupported encoding");
		}
		return password;
	}

	/**
	 * True only while the field still holds exactly the placeholder and has not been edited since.
	 * For example, if the placeholder is deleted and typed back, this returns false, because
	 * passwordEdited stays true.
	 */
	final boolean isPasswordAutoFilled() {
		String password = passwordInput.getText().toString();
		return (autoPassword != null) && autoPassword.equals(password) && !passwordEdited;
	}

	/**
	 * Handles the result of the registration screen started with request code 1. Result 0 with
	 * data builds a User from the returned extras, with mobile status defaulting to 1, notifies
	 * the callback if there is one and finishes. Result 1 calls onDialogFinish and finishes. Any
	 * other result leaves the page open.
	 */
	private void handleLoginResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == 0) {
				if (data != null) {
					Intent login_result = new Intent();
					login_result.putExtras(data);
					String game_user_id = data.getStringExtra("0");
					String user_name = data.getStringExtra("1");
					String token = data.getStringExtra("2");
					String service_token = data.getStringExtra("3");
					String real_mobile_id = data.getStringExtra("12");
					String real_name_login = data.getStringExtra("13");
					int mobile_status = data.getIntExtra("5", 1);
					if (callback != null) {
						callback.onLoginSuccess(new User(game_user_id,
								user_name, token, mobile_status,
								service_token, real_mobile_id, real_name_login));
					}
					activity.setResult(resultCode);
					activity.finish();
				}
			} else if (resultCode == 1) {
				callback.onDialogFinish();
				activity.setResult(resultCode);
				activity.finish();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The login type picks whether a registration result goes to the callback or is passed
		// through as this activity's result.
		if (loginType.equals("1"))
			handleLoginResult(requestCode, resultCode, data);
		else
			handleRegistResult(requestCode, resultCode, data);
	}

	/**
	 * Launches registration with request code 1, the only code that both result handlers act on.
	 */
	final void startUrsRegist(String urs) {
		Intent intent = MpayActivity.getLaunchIntent(activity,
				"urs_regist", null);
		Bundle bundle = new Bundle();
		bundle.putString("0",
				gameId);
		bundle.putString("user_type", userType);
		bundle.putString(
				"1", urs);
		bundle.putSerializable("2", config);
		bundle.putBoolean("3", true);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * When the password is empty, it shows a toast, runs loginWithAccount for the typed name and
	 * moves focus to the password field. Otherwise it hides the drop-down and the keyboard, checks
	 * the account name and starts LoginTask only when the name is valid.
	 */
	private class LoginClickListener extends SafeClickListener {

		@Override
		protected void onSafeClick(View v) {
			if (passwordInput.getText().toString().length() == 0) {
				showToast(resources
						.getString(R.string.netease_mpay__login_login_failed_password_empty),
						2000);
				// A stored account whose password was emptied has its token dropped locally and
				// revoked on the server.
				loginWithAccount(ursInput.getText().toString());
				passwordInput.requestFocus();
			} else {
				AutoCompleteUtils.hideDropDown(ursInput);
				ViewUtils.hideSoftInput(activity, v.getWindowToken());
				String urs = ursInput.getText().toString();
				if (urs.equals("")) {
					showToast(
							resources
									.getString(R.string.netease_mpay__login_login_failed_urs_empty),
							2000);
				} else if (!PhoneUtils.isValidAccount(urs)) {
					showToast(
							resources
									.getString(R.string.netease_mpay__login_login_failed_urs_format_error),
							2000);
				} else {
					new LoginTask().execute(new Integer[0]);
				}
			}
		}
	}

	/**
	 * Nothing happens when the name has no stored account.
	 */
	private void loginWithAccount(String urs) {
		AccountInfo accountInfo = accountStore.accounts().getAccount(urs);
		if (accountInfo != null) {
			new SaveAccountTask(accountInfo, accountStore.loginInfo().getLoginInfo(), true).execute(new Void[0]);
		}
	}

	/**
	 * Drops a stored account's token in the background and, if there was a token, revokes it on
	 * the server. saveLocal chooses between removeToken and clearToken; the result is returned,
	 * but the task has no onPostExecute to read it.
	 */
	public class SaveAccountTask extends AsyncTask<Void, Void, TaskResult<String>> {

		LoginInfo loginSession;
		String username;
		String password;
		boolean saveLocal;
		ServerApi api;
		
		public SaveAccountTask(AccountInfo accountInfo, LoginInfo loginSession, boolean saveLocal) {
			this.loginSession = loginSession;
			// The password field holds the account's stored token, not a typed password.
			this.password = accountInfo.token;
			this.username = accountInfo.username;
			this.saveLocal = saveLocal;
			this.api = new ServerApi(activity, gameId);
		}

		@Override
		protected TaskResult<String> doInBackground(Void... params) {
			if(saveLocal) {
				accountStore.accounts().removeToken(username, password);
			} else {
				accountStore.accounts().clearToken(username, password);
			}
			
			try {
				// With a null token the server call is skipped and success is still returned.
				if (password != null) {
					api.revokeToken(loginSession.gameUserId, loginSession.deviceKey, password, username);
				}
				return new TaskResult<String>().ok(null);
			} catch (ServerApi.ApiException e) {
				return new TaskResult<String>().error(e.getErrorMessage());
			}
		}

	}

	/**
	 * Reads the input on the UI thread in onPreExecute, talks to the server in doInBackground, and
	 * applies the outcome in onPostExecute. AsyncTask makes the fields written on the worker
	 * thread, such as cacheAccount, toSave and loginSession, visible to onPostExecute.
	 */
	class LoginTask extends
			AsyncTask<Integer, Void, TaskResult<AuthResult>> {
		final UrsLoginPage outer = UrsLoginPage.this;

		String urs;
		String rawPassword;
		String encPassword;
		LoginInfo loginSession;
		ServerApi api;
		ProgressDialogFragment progressDialog;
		/**
		 * Set on failures after which the stored accounts are reloaded and the typed account's
		 * token is dropped.
		 */
		boolean cacheAccount = false;
		AccountInfo toSave = null;
		boolean playAutoFillPassword = false;

		@Override
		protected TaskResult<AuthResult> doInBackground(Integer... integers) {
			// Every ApiException, including those runLogin rethrows after recording state, becomes
			// a failed result that carries its message.
			try {
				return runLogin(integers);
			} catch(ServerApi.ApiException e) {
				return new TaskResult<AuthResult>().error(e.getErrorMessage());
			}
		}

		protected TaskResult<AuthResult> runLogin(Integer... integers) throws ServerApi.ApiException {
			// Loaded first because both login paths, and the later SaveAccountTask, need its
			// gameUserId and deviceKey.
			loginSession = new UserInfoLoader(activity, gameId)
					.loadUserInfo();
			
			AccountInfo cachedAccount = accountStore.accounts().getAccount(urs);
			AuthResult retval = null;
			// The refresh path is taken only when the field still shows the untouched placeholder
			// and the stored account still has a token; in every other case the typed password is
			// sent.
			if ((cachedAccount != null) && (cachedAccount.token != null)
					&& playAutoFillPassword) {
				try {
					RefreshResult authResult = api.refreshLogin(cachedAccount.username,
							loginSession.gameUserId, cachedAccount.token,
							cachedAccount.loginKey, userType);
					// An expired token gives a failed result with a fixed message, and
					// cacheAccount makes onPostExecute clear the password and drop the token.
					if (authResult.expired) {
						cacheAccount = true;
						return new TaskResult<AuthResult>()
								.error(resources
										.getString(R.string.netease_mpay__login_login_failed_token_expired));
					} else {
						retval = new AuthResult();
						retval.accountId = authResult.accountId;
						// The server's new token is kept only when it reports a change; otherwise
						// the cached token is reused.
						retval.token = authResult.tokenChanged ? authResult.newToken
								: (cachedAccount.token);
						retval.username = cachedAccount.username;
						retval.loginKey = cachedAccount.loginKey;
						retval.serviceToken = cachedAccount.serviceToken;
						retval.realMobileId = authResult.realMobileId;
						retval.realNameLogin = authResult.realNameLogin;
					}
				} catch (ServerApi.SessionExpiredException e) {
					// An expired session wipes the saved login info and all stored accounts, then
					// rethrows so doInBackground reports the error.
					accountStore.loginInfo().clearLoginInfo();
					accountStore.accounts().clearAccounts();
					cacheAccount = true;
					throw e;
				}
			} else {
				try {
					retval = api.login(loginSession.gameUserId, loginSession.deviceKey,
							urs, encPassword, loginSession.clientParams,
							AccountUtils.encodeRawPassword(rawPassword));
				} catch (ServerApi.SessionExpiredException e) {
					accountStore.loginInfo().clearLoginInfo();
					accountStore.accounts().clearAccounts();
					throw e;
				} catch (ServerApi.VerifyRequiredException e) {
					// Recorded so onPostExecute opens the verification page; cacheAccount stays
					// false on this path.
					needVerify = true;
					verifyInfo = e.getVerifyInfo();
					throw e;
				} catch (RefreshRequiredException e) {
					// Rethrown without setting cacheAccount.
					throw e;
				} catch (ServerApi.ApiException e) {
					// Any other API error marks the account so its stored token is dropped
					// afterwards.
					cacheAccount = true;
					throw e;
				}
			}

			
			// retval is non-null here, since every other branch above has returned or thrown. Both
			// paths save the login the same way.
			UrsLogin ursLogin = new UrsLogin(urs, retval.accountId,
						retval.username, retval.token, retval.serviceToken,
						retval.realMobileId, retval.realNameLogin, false, null, true, true);
				
			accountStore.accounts()
					.saveLogin(ursLogin, userType, true);

			// after a password login the account's previous token is revoked
			if (encPassword != null && cachedAccount != null
					&& cachedAccount.token != null && !playAutoFillPassword) {
				// Revoked in onPostExecute through SaveAccountTask with saveLocal false.
				toSave = cachedAccount;
			}

			return new TaskResult<AuthResult>().ok(retval);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The input is read here on the UI thread. playAutoFillPassword captures the
			// placeholder state before the user can change it while the task runs.
			urs = ursInput.getText().toString();
			rawPassword = passwordInput.getText().toString();
			encPassword = encodePassword(rawPassword);
			playAutoFillPassword = isPasswordAutoFilled();
			// Reset so that a flag left from an earlier attempt does not redirect this one.
			needVerify = false;
			api = new ServerApi(activity, gameId);
			progressDialog = ProgressDialogFragment.newInstance(R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text,
					resources.getString(R.string.netease_mpay__login_login_in_progress), null, false);
			// The AllowStateLoss variants let the dialog be shown and dismissed even after the
			// activity has saved its state.
			progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), "progress_dialog");
		}

		@Override
		protected void onPostExecute(TaskResult<AuthResult> result) {
			super.onPostExecute(result);
			
			// Dismissed, and the pending revoke started, before the isFinished check, so both
			// happen even if the page has already closed.
			progressDialog.dismissAllowingStateLoss();
			
			if (toSave != null) {
				new SaveAccountTask(toSave, loginSession, false).execute(new Void[0]);
			}
			
			if(isFinished()) {
				return;
			}
			
			if (!result.success) {
				if(needVerify) {
					
		            // When the server asked for verification, the verification page opens and no
		            // toast is shown.
		            new LoginWebLinks().startSeniorVerifyWeb(activity,
		                    gameId,
		                    userType,
		                    verifyInfo,
		                    new LoginUrlVerifyCallback(this));
		            
				} else {
					showToast(result.message, 2000);
					// The accounts are reloaded and the password cleared, which fires
					// PasswordInputWatcher. The typed account's token, if it is still stored, is
					// then revoked with saveLocal true.
					if (cacheAccount) {
						accounts = accountStore.accounts().getAccounts(1);
						passwordInput.setText("");
						AccountInfo cached = accountStore.accounts().getAccount(
								ursInput.getText().toString());
						if (cached != null) {
							new SaveAccountTask(cached, accountStore.loginInfo().getLoginInfo(), true).execute(new Void[0]);
						}
					}
				}
			} else {
				saveLoginResult(result.value);
			}
		}

		/**
		 * Starts LoginWelcomeTask first. For login type "1" it notifies the callback with mobile
		 * status 1 and finishes without a result. Otherwise it finishes with result 0 and a bundle
		 * in which "3" is set only when a service token exists.
		 */
		void saveLoginResult(AuthResult authResult) {
			new LoginWelcomeTask(activity, gameId, authResult.accountId, 1,
					userType).showWithUser(authResult.realMobileId, authResult.realNameLogin);

			if (loginType.equals("1")) {
				callback.onLoginSuccess(new User(loginSession.gameUserId,
						authResult.username, authResult.token, 1, authResult.serviceToken, authResult.realMobileId,
						authResult.realNameLogin));
				activity.finish();
			} else {
				Intent i2 = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("0", loginSession.gameUserId);
				bundle.putString("1", authResult.username);
				bundle.putString("2", authResult.token);
				bundle.putString("12", authResult.realMobileId);
				bundle.putString("13", authResult.realNameLogin);
				if (authResult.serviceToken != null) {
					bundle.putString("3", authResult.serviceToken);
				}
				i2.putExtras(bundle);
				activity.setResult(0, i2);
				activity.finish();
			}
		}
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Removed before it may be added again, so the watcher is never attached twice.
		ursInput.removeTextChangedListener(accountWatcher);
		
		if(AutoCompleteUtils.isDropDownEnabled(activity)) {
			ursInput.addTextChangedListener(accountWatcher);
		} else {
			ursInput.dismissDropDown();
		}
		
		boolean now = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// The screen is rebuilt only when the orientation really flipped. The rebuild re-reads the
		// intent and attaches listeners to the new views.
		if(landscape != now) {
			initViews();
			bindListeners();
		}
	}

	@Override
	public void onPreCreate(Bundle savedInstanceState) {
		// Sets the login theme before the activity is created.
		activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View touched = activity.getCurrentFocus();;
			// isTouchOutsideInputs returns false for a null focus, so touched is non-null when the
			// token is read.
			if (this.isTouchOutsideInputs(touched, event)) {
				hideKeyboard(touched.getWindowToken());
			}
		}
	}

	@Override
	public void onUserVisible(boolean firstTimeShown) {
		super.onUserVisible(firstTimeShown);
		// The hint appears only on the first time the page is shown, only once, and only when a
		// hint message was passed.
		if(firstTimeShown && !hintShown && !TextUtils.isEmpty(hintMessage)) {
			showToast(hintMessage, 2000);
			hintShown = true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate, and initViews must come before bindListeners,
		// which uses the views and config it loads.
		activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
		super.onCreate(savedInstanceState);
		initViews();
		bindListeners();
	}
	
	@Override
	public boolean onBackPressed() {
		// Back always sets result 2 before the base handling runs.
		activity.setResult(2);
		return super.onBackPressed();
	}

	/**
	 * Passes registration data through as result 0, or finishes with result 1 without data. Other
	 * result codes, and result 0 without data, leave the page open.
	 */
	private void handleRegistResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1){
			if (resultCode == 0) {
				if (data != null) {
					Intent intent = new Intent();
					intent.putExtras(data);
					activity.setResult(0, intent);
					activity.finish();
				}
			} else if (resultCode == 1) {
				activity.setResult(1);
				activity.finish();
			}
		}
    
	}

}
