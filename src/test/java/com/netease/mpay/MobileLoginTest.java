/*
 * Drives the SMS-code and password login flows of MpayLoginActivity against a local
 * MpayLoginServer that records the codes it sends. Each test then checks the launcher's log and
 * the AccountStore. Every test gets a fresh server and launcher before it runs, and the server is
 * stopped after it. Pages are built by Robolectric from the intent the launcher or panel started,
 * so a child page's result has to be fed back by hand with receiveResult. Server answers arrive on
 * other threads, so the tests poll with waitUntil, which runs the main looper between checks.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.netease.mpay.MpayTestHelper.clickEntry;
import static com.netease.mpay.MpayTestHelper.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.calranor.jdc.moviecomposer.LauncherActivity;
import com.calranor.jdc.moviecomposer.Tap;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.widget.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.mpay.MpayLoginServer;

/** The launcher's "log in by mobile" entry: the mobile/SMS login against the stand-in login server. */
@RunWith(RobolectricTestRunner.class)
public class MobileLoginTest {
    /**
     * Read by the tests to learn the SMS code sent to a mobile, and set up with accounts,
     * passwords and freezes before a page opens.
     */
    private MpayLoginServer server;
    private LauncherActivity launcher;

    @Before
    public void start() throws Exception {
        // The server's address reaches the launcher through the "mpay.server" extra, so every page
        // the launcher opens talks to this server.
        server = new MpayLoginServer(0);
        // setup() takes the launcher through create, start and resume, so its entries exist before
        // a test clicks them.
        launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent().putExtra("mpay.server", server.address())).setup().get();
    }

    @After
    public void stop() {
        // Stopped after each test so the next test's server starts with no accounts or codes.
        server.stop();
    }

    @Test
    public void aNewMobileRegistersWithItsSmsCodeAndLogsIn() throws Exception {
        // The same login button first submits the number and then, once the code field is filled,
        // the code.
        MpayLoginActivity page = openMobileLogin();
        enterMobile(page, "13912345678");

        // a number without an account goes to registration, which sends a code at once
        waitUntil(() -> server.lastSmsCode("13912345678") != null);
        ((TextView) page.findViewById(R.id.netease_mpay__login_captcha)).setText(server.lastSmsCode("13912345678"));
        // Submitting the code completes the registration and login.
        Tap.tap(page.findViewById(R.id.netease_mpay__login_login));
        // The page closes only after the login has gone through, so the assertions below run on a
        // finished login.
        waitUntil(page::isFinishing);

        // The whole log is the failure message, so a wrong line shows what was logged instead.
        assertTrue(launcher.getLog(), launcher.getLog().contains("mpay mobile: logged in mobile1"));
        // The store is opened under "demo_game" and asked for the current account of "game"; the
        // login must have written it there.
        AccountInfo kept = new AccountStore(launcher, "demo_game").accounts().getCurrent("game");
        assertNotNull(kept);
        assertEquals("mobile1", kept.accountId);
        assertEquals(7, kept.type);
        // kept once, under the account's id
        assertEquals(1, new AccountStore(launcher, "demo_game").accounts().getAccountList().accounts.size());
    }

    @Test
    public void aKnownMobileLogsInFromThePanelsPhoneChannelWithTheSmsCode() throws Exception {
        // After this first login the number has an account on the server and a kept account on the
        // device, so the panel below opens on that account.
        register("13912345678");
        clickEntry(launcher.getWindow().getDecorView(), "log in");
        // The panel is built from the intent the launcher started; Robolectric does not start it
        // by itself.
        MpayLoginActivity panel = Robolectric.buildActivity(MpayLoginActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Runs the main-thread work the panel posted while setting up, so its views are filled
        // before they are tapped.
        ShadowLooper.idleMainLooper();
        // the panel shows the kept account: the player picks another login, the phone channel
        Tap.tap(panel.findViewById(R.id.netease_mpay__login_with_other));
        ShadowLooper.idleMainLooper();
        GridView channels = (GridView) panel.findViewById(R.id.netease_mpay__login_channels);
        // The tile labelled "Phone" is found through LoginPanelTest's helper.
        Tap.tap(LoginPanelTest.channelIcon(channels, "Phone"));
        // The intent is kept because receiveResult below must match it to hand the page's result
        // to the panel.
        Intent mobileLogin = shadowOf(panel).getNextStartedActivity();
        MpayLoginActivity page = Robolectric.buildActivity(MpayLoginActivity.class, mobileLogin).setup().get();
        enterMobile(page, "13912345678");

        // a number with an account gets the code panel, which asks for a code by itself
        waitUntil(() -> server.lastSmsCode("13912345678") != null);
        ((TextView) page.findViewById(R.id.netease_mpay__login_captcha)).setText(server.lastSmsCode("13912345678"));
        // The code panel logs in with its own SMS button, not the page's login button.
        Tap.tap(page.findViewById(R.id.netease_mpay__login_sms_login));
        waitUntil(page::isFinishing);
        // the page's result goes back to the panel, which hands the login to the game
        shadowOf(panel).receiveResult(mobileLogin, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        ShadowLooper.idleMainLooper(); // the game hears of it on the main thread (AuthCallbackDispatcher)

        // The line reads "mpay:" rather than "mpay mobile:" because this login reached the game
        // through the panel.
        assertTrue(launcher.getLog(), launcher.getLog().contains("mpay: logged in mobile1"));
        assertEquals("mobile1", new AccountStore(launcher, "demo_game").accounts().getCurrent("game").accountId);
    }

    @Test
    public void aKnownMobileOnANewDevicePassesTheSmsCheckOnTheGuidePage() throws Exception {
        // the mobile's account was made on another device
        server.addMobileAccount("mobile1", "13912345678");
        MpayLoginActivity page = openMobileLogin();
        enterMobile(page, "13912345678");

        waitUntil(() -> server.lastSmsCode("13912345678") != null);
        // The controller is cast to read which fragment the flow shows after the number was
        // checked.
        LoginFlowController flow = (LoginFlowController) page.getController();
        // A mobile that already has an account on the server but none kept here lands on the SMS
        // guide page rather than on registration.
        assertTrue(flow.currentFragment instanceof com.netease.mpay.login.ui.SmsLoginGuideFragment);
        ((TextView) page.findViewById(R.id.netease_mpay__login_captcha)).setText(server.lastSmsCode("13912345678"));
        Tap.tap(page.findViewById(R.id.netease_mpay__login_login));
        waitUntil(page::isFinishing);

        assertTrue(launcher.getLog(), launcher.getLog().contains("mpay mobile: logged in mobile1"));
    }

    @Test
    public void theKeptMobileAccountLogsInAgainFromThePanel() throws Exception {
        // These steps log the number in once, so the panel below has a kept mobile account to
        // show.
        MpayLoginActivity page = openMobileLogin();
        enterMobile(page, "13912345678");
        waitUntil(() -> server.lastSmsCode("13912345678") != null);
        ((TextView) page.findViewById(R.id.netease_mpay__login_captcha)).setText(server.lastSmsCode("13912345678"));
        Tap.tap(page.findViewById(R.id.netease_mpay__login_login));
        waitUntil(page::isFinishing);

        clickEntry(launcher.getWindow().getDecorView(), "log in");
        MpayLoginActivity panel = Robolectric.buildActivity(MpayLoginActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // The kept account is shown by its mobile number, not by its account id.
        assertEquals("13912345678", ((TextView) panel.findViewById(R.id.netease_mpay__login_chosen_username)).getText().toString());
        // No new code is asked for; the panel logs the kept account in directly.
        Tap.tap(panel.findViewById(R.id.netease_mpay__login_login));
        waitUntil(panel::isFinishing);

        assertTrue(launcher.getLog(), launcher.getLog().contains("mpay: logged in mobile1"));
    }

    @Test
    public void aKnownMobileLogsInWithItsPasswordOnThePasswordTabAsTyped() throws Exception {
        // The account must exist before a password can be set on the server; the dash and space
        // check that the password is sent exactly as typed.
        register("13912345678");
        server.setPassword("13912345678", "pass-12 34");
        MpayLoginActivity page = openMobileLogin();
        enterMobile(page, "13912345678");
        // The password tab exists only once the number was found to have an account, so its
        // appearance shows the check is done.
        waitUntil(() -> page.findViewById(R.id.netease_mpay__login_mobile_login_password_inactive) != null);

        Tap.tap(page.findViewById(R.id.netease_mpay__login_mobile_login_password_inactive));
        ((TextView) page.findViewById(R.id.netease_mpay__login_password_text)).setText("wrong");
        Tap.tap(page.findViewById(R.id.netease_mpay__login_password_login));
        // A wrong password is refused with a toast, and the page stays open for another try.
        waitUntil(() -> "wrong mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!page.isFinishing());
        // Advances the main looper's clock by one second so tasks posted with a delay run before
        // the second try.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        ((TextView) page.findViewById(R.id.netease_mpay__login_password_text)).setText("pass-12 34");
        Tap.tap(page.findViewById(R.id.netease_mpay__login_password_login));
        waitUntil(page::isFinishing);

        // Counts the occurrences of the login line: for a log of "x L y L" the split with limit -1
        // gives 3 parts, so 2. The limit keeps a trailing empty part, so a line at the very end
        // still counts. The two logins are the one in register and the password login here.
        assertEquals(launcher.getLog(), 2, launcher.getLog().split("mpay mobile: logged in mobile1", -1).length - 1);
    }

    @Test
    public void closingTheMobileLoginTellsTheGame() {
        MpayLoginActivity page = openMobileLogin();
        // Closing happens before any number is entered, so no server call is involved.
        Tap.tap(page.findViewById(R.id.netease_mpay__login_cancel_login));

        assertTrue(page.isFinishing());
        // The page must end with result code 2 while the launcher logs the close.
        assertEquals(2, shadowOf(page).getResultCode());
        assertTrue(launcher.getLog(), launcher.getLog().contains("mpay mobile: login closed"));
    }

    @Test
    public void aWrongSmsCodeKeepsThePageOpenAndLogsNobodyIn() throws Exception {
        MpayLoginActivity page = openMobileLogin();
        enterMobile(page, "13912345678");
        waitUntil(() -> server.lastSmsCode("13912345678") != null);
        String code = server.lastSmsCode("13912345678");

        ((TextView) page.findViewById(R.id.netease_mpay__login_captcha)).setText(code.equals("000000") ? "000001" : "000000");
        Tap.tap(page.findViewById(R.id.netease_mpay__login_login));
        waitUntil(() -> "the SMS code is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // Lets delayed main-thread tasks run so that a late close or login would show up before
        // the checks.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        // the server's refusal is shown
        assertEquals("the SMS code is wrong", ShadowToast.getTextOfLatestToast());
        assertTrue(!page.isFinishing());
        assertTrue(!launcher.getLog().contains("mpay mobile: logged in"));
        // A refused code must leave no current account kept for the game.
        assertEquals(null, new AccountStore(launcher, "demo_game").accounts().getCurrent("game"));
    }

    @Test
    public void aFrozenMobileShowsTheFreezePage() throws Exception {
        // The account is registered before it is frozen; freezing an unknown number would leave
        // nothing to freeze.
        register("13912345678");
        server.freeze("13912345678");
        MpayLoginActivity page = openMobileLogin();
        enterMobile(page, "13912345678");
        // the code panel's own code request is refused as frozen: the flow turns to the freeze page
        waitUntil(() -> page.findViewById(R.id.netease_mpay__login_unfreeze) != null);

        // The view's presence is what shows that the freeze page replaced the login page.
        assertNotNull(page.findViewById(R.id.netease_mpay__login_unfreeze));
    }

    @Test
    public void theMobileLoginOutlivesItsPageBeingRebuiltAndStillLogsIn() throws Exception {
        // The controller, not the activity, is kept, because only the controller can recreate the
        // page.
        org.robolectric.android.controller.ActivityController<MpayLoginActivity> shown = openMobileLoginPage();
        // the system rebuilds the page (e.g. the player changes the device's language): its fragments come back
        shown.recreate();
        // Runs the work the rebuilt page posted so its restored fragments are in place.
        ShadowLooper.idleMainLooper();
        // After recreate the controller holds a new activity instance, so views must be looked up
        // on it and not on the earlier one.
        MpayLoginActivity page = shown.get();
        enterMobile(page, "13912345678");
        enterTheSentCode(page, "13912345678");

        assertTrue(launcher.getLog(), launcher.getLog().contains("mpay mobile: logged in mobile1"));
    }

    @Test
    public void aNewMobileStillRegistersAfterItsCodePageIsRebuilt() throws Exception {
        org.robolectric.android.controller.ActivityController<MpayLoginActivity> shown = openMobileLoginPage();
        // Submitting the number makes the registration send a code, so the rebuild below happens
        // while the code page is showing.
        enterMobile(shown.get(), "13912345678");
        waitUntil(() -> server.lastSmsCode("13912345678") != null);
        // the system rebuilds the page while the registration's code page shows
        shown.recreate();
        ShadowLooper.idleMainLooper();
        // Again the rebuilt instance is taken from the controller.
        MpayLoginActivity page = shown.get();
        // The number is typed and submitted once more on the rebuilt page.
        enterMobile(page, "13912345678");
        // The code field is waited for because the rebuilt page may need a server answer before it
        // shows again.
        waitUntil(() -> page.findViewById(R.id.netease_mpay__login_captcha) != null);
        enterTheSentCode(page, "13912345678");

        assertTrue(launcher.getLog(), launcher.getLog().contains("mpay mobile: logged in mobile1"));
    }

    /** Gives the mobile an account on the stand-in server through a first login. */
    private void register(String mobile) throws Exception {
        // Opens a fresh mobile login page from the launcher and completes an SMS login, which the
        // launcher logs.
        MpayLoginActivity page = openMobileLogin();
        enterMobile(page, mobile);
        enterTheSentCode(page, mobile);
    }

    /** Types the code the server sent to the mobile and logs in; the page closes. */
    private void enterTheSentCode(MpayLoginActivity page, String mobile) throws Exception {
        // The code is read only once the server has recorded one for this mobile, because sending
        // happens on another thread.
        waitUntil(() -> server.lastSmsCode(mobile) != null);
        ((TextView) page.findViewById(R.id.netease_mpay__login_captcha)).setText(server.lastSmsCode(mobile));
        Tap.tap(page.findViewById(R.id.netease_mpay__login_login));
        waitUntil(page::isFinishing);
    }

    private MpayLoginActivity openMobileLogin() {
        // For tests that never rebuild the page and so need only the activity.
        return openMobileLoginPage().get();
    }

    /** The launcher's "log in by mobile" page, shown; its controller can rebuild it as the system does. */
    private org.robolectric.android.controller.ActivityController<MpayLoginActivity> openMobileLoginPage() {
        // The entry is found by its exact text anywhere in the launcher's view tree.
        clickEntry(launcher.getWindow().getDecorView(), "log in by mobile");
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // Checks that the launcher asked for the mobile login page rather than the general panel.
        assertEquals("mobile_login", intent.getAction());
        org.robolectric.android.controller.ActivityController<MpayLoginActivity> shown =
                Robolectric.buildActivity(MpayLoginActivity.class, intent).setup();
        // Runs the page's posted setup work so its input fields exist when the test types into
        // them.
        ShadowLooper.idleMainLooper();
        return shown;
    }

    /**
     * Only types and taps; it does not wait, so each caller waits for whichever answer its case
     * expects.
     */
    private static void enterMobile(MpayLoginActivity page, String mobile) throws InterruptedException {
        ((TextView) page.findViewById(R.id.netease_mpay__login_mobile)).setText(mobile);
        Tap.tap(page.findViewById(R.id.netease_mpay__login_login));
    }
}
