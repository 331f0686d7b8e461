package com.calranor.jdc.moviecomposer;

import static org.junit.Assert.assertTrue;

import android.view.View;

/** Test help: taps a view as a user does, only when it is shown and enabled (performClick ignores both). */
public final class Tap {
    private Tap() {
    }

    public static void tap(View view) {
        assertTrue("not shown: " + view, view.isShown());
        assertTrue("not enabled: " + view, view.isEnabled());
        view.performClick();
    }
}
