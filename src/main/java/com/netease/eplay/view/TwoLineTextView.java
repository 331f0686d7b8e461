/*
 * Shows two pieces of text as one spanned text separated by a newline, each piece styled with its
 * own pixel size and colour. The sizes and colours default to the view's own text size and colour,
 * and the styled attributes override them when present. setText keeps both originals in firstLine
 * and secondLine, builds the spanned text through setTextInternal and append, and registers a
 * TwoLinePreDrawListener on the view tree.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.eplay.util.StyleableIds;

/**
 * A title line and a text line, each in its own size and colour (attrs line1Size/Color, line2Size/Color); a text
 * longer than two lines is cut once laid out.
 */
public class TwoLineTextView extends TextView {
    /**
     * The unstyled originals from the last two-part setText, so the text can be built again from
     * them.
     */
    CharSequence firstLine;
    CharSequence secondLine;
    private int line1Size;
    private int line1Color;
    private int line2Size;
    private int line2Color;

    public TwoLineTextView(Context context) {
        this(context, null);
    }

    public TwoLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        line1Size = line2Size = (int) getTextSize();
        line1Color = line2Color = getCurrentTextColor();
        // Attributes are read only when the first styleable id is non-zero; otherwise the view's
        // own size and colour stay as the defaults.
        if (attrs != null && StyleableIds.TwoLineTextView[0] != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.TwoLineTextView);
            line1Size = a.getDimensionPixelSize(StyleableIds.TwoLineTextView_line1Size, line1Size);
            line1Color = a.getColor(StyleableIds.TwoLineTextView_line1Color, line1Color);
            line2Size = a.getDimensionPixelSize(StyleableIds.TwoLineTextView_line2Size, line2Size);
            line2Color = a.getColor(StyleableIds.TwoLineTextView_line2Color, line2Color);
            a.recycle();
        }
    }

    public void setText(CharSequence first, CharSequence second) {
        firstLine = first;
        secondLine = second;
        setTextInternal(first, second);
        // Each call registers a fresh TwoLinePreDrawListener, which runs before the next draw,
        // after layout.
        getViewTreeObserver().addOnPreDrawListener(new TwoLinePreDrawListener(this));
    }

    void setTextInternal(CharSequence first, CharSequence second) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // A null part becomes empty, so the newline is always there; for example ("Title", null)
        // gives "Title\n" with an empty second line.
        append(text, first == null ? "" : first, line1Size, line1Color);
        text.append('\n');
        append(text, second == null ? "" : second, line2Size, line2Color);
        setText(text);
    }

    private static void append(SpannableStringBuilder text, CharSequence part, int size, int color) {
        int start = text.length();
        text.append(part);
        // Exclusive spans end where the part ends, so the newline appended after it does not take
        // its size or colour.
        text.setSpan(new AbsoluteSizeSpan(size), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
