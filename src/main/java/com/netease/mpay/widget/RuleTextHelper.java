/*
 * Shows a text with up to two tappable parts, each a clickable span over its first occurrence that
 * calls its listener, and puts plain text on the clipboard.
 */
package com.netease.mpay.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/** Texts with tappable parts (rule links, strings to copy) and copying to the clipboard. */
public class RuleTextHelper {

    /** Shows the text; each of the two parts, where it occurs, becomes a link to its listener. */
    public static void setRuleLinks(TextView view, String text, String first, View.OnClickListener onFirst,
                                    String second, View.OnClickListener onSecond) {
        SpannableString spannable = new SpannableString(text);
        // Only the first occurrence of each part is linked: for "Read Terms and Privacy" and
        // "Terms", the span covers indexes 5 to 10.
        link(spannable, text, first, onFirst);
        link(spannable, text, second, onSecond);
        view.setText(spannable);
        // Without LinkMovementMethod the spans would draw but taps would not reach them.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setupRuleText(TextView view, String text, String first, View.OnClickListener onFirst,
                                     String second, View.OnClickListener onSecond) {
        setRuleLinks(view, text, first, onFirst, second, onSecond);
    }

    private static void link(SpannableString spannable, String text, String part, final View.OnClickListener listener) {
        // A null or empty part gives -1, as does a part missing from the text, so no link is made;
        // indexOf("") would otherwise return 0 and make an empty span.
        int start = part == null || part.length() == 0 ? -1 : text.indexOf(part);
        if (start < 0 || listener == null) {
            return;
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }
        }, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** True when the text was put on the clipboard. */
    public static boolean copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null text or missing clipboard service returns false and leaves the clipboard as it
        // was.
        if (clipboard == null || text == null) {
            return false;
        }
        // The text serves as both the clip's label and its content.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        return true;
    }
}
