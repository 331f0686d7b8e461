package com.calranor.jdc.moviecomposer;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;

/** Test help: taps a view as a user does, only when it is shown and enabled (performClick ignores both). */
public final class Tap {
    private Tap() {
    }

    public static void tap(View view) {
        assertTrue("not shown: " + view, view.isShown());
        assertTrue("not enabled: " + view, view.isEnabled());
        view.performClick();
    }

    /** Taps the list's row at the position: its shown child, enabled in the adapter, handed to the item listener. */
    public static void tapRow(AbsListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("row not shown: " + position, row != null && row.isShown());
        assertTrue("row not enabled: " + position, list.getAdapter().isEnabled(position));
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
