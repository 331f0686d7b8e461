/*
 * Builds a horizontal row of passwordLength display cells separated by dividers, added after the
 * input inflated from its own layout. Every edit of that input redraws the cells with one dot per
 * typed character. When the text reaches full length, the listener receives the whole string.
 * clearPassword empties the input, which blanks all cells through the same watcher.
 */
package com.netease.epay.sdk.view.gridpwd;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.R;

/**
 * A row of password cells (epaysdk_passwordLength, 6 by default) over one hidden input
 * (R.id.inputView). Each typed digit shows as a dot; a whole password goes to the listener.
 */
public class GridPasswordView extends LinearLayout {
    private final int passwordLength;
    private final EditText inputView;
    private final TextView[] cells;
    private PasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.gridPasswordView);
        passwordLength = ta.getInt(R.styleable.gridPasswordView_epaysdk_passwordLength, 6);
        ta.recycle();
        setOrientation(HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.epaysdk_view_gpv_gpv, this, true);
        inputView = (EditText) findViewById(R.id.inputView);
        // The length filter stops input beyond passwordLength, so the text never outgrows the cell
        // array that the watcher fills.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
        cells = new TextView[passwordLength];
        for (int i = 0; i < passwordLength; i++) {
            // A divider goes before every cell except the first, giving passwordLength - 1
            // dividers; for example, 6 cells get 5 dividers.
            if (i > 0) {
                inflater.inflate(R.layout.epaysdk_view_gpv_divider, this, true);
            }
            cells[i] = (TextView) inflater.inflate(R.layout.epaysdk_view_gpv_textview, this, false);
            addView(cells[i]);
        }
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with 6 cells and 4 characters typed, cells 0 to 3 show a dot and cells
                // 4 and 5 are blank. Deleting a character blanks its cell again.
                for (int i = 0; i < passwordLength; i++) {
                    cells[i].setText(i < s.length() ? "●" : "");
                }
                // This fires on each edit that leaves the text at full length, and only then. A
                // listener set afterwards is not told about a password that was already complete.
                if (s.length() == passwordLength && listener != null) {
                    listener.onPasswordInputFinished(s.toString());
                }
            }
        });
    }

    public void setOnPasswordChangedListener(PasswordChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Setting empty text runs the watcher, which clears every cell. For any positive length the
     * listener is not called, since length 0 is below passwordLength.
     */
    public void clearPassword() {
        inputView.setText("");
    }
}
