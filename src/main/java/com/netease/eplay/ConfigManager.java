/*
 * Process-wide singleton the game calls into. init stores the context and configuration, sets up
 * resources (and, on the first init only, image loading and other helpers), then passes the server
 * addresses on. login is refused until init has run. show builds an EplayDialog when none is
 * showing and reports show and dismiss to EPlayManager. A layout watcher on the dialog's window
 * feeds keyboard changes to two listener lists, and a pending share is held until the new-post
 * form takes it.
 */
package com.netease.eplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.netease.eplay.content.SelfInfo;
import com.netease.eplay.content.ShareInfo;
import com.netease.eplay.open.EPlayConfiguration;
import com.netease.eplay.util.DeviceInfo;
import com.netease.eplay.util.LayoutConfig;
import com.netease.eplay.util.PermissionHelper;
import com.netease.eplay.util.ResourceIds;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StyleIds;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The community's set-up and the game's panel calls: init takes the game, its key and the servers' addresses,
 * login starts the login on the message server, show opens the panel (EplayDialog) on the game's Activity.
 */
public class ConfigManager {
    private static ConfigManager instance;

    /**
     * The singleton holds this for its whole life or until the next init replaces it, so the last
     * context passed in stays reachable.
     */
    private Context context;
    private int gameId;
    private String gameKey;
    private EPlayConfiguration config;
    private boolean enabled = true;
    /** Image loading, the gallery, error texts and read posts are set up by the first init and kept. */
    private boolean helpersReady;
    /**
     * The panel currently built: null before the first show and after dismiss.
     */
    private EplayDialog dialog;
    private ShareInfo shareInfo;
    /**
     * Both lists are fed by the same keyboard watcher, and every keyboard listener is told before
     * any layout listener.
     */
    private final ArrayList<CompletionListener> keyboardListeners = new ArrayList<CompletionListener>();
    private final ArrayList<CompletionListener> layoutListeners = new ArrayList<CompletionListener>();

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /** Needs the game's Activity as context (the panel is a dialog on it) and the message server's address. */
    public void init(Context context, int gameId, String gameKey, EPlayConfiguration configuration) {
        this.context = context;
        this.gameId = gameId;
        this.gameKey = gameKey;
        // A null configuration falls back to the default one, so config is non-null after any init
        // and isInitialised becomes true.
        this.config = configuration != null ? configuration : EPlayConfiguration.createDefaultConfiguration();
        Logger.enabled = config.isLogOn;
        ResourceIds.init(context);
        ResourceUtils.setContext(context);
        // Screen size is taken only from an Activity context, and show refuses to open without one
        // as well.
        if (context instanceof Activity) {
            LayoutConfig.initScreenSize((Activity) context);
        }
        // These helpers get the application context and run on the first init only. Later inits
        // with a new context still refresh the context, resources and screen size above.
        if (!helpersReady) {
            Context app = context.getApplicationContext();
            DisplayOptions.initOptions();
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app)
                    .imageDownloader(new ImageDownloader(app)).build());
            ImageGallery.getInstance().init(app);
            ErrorDescriptionManager.getInstance().init(app);
            ReadPostTracker.init();
            helpersReady = true;
        }
        // Without both a host and a port, the message server stays unconfigured, and a later login
        // fails in AppConfigHolder with code 4.
        if (config.serverUrl != null && config.serverPort != null) {
            AppConfigHolder.getInstance().configure(gameId, gameKey, config.serverUrl, config.serverPort);
        }
        // The file server address is passed on every init as given, even when null.
        RequestManager.getInstance().setFileServer(config.resServerUrl, config.resServerPort);
    }

    boolean isInitialised() {
        return config != null;
    }

    public void login(String account) {
        // Before init, login only logs error 5 with message 2 and starts nothing.
        if (!isInitialised()) {
            Logger.error(5, ErrorMessages.getMessage(2));
            return;
        }
        AppConfigHolder.getInstance().login(account);
    }

    /** The own account as JSON {UID, Name, Account}, empty before a login. */
    public String getAccountInfo() {
        SelfInfo self = PostPermission.getSelfInfo();
        JSONObject json = new JSONObject();
        try {
            // Before a login there is no own profile, so the object stays empty and the string
            // returned is {}.
            if (self != null) {
                json.put("UID", self.uid);
                json.put("Name", self.name);
                json.put("UserPhoto", self.photo);
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return json.toString();
    }

    /** The device as JSON {DeviceID, Model, OS, CPU}. */
    public String getDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            // Before init no context is held, so the device ID is an empty string; the model and
            // OS release come from android.os.Build.
            json.put("DeviceID", context != null ? DeviceInfo.getDeviceId(context) : "");
            json.put("Model", Build.MODEL);
            json.put("OS", "Android " + Build.VERSION.RELEASE);
            json.put("CPU", DeviceInfo.getCpuMaxFreq());
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return json.toString();
    }

    /** Opens the panel on a new post that carries the link and/or the picture. */
    public void shareWithEplay(boolean showLink, int channel, boolean showImage, String linkUrl, String imageUrl) {
        ShareInfo info = new ShareInfo();
        // A flag set to false nulls its field, so the new-post form opens without that link or
        // picture.
        info.url = showLink ? linkUrl : null;
        info.imageUrl = showImage ? imageUrl : null;
        shareInfo = info;
        show(5);
    }

    ShareInfo takeShareInfo() {
        ShareInfo info = shareInfo;
        // Clearing on take makes a share one-shot: only the next new-post form picks it up, and
        // later forms open empty.
        shareInfo = null;
        return info;
    }

    /** 1 home, 2 local board, 3 cross-game board, 4 friends, 5 new post, 6 friend search. */
    public void show(int type) {
        // Showing needs the panel enabled and an Activity context. Otherwise it logs error 5, with
        // message 1 when disabled and message 2 when the context is missing or not an Activity.
        if (!enabled || !(context instanceof Activity)) {
            Logger.error(5, ErrorMessages.getMessage(enabled ? 2 : 1));
            return;
        }
        // A dialog that is already showing is reused and switched to the new type. Otherwise a
        // fresh dialog replaces the old one, with its own dismiss hook and keyboard watcher.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new EplayDialog(context, StyleIds.dialog_bbs);
            dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(android.content.DialogInterface d) {
                    EPlayManager.getInstance().onDismiss();
                }
            });
            watchKeyboard(dialog.getWindow().getDecorView());
        }
        dialog.showForType(type);
        // EPlayManager hears onShow on every call, including when the dialog was already open.
        EPlayManager.getInstance().onShow();
    }

    /**
     * Tells the keyboard and layout listeners when the soft keyboard comes up or goes (shown, its height): it is
     * taken to be up while more than a quarter of the panel's window is covered.
     */
    private void watchKeyboard(final View root) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                // Example: a 1920 px decor view whose visible frame is 1100 px tall has 820 px
                // covered. Since 820 is more than 480, a quarter of the height, the keyboard
                // counts as shown and 820 is passed as its height.
                int covered = root.getHeight() - visible.height();
                // The height check keeps a view that has not been laid out yet (height 0) from
                // counting as keyboard-up.
                boolean now = root.getHeight() > 0 && covered > root.getHeight() / 4;
                // Listeners hear only changes of state, not every layout pass. Layout passes with
                // the keyboard down send nothing until it has first been seen up, because shown
                // starts false.
                if (now != shown) {
                    shown = now;
                    // Each list is copied before its loop, so a listener may add or remove itself
                    // while being told without breaking the iteration.
                    for (CompletionListener listener : new ArrayList<CompletionListener>(keyboardListeners)) {
                        listener.onComplete(now, covered);
                    }
                    for (CompletionListener listener : new ArrayList<CompletionListener>(layoutListeners)) {
                        listener.onComplete(now, covered);
                    }
                }
            }
        });
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Dropping the reference makes the next show build a new dialog even if this one was not
        // showing.
        dialog = null;
    }

    public boolean isEnable() {
        return enabled;
    }

    public void setEnable(boolean enable) {
        enabled = enable;
        // Disabling closes an open panel at once, and show refuses until the panel is enabled
        // again.
        if (!enable) {
            dismiss();
        }
    }

    /** Closes the panel and the connection and forgets the login. */
    public void release() {
        dismiss();
        // After the panel is closed, AppConfigHolder shuts the socket and clears the account,
        // login state and posting permissions.
        AppConfigHolder.getInstance().release();
    }

    public void onPause() {
        DialogRegistry.getInstance().pauseAll();
    }

    public void onResume() {
        DialogRegistry.getInstance().resumeAll();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean isToastEnabled() {
        return true;
    }

    public EPlayConfiguration getConfig() {
        return config;
    }

    public Context getContext() {
        return context;
    }

    public int getGameId() {
        return gameId;
    }

    /**
     * The singleton holds each listener until it is removed, so a view that adds one should remove
     * it when done or it stays reachable.
     */
    public void addListener(CompletionListener listener) {
        keyboardListeners.add(listener);
    }

    public void removeListener(CompletionListener listener) {
        keyboardListeners.remove(listener);
    }

    public void addLayoutListener(CompletionListener listener) {
        layoutListeners.add(listener);
    }

    public void removeLayoutListener(CompletionListener listener) {
        layoutListeners.remove(listener);
    }
}
