/*
 * Gives each page a set of state overlays (sending, loading, failed, empty) laid over its own
 * layout, along with toast, keyboard and request helpers. Each show method first calls
 * hideStateViews to clear the other overlays and then sets a flag recording which overlay is up.
 * Loading can be delayed: showLoadingDelayed sets the flag at once, but AddLoadingTask adds the
 * view 300 ms later, and hideStateViews keeps that view for at least 1200 ms, finishing through
 * RemoveLoadingTask. RequestManager callbacks clear the overlays, toast any failure and pass
 * receive failures to the onRequestFailed hook.
 */
package com.netease.eplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.view.CustomToast;

public abstract class BaseContentView extends FrameLayout implements MessageListener {
	protected ResultCallback pageHost;

	/* 上一条短时间Toast的内容 */
	private String lastToast;
	/* 上一条短时间Toast的显示时刻 */
	private long lastToastTime = 0;

	private View sendingView;
	/**
	 * Package-private, like loading and loadingStartTime, so AddLoadingTask, RemoveLoadingTask and
	 * RetryClickListener can read and change them.
	 */
	View loadingView;
	private View failedView;
	private TextView failedTextView;
	private View emptyView;
	private boolean sending = false;
	boolean loading = false;
	/**
	 * Set when AddLoadingTask adds the view; 0 means unset, and then the 1200 ms check in
	 * hideStateViews passes at once.
	 */
	long loadingStartTime = 0;
	boolean failed = false;
	private boolean empty = false;

	public BaseContentView(Context context) {
		super(context);
	}

	/* 显示正在发送的视图 */
	protected final void showSending() {
		if (!this.sending) {
			this.hideStateViews();
			if (sendingView == null) {
				sendingView = LayoutInflater.from(this.getContext()).inflate(
						LayoutIds.eplay_g_sending, this, false);
				// Drawable alpha runs from 0 to 255, so 70 leaves the background mostly
				// see-through.
				sendingView.getBackground().setAlpha(70);
			}
			Logger.log(4, "Add sending view");
			this.addView(sendingView);
			this.sending = true;
		}
	}

	/* 显示加载视图 */
	void showLoading() {
		if (!this.loading) {
			this.hideStateViews();
			if (loadingView == null) {
				loadingView = LayoutInflater.from(this.getContext()).inflate(
						LayoutIds.eplay_g_loading, this, false);
			}
			// Adds the view immediately without setting loadingStartTime, so with its reset value
			// of 0 hideStateViews removes it without the 1200 ms minimum.
			Logger.log(4, "Add loading view");
			this.addView(loadingView);
			this.loading = true;
		}
	}

	/* 显示加载视图，延迟300毫秒 */
	protected final void showLoadingDelayed() {
		if (!this.loading) {
			this.hideStateViews();
			if (loadingView == null) {
				loadingView = LayoutInflater.from(this.getContext()).inflate(
						LayoutIds.eplay_g_loading, this, false);
			}
			// The flag is set now although the view appears later; if hideStateViews runs within
			// the 300 ms, it finds no overlay child, clears loading, and the posted task then
			// skips adding.
			this.postDelayed(new AddLoadingTask(this), 300);
			this.loading = true;
		}
	}

	/* 显示空内容视图 */
	protected final void showEmpty() {
		if (!this.empty) {
			this.hideStateViews();
			if (emptyView == null) {
				emptyView = LayoutInflater.from(this.getContext()).inflate(
						LayoutIds.eplay_g_empty, this, false);
			}
			Logger.log(4, "Add empty view");
			this.addView(emptyView);
			this.empty = true;
		}
	}

	/* 显示加载失败文本 */
	protected final void showLoadFailed(String text, OnClickListener retry) {
		if (!this.failed) {
			this.hideStateViews();
			if (failedView == null) {
				failedView = LayoutInflater.from(this.getContext()).inflate(
						LayoutIds.eplay_g_loading_failed, this, false);
				// A clickable view consumes taps, so the page below gets none even when no retry
				// listener is set.
				failedView.setClickable(true);
				failedTextView = (TextView) failedView
						.findViewById(com.netease.eplay.util.ViewIds.textView);
			}
			// Explicit text wins; otherwise the default message depends on whether a retry action
			// is given.
			if (text != null) {
				failedTextView.setText(text);
			} else {
				if (retry == null) {
					failedTextView
							.setText(this
									.getResString(StringResourceIds.etext_message_load_failed));
				} else {
					failedTextView
							.setText(this
									.getResString(StringResourceIds.etext_message_load_failed_and_retry));
				}
			}
			if (retry != null) {
				failedView.setOnClickListener(new RetryClickListener(this,
						retry));
			}
			Logger.log(4, "Add loading failed view");
			this.addView(failedView);
			this.failed = true;
		}
	}

	/* 显示加载失败文本并重试 */
	protected final void showLoadFailedRetry(OnClickListener retry) {
		this.showLoadFailed(null, retry);
	}

	/* 显示加载失败文本 */
	protected final void showLoadFailedText(String text) {
		this.showLoadFailed(text, null);
	}

	/* 隐藏正在发送、加载中等状态视图 */
	protected final void hideStateViews() {
		if (this.sending) {
			// Child 0 is the page's inflated layout, so a second child means an overlay sits on
			// top; the flag is cleared either way.
			if (this.getChildCount() > 1) {
				Logger.log(4, "Remove sending view");
				this.removeView(sendingView);
			}
			sending = false;
		}
		if (this.loading) {
			if (this.getChildCount() > 1) {
				long currentTime = System.currentTimeMillis();
				// Example: the view added at 1000 and this call at 1500 gives 500 < 1200, so
				// removal is posted with delay 1200 - 1500 + 1000 = 700 and loading stays true
				// until then.
				if (currentTime - this.loadingStartTime >= 1200) {
					Logger.log(4, "Remove loading view");
					this.removeView(loadingView);
					this.loading = false;
					this.loadingStartTime = 0;
				} else {
					long delayTime = 1200 - currentTime + this.loadingStartTime;
					this.postDelayed(new RemoveLoadingTask(this), delayTime);
				}
			} else {
				// The delayed view was never added, so clearing the flag makes the pending
				// AddLoadingTask skip it.
				this.loading = false;
			}
		}
		if (this.failed) {
			if (this.getChildCount() > 1) {
				Logger.log(4, "Remove loading failed view");
				this.removeView(failedView);
			}
			this.failed = false;
		}
		if (this.empty) {
			if (this.getChildCount() > 1) {
				Logger.log(4, "Remove empty view");
				this.removeView(emptyView);
			}
			this.empty = false;
		}
	}

	/* 请求发生错误时调用，外部子类重载可增加逻辑 */
	protected void onRequestFailed(int requestId, int errorCode) {
	}

	/* 显示错误提示 */
	protected void showError(ErrorMessage error, String logPrefix) {
		if (ConfigManager.getInstance().isToastEnabled()) {
			String description = null;
			if (error != null) {
				description = error.getDescription();
			}
			// A prefix of "Send" and a description of "timeout" give "Send (timeout)"; either part
			// alone is shown by itself, and with both empty nothing is shown.
			if (logPrefix != null && logPrefix.length() != 0) {
				if (description != null && description.length() != 0) {
					this.showToast(logPrefix + " (" + description + ")");
				} else {
					this.showToast(logPrefix);
				}
			} else if (description != null && description.length() != 0) {
				this.showToast(description);
			}
		}
	}

	/* 显示Toast */
	protected void showToast(String toast) {
		if (toast == null || toast.isEmpty()) {
			return;
		}
		if (!ConfigManager.getInstance().isToastEnabled()) {
			return;
		}

		try {
			long currentTime = System.currentTimeMillis();
			// The same text repeats only after 1200 ms from when it was last shown: shown at 0,
			// dropped at 1000, shown at 1300; dropped calls do not move lastToastTime.
			if (toast.equals(lastToast)) {
				if (currentTime - lastToastTime > 1200) {
					CustomToast.makeText(ResourceUtils.getContext(), toast,
							android.widget.Toast.LENGTH_SHORT).show();
					lastToast = toast;
					lastToastTime = currentTime;
				}
			} else {
				CustomToast.makeText(ResourceUtils.getContext(), toast,
						android.widget.Toast.LENGTH_SHORT).show();
				lastToast = toast;
				lastToastTime = currentTime;
			}
		} catch (Exception error) {
			Logger.logException(error);
		}
	}

	/* 显示Toast */
	protected void showToastRes(int textId) {
		this.showToast(this.getResString(textId));
	}

	/* 取消键盘显示 */
	protected void hideSoftInput() {
		InputMethodManager im = (InputMethodManager) ResourceUtils
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im != null) {
			// Needs at least one child, whose window token identifies the window to hide the
			// keyboard from.
			im.hideSoftInputFromWindow(this.getChildAt(0).getWindowToken(), 0);
		}
	}

	/* 显示键盘 */
	protected void showSoftInput(View view) {
		InputMethodManager im = (InputMethodManager) ResourceUtils
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im != null) {
			im.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
	}

	protected String getResString(int textId) {
		return ResourceUtils.getString(textId);
	}

	/* 发送请求的回调函数 */
	@Override
	public void OnMessageSendFailed(BaseRequest2 request, ErrorCode2 error) {
		this.hideStateViews();
		// Codes 11, 4, 5 and 3 each map to their own toast; any other code shows no toast but is
		// still logged.
		switch (error.getCode()) {
		case 11:
			showToastRes(StringResourceIds.etoast_send_failed_send_timeout);
			break;
		case 4:
			showToastRes(StringResourceIds.etoast_send_failed_connect_failed);
			break;
		case 5:
			showToastRes(StringResourceIds.etoast_send_failed_login_failed);
			break;
		case 3:
			showToastRes(StringResourceIds.etoast_send_failed_network_error);
			break;
		}
		Logger.error(3,
				"Send message failed (" + request.getCmdId() + ")");
	}

	/* 接收请求的回调函数 */
	@Override
	public void OnMessageRecvFailed(BaseRequest2 request, ErrorCode error) {
		this.hideStateViews();
		int errorCode = error.getCode();
		// The description arrives asynchronously, and RecvFailedCallback toasts it later.
		ErrorDescriptionManager.getInstance().requestDescription(errorCode,
				new RecvFailedCallback(this));
		Logger.log(3, "Recv failed message (" + request.getCmdId() + ","
				+ errorCode + ")");
		// Runs after the overlays are hidden, so a subclass can put up its failed view here.
		this.onRequestFailed(request.getCmdId(), errorCode);
	}

	@Override
	public void OnMessageReceived(int requestId, ServerResponse response) {
		this.hideStateViews();
	}

	public void unregister() {
		RequestManager.getInstance().unregister(this);
	}

	protected final void sendRequest(BaseRequest2 request) {
		RequestManager.getInstance().send(request, this);
	}

	public void reloadDelayed() {
		// ReloadTask waits 500 ms off the UI thread, then pops the current page through
		// PageRouter.
		new ReloadTask(this).execute(new Void[0]);
	}
	
	public void reloadDelayedBy(int delayTime){
		// Delays outside 1 to 4999 ms are replaced by 500 in ReloadTask.
		new ReloadTask(this,delayTime).execute(new Void[0]);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops request callbacks before the view leaves the window.
		RequestManager.getInstance().removeListener(this);
		this.hideSoftInput();
		super.onDetachedFromWindow();
	}
}
