/*
 * Robolectric tests of the agreement dialog, run against a real LauncherActivity. Setup opens the
 * dialog for uid u1001 through the launcher's small entry, and each test then taps the dialog's
 * buttons. The tests check paging, the "unisdk_protocol" preferences and the dialog's end state.
 * The page() helper reads the text the page view has actually laid out, and find() resolves view
 * ids by resource name.
 */
package com.netease.ntunisdk.base.protocol.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.text.Html;
import android.text.StaticLayout;
import android.view.View;
import android.widget.TextView;

import com.calranor.jdc.moviecomposer.LauncherActivity;
import com.calranor.jdc.moviecomposer.SmallEntryClick;
import com.calranor.jdc.moviecomposer.Tap;
import com.calranor.jdc.moviecomposer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProtocolDialogTest {
    private LauncherActivity launcher;
    private Dialog dialog;

    @Before
    public void showFromLauncher() {
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        SmallEntryClick.click(launcher, "Agreement: show for uid u1001");
        // Drains posted main-thread work so the dialog is really showing before getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void pagesShowTheWholeTextAndAcceptIsStored() {
        // The sample string rendered from HTML to plain text; the pages read one after another
        // must add up to exactly this.
        String text = Html.fromHtml(launcher.getString(R.string.small_protocol_sample_text)).toString();
        View right = find("unisdk_protocol_right_btn");
        StringBuilder shown = new StringBuilder(page());
        int pages = 1;
        // The cap of 20 pages makes a right button that never stops being clickable fail the
        // assertions instead of looping forever.
        while (right.isClickable() && pages < 20) {
            Tap.tap(right);
            shadowOf(Looper.getMainLooper()).idle();
            shown.append(page());
            pages++;
        }
        assertTrue("several pages", pages >= 3);
        // Pages are joined with no separator, so a line that is dropped, cut or repeated across a
        // page break makes the strings differ.
        assertEquals("every line, the last one too", text, shown.toString());
        assertEquals(String.valueOf(pages), ((TextView) find("unisdk_protocol_page_tv")).getText().toString());

        // No looper idle follows this tap, so going back must update the page counter at once.
        Tap.tap(find("unisdk_protocol_left_btn"));
        assertEquals(String.valueOf(pages - 1), ((TextView) find("unisdk_protocol_page_tv")).getText().toString());
        assertTrue(right.isClickable());

        Tap.tap(find("unisdk_protocol_accept_btn"));
        assertFalse(dialog.isShowing());
        assertTrue(launcher.getSharedPreferences("unisdk_protocol", Context.MODE_PRIVATE).getBoolean("u1001", false));
    }

    @Test
    public void rejectEndsTheApp() {
        Tap.tap(find("unisdk_protocol_reject_btn"));
        assertFalse(dialog.isShowing());
        assertTrue(launcher.isFinishing());
        // ShadowProcess only records the kill, so the test JVM keeps running and the preference
        // check below still executes.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(launcher.getSharedPreferences("unisdk_protocol", Context.MODE_PRIVATE).contains("u1001"));
    }

    @Test
    public void oneLineTextIsOnePageAndConfirmStoresNothing() {
        // The dialog from setup stays open; getLatestDialog then returns this newer one, and
        // find() searches it.
        new ProtocolDialog(launcher, "u1002").show("Short terms.", true);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Short terms.", page());
        assertFalse(find("unisdk_protocol_right_btn").isClickable());
        // The one-page case expects no accept button; this dialog is closed through the confirm
        // button instead.
        assertEquals(View.GONE, find("unisdk_protocol_accept_btn").getVisibility());

        Tap.tap(find("unisdk_protocol_confirm_btn"));
        assertFalse(dialog.isShowing());
        assertFalse(launcher.getSharedPreferences("unisdk_protocol", Context.MODE_PRIVATE).contains("u1002"));
    }

    private String page() {
        // Reads the TextView's private mLayout by reflection to get the text laid out for the
        // current page, not the view's whole text. The cast assumes the layout is a StaticLayout.
        StaticLayout layout = ReflectionHelpers.getField(find("unisdk_protocol_tv"), "mLayout");
        return layout.getText().toString();
    }

    private View find(String id) {
        return dialog.findViewById(launcher.getResources().getIdentifier(id, "id", launcher.getPackageName()));
    }
}
