/*
 * Runs the community UI in Robolectric against CommunityServer. A ContentProvider registered under
 * the MediaStore authority serves three generated PNGs as the device's gallery. Each test first
 * calls start, which writes the pictures, registers the provider, launches the launcher with the
 * server's addresses and an account, re-reads the gallery and waits for login. The test then moves
 * through pages via PageRouter and through dialogs via ShadowDialog. screen() lays out the latest
 * dialog at 480×800 so that views have positions before they are searched or tapped. tearDown
 * releases EPlay and closes the server.
 */
package com.netease.eplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranor.jdc.moviecomposer.LauncherActivity;
import com.calranor.jdc.moviecomposer.Tap;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.open.EPlay;
import com.netease.eplay.util.ViewIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.eplay.CommunityServer;

/**
 * The community's pictures and the own profile, from the launcher: the gallery picker, a gallery photo in the
 * profile editor, saving a picture, a refused nickname and the own page's current info.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityProfileTest {
    /**
     * Created in setUp; tests add posts to it, and its host and ports go into the launcher's
     * intent.
     */
    private CommunityServer server;
    private LauncherActivity launcher;

    /** The device's gallery (MediaStore images): three pictures of one album. */
    public static class Gallery extends ContentProvider {
        /**
         * Filled by start before the provider is registered; query and openFile both fail if start
         * has not run.
         */
        static File[] pictures;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, but each row below supplies three values,
            // so a projection of any other length makes addRow throw. selection, args and order
            // are ignored.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int i = 0; i < pictures.length; i++) {
                // Ids are 1-based: picture i gets id i+1, which openFile maps back.
                cursor.addRow(new Object[] {i + 1, pictures[i].getPath(), "Camera"});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The last path segment is the row id, so .../2 opens pictures[1]. A non-numeric
            // segment throws NumberFormatException, and an id outside 1..3 an index exception.
            File picture = pictures[Integer.parseInt(uri.getLastPathSegment()) - 1];
            // Opened read-only whatever mode is asked for.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Reported as PNG for any uri, matching what picture() writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: nothing is stored and no uri is returned.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new CommunityServer();
    }

    @After
    public void tearDown() throws Exception {
        // EPlay is used through static calls, so it is released after each test, before the server
        // closes.
        EPlay.release();
        server.close();
    }

    private void start(String account) throws IOException {
        // A fresh directory per call, named by nanoTime, so one test's pictures do not mix with
        // another's.
        File dir = new File(System.getProperty("java.io.tmpdir"), "gallery-" + System.nanoTime());
        dir.mkdirs();
        // Sizes 40×30, 30×40 and 20×20 give a landscape, a portrait and a square picture. The
        // picker test checks that the second cell shows 30×40.
        Gallery.pictures = new File[] {picture(dir, 1, 40, 30), picture(dir, 2, 30, 40), picture(dir, 3, 20, 20)};
        // Registered under MediaStore.AUTHORITY, so the app's media queries and opens reach
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Intent intent = new Intent();
        // The message and file servers share a host but use separate ports.
        intent.putExtra("eplay.server", server.getHost() + ":" + server.getMessagePort());
        intent.putExtra("eplay.fileServer", server.getHost() + ":" + server.getFilePort());
        intent.putExtra("eplay.account", account);
        launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        // The gallery is a process-wide singleton that reads the device at the first init and again at most
        // every 10 s; a test stands for a new process on a new device, so it reads this one's gallery.
        ImageGallery.getInstance().init(RuntimeEnvironment.getApplication());
        // Each test waits for its own login before touching the UI.
        waitFor(() -> AppConfigHolder.getInstance().isLoggedIn());
    }

    private static File picture(File dir, int n, int width, int height) throws IOException {
        File file = new File(dir, "picture" + n + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // An opaque colour per picture: n=1 gives 0xFF402010, n=2 0xFF804020, n=3 0xFFC06030. The
        // product stays below 0x1000000 for n ≤ 3, so the alpha byte is untouched.
        bitmap.eraseColor(0xFF000000 | n * 0x402010);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void waitFor(BooleanSupplier done) {
        // Same 10-second limit as in the wallet test, but idle() runs only tasks already due,
        // without advancing the clock.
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
        // One more idle after the condition holds, so tasks posted by the same reply run before
        // the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the launcher entry. */
    private void entry(String label) {
        // Matches a TextView whose whole text equals label, searching from the launcher's decor
        // view.
        Tap.tap(find(launcher.getWindow().getDecorView(),
                v -> v instanceof TextView && label.equals(((TextView) v).getText().toString())));
    }

    /** Lays the latest dialog out on a phone's screen, as the window would. */
    private static View screen() {
        // Idle first, so a dialog shown by the last tap exists and is the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Exact 480×800 specs fix the size, and layout places the view at the origin, so children
        // get real positions and sizes.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Idle again so anything posted during layout runs.
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    private static View find(View view, Predicate<View> match) {
        // Unlike the wallet test's find, the predicate is tried on every view, groups included,
        // before their children; the first match in depth-first order wins.
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View text(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The community's board, then its first post. */
    private ContentView openFirstPost() {
        entry("community");
        Tap.tap(screen().findViewById(ViewIds.bbsLayout));
        // Tapping the board entry makes the post list the current page.
        PostListView board = (PostListView) PageRouter.currentPage();
        // Posts arrive from the server asynchronously.
        waitFor(() -> !board.posts.isEmpty());
        // Lays the dialog out again so the list has rows and getFirstVisiblePosition is
        // meaningful.
        screen();
        int at = board.listView.getFirstVisiblePosition();
        // Starting at the first visible row, non-post items are skipped until the first
        // PostContent.
        while (!(board.listView.getItemAtPosition(at) instanceof PostContent)) {
            at++;
        }
        Tap.tapRow(board.listView, at);
        ContentView page = (ContentView) PageRouter.currentPage();
        // The post body loads after the page opens.
        waitFor(() -> page.post != null);
        return page;
    }

    /** The own post (sent from another session) on the board, then the own page through a tap on its author. */
    private SettingsPage openOwnPage(String account) throws Exception {
        // Posted through the server under the account, so the post is already on the board when it
        // opens.
        server.post(account, 1, false, 1, "my post");
        openFirstPost();
        // Tapping the author's photo on the post opens that user's page, here the test's own.
        Tap.tap(screen().findViewById(ViewIds.imageUserPhoto));
        return (SettingsPage) PageRouter.currentPage();
    }

    /** The own page's edit icon, then the photo button and "from gallery": the picker shows. */
    private ImageSelectDialog openGalleryFromEditor() throws Exception {
        openOwnPage("player1");
        // imageTitle on the own page opens the profile editor. Its photo button offers a choice of
        // source, and button1 is the gallery option.
        Tap.tap(screen().findViewById(ViewIds.imageTitle));
        Tap.tap(((ExitPage) PageRouter.currentPage()).photoButton);
        Tap.tap(screen().findViewById(ViewIds.button1));
        ImageSelectDialog picker = (ImageSelectDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        return picker;
    }

    @Test
    public void theGalleryPickerShowsThePicturesThreeARow() throws Exception {
        start("player1");
        openGalleryFromEditor();
        ViewGroup grid = (ViewGroup) screen().findViewById(ViewIds.myGrid);
        // Three pictures give three cells. The first and third share a top, so all three sit in
        // one row.
        assertEquals(3, grid.getChildCount());
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        ImageView cell = (ImageView) grid.getChildAt(1).findViewById(ViewIds.image_view);
        // Thumbnails load in the background, so the cell has no BitmapDrawable until then.
        waitFor(() -> cell.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
        // Cell 1 is picture 2, shown at its own 30×40 size.
        assertEquals(30, shown.getWidth());
        assertEquals(40, shown.getHeight());
        TextView preview = (TextView) screen().findViewById(ViewIds.preview);
        assertTrue(contrast(preview) >= 3); // nothing picked
        // The preview button must stay readable after a picture is selected too.
        Tap.tap(grid.getChildAt(0).findViewById(ViewIds.imageSelector));
        assertTrue(contrast(preview) >= 3);
    }

    /** The contrast ratio of a button's word against its background, as a reader sees it (1 to 21). */
    private static double contrast(TextView button) {
        // The background's current drawable must be a ColorDrawable or the cast fails; for a state
        // list, getCurrent gives the present state's drawable.
        double text = luminance(button.getCurrentTextColor());
        double back = luminance(((android.graphics.drawable.ColorDrawable) button.getBackground().getCurrent()).getColor());
        // Lighter over darker, each plus 0.05: white on black gives (1 + 0.05) / (0 + 0.05) = 21,
        // and equal colours give 1.
        return (Math.max(text, back) + 0.05) / (Math.min(text, back) + 0.05);
    }

    private static double luminance(int color) {
        // Alpha is ignored; each channel is scaled to 0..1.
        double[] c = {(color >> 16 & 255) / 255.0, (color >> 8 & 255) / 255.0, (color & 255) / 255.0};
        for (int i = 0; i < 3; i++) {
            // Linearises each channel: values up to 0.03928 are divided by 12.92, larger ones go
            // through the 2.4 power curve.
            c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        }
        // The weights sum to 1, so white gives 1 and black gives 0; green weighs most.
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    @Test
    public void aGalleryPictureCroppedInTheEditorBecomesThePhoto() throws Exception {
        start("player1");
        openGalleryFromEditor();
        ViewGroup grid = (ViewGroup) screen().findViewById(ViewIds.myGrid);
        // Selects the first picture; the ok below then opens the crop dialog.
        Tap.tap(grid.getChildAt(0).findViewById(ViewIds.imageSelector));
        Tap.tap(screen().findViewById(ViewIds.ok_button));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CropDialog);
        ExitPage editor = (ExitPage) PageRouter.currentPage();
        boolean[] uploaded = new boolean[1];
        // Registered on the editor itself, so only the removal of its direct children counts.
        editor.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                uploaded[0] = true; // the upload's sending overlay is gone
            }
        });
        // The crop dialog's ok starts the upload.
        Tap.tap(screen().findViewById(ViewIds.ok_button));
        waitFor(() -> uploaded[0]);
        Tap.tap(editor.saveButton);
        // Saving leaves the editor, so the page change signals that the save finished.
        waitFor(() -> PageRouter.currentPage() != editor);
        // The account info JSON now names the photo. Downloading and decoding it shows that an
        // image reached the file server.
        String photo = new org.json.JSONObject(EPlay.GetAccountInfo()).getString("UserPhoto");
        assertNotNull(android.graphics.BitmapFactory.decodeStream(new ImageDownloader(launcher).getStream(photo, null)));
    }

    @Test
    public void aPictureIsSavedOnceThePlayerAllowsStorage() throws Exception {
        start("player1");
        // Storage is mounted before saving so that the save can write to external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Another player's post carrying the bytes of the first gallery picture.
        server.post("player2", 1, false, 1, "a picture", Files.readAllBytes(Gallery.pictures[0].toPath()));
        openFirstPost();
        ViewGroup pictures = (ViewGroup) screen().findViewById(ViewIds.layoutImages);
        Tap.tap(pictures.getChildAt(0));
        ImagePreviewDialog2 viewer = (ImagePreviewDialog2) ShadowDialog.getLatestDialog();
        // The viewer loads its bitmaps asynchronously.
        waitFor(() -> viewer.bitmaps[0] != null);
        View photo = screen().findViewById(ViewIds.image);
        assertTrue(photo.isShown());
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent; the one-second idle lets the press count as a long press,
        // which opens the save popup tapped next.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Tap.tap(viewer.savePopup.getContentView().findViewById(ViewIds.save));
        // Save asks for the storage permission first; Robolectric records the request instead of
        // prompting.
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(launcher.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is set on the application, then the result is delivered by hand with the
        // recorded request code.
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The folder the saved image is expected in.
        File saved = new File(Environment.getExternalStorageDirectory(), "netease/eplay/Eplay");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Image saved", toast());
        // Exactly one file: the picture was saved once.
        assertEquals(1, saved.list().length);
    }

    private static String toast() {
        // The toast has a custom view, so its text is read from textView1.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.textView1)).getText().toString();
    }

    @Test
    public void aRefusedNicknameSaysWhyAndReachesTheGameAsItsCode() throws Exception {
        // Starts as player2 so that nickname is in use, then logs in as player1, whose change to
        // it is refused.
        start("player2");
        EPlay.login("player1");
        // Being logged in is not enough; the self info must already name player1.
        waitFor(() -> AppConfigHolder.getInstance().isLoggedIn() && PostPermission.getSelfInfo().name.equals("player1"));
        openOwnPage("player1");
        Tap.tap(screen().findViewById(ViewIds.imageTitle));
        ExitPage editor = (ExitPage) PageRouter.currentPage();
        ((EditText) find(editor, v -> v instanceof EditText && "Nickname".equals(String.valueOf(((EditText) v).getHint()))))
                .setText("player2");
        // The nickname field was found by its hint. player2 is taken, so the save is refused.
        Tap.tap(editor.saveButton);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Nickname not accepted: Nickname has been possessed", toast());
        StringBuilder answer = new StringBuilder();
        // The callback gets a code and a message; a too-long name is refused with code 32.
        EPlay.SetSelfInfo("a name far too long for it", "", 1, (code, result) -> answer.append(code).append(' ').append(result));
        waitFor(() -> answer.length() > 0);
        assertEquals("32 Nickname length excceeds the limit", answer.toString());
        // Neither refusal changed the stored name.
        assertEquals("player1", PostPermission.getSelfInfo().name);
    }

    @Test
    public void theOwnPageOpensTheUserAgreement() throws Exception {
        start("player1");
        SettingsPage own = openOwnPage("player1");
        // Opened from the own page by its visible text.
        Tap.tap(text(own, "User agreement"));
        AgreementView agreement = (AgreementView) PageRouter.currentPage();
        assertEquals("By using the community you agree to follow its rules and to respect other players.",
                ((TextView) agreement.findViewById(ViewIds.textView1)).getText().toString());
    }

    @Test
    public void theRulesPageListsOnlyTheRanksThatCarryABadgeWhenItLoadsThem() throws Exception {
        start("player1");
        SettingsPage own = openOwnPage("player1");
        Tap.tap(text(own, "Community rules"));
        CommunityRulePage rules = (CommunityRulePage) PageRouter.currentPage();
        // Rule rows load after the page opens; the first CommunityRuleView shows the list is
        // filled.
        waitFor(() -> find(rules, v -> v instanceof com.netease.eplay.view.CommunityRuleView) != null);
        assertNotNull(find(rules, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("Regular")));
        // Newcomer carries no badge, so it is not listed.
        assertTrue(find(rules, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("Newcomer")) == null);
    }

    @Test
    public void theOwnPageShowsTheExperienceGainedSinceTheLogin() throws Exception {
        start("player1");
        SettingsPage own = openOwnPage("player1");
        // "EXP 10" appears once the user info loads, and PostPermission's user info holds the same
        // 10.
        waitFor(() -> text(own, "EXP 10") != null);
        assertNotNull(PostPermission.getUserInfo());
        assertEquals(10, PostPermission.getUserInfo().expVal);
    }
}
