/*
 * Finds a launcher entry by a depth-first search of the window's view tree for the first Button
 * whose text equals the label, taps it through Tap, and fails the test with an AssertionError when
 * no such button exists.
 */
package com.calranor.jdc.moviecomposer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/** Test help for the small parts' tests: clicks the launcher entry with the given label. */
public final class SmallEntryClick {
    private SmallEntryClick() {
    }

    public static void click(Activity launcher, String label) {
        if (!click(launcher.getWindow().getDecorView(), label)) {
            throw new AssertionError("no entry " + label);
        }
    }

    private static boolean click(View view, String label) {
        // Matching is exact, and the search stops at the first match, so a later button with the
        // same label is never tapped.
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            Tap.tap(view);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }
}
