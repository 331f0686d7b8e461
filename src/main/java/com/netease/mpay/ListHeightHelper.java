/*
 * Builds the user centre in code and keeps it in step with the stored login. onCreate reads the
 * launch extras and the account store, then refreshLoginState either closes the screen or shows
 * the account and calls loadTools, whose ToolLoadTask fills the grid through updateToolList. Every
 * page opened from a tool returns through onActivityResult, which runs refreshLoginState again, so
 * a logout elsewhere closes the centre and anything else re-fetches the tools. The static
 * adjustHeight shares no state with the screen.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.netease.mpay.data.model.ToolEntry;
import com.netease.mpay.image.ImageLoader;
import com.netease.mpay.login.task.LoginSecurityTask;
import com.netease.mpay.model.AccountConfig;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.ListWidgets;
import com.netease.mpay.widget.MessageBar;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

import java.util.ArrayList;

/**
 * The user centre of the logged-in account (screen "user_center"): the account's name, its tools
 * in rows of four as the server lists them (messages, feedback, guest bind, password, log out...),
 * "switch account", and the game's link when its config has one. Also sizes a list to show all its
 * rows (adjustHeight), for lists inside scrolling pages.
 */
public class ListHeightHelper extends BaseActivity {

    /** Makes the list as tall as all its rows, so a page around it scrolls instead. */
    public static void adjustHeight(AdapterView<?> list) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        // Each row is built and measured with no size limit, giving its natural height; three rows
        // of 48px add up to 144.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        if (list instanceof android.widget.ListView) {
            // Dividers lie only between rows, so there are count minus one of them; with 3 rows
            // and a 2px divider this adds 4 for 148. The max keeps an empty list at 0.
            height += ((android.widget.ListView) list).getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        }
        ViewGroup.LayoutParams params = list.getLayoutParams();
        // A list without layout params, such as one not yet added to a parent, is left unsized.
        if (params != null) {
            params.height = height;
            list.setLayoutParams(params);
        }
    }

    /** One cell: a tool, or an empty placeholder that fills up the last row. */
    class ToolItem {
        final ToolEntry tool;
        final ToolEntry.Badge badge;
        private final int position;

        ToolItem(ToolEntry tool, int position) {
            this.tool = tool;
            this.badge = tool == null ? null : tool.badge;
            this.position = position;
        }

        boolean isPlaceholder() {
            return tool == null;
        }

        boolean isFirstInRow() {
            // Four matches the grid's column count set in onCreate, so position 0, 4, 8 and so on
            // start a row.
            return position % 4 == 0;
        }
    }

    /** Opens what the tapped tool stands for. */
    class ToolClickListener extends ViewUtils.SafeClickListener {
        /**
         * Kept for the logout dialog's listeners, which take the centre itself rather than this
         * listener.
         */
        final ListHeightHelper outer = ListHeightHelper.this;
        final ToolEntry tool;
        final ToolEntry.Badge badge;

        ToolClickListener(ToolEntry tool, ToolEntry.Badge badge) {
            this.tool = tool;
            this.badge = badge;
        }

        @Override
        protected void onSafeClick(View view) {
            // The tool id picks the screen, and each screen gets its own request code and its own
            // extras keys. For example, feedback puts the game id under "1", while open puts it
            // under "0".
            if ("mail".equals(tool.id)) {
                open("messages", 5);
            } else if ("feedback".equals(tool.id)) {
                Bundle extras = new Bundle();
                extras.putString("1", gameId);
                extras.putString("user_type", userType);
                extras.putSerializable("2", config);
                activity.startActivityForResult(MpayActivity.getLaunchIntent(activity, "feedback", extras), 6);
            } else if ("guest_bind".equals(tool.id)) {
                AuthenticationManager.getInstance().bindAccount(activity, gameId, config, userType, callback, false, 4);
            } else if ("related_urs".equals(tool.id)) {
                Bundle extras = new Bundle();
                extras.putString("0", gameId);
                extras.putString("user_type", userType);
                extras.putSerializable("1", config);
                // user is set here because tools are loaded only after refreshLoginState has built
                // it.
                extras.putString("2", user.name);
                extras.putString("3", user.mobile);
                activity.startActivityForResult(MpayActivity.getLaunchIntent(activity, "manage_related_urs", extras), 7);
            } else if ("mobile_manager".equals(tool.id)) {
                Bundle extras = new Bundle();
                extras.putString("game_id", gameId);
                extras.putString("user_type", userType);
                extras.putString("client_username", user.name);
                extras.putSerializable("mpay_config", config);
                activity.startActivityForResult(MpayActivity.getLaunchIntent(activity, "mobile_manager", extras), 8);
            } else if ("forum".equals(tool.id)) {
                new ForumLauncher(activity, gameId, userType).open(loginConfig.forumId, loginConfig.forumUrl);
            } else if ("deposit".equals(tool.id)) {
                // Request code 9 is also the one refresh() uses to open the recharge screen.
                new LoginSecurityTask(activity, config, gameId, userType, new RefreshCallback(this),
                        LoginSecurityTask.SecurityMode.DEFAULT, 9).execute();
            } else if ("related_mobile".equals(tool.id)) {
                Intent intent = MpayActivity.getLaunchIntent(activity, "web_link", null);
                intent.putExtras(LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(gameId, config, userType,
                        LoginWebPresenter2.PageTarget.URS_MANAGE_RELATED_MOBILE, true)));
                activity.startActivityForResult(intent, 2);
            } else if ("logout".equals(tool.id)) {
                // Logging out asks first; the confirm and cancel listeners receive the centre.
                new DialogHelper(activity).showConfirm(
                        activity.getString(R.string.netease_mpay__login_center_logout_confirm, user.name),
                        activity.getString(R.string.netease_mpay__login_tool_exit_title), new LogoutConfirmClickListener(outer),
                        activity.getString(R.string.netease_mpay__cancel), new DismissDialogClickListener(outer), true);
            } else if (tool.url != null) {
                Intent intent = MpayActivity.getLaunchIntent(activity, "web_link", null);
                intent.putExtras(LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(gameId, config, userType,
                        LoginWebPresenter2.PageTarget.OUTGOING, false).withUrl(tool.url)));
                activity.startActivityForResult(intent, 2);
            }
        }
    }

    String gameId;
    String userType;
    MpayConfig config;
    AuthenticationCallback callback;
    AccountStore dataStore;
    AccountConfig loginConfig;
    User user;
    ImageLoader imageLoader;
    MessageBar tipsView;
    boolean loggedIn;

    private LinearLayout contentView;
    private TextView nameView;
    private GridView toolGrid;
    private ArrayList<ToolEntry> tools = new ArrayList<ToolEntry>();

    public ListHeightHelper(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = activity.getIntent();
        gameId = intent.getStringExtra("0");
        userType = intent.getStringExtra("user_type");
        config = (MpayConfig) intent.getSerializableExtra("1");
        // Without a config in the intent a default one is used, so later reads such as the screen
        // orientation have a value.
        if (config == null) {
            config = new MpayConfig();
        }
        // The callback is looked up by the long in extra "2"; without that extra the key is -1.
        callback = AuthenticationManager.getInstance().authCallbacks.get(intent.getLongExtra("2", -1));
        ScreenNetworkUtils.setScreenOrientation(activity, config.mScreenOrientation);
        dataStore = new AccountStore(activity, gameId);
        loginConfig = dataStore.config().get();
        imageLoader = new ImageLoader(activity.getApplicationContext(), gameId, R.drawable.netease_mpay__login_tool_icon_default);

        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        nameView = new TextView(activity);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextSize(18);
        nameView.setPadding(24, 24, 24, 24);
        nameView.setOnClickListener(new EllipsisTextClickListener(this));
        contentView.addView(nameView);
        toolGrid = new GridView(activity);
        toolGrid.setNumColumns(4);
        // Zero height with weight 1 gives the grid whatever height is left after the name, the
        // button and the optional link.
        contentView.addView(toolGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button switchAccount = new Button(activity);
        switchAccount.setText(R.string.netease_mpay__login_layout_switch_account);
        switchAccount.setOnClickListener(new ExitClickListener(this));
        contentView.addView(switchAccount);
        if (loginConfig.linkUrl != null) {
            TextView link = new TextView(activity);
            link.setText(loginConfig.linkUrl);
            link.setPadding(24, 16, 24, 16);
            link.setOnClickListener(new OpenLinkClickListener(this));
            contentView.addView(link);
        }
        activity.setContentView(contentView);
        setTitle(activity.getString(R.string.netease_mpay__login_tool_manage_title));
        tipsView = MessageBar.getInstance(activity);

        // This runs last because it writes the account name into nameView, which must exist by
        // then.
        refreshLoginState(true);
    }

    View getContentView() {
        return contentView;
    }

    /** The title of the guest-bind tool: a guest binds, another account shows it is bound. */
    String getGuestBindTitle() {
        // A missing user gets the already-bound title.
        return activity.getString(user != null && user.type == 2 ? R.string.netease_mpay__login_layout_bind
                : R.string.netease_mpay__login_done_bind);
    }

    /**
     * Reads the account logged in for the user type again. Without one, or when the centre is not
     * to stay (a logout, another account), it closes (result 3); else it shows the account and
     * fetches its tools.
     */
    void refreshLoginState(boolean stay) {
        // The store is read again each time, so a login change made by a page the centre opened is
        // seen here.
        AccountInfo account = dataStore.accounts().getCurrent(userType);
        loggedIn = account != null;
        // The field is updated before closing. A call with stay false closes the screen even while
        // logged in.
        if (!loggedIn || !stay) {
            activity.setResult(3);
            activity.finish();
            return;
        }
        user = new User(dataStore.loginInfo().get().deviceId, account.uid, account.token, account.type, account.name,
                account.mobile, account.nickname);
        nameView.setText(account.name);
        // Tools are fetched again on every refresh, so a page that changed them is reflected once
        // it returns.
        loadTools();
    }

    /** The deposit tool, once the pre-pay security check allowed it (RefreshCallback): the deposit opens. */
    void refresh() {
        open("recharge", 9);
    }

    /** Fetches the tool list and the account's new messages, then shows the tools. */
    void loadTools() {
        new ToolLoadTask().execute();
        // Both tasks start together with no order between them; new messages go to
        // MessageLoadCallback.
        new MessageFetchTask(activity, gameId, userType, MessageFetchTask.Mode.FETCH_NEW, new MessageLoadCallback(this)).execute();
    }

    /** Lays the tools out in rows of four, the last row filled up with placeholders. */
    void updateToolList() {
        ArrayList<ToolItem> items = new ArrayList<ToolItem>();
        for (ToolEntry tool : tools) {
            items.add(new ToolItem(tool, items.size()));
        }
        // Placeholders pad the list to a multiple of four; for example, 6 tools become 8 cells in
        // two rows. With no tools the loop never runs and the grid is empty.
        while (items.size() % 4 != 0) {
            items.add(new ToolItem(null, items.size()));
        }
        // The binder is given the padded count, placeholders included.
        toolGrid.setAdapter(new ListWidgets.GenericListAdapter<ToolItem>(activity, items,
                R.layout.netease_mpay__login_center_tool_item, new ToolItemViewBinder(this, items.size())));
    }

    /**
     * Uses the same keys the centre reads its own launch extras from: "0" for the game id and "1"
     * for the config.
     */
    private void open(String screen, int requestCode) {
        Bundle extras = new Bundle();
        extras.putString("0", gameId);
        extras.putString("user_type", userType);
        extras.putSerializable("1", config);
        activity.startActivityForResult(MpayActivity.getLaunchIntent(activity, screen, extras), requestCode);
    }

    /** A page the centre opened has closed: the account and its tools may have changed. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes are ignored, so any returning page triggers a full re-check
        // of the login and a fresh tool fetch.
        refreshLoginState(true);
    }

    /** The server's tool list for the account; a refusal shows its reason. */
    class ToolLoadTask extends AsyncTask<Void, Void, ArrayList<ToolEntry>> {
        private String error;

        @Override
        protected ArrayList<ToolEntry> doInBackground(Void... params) {
            try {
                // Runs off the main thread and reads user, which was set before the task started.
                return new ServerApi(activity, gameId).fetchTools(user.uid, user.token);
            } catch (ServerApi.ApiException e) {
                // Only the reason is kept, and the null result tells onPostExecute that the fetch
                // failed.
                error = e.getReason();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<ToolEntry> result) {
            // A result that arrives while the screen is finishing is dropped.
            if (activity.isFinishing()) {
                return;
            }
            if (result == null) {
                new DialogHelper(activity).showMessage(error);
                return;
            }
            // The new list replaces the old one whole, and the grid is rebuilt from it.
            tools = result;
            updateToolList();
        }
    }
}
