package com.netease.mpay.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

/** The account input's drop-down of kept accounts. */
public class AutoCompleteUtils {

    /**
     * Fills the drop-down of the input with the items (rows from the layout, text in textId) and
     * returns a watcher that shows it while typing; the caller adds or removes the watcher.
     */
    public static TextWatcher attach(Context context, final AutoCompleteTextView input, int layoutId, int textId,
                                     String[] items, Object unused) {
        input.setAdapter(new ArrayAdapter<String>(context, layoutId, textId, items != null ? items : new String[0]));
        input.setThreshold(1);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && input.getWindowToken() != null && !input.isPopupShowing()) {
                    input.showDropDown();
                }
            }
        };
        input.addTextChangedListener(watcher);
        return watcher;
    }

    /** The drop-down is offered on screens tall enough for it (not in landscape). */
    public static boolean isDropDownEnabled(Context context) {
        return context.getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void hideDropDown(AutoCompleteTextView input) {
        input.dismissDropDown();
    }
}
