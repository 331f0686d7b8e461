package com.calranor.jdc.moviecomposer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.netease.environment.stub.RuleServer;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the stand-in servers of stubs/, then the launcher under Robolectric with
 * their addresses as settings, prints the texts it shows and saves target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent();
        // small parts: the crash report receiver
        crashreport.CrashReportReceiver crashReports = new crashreport.CrashReportReceiver(0);
        intent.putExtra("crash_report_url", crashReports.url());
        System.out.println("crash report receiver at " + crashReports.url());
        // end of small parts
        // text review: the rule server stand-in
        RuleServer ruleServer = new RuleServer(RuleServer.RULES);
        intent.putExtra("environment_regular_url", ruleServer.url());
        // wallet (com.netease.epay.sdk): its server's stand-in
        epaystub.EpayStubServer epayServer = new epaystub.EpayStubServer();
        intent.putExtra("epay.url", epayServer.start(0));
        intent.putExtra("epay.agreement_url", epayServer.agreementUrl());
        // eplay: the community's message and file servers
        stub.eplay.CommunityServer community = new stub.eplay.CommunityServer();
        intent.putExtra("eplay.server", community.getHost() + ":" + community.getMessagePort());
        intent.putExtra("eplay.fileServer", community.getHost() + ":" + community.getFilePort());
        // mpay: the login server stand-in
        standin.mpay.MpayLoginServer mpayServer = new standin.mpay.MpayLoginServer(0);
        intent.putExtra("mpay.server", mpayServer.address());
        // mpay pay: the game server's order order-1 (server1, role Hero), paid with the wallet order mpay-order-1 of
        // the wallet user mpay-player (pay password 135246, balance 50.00), and a game card C1001 (password pw1001,
        // 30.00) for the card page
        epayServer.addAccount("mpay-player", "mpay-player-token", "Player", "13800001111",
                new java.math.BigDecimal("50.00"), "135246");
        epayServer.addOrder("mpay-order-1", "mpay-player", new java.math.BigDecimal("25.00"));
        standin.mpay.MpayLoginServer.PayOrder order = mpayServer.addOrder("order-1", "server1", "Hero", "25.00");
        order.epayUser = "mpay-player";
        order.epayToken = "mpay-player-token";
        order.epayOrder = "mpay-order-1";
        order.walletPaid = () -> epayServer.order("mpay-order-1").paid;
        mpayServer.addCard("C1001", "pw1001", "30.00");
        // end of mpay pay
        // mpay center: a code for the scan-code login, as the other device's login page shows it
        intent.putExtra("mpay.scan_code", mpayServer.issueScanCode());
        intent.putExtra("mpay.enter_ticket", mpayServer.issueEnterTicket("open_shop", null, null));
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        View root = launcher.getWindow().getDecorView();
        printTexts(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    static void printTexts(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
