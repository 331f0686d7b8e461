/*
 * Activity page that lists game messages. onCreate reads the user id, user type and config from
 * the intent and starts a MessageFetchTask on local history. The fetch results decide in
 * showMessages between an empty-list layout and a pull-to-refresh list, whose adapter is built in
 * setupListView. Result code 3 is used to close this page and is passed on when a child page
 * started with request 0 returns it.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.netease.mpay.image.ImageLoader;
import com.netease.mpay.data.model.GameMessage;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.ListWidgets;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.pull2refresh.Pull2RefreshList;

import java.util.ArrayList;

public class MessageListPage extends BaseActivity {

    private Resources resources;
    /**
     * Image cache keyed by the user id and created in onCreate, with the message icon as its
     * default drawable.
     */
    ImageLoader messageCache;

    DialogHelper loadingView;

    Pull2RefreshList refreshList;
    ListView listView;

    /**
     * Replaced each time showMessages builds a non-empty list.
     */
    ListWidgets.AutoLoadMoreHelper<GameMessage> messageAdapter;

    /**
     * These three fields are read from intent extras in onCreate; config may be null.
     */
    String userId;
    String userType;
    MpayConfig config;

    public MessageListPage(FragmentActivity activity) {
        super(activity);
    }

    /**
     * 设置各控件的初始状态和事件
     */
    private void setupListView(AdapterView<ListAdapter> listView, ArrayList<GameMessage> data) {

        // The binder and the item click listener both receive this page, so their handlers can
        // reach its fields.
        MessageItemBinder binder = new MessageItemBinder(this);

        listView.setOnItemClickListener(new MessageItemClickListener(this, listView));

        messageAdapter = new ListWidgets.AutoLoadMoreHelper<GameMessage>(activity,
                listView,
                data,
                R.layout.netease_mpay__login_game_message_item,
                binder);
    }

    enum ListUpdateMode {
        RESET,
        APPEND_LIST
    }

    /**
     * Null or empty data leaves the adapter untouched, even in RESET mode. Otherwise RESET
     * replaces the items, so 5 items reset with 3 leaves 3, while APPEND_LIST adds them, so 5 plus
     * 3 leaves 8. Both cases notify the adapter.
     */
    private void applyListMode(ListWidgets.AutoLoadMoreHelper<GameMessage> helper,
                               ArrayList<GameMessage> data, ListUpdateMode mode) {
        if (data != null && !data.isEmpty()) {
            switch (mode) {
                case RESET:
                    helper.getAdapter().clear();
                    helper.getAdapter().addAll(data);
                    break;
                case APPEND_LIST:
                    helper.getAdapter().addAll(data);
                    break;
            }
            helper.getAdapter().notifyDataSetChanged();
        }
    }

    class MessageListCallback implements MessageFetchTask.Callback {

        @Override
        public void onFetchStart() {

        }

        @Override
        public void onError(String message) {
            // On a failed fetch, an empty list is shown, which selects the empty-list layout.
            showMessages(new ArrayList<GameMessage>());
        }

        @Override
        public void onLoaded(ArrayList<GameMessage> messages) {
            showMessages(messages);
        }

        @Override
        public void onComplete() {
            // Finishes with result 3 unless the activity is already finishing.
            if (!activity.isFinishing()) {
                activity.setResult(3);
                activity.finish();
            }
        }
    }

    /**
     * The content view is swapped each time, so the list views are looked up again and a new
     * adapter is built for the new layout.
     */
    private void showMessages(ArrayList<GameMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            activity.setContentView(R.layout.netease_mpay__login_game_message_empty_list);
        } else {
            activity.setContentView(R.layout.netease_mpay__login_game_message_list);

            refreshList = (Pull2RefreshList) activity.findViewById(R.id.netease_mpay__login_game_message_refresh_list);
            listView = (ListView) activity.findViewById(R.id.netease_mpay__login_game_message_list);

            // Wires the header, image, progress bar and load view of the new layout into the
            // pull-to-refresh list. The fade-in and fade-out animations are loaded fresh on each
            // call.
            refreshList.init(
                    (LinearLayout) activity.findViewById(R.id.netease_mpay__login_game_message_refresh_header),
                    listView,
                    (ImageView) activity.findViewById(R.id.netease_mpay__login_game_message_refresh_image),
                    (ProgressBar) activity.findViewById(R.id.netease_mpay__login_game_message_refresh_progress_bar),
                    new RefreshHeaderListener(this),
                    activity.findViewById(R.id.netease_mpay__login_message_load),
                    AnimationUtils.loadAnimation(activity, R.anim.netease_mpay__login_fade_in_normal),
                    AnimationUtils.loadAnimation(activity, R.anim.netease_mpay__login_fade_out_normal));
            refreshList.setOnStartPullingListener(new StartPullingListener(this));
            refreshList.setOnHeaderCompleteListener(new HeaderCompleteListener(this));
            refreshList.setOnRefreshListener(new MessageRefreshListener(this));
            refreshList.setOnLoadListener(new MessageLoadMoreListener(this));

            // The list is fetched again through refreshList and the given messages become the
            // adapter's initial data.
            setupListView((ListView) refreshList.findViewById(R.id.netease_mpay__login_game_message_list), messages);
        }
    }

    /**
     * Closes the page with result 3 unless it is already finishing, so repeated calls do not
     * finish twice.
     */
    final void finishWithResult() {
        if (!activity.isFinishing()) {
            activity.setResult(3);
            activity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // A child started with request 0 that returns 3 closes this page too, passing the
                // code up the chain.
                if (3 == resultCode) {
                    finishWithResult();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = activity.getResources();
        loadingView = new DialogHelper(activity);

        super.setTitle(resources.getString(R.string.netease_mpay__login_center_message));


        Intent intent = activity.getIntent();
        // The user id also keys the image cache that is created next.
        userId = intent.getStringExtra("0");
        messageCache = new ImageLoader(activity.getApplicationContext(), userId,
                R.drawable.netease_mpay__login_message_icon);
        userType = intent.getStringExtra("user_type");
        config = (MpayConfig) intent.getSerializableExtra("1");
        // Screen orientation is only applied when a config was passed.
        if (config != null) {
            ScreenNetworkUtils.setScreenOrientation(activity, config.mScreenOrientation);
        }

        // Loads messages from local history and reports back through MessageHistoryCallback.
        new MessageFetchTask(activity,
                userId,
                userType,
                MessageFetchTask.Mode.FETCH_HISTORY_LOCAL,
                new MessageHistoryCallback(this)).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onBackPressed() {
        // The base handling runs first, then the activity is finished and true tells the caller
        // the key was consumed.
        super.onBackPressed();
        activity.finish();
        return true;
    }
}
