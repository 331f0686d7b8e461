/*
 * Drives the launcher's community entries and the static EPlay calls against a CommunityServer
 * running inside the test, then checks the answers in the launcher's log, in the panel's views and
 * on the server. Each test gets a new server in setUp, and start logs an account in. tearDown
 * releases EPlay and closes the server. Answers arrive asynchronously, so waitFor pumps the main
 * looper until a condition holds. call, row, longPress, layOut and the navigation helpers all
 * build on it. State shared across steps is the server and launcher fields plus the static
 * AppConfigHolder.getInstance() and PageRouter.currentPage().
 */
package com.netease.eplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calranor.jdc.moviecomposer.LauncherActivity;
import com.calranor.jdc.moviecomposer.Tap;
import com.netease.eplay.open.EPlay;
import com.netease.eplay.util.ViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.eplay.CommunityServer;

/**
 * The game's calls to the community, made from the launcher's entries against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * New for every test in setUp and closed in tearDown; start hands its host and both ports to
     * the launcher, and tests seed posts, likes and replies through it before or after the login.
     */
    private CommunityServer server;
    /**
     * Set by start, or directly in callsBeforeALoginAnswerNotLoggedIn; call reads this activity's
     * log and window, so it must be set before any call.
     */
    private LauncherActivity launcher;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test keeps accounts, posts and saved data from one test out of the
        // next; the user ids the tests expect depend on which account the server meets first.
        server = new CommunityServer();
        // Replies are refused for 10 s after the last one, a time kept for the whole process (Reply); a test
        // stands for a new process, so it starts with none sent.
        java.lang.reflect.Field replyTime = Reply.class.getDeclaredField("replyTime");
        // getDeclaredField with setAccessible lets the write reach the field whatever its
        // visibility, and setLong with a null target works only because the field is static.
        replyTime.setAccessible(true);
        replyTime.setLong(null, 0);
    }

    @After
    public void tearDown() throws Exception {
        // EPlay is used through static calls, so it is released after every test, before the next
        // test's start logs in again; the server closes after that.
        EPlay.release();
        server.close();
    }

    /**
     * Passes the message and file server addresses as "host:port" extras plus the account, builds
     * the activity through setup (create, start, resume), and blocks until AppConfigHolder reports
     * a login; for example, port 5000 gives the extra "host:5000".
     */
    private LauncherActivity start(String account) {
        Intent intent = new Intent();
        intent.putExtra("eplay.server", server.getHost() + ":" + server.getMessagePort());
        intent.putExtra("eplay.fileServer", server.getHost() + ":" + server.getFilePort());
        intent.putExtra("eplay.account", account);
        launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        // The login answer comes back asynchronously, so without this wait the first call would
        // meet a not-logged-in client.
        waitFor(() -> AppConfigHolder.getInstance().isLoggedIn());
        return launcher;
    }

    /**
     * Polls the condition; between checks it runs every queued main-looper task and sleeps 10 ms,
     * so callbacks posted to the main thread can run. It fails with "timed out" once 10,000 ms of
     * wall time have passed.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // The deadline is checked only while the condition is false, so a condition that is
            // already true returns without any sleep.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being lost.
                throw new AssertionError(e);
            }
        }
        // One more idle runs whatever the callback that satisfied the condition posted, such as a
        // page change or a toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the launcher entry and returns the line its answer shows. */
    private String call(String label) {
        // The answer is taken to be the line the tap adds to the log; counting lines before and
        // after tells when it arrived, and if several lines came, only the last is returned.
        int before = launcher.getLog().split("\n").length;
        // find returns null when no button carries exactly this label, and the tap then gets null.
        Tap.tap(find(launcher.getWindow().getDecorView(), label));
        waitFor(() -> launcher.getLog().split("\n").length > before);
        String[] lines = launcher.getLog().split("\n");
        return lines[lines.length - 1];
    }

    /**
     * Depth-first search in child order over the view tree; it returns the first Button whose text
     * equals the label exactly, and null if none matches.
     */
    private static Button find(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void loginGivesTheAccountItsUser() {
        // player1 is the first account this test's server meets, so the expected UID is 10001.
        start("player1");
        String account = call("community account");
        assertTrue(account, account.contains("\"Name\":\"player1\""));
        assertTrue(account, account.contains("\"UID\":10001"));
    }

    @Test
    public void savedDataComesBackOnRestore() {
        start("player1");
        // Before any save, restore answers with an empty Info; the save entry sends the data that
        // the later restore expects back.
        assertTrue(call("community restore data").contains("\"Info\":\"\""));
        assertTrue(call("community save data").contains("\"Ret\":0"));
        String restored = call("community restore data");
        assertTrue(restored, restored.contains("\"Info\":\"level=3;gold=250\""));
    }

    @Test
    public void aScoreSetShowsInTheRanks() {
        start("player1");
        // The rank holds no player1 before a score is set, so the later match comes from the rank
        // score entry.
        assertFalse(call("community whole rank").contains("player1"));
        assertTrue(call("community rank score").contains("\"Score\":1200"));
        String whole = call("community whole rank");
        assertTrue(whole, whole.contains("\"Rank\":1") && whole.contains("\"Name\":\"player1\"")
                && whole.contains("\"Score\":1200"));
        String mine = call("community my rank");
        assertTrue(mine, mine.contains("\"MyRank\":1"));
    }

    @Test
    public void userInfoAndSelfInfoFollowTheServer() {
        start("player1");
        String info = call("community user info");
        assertTrue(info, info.contains("\"Name\":\"player1\""));
        // The set self info entry renames the user to "Hero", and both the account entry and the
        // user info entry must then show the new name.
        assertTrue(call("community set self info").contains("\"Ret\":0"));
        assertTrue(call("community account").contains("\"Name\":\"Hero\""));
        assertTrue(call("community user info").contains("\"Name\":\"Hero\""));
    }

    @Test
    public void anUnknownUserIsReportedAsMissing() {
        start("player1");
        StringBuilder answer = new StringBuilder();
        // 99999 is an id no account in this test has; the callback gets the code and the message,
        // and the test expects code 20.
        EPlay.GetUserInfo(99999, (code, result) -> answer.append(code).append(' ').append(result));
        waitFor(() -> answer.length() > 0);
        assertEquals("20 User is not exist", answer.toString());
    }

    @Test
    public void anAcceptedFriendShowsInTheFriendList() throws Exception {
        start("player2");
        StringBuilder notice = new StringBuilder();
        // The listener is registered before the server sends the request, so the pushed notice is
        // caught.
        EPlay.SetEplayNotificationListener("friends", (code, result) -> notice.append(result));
        server.requestFriend("player1", "player2");
        waitFor(() -> notice.length() > 0);
        assertTrue(notice.toString(), notice.toString().contains("\"FromName\":\"player1\""));
        // A request that is still pending must not add player1 to the friend list.
        assertFalse(call("community friends").contains("player1"));
        call("community");
        Tap.tap(panel(ViewIds.friendLayout));
        FriendListPage page = (FriendListPage) PageRouter.currentPage();
        // The requests' header is added only after the requests load; position 0 is that header.
        waitFor(() -> page.friendListView.getHeaderViewsCount() > 0);
        Tap.tap(row(page.friendListView, p -> p == 0)); // the requests' header
        FriendRequestView requests = (FriendRequestView) PageRouter.currentPage();
        // The row is looked up again after each tap, because a tap can rebuild the list's rows;
        // show comes first, then accept.
        Tap.tap(row(requests.listView, p -> p == 0).findViewById(ViewIds.showBtn));
        Tap.tap(row(requests.listView, p -> p == 0).findViewById(ViewIds.acceptBtn));
        // Accepting is complete once the page's request list is empty.
        waitFor(() -> requests.requests.isEmpty());
        String friends = call("community friends");
        assertTrue(friends, friends.contains("\"Name\":\"player1\""));
    }

    @Test
    public void aCallMadeWhileTheLoginRunsIsAnsweredAfterIt() {
        start("player1");
        StringBuilder answer = new StringBuilder();
        // The second login starts without waiting, so SaveData is issued while it runs and must be
        // answered only after it, under player2.
        EPlay.login("player2");
        EPlay.SaveData("kept", (code, result) -> answer.append(code).append(' ').append(result));
        waitFor(() -> answer.length() > 0);
        assertEquals("0 {\"Ret\":0}", answer.toString());
        assertEquals("player2", PostPermission.getSelfInfo().name);
        // The restore runs under player2 as well, so "kept" proves the save went to the new
        // account.
        assertTrue(call("community restore data").contains("\"Info\":\"kept\""));
    }

    @Test
    public void aLikeTheServerRefusesShowsItsReason() throws Exception {
        // The post and its like are made on the server before the login, so the client first
        // learns of the like when the server refuses the second one.
        long post = server.post("player1", 1, false, 1, "first");
        server.like("player1", post); // in an earlier session
        start("player1");
        ContentView page = openFirstPost();
        // Matches the row that shows the post itself, not a reply, and taps its like view.
        Tap.tap(row(page.listView, p -> page.listView.getItemAtPosition(p) == page.post).findViewById(ViewIds.likeView));
        // toast() needs a toast to exist, so the test waits for one before reading it.
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals("Already liked", toast());
    }

    @Test
    public void aCommunitySwitchedOffAnswersNotEnabledAndShowsNothing() {
        start("player1");
        // The finally block switches the community back on even if an assertion fails, since the
        // flag is set through a static call.
        EPlay.setEnable(false);
        try {
            // Error code 1 is the answer for a switched-off community;
            // callsBeforeALoginAnswerNotLoggedIn expects code 3 for a missing login.
            assertEquals("community save data: error 1 Eplay is not enable", call("community save data"));
            EPlay.show(1);
            // Passes whether no dialog was ever made or the last one is not showing.
            assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            EPlay.setEnable(true);
        }
    }

    @Test
    public void thePanelHidesWhileTheGamePauses() {
        start("player1");
        call("community");
        // The panel opened by the community entry is the latest dialog.
        EplayDialog dialog = (EplayDialog) ShadowDialog.getLatestDialog();
        // Pausing must both mark the dialog paused and hide it; resuming reverses both.
        EPlay.onPause();
        assertTrue(dialog.isPaused());
        assertFalse(dialog.isShowing());
        EPlay.onResume();
        assertFalse(dialog.isPaused());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aDroppedConnectionLogsInAgain() {
        start("player1");
        call("community save data");
        // The test first waits for the logout and then for the new login, so a login that never
        // dropped cannot pass the second wait early.
        server.dropConnections();
        waitFor(() -> !AppConfigHolder.getInstance().isLoggedIn());
        waitFor(() -> AppConfigHolder.getInstance().isLoggedIn());
        // The data saved before the drop comes back, so the new login used the same account.
        assertTrue(call("community restore data").contains("\"Info\":\"level=3;gold=250\""));
    }

    @Test
    public void aPortraitChosenInTheEditorBecomesThePhoto() {
        start("player1");
        call("community");
        // The first login's prompt appears after a delay, so every poll moves the looper clock 100
        // ms forward until a ConfirmDialog is the latest dialog.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return ShadowDialog.getLatestDialog() instanceof ConfirmDialog;
        });
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(ViewIds.button2)); // the first login's prompt to edit
        ExitPage editor = (ExitPage) PageRouter.currentPage();
        // The page's fields must be the very views behind these ids, since the test taps the
        // fields.
        assertTrue(editor.photoButton == editor.findViewById(ViewIds.userHead));
        assertTrue(editor.saveButton == editor.findViewById(ViewIds.saveUserInfoBtn));
        Tap.tap(editor.photoButton);
        PhotoSelectView portraits = (PhotoSelectView) PageRouter.currentPage();
        // The grid creates its children only after a layout pass; four portraits are expected.
        layOut(portraits.getRootView());
        ViewGroup grid = (ViewGroup) portraits.findViewById(ViewIds.myGrid);
        assertEquals(4, grid.getChildCount());
        // Picks the second portrait; button2 then confirms and returns to the same editor page.
        Tap.tap(grid.getChildAt(1).findViewById(ViewIds.image_view));
        Tap.tap(portraits.findViewById(ViewIds.button2));
        assertTrue(PageRouter.currentPage() == editor);
        Tap.tap(editor.saveButton);
        // Saving ends by leaving the editor, which shows the save has finished.
        waitFor(() -> PageRouter.currentPage() != editor);
        String account = call("community account");
        // Only the start of the photo value is checked, because which portrait name follows is not
        // fixed here.
        assertTrue(account, account.contains("\"UserPhoto\":\"portrait_"));
    }

    @Test
    public void aReplySentFromAPostShowsUnderIt() throws Exception {
        // player2 posts first, so the server meets player2 before player1, and player1's expected
        // id below is 10002.
        long post = server.post("player2", 1, false, 1, "first");
        start("player1");
        ContentView page = openFirstPost();
        assertTrue(page.listView == page.findViewById(ViewIds.listView1));
        // The title image in the panel opens the reply composer while the post page is current.
        Tap.tap(panel(ViewIds.imageTitle));
        ReplyView2 composer = (ReplyView2) PageRouter.currentPage();
        composer.contentEdit.setText("well said");
        Tap.tap(composer.sendButton);
        waitFor(() -> PageRouter.currentPage() == page);
        // The new reply is first in the page's replies, with the author's name as its title.
        com.netease.eplay.content.ReplyContent sent = (com.netease.eplay.content.ReplyContent) page.replies.get(0);
        assertEquals("well said", sent.text);
        assertEquals(10002, sent.authorId);
        assertEquals("player1", sent.title);
        assertEquals(java.util.Arrays.asList("well said"), server.replies(post));
    }

    @Test
    public void callsBeforeALoginAnswerNotLoggedIn() {
        // No extras, so no account and no login; this test doesn't call start and doesn't wait.
        launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent()).setup().get();
        assertEquals("community save data: error 3 Eplay is not login", call("community save data"));
    }

    @Test
    public void theCommunityEntryOpensThePanelOnItsHomeTab() {
        start("player1");
        // Each log line reads "label: answer", so the whole line is compared.
        assertEquals("community show: community shown", call("community"));
        EplayDialog dialog = (EplayDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView title = (TextView) dialog.findViewById(ViewIds.textTitle);
        // The title is filled in asynchronously.
        waitFor(() -> title.getText().length() > 0);
        assertTrue(dialog.findViewById(ViewIds.homeLayout).isSelected());
        assertTrue(PageRouter.currentPage() instanceof HomePage);
        assertEquals("community dismiss: community closed", call("community dismiss"));
        assertFalse(dialog.isShowing());
    }

    /** A view of the community panel. */
    private static View panel(int id) {
        // Looks only at the latest dialog, so the community panel must be the most recent one; the
        // assertion makes a missing id fail here instead of as a null tap later.
        View view = ShadowDialog.getLatestDialog().findViewById(id);
        assertNotNull(view);
        return view;
    }

    private static String toast() {
        // Reads the text view inside the toast's own layout; it fails if no toast was shown yet.
        return ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(ViewIds.textView1))
                .getText().toString();
    }

    private static String title() {
        // The title is read from the current page's root view, so it follows page changes.
        return ((TextView) PageRouter.currentPage().getRootView().findViewById(ViewIds.textTitle)).getText().toString();
    }

    private static void layOut(View root) {
        // Forces a measure and a layout at a fixed 480 by 800 pixels, so adapter views create
        // their rows and get positions before the tests read or tap them.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The shown row of a list at the first position that matches. */
    private static View row(android.widget.ListView list, java.util.function.IntPredicate position) {
        // Lays out first, then scans only the rows that exist; child i shows position firstVisible
        // + i, so with the first visible at 2, child 1 is position 3. A match that is off screen
        // fails with "no such row".
        layOut(list.getRootView());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (position.test(list.getFirstVisiblePosition() + i)) {
                // The row must be shown, or a tap on it would not act like a user's tap.
                assertTrue(list.getChildAt(i).isShown());
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no such row");
    }

    private static void tapRow(android.widget.ListView list, java.util.function.IntPredicate position) {
        // Turns the found row back into an adapter position so Tap can click it as a list item.
        Tap.tapRow(list, list.getPositionForView(row(list, position)));
    }

    /** Presses the row as a user does, until the long press acts; returns the menu it opened. */
    private static View longPress(android.widget.ListView list, java.util.function.IntPredicate position) {
        View row = row(list, position);
        // getLeft and getTop are relative to the list, which is where the touch goes; a row at
        // left 0, width 480, top 100, height 80 gives (240, 140).
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the press past the long-press timeout plus the tap timeout plus a 100 ms margin;
        // with 500 and 100, the clock moves 700 ms.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(
                android.view.ViewConfiguration.getLongPressTimeout() + android.view.ViewConfiguration.getTapTimeout() + 100));
        // The up event keeps the down time of the press, so both belong to one gesture.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, x, y, 0));
        // The menu is taken as the app's latest popup window; it is laid out so its entries have
        // positions and can be tapped.
        android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        layOut(menu.getContentView().getRootView());
        return menu.getContentView();
    }

    /** Opens the all-games board once it lists its posts; returns its list. */
    private android.widget.ListView crossGameBoard() {
        // The user tab opens the all-games board; the wait lasts until at least one post is
        // listed, so it never ends on an empty board.
        call("community");
        Tap.tap(panel(ViewIds.userLayout));
        GlobalPostListView board = (GlobalPostListView) PageRouter.currentPage();
        waitFor(() -> !board.visiblePosts.isEmpty());
        return (android.widget.ListView) board.findViewById(ViewIds.listView1);
    }

    /** Opens the local board and the first post on it. */
    /** player1 opens the first post, taps their own photo on it and then the own page's entry named by the string id. */
    private View openOwnList(int entryName) {
        // Logs in by itself, so tests that use it must not call start first.
        start("player1");
        ContentView page = openFirstPost();
        // The first position after the headers is the post; its author photo opens that author's
        // page.
        Tap.tap(row(page.listView, p -> p == page.listView.getHeaderViewsCount()).findViewById(ViewIds.imageUserPhoto));
        // The entry is found by its displayed text, taken from the string resource.
        Tap.tap(find(PageRouter.currentPage(), com.netease.eplay.util.ResourceUtils.getString(entryName)));
        return PageRouter.currentPage();
    }

    private ContentView openFirstPost() {
        call("community");
        // The bbs tab opens the local board; its posts load asynchronously.
        Tap.tap(panel(ViewIds.bbsLayout));
        PostListView board = (PostListView) PageRouter.currentPage();
        waitFor(() -> !board.posts.isEmpty());
        // Takes the first row whose item is a PostContent, skipping headers and rows of other
        // kinds.
        tapRow(board.listView, p -> board.listView.getItemAtPosition(p) instanceof com.netease.eplay.content.PostContent);
        ContentView page = (ContentView) PageRouter.currentPage();
        // The post page loads its post asynchronously.
        waitFor(() -> page.post != null);
        return page;
    }

    /** Picks a post type in the new post page's type menu. */
    private static void chooseType(ArrayPage page, String name) {
        // Waits until more than one type id has loaded, so the menu lists the types before it
        // opens.
        waitFor(() -> page.typePopup.typeIds.length > 1);
        Tap.tap(page.typeButton);
        assertTrue(page.typePopup.isShowing());
        android.widget.ListView list = (android.widget.ListView) page.typePopup.getContentView()
                .findViewById(ViewIds.listView1);
        layOut(list.getRootView());
        // Scans the visible rows by their text; tapping one must also put its name on the type
        // button.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(ViewIds.textView1)).getText().toString())) {
                Tap.tapRow(list, list.getFirstVisiblePosition() + i);
                assertEquals(name, page.typeButton.getText().toString());
                return;
            }
        }
        throw new AssertionError("no type " + name);
    }

    private static byte[] png(int color) {
        // A 4 by 3 bitmap filled with one color and encoded as PNG; PNG is lossless, so the
        // quality of 100 is ignored.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 3, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static java.io.File picture(android.content.Context context, int color) throws java.io.IOException {
        // The name comes from the color as a signed int, so 0xFF00FF00 gives "shot-16711936.png"
        // in the cache directory.
        java.io.File file = new java.io.File(context.getCacheDir(), "shot" + color + ".png");
        java.nio.file.Files.write(file.toPath(), png(color));
        return file;
    }

    @Test
    public void aSharedPictureIsUploadedAndTheSentFormClosesOnTheBoard() throws Exception {
        start("player1");
        java.io.File shot = picture(launcher, 0xFF00FF00);
        // The share opens the new post page filled with the given text and picture.
        EPlay.ShareWithEplay(true, 1, true, "game://launcher/share", shot.getPath());
        waitFor(() -> PageRouter.currentPage() instanceof ArrayPage);
        ArrayPage page = (ArrayPage) PageRouter.currentPage();
        assertEquals("game://launcher/share", page.contentEdit.getText().toString());
        assertTrue(page.imageButtons[0].isShown());
        View remove = page.imageButtons[0].findViewById(ViewIds.btnImageDelete);
        assertTrue(remove.isShown());
        assertEquals(com.calranor.jdc.moviecomposer.R.drawable.eplay_btn_image_remove,
                shadowOf(((android.widget.ImageView) remove).getDrawable()).getCreatedFromResId());
        chooseType(page, "Talk");
        Tap.tap(page.sendButton);
        waitFor(() -> PageRouter.currentPage() instanceof PostListView);
        PostListView board = (PostListView) PageRouter.currentPage();
        com.netease.eplay.content.PostContent post = (com.netease.eplay.content.PostContent) board.posts.get(0);
        assertEquals("game://launcher/share", post.text);
        String url = post.pics.get(0).url;
        // The picture's url must not be the local path, and the bytes downloaded from it must
        // equal the file's, so the picture was uploaded.
        assertFalse(url, url.contains(shot.getPath()));
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(shot.toPath()),
                new ImageDownloader(launcher).getStream(url, null).readAllBytes()));
        Tap.tap(panel(ViewIds.userLayout));
        // After the send, the user tab must show the all-games board as the current, visible page.
        assertTrue(PageRouter.currentPage() instanceof GlobalPostListView && PageRouter.currentPage().isShown());
    }

    @Test
    public void aPostSentFromTheBoardShowsThereWhateverItsType() throws Exception {
        server.post("player2", 1, false, 1, "an older talk");
        start("player1");
        call("community");
        Tap.tap(panel(ViewIds.bbsLayout));
        PostListView board = (PostListView) PageRouter.currentPage();
        // Waits for both the post types and the posts, so the new post page and the post count
        // have them.
        waitFor(() -> board.typeList != null && !board.posts.isEmpty());
        Tap.tap(panel(ViewIds.imageTitle));
        ArrayPage page = (ArrayPage) PageRouter.currentPage();
        chooseType(page, "Guides");
        Tap.tap(page.sendButton);
        // An empty send only shows this toast and stays on the page.
        assertEquals("Write something first", toast());
        page.contentEdit.setText("how to win");
        Tap.tap(page.sendButton);
        // The send returns to the same board instance, with the new post first and the count in
        // the title updated to 2.
        waitFor(() -> PageRouter.currentPage() == board);
        assertEquals("how to win", ((com.netease.eplay.content.PostContent) board.posts.get(0)).text);
        assertEquals("an older talk", ((com.netease.eplay.content.PostContent) board.posts.get(1)).text);
        assertEquals("Game board (2)", title());
    }

    @Test
    public void aCrossGamePostShowsOnItsBoardWithItsGame() {
        start("player1");
        call("community");
        Tap.tap(panel(ViewIds.userLayout));
        GlobalPostListView board = (GlobalPostListView) PageRouter.currentPage();
        // The empty first page has come once its footer shows.
        waitFor(() -> board.postTypes != null && board.findViewById(ViewIds.textViewInFootView) != null);
        Tap.tap(panel(ViewIds.imageTitle));
        ListArrayPage page = (ListArrayPage) PageRouter.currentPage();
        // "Chat" is chosen from the types the all-games board loaded.
        chooseType(page, "Chat");
        page.contentEdit.setText("anyone here?");
        Tap.tap(page.sendButton);
        waitFor(() -> PageRouter.currentPage() == board);
        // The new post is first in the visible posts and carries the sending game's name.
        com.netease.eplay.content.GlobalPostContent post = (com.netease.eplay.content.GlobalPostContent) board.visiblePosts.get(0);
        assertEquals("anyone here?", post.text);
        assertEquals("Launcher", post.fromGameName);
        assertEquals("All-games board (1)", title());
    }

    @Test
    public void aLongPressReportsOthersRepliesAndDeletesTheOwnPost() throws Exception {
        long post = server.post("player1", 1, false, 1, "my own post");
        long reply = server.reply("player2", post, "a reply to report");
        start("player1");
        ContentView page = openFirstPost();
        waitFor(() -> page.replies.size() == 1);
        // On another user's reply, the delete entry (layout4) is hidden and the report entry
        // (layout3) is offered; button2 confirms the dialog.
        View menu = longPress(page.listView, p -> page.listView.getItemAtPosition(p) instanceof com.netease.eplay.content.ReplyContent);
        assertFalse(menu.findViewById(ViewIds.layout4).isShown());
        Tap.tap(menu.findViewById(ViewIds.layout3));
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(ViewIds.button2));
        waitFor(() -> server.reports().size() == 1);
        // The report holds player1's id, 1 and the reply's id; player1 is the first account this
        // server met, hence 10001.
        assertTrue(java.util.Arrays.equals(new long[] {10001, 1, reply}, server.reports().get(0)));
        // On the own post the delete entry shows; once confirmed, the board comes back empty and
        // the server keeps neither the post nor its reply.
        menu = longPress(page.listView, p -> page.listView.getItemAtPosition(p) == page.post);
        Tap.tap(menu.findViewById(ViewIds.layout4));
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(ViewIds.button2));
        waitFor(() -> PageRouter.currentPage() instanceof PostListView);
        assertTrue(((PostListView) PageRouter.currentPage()).posts.isEmpty());
        assertEquals("Game board (0)", title());
        assertFalse(server.hasContent(post));
        assertFalse(server.hasContent(reply));
    }

    @Test
    public void refinedAndTopPostsSetByAModeratorShowOnTheBoard() throws Exception {
        long refined = server.post("player2", 1, false, 1, "a fine guide");
        long top = server.post("player2", 1, false, 1, "read me first");
        server.post("player2", 1, false, 2, "plain talk");
        server.setRefined(refined, true);
        server.setTop(top, true);
        start("player1");
        call("community");
        Tap.tap(panel(ViewIds.bbsLayout));
        PostListView board = (PostListView) PageRouter.currentPage();
        waitFor(() -> !board.posts.isEmpty());
        // The post set as top is held apart from the other posts, so the board's posts list the
        // other two.
        assertEquals(1, board.topPosts.size());
        assertEquals(top, ((com.netease.eplay.content.PostContent) board.topPosts.get(0)).id);
        assertEquals(2, board.posts.size());
        // Adapter positions don't count the list's headers, so the header count is subtracted
        // before asking for the view type; view type 0 opens the refined list.
        tapRow(board.listView, p -> board.adapter.getItemViewType(p - board.listView.getHeaderViewsCount()) == 0);
        PostListView2 refinedList = (PostListView2) PageRouter.currentPage();
        waitFor(() -> !refinedList.posts.isEmpty());
        assertEquals(1, refinedList.posts.size());
        // Only the post marked refined is listed there.
        assertEquals(refined, ((com.netease.eplay.content.PostContent) refinedList.posts.get(0)).id);
    }

    @Test
    public void aCrossGamePostsGameShowsItsIconAndOpensItsLink() throws Exception {
        server.post("player2", 2, true, 1, "from the second game");
        start("player1");
        android.widget.ListView list = crossGameBoard();
        com.netease.eplay.view.GameInfoView game = (com.netease.eplay.view.GameInfoView) row(list,
                p -> list.getItemAtPosition(p) instanceof com.netease.eplay.content.GlobalPostContent)
                .findViewById(ViewIds.textGameInfo);
        assertEquals("Second Game", game.getText().toString());
        // The icon loads asynchronously; index 2 of getCompoundDrawables is the right-side
        // drawable.
        waitFor(() -> game.getCompoundDrawables()[2] != null);
        Tap.tap(game);
        // Tapping the game opens a view intent with its link.
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.calranor.jdc.secondgame", opened.getDataString());
    }

    @Test
    public void likesGivenInOneSecondShowAsTwoRows() throws Exception {
        long post = server.post("player1", 1, false, 1, "like me");
        // Waits until the wall clock is in the first 300 ms of a second, so both likes fall into
        // the same second.
        waitFor(() -> System.currentTimeMillis() % 1000 < 300);
        server.like("player2", post);
        server.like("player3", post);
        // The like list opens from player1's own page through the string id of its entry.
        UserLikePage likes = (UserLikePage) openOwnList(com.netease.eplay.util.StringResourceIds.etext_user_info_my_like);
        waitFor(() -> !likes.contents.isEmpty());
        assertEquals(2, likes.contents.size());
    }

    @Test
    public void theOwnPostsKeepTheirCountsAfterScrollingPastTheOwnReplies() throws Exception {
        long first = server.post("player1", 1, false, 1, "post 0");
        for (int i = 1; i < 6; i++) {
            server.post("player1", 1, false, 1, "post " + i);
        }
        for (int i = 0; i < 4; i++) {
            server.reply("player1", first, "reply " + i);
        }
        UserDiscussPage discuss = (UserDiscussPage) openOwnList(com.netease.eplay.util.StringResourceIds.etext_user_info_my_discuss);
        // Six posts and four replies make ten contents.
        waitFor(() -> discuss.contents.size() == 10);
        android.widget.ListView list = null;
        // Takes the first ListView among the page's direct children.
        for (int i = 0; list == null && i < discuss.getChildCount(); i++) {
            if (discuss.getChildAt(i) instanceof android.widget.ListView) {
                list = (android.widget.ListView) discuss.getChildAt(i);
            }
        }
        layOut(list.getRootView());
        int shown = 0;
        // Scrolls down eight steps of 150 px (1200 px) and back up the same way; after each step
        // it lays out again and checks every visible post row that has a reply count view.
        for (int step : new int[] {150, 150, 150, 150, 150, 150, 150, 150, -150, -150, -150, -150, -150, -150, -150, -150}) {
            list.scrollListBy(step);
            layOut(list.getRootView());
            for (int i = 0; i < list.getChildCount(); i++) {
                View counts = list.getChildAt(i).findViewById(ViewIds.replyView);
                if (list.getItemAtPosition(list.getFirstVisiblePosition() + i) instanceof com.netease.eplay.content.PostContent
                        && counts != null) {
                    assertTrue(counts.isShown());
                    assertTrue(list.getChildAt(i).findViewById(ViewIds.readView).isShown());
                    shown++;
                }
            }
        }
        // At least one post row must have been checked, or the loop proved nothing.
        assertTrue(shown > 0);
    }

    @Test
    public void theHomePageShowsBannersOfPicksAndTheRecommendedGames() throws Exception {
        // The post with a picture gets a like from player3; the plain text post is expected in the
        // text banner.
        long withPicture = server.post("player2", 1, false, 1, "look at this", png(0xFF0000FF));
        server.like("player3", withPicture);
        server.post("player2", 1, false, 1, "just words");
        start("player1");
        call("community");
        HomePage home = (HomePage) PageRouter.currentPage();
        // The banner's adapter and the games list load asynchronously.
        waitFor(() -> home.imageBanner.getAdapter() != null && home.gamesLayout.getChildCount() > 0);
        assertEquals(ViewIds.convenientBanner1, home.imageBanner.getId());
        assertEquals(ViewIds.convenientBanner2, home.textBanner.getId());
        assertTrue(home.postListView == home.findViewById(ViewIds.listView1));
        layOut(home.getRootView());
        View page = home.imageBanner.getChildAt(0);
        assertEquals("look at this", ((TextView) page.findViewById(ViewIds.postContentView)).getText().toString());
        assertEquals("just words", ((TextView) home.textBanner.getChildAt(0).findViewById(ViewIds.postContentView))
                .getText().toString());
        com.netease.eplay.view.GameInfoView game = (com.netease.eplay.view.GameInfoView) home.gamesLayout.getChildAt(0);
        // Exactly one recommended game is expected.
        assertEquals(1, home.gamesLayout.getChildCount());
        assertEquals("Second Game", game.getText().toString());
        Tap.tap(game);
        assertEquals("market://details?id=com.calranor.jdc.secondgame", shadowOf(launcher).getNextStartedActivity().getDataString());
        // Tapping a banner page opens that post's page.
        Tap.tap(page);
        assertTrue(PageRouter.currentPage() instanceof ContentView);
    }

    @Test
    public void anotherGamesAuthorShowsOnTheirPageWithTheirGame() throws Exception {
        server.post("player2", 2, true, 1, "cross talk");
        start("player1");
        android.widget.ListView list = crossGameBoard();
        tapRow(list, p -> list.getItemAtPosition(p) instanceof com.netease.eplay.content.GlobalPostContent);
        ItemPage page = (ItemPage) PageRouter.currentPage();
        waitFor(() -> page.post != null);
        // The author photo on the post's own row opens that author's page.
        Tap.tap(row(page.listView, p -> page.listView.getItemAtPosition(p) == page.post).findViewById(ViewIds.imageUserPhoto));
        TextPage author = (TextPage) PageRouter.currentPage();
        TextView name = (TextView) author.findViewById(ViewIds.userName);
        // The name is filled in asynchronously.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("player2", name.getText().toString());
        assertEquals("Second Game", ((TextView) author.findViewById(ViewIds.textGameInfo)).getText().toString());
    }

    @Test
    public void aCrossGameReplyGoesOutFromTheComposer() throws Exception {
        long post = server.post("player2", 2, true, 1, "cross talk");
        start("player1");
        android.widget.ListView list = crossGameBoard();
        tapRow(list, p -> list.getItemAtPosition(p) instanceof com.netease.eplay.content.GlobalPostContent);
        ItemPage page = (ItemPage) PageRouter.currentPage();
        waitFor(() -> page.post != null);
        Tap.tap(panel(ViewIds.imageTitle));
        TimedPage composer = (TimedPage) PageRouter.currentPage();
        // The cross-game composer must offer adding images.
        assertTrue(composer.addImageButton.isShown());
        composer.contentEdit.setText("hello from afar");
        Tap.tap(composer.sendButton);
        waitFor(() -> PageRouter.currentPage() == page);
        // The server must hold exactly the one reply that was sent.
        assertEquals(java.util.Arrays.asList("hello from afar"), server.replies(post));
    }
}
