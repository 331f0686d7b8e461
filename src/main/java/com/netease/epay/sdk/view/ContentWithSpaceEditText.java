/*
 * A single-line EditText that keeps its content grouped with spaces as the user types, validates
 * it by kind and hands it out without spaces. The kind comes from the epaysdk_type attribute (card
 * by default) or from the constructor. A text watcher regroups the text on every change, while
 * isValid and checkInput match the stripped text against a pattern for each kind.
 */
package com.netease.epay.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.util.ToastUtil;

/**
 * A number field that groups what is typed with spaces by its kind (epaysdk_type): card
 * "6222 0212 3456 7890", phone "138 1234 5678", ID card "110101 19900101 123X".
 */
public class ContentWithSpaceEditText extends EditText {
    public static final int TYPE_CARD = 0;
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_ID_CARD = 2;

    /**
     * Chooses the grouping, the keyboard, the validation pattern and the error toast.
     */
    private final int type;
    /**
     * Set while the watcher calls its own setText, so the change that call causes is ignored.
     */
    private boolean formatting;

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ContentWithSpaceEditText);
        type = ta.getInt(R.styleable.ContentWithSpaceEditText_epaysdk_type, TYPE_CARD);
        ta.recycle();
        init();
    }

    public ContentWithSpaceEditText(Context context, int type) {
        super(context);
        this.type = type;
        init();
    }

    private void init() {
        setSingleLine();
        // ID numbers may end in X, so they get a text keyboard; card and phone fields take digits.
        setInputType(type == TYPE_ID_CARD ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String spaced = withSpaces(s.toString().replace(" ", ""));
                // Text that is already grouped is left alone, so no setText or cursor move
                // happens.
                if (!spaced.equals(s.toString())) {
                    int sel = getSelectionEnd();
                    // The cursor is clamped to the text length when it is missing or out of range.
                    if (sel < 0 || sel > s.length()) {
                        sel = s.length();
                    }
                    // Counts the digits left of the cursor, so the cursor can be put back after
                    // the same digit once the spaces move.
                    int digitsBefore = s.toString().substring(0, sel).replace(" ", "").length();
                    formatting = true;
                    setText(spaced);
                    setSelection(positionAfter(spaced, digitsBefore));
                    formatting = false;
                }
            }
        });
    }

    /**
     * Returns the index just past the given count of non-space characters. Example: "138 1" with 4
     * gives 5, after the last digit.
     */
    private static int positionAfter(String spaced, int digits) {
        int pos = 0;
        while (digits > 0 && pos < spaced.length()) {
            if (spaced.charAt(pos) != ' ') {
                digits--;
            }
            pos++;
        }
        return pos;
    }

    private String withSpaces(String raw) {
        // A phone breaks before indices 3 and 7, an ID card before 6 and 14, and a card before
        // every fourth character; "13812345678" becomes "138 1234 5678".
        int[] groups = type == TYPE_PHONE ? new int[]{3, 7} : type == TYPE_ID_CARD ? new int[]{6, 14} : null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            boolean breakHere = groups == null ? i > 0 && i % 4 == 0 : i == groups[0] || i == groups[1];
            if (breakHere) {
                sb.append(' ');
            }
            sb.append(raw.charAt(i));
        }
        return sb.toString();
    }

    public String getTextWithoutSpace() {
        return getText().toString().replace(" ", "");
    }

    public boolean isValid() {
        String raw = getTextWithoutSpace();
        if (type == TYPE_PHONE) {
            // Eleven digits starting with 1.
            return raw.matches("1\\d{10}");
        } else if (type == TYPE_ID_CARD) {
            // Either 15 digits, or 17 digits followed by a digit or an X in either case.
            return raw.matches("\\d{15}|\\d{17}[\\dXx]");
        }
        // Card numbers: 12 to 19 digits.
        return raw.matches("\\d{12,19}");
    }

    /** Like isValid, and tells the user what is wrong. */
    public boolean checkInput() {
        boolean valid = isValid();
        // The toast names the kind of field; the caller decides what else to do.
        if (!valid) {
            ToastUtil.showToast(getContext(), type == TYPE_PHONE ? "请输入正确的手机号" : type == TYPE_ID_CARD ? "请输入正确的身份证号" : "请输入正确的卡号");
        }
        return valid;
    }
}
