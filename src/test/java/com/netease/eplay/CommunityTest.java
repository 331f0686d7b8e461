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
    private CommunityServer server;
    private LauncherActivity launcher;

    @Before
    public void setUp() throws Exception {
        server = new CommunityServer();
    }

    @After
    public void tearDown() throws Exception {
        EPlay.release();
        server.close();
    }

    private LauncherActivity start(String account) {
        Intent intent = new Intent();
        intent.putExtra("eplay.server", server.getHost() + ":" + server.getMessagePort());
        intent.putExtra("eplay.fileServer", server.getHost() + ":" + server.getFilePort());
        intent.putExtra("eplay.account", account);
        launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        waitFor(() -> AppConfigHolder.getInstance().isLoggedIn());
        return launcher;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the launcher entry and returns the line its answer shows. */
    private String call(String label) {
        int before = launcher.getLog().split("\n").length;
        find(launcher.getWindow().getDecorView(), label).performClick();
        waitFor(() -> launcher.getLog().split("\n").length > before);
        String[] lines = launcher.getLog().split("\n");
        return lines[lines.length - 1];
    }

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
        start("player1");
        String account = call("community account");
        assertTrue(account, account.contains("\"Name\":\"player1\""));
        assertTrue(account, account.contains("\"UID\":10001"));
    }

    @Test
    public void savedDataComesBackOnRestore() {
        start("player1");
        assertTrue(call("community restore data").contains("\"Info\":\"\""));
        assertTrue(call("community save data").contains("\"Ret\":0"));
        String restored = call("community restore data");
        assertTrue(restored, restored.contains("\"Info\":\"level=3;gold=250\""));
    }

    @Test
    public void aScoreSetShowsInTheRanks() {
        start("player1");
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
        assertTrue(call("community set self info").contains("\"Ret\":0"));
        assertTrue(call("community account").contains("\"Name\":\"Hero\""));
        assertTrue(call("community user info").contains("\"Name\":\"Hero\""));
    }

    @Test
    public void anUnknownUserIsReportedAsMissing() {
        start("player1");
        StringBuilder answer = new StringBuilder();
        EPlay.GetUserInfo(99999, (code, result) -> answer.append(code).append(' ').append(result));
        waitFor(() -> answer.length() > 0);
        assertEquals("20 User is not exist", answer.toString());
    }

    private static void loginAs(String account) {
        EPlay.login(account);
        waitFor(() -> AppConfigHolder.getInstance().isLoggedIn() && PostPermission.getSelfInfo().name.equals(account));
    }

    /** Sends a request as the client does and waits for the server's answer. */
    private static ServerResponse answerTo(BaseRequest2 request) {
        ServerResponse[] answer = new ServerResponse[1];
        RequestManager.getInstance().send(request, new MessageListener() {
            @Override
            public void OnMessageReceived(int type, ServerResponse response) {
                answer[0] = response;
            }

            @Override
            public void OnMessageRecvFailed(BaseRequest2 request, ErrorCode error) {
                throw new AssertionError("refused: " + error.getCode());
            }

            @Override
            public void OnMessageSendFailed(BaseRequest2 request, ErrorCode2 error) {
                throw new AssertionError("not sent: " + error.getCode());
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void anAcceptedFriendShowsInTheFriendList() {
        start("player2");
        loginAs("player1");
        assertEquals(0, ((ToUidStatusResponse) answerTo(new ToUidAltRequest(10001))).ret);
        StringBuilder notice = new StringBuilder();
        EPlay.SetEplayNotificationListener("friends", (code, result) -> notice.append(result));
        loginAs("player2");
        waitFor(() -> PostPermission.hasFriendNotice());
        assertTrue(notice.toString(), notice.toString().contains("\"FromName\":\"player1\""));
        assertFalse(call("community friends").contains("player1"));
        assertEquals(0, ((ToUidResponse) answerTo(new ToUidRequest(10002))).ret);
        String friends = call("community friends");
        assertTrue(friends, friends.contains("\"Name\":\"player1\""));
    }

    @Test
    public void aCallMadeWhileTheLoginRunsIsAnsweredAfterIt() {
        start("player1");
        StringBuilder answer = new StringBuilder();
        EPlay.login("player2");
        EPlay.SaveData("kept", (code, result) -> answer.append(code).append(' ').append(result));
        waitFor(() -> answer.length() > 0);
        assertEquals("0 {\"Ret\":0}", answer.toString());
        assertEquals("player2", PostPermission.getSelfInfo().name);
        assertTrue(call("community restore data").contains("\"Info\":\"kept\""));
    }

    @Test
    public void aRefusedRequestReachesItsListenerAsAReceiveFailure() {
        start("player1");
        long post = ((ThemeResponse) answerTo(new PictureMessageRequest(1, "first", new java.util.ArrayList()))).themeId;
        assertEquals(0, ((StatusIdResponse) answerTo(new IdRequest(post))).ret);
        int[] refused = new int[1];
        RequestManager.getInstance().send(new IdRequest(post), new MessageListener() {
            @Override
            public void OnMessageReceived(int type, ServerResponse response) {
                throw new AssertionError("liked twice");
            }

            @Override
            public void OnMessageRecvFailed(BaseRequest2 request, ErrorCode error) {
                refused[0] = error.getCode();
            }

            @Override
            public void OnMessageSendFailed(BaseRequest2 request, ErrorCode2 error) {
                throw new AssertionError("not sent: " + error.getCode());
            }
        });
        waitFor(() -> refused[0] != 0);
        assertEquals(41, refused[0]);
    }

    @Test
    public void aCommunitySwitchedOffAnswersNotEnabledAndShowsNothing() {
        start("player1");
        EPlay.setEnable(false);
        try {
            assertEquals("community save data: error 1 Eplay is not enable", call("community save data"));
            EPlay.show(1);
            assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            EPlay.setEnable(true);
        }
    }

    @Test
    public void thePanelHidesWhileTheGamePauses() {
        start("player1");
        call("community");
        EplayDialog dialog = (EplayDialog) ShadowDialog.getLatestDialog();
        EPlay.onPause();
        assertTrue(dialog.isPaused());
        assertFalse(dialog.isShowing());
        EPlay.onResume();
        assertFalse(dialog.isPaused());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void anUploadedPictureComesBackFromTheFileServer() throws Exception {
        start("player1");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 3, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.File file = new java.io.File(launcher.getCacheDir(), "picture.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        java.util.ArrayList uploaded = new java.util.ArrayList();
        java.util.ArrayList uris = new java.util.ArrayList();
        uris.add(android.net.Uri.fromFile(file));
        new ImageUploader(launcher, new UploadCallback() {
            @Override
            public void onUploadError(UploadImageErrorMessage message) {
                throw new AssertionError(message.getDescription());
            }

            @Override
            public void onUploadSuccess(java.util.ArrayList pictures) {
                uploaded.addAll(pictures);
            }
        }).upload(uris);
        waitFor(() -> !uploaded.isEmpty());
        com.netease.eplay.content.ImageInfo picture = (com.netease.eplay.content.ImageInfo) uploaded.get(0);
        assertEquals(4, picture.size.getWidth());
        java.io.InputStream in = new ImageDownloader(launcher).getStream(picture.url, null);
        assertTrue(java.util.Arrays.equals(bytes, in.readAllBytes()));
    }

    @Test
    public void aDroppedConnectionLogsInAgain() {
        start("player1");
        call("community save data");
        server.dropConnections();
        waitFor(() -> !AppConfigHolder.getInstance().isLoggedIn());
        waitFor(() -> AppConfigHolder.getInstance().isLoggedIn());
        assertTrue(call("community restore data").contains("\"Info\":\"level=3;gold=250\""));
    }

    @Test
    public void aPortraitChosenInTheEditorBecomesThePhoto() {
        start("player1");
        call("community");
        PageRouter.showExitPageDefault();
        ExitPage editor = (ExitPage) PageRouter.currentPage();
        editor.photoButton.performClick();
        PhotoSelectView portraits = (PhotoSelectView) PageRouter.currentPage();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ViewGroup grid = (ViewGroup) portraits.findViewById(ViewIds.myGrid);
        assertEquals(4, grid.getChildCount());
        grid.getChildAt(1).findViewById(ViewIds.image_view).performClick();
        portraits.findViewById(ViewIds.button2).performClick();
        assertTrue(PageRouter.currentPage() == editor);
        editor.saveButton.performClick();
        waitFor(() -> PageRouter.currentPage() != editor);
        String account = call("community account");
        assertTrue(account, account.contains("\"UserPhoto\":\"portrait_"));
    }

    @Test
    public void aReplySentFromAPostShowsUnderIt() {
        start("player1");
        long post = ((ThemeResponse) answerTo(new PictureMessageRequest(1, "first", new java.util.ArrayList()))).themeId;
        call("community");
        PageRouter.showDetailPage(post);
        ContentView page = (ContentView) PageRouter.currentPage();
        waitFor(() -> page.post != null);
        page.onTitleClick();
        ReplyView2 composer = (ReplyView2) PageRouter.currentPage();
        ((android.widget.EditText) composer.findViewById(ViewIds.textContent)).setText("well said");
        composer.findViewById(ViewIds.buttonSend).performClick();
        waitFor(() -> PageRouter.currentPage() == page);
        assertEquals("well said", ((com.netease.eplay.content.ReplyContent) page.replies.get(0)).text);
        ThemeDetailResponse detail = (ThemeDetailResponse) answerTo(new IdPageRequest(post, 0));
        assertEquals("well said", ((com.netease.eplay.content.ReplyContent) detail.replies.get(0)).text);
    }

    @Test
    public void callsBeforeALoginAnswerNotLoggedIn() {
        launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent()).setup().get();
        assertEquals("community save data: error 3 Eplay is not login", call("community save data"));
    }

    @Test
    public void theCommunityEntryOpensThePanelOnItsHomeTab() {
        start("player1");
        assertEquals("community show: community shown", call("community"));
        EplayDialog dialog = (EplayDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView title = (TextView) dialog.findViewById(ViewIds.textTitle);
        waitFor(() -> title.getText().length() > 0);
        assertTrue(dialog.findViewById(ViewIds.homeLayout).isSelected());
        assertTrue(PageRouter.currentPage() instanceof HomePage);
        assertEquals("community dismiss: community closed", call("community dismiss"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aShareOpensANewPostWithTheLink() {
        start("player1");
        assertEquals("community show: community shown", call("community share"));
        waitFor(() -> PageRouter.currentPage() instanceof ArrayPage);
        ArrayPage page = (ArrayPage) PageRouter.currentPage();
        assertEquals("game://launcher/share", page.contentEdit.getText().toString());
        waitFor(() -> page.selectedType() != null);
        page.onClick(page);
        waitFor(() -> PostContentHolder.hasPendingPost());
        assertEquals(1, ((PostPageMessage) answerTo(new TypeIndexRequest(0, 0))).posts.size());
    }
}
