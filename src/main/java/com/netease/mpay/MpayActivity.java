package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import java.util.HashMap;

/**
 * Host of the mpay screens. The launch intent's action names the screen; the host creates that
 * screen's controller and forwards its lifecycle, back key and results to it.
 */
public class MpayActivity extends FragmentActivity {
    /** Screen name to controller class (each has a constructor taking the FragmentActivity). */
    static final HashMap<String, String> SCREENS = new HashMap<String, String>();

    static {
        SCREENS.put("login", "com.netease.mpay.LoginController2");
        SCREENS.put("urs_Login", "com.netease.mpay.UrsLoginPage");
        SCREENS.put("bind_login", "com.netease.mpay.BindUrsLoginPage");
        SCREENS.put("mobile_login", "com.netease.mpay.LoginFlowController");
        SCREENS.put("web_link", "com.netease.mpay.LoginWebPresenter2");
        SCREENS.put("set_security", "com.netease.mpay.ReceiptActivityController");
        SCREENS.put("manage_related_urs", "com.netease.mpay.ManageRelatedAccountsActivity");
        SCREENS.put("add_related_urs", "com.netease.mpay.AddRelatedAccountPage");
        SCREENS.put("urs_regist", "com.netease.mpay.WebLoginHandler");
        SCREENS.put("weibo_login", "com.netease.mpay.WeiboLoginPage");
        SCREENS.put("weibo_sso_login", "com.netease.mpay.WeiboLoginDelegate");
        SCREENS.put("qq_sso_login", "com.netease.mpay.QqLoginHandler");
        SCREENS.put("mcard", "com.netease.mpay.EcardPayActivity");
        SCREENS.put("weixinpay", "com.netease.mpay.WeixinPayPage");
        SCREENS.put("enter_game_login", "com.netease.mpay.LoginFlowActivity");
        SCREENS.put("google_login", "com.netease.mpay.login2.GoogleLoginActivity");
        SCREENS.put("facebook_login", "com.netease.mpay.login2.LoginActivity");
    }

    private BaseActivity controller;

    public static Intent getLaunchIntent(Context context, String screen, Bundle extras) {
        return getLaunchIntent(context, screen, extras, null);
    }

    public static Intent getLaunchIntent(Context context, String screen, Bundle extras, Class<?> host) {
        return launchIntent(context, host != null ? host : MpayActivity.class, screen, extras);
    }

    static Intent launchIntent(Context context, Class<?> host, String screen, Bundle extras) {
        Intent intent = new Intent(context, host);
        intent.setAction(screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /** The screen's controller, or null when the screen is unknown or its controller is not built. */
    static BaseActivity createController(FragmentActivity host, String screen) {
        String name = screen == null ? null : SCREENS.get(screen);
        if (name == null) {
            return null;
        }
        try {
            return (BaseActivity) Class.forName(name).getConstructor(FragmentActivity.class).newInstance(host);
        } catch (Exception e) {
            Logger.log(e);
            return null;
        }
    }

    public BaseActivity getController() {
        return controller;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        controller = createController(this, getIntent().getAction());
        if (controller != null) {
            controller.onPreCreate(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        if (controller == null) {
            Logger.log("no screen for " + getIntent().getAction());
            finish();
            return;
        }
        controller.onCreate(savedInstanceState);
        // a page whose layout has the host's back control: a tap runs the page's "up" step
        android.view.View back = findViewById(com.netease.mpay.widget.R.id.netease_mpay__back);
        if (back != null) {
            back.setOnClickListener(new BackClickListener(this, controller));
        }
        // security area: the screen sets up its title-bar actions
        controller.initActionBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (controller != null) {
            controller.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (controller != null) {
            controller.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (controller != null) {
            controller.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (controller != null) {
            controller.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (controller != null) {
            controller.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (controller != null) {
            controller.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (controller != null) {
            controller.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (controller != null) {
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller != null) {
            controller.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onNavigateUp() {
        return controller != null && controller.onSupportNavigateUp() || super.onNavigateUp();
    }

    @Override
    public void onBackPressed() {
        if (controller == null || !controller.onBackPressed()) {
            super.onBackPressed();
        }
    }

    // ---- pay area: the pay screens, whose names no caller in the tree gives ----
    static {
        SCREENS.put("pay", "com.netease.mpay.PayResultFragment");
        SCREENS.put("epay", "com.netease.mpay.EpayPayPage");
        SCREENS.put("alipay", "com.netease.mpay.AlipayActivity");
        SCREENS.put("uppay", "com.netease.mpay.PayWebFragment");
        // the deposit, and its card deposit page: the card page of the deposit order
        SCREENS.put("recharge", "com.netease.mpay.RechargePage");
        SCREENS.put("recharge_mcard", "com.netease.mpay.EcardPayActivity");
    }

    // ---- center: the user centre's pages and the scan-code login ----
    static {
        SCREENS.put("feedback", "com.netease.mpay.FeedbackPage");
        SCREENS.put("scan_code_login", "com.netease.mpay.login.ScanCodeLoginActivity");
        SCREENS.put("messages", "com.netease.mpay.MessageListPage");
        SCREENS.put("user_center", "com.netease.mpay.ListHeightHelper");
    }

    // security area: the mobile account centre, the user centre's "mobile_manager" tool
    static {
        SCREENS.put("mobile_manager", "com.netease.mpay.LoginCenterFragment");
    }

    // share: the screen a web page's share link opens
    static {
        SCREENS.put("share", "com.netease.mpay.SharePage");
    }
}
