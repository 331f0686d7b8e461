/*
 * Opens the launcher's full-screen viewfinder entry and finds the ViewfinderView held as the first
 * child of the dialog's content, then checks that it is as large as the launcher's window. It
 * renders the view twice into bitmaps. The first render must show green one pixel in from each
 * corner and a scan line. The second must show that line five rows lower. draw turns the view into
 * pixels and lineRow finds the line in them.
 */
package com.netease.codescanner.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calranor.jdc.moviecomposer.LauncherActivity;
import com.calranor.jdc.moviecomposer.SmallEntryClick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * NATIVE graphics mode makes Canvas drawing write real pixels, which getPixel reads back; the
 * corner and scan-line checks depend on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewfinderViewTest {

    @Test
    public void launcherShowsCornerMarksAndAMovingScanLine() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        SmallEntryClick.click(launcher, "QR viewfinder: show full screen");
        // Idling the main looper runs the posted work that shows the dialog, so getLatestDialog
        // can return it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewfinderView view = (ViewfinderView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        View screen = launcher.getWindow().getDecorView();
        assertEquals("full screen", screen.getWidth(), view.getWidth());
        assertEquals("full screen", screen.getHeight(), view.getHeight());

        Bitmap first = draw(view);
        // Each point sits one pixel in from two edges; on a 480x800 view they are (1,1), (478,1),
        // (1,798) and (478,798).
        for (int[] corner : new int[][] {{1, 1}, {view.getWidth() - 2, 1}, {1, view.getHeight() - 2},
                {view.getWidth() - 2, view.getHeight() - 2}}) {
            assertEquals(Color.GREEN, first.getPixel(corner[0], corner[1]));
        }
        int line = lineRow(first);
        assertTrue("scan line drawn", line >= 0);
        // Each draw advances the line, so a line first found at row 120 must be found at row 125
        // on the next draw.
        assertEquals("the line moves 5 px a frame", line + 5, lineRow(draw(view)));
    }

    private static Bitmap draw(View view) {
        // The bitmap matches the view's size, and ARGB_8888 keeps full colour so pixels can be
        // compared exactly with int colours.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** First row whose middle pixel has the scan line's colour, or -1. */
    private static int lineRow(Bitmap bitmap) {
        // Only the middle column is scanned from top to bottom, so the topmost matching row wins,
        // and a line that misses the middle column gives -1.
        for (int y = 0; y < bitmap.getHeight(); y++) {
            if (bitmap.getPixel(bitmap.getWidth() / 2, y) == 0xFF00B0FF) {
                return y;
            }
        }
        return -1;
    }

}
