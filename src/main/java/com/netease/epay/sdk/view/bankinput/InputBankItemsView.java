/*
 * Holds an ordered list of BankInputItem rows that callers build in two steps. addItem registers
 * each kind and returns the item so a click listener can be set on it. commitItems then replaces
 * all child views with one horizontal row per item: a label on the left and a kind-specific input
 * filling the rest. getItemView and getItemText look a row up by kind afterwards, and reset
 * empties both the list and the layout.
 */
package com.netease.epay.sdk.view.bankinput;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.view.ContentWithSpaceEditText;

import java.util.ArrayList;

/**
 * The add-card form: rows are added by kind, then built by commitItems, one label and one input
 * each.
 */
public class InputBankItemsView extends LinearLayout {
    /**
     * Both arrays are indexed by item kind 1 to 6. Index 0 is a filler that addItem never accepts,
     * and kind 1 has an empty hint.
     */
    private static final String[] LABELS = {"", "卡类型", "持卡人", "身份证", "安全码", "有效期", "手机号"};
    private static final String[] HINTS = {"", "", "持卡人姓名", "持卡人身份证号", "卡背面后三位", "月份/年份", "银行预留手机号"};
    private final ArrayList<BankInputItem> items = new ArrayList<>();

    public InputBankItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void reset() {
        items.clear();
        removeAllViews();
    }

    public BankInputItem addItem(int type) {
        // Kinds outside 1..6 and kinds already added give null. So each kind appears at most once,
        // and find returns a single row.
        if (type < 1 || type >= LABELS.length || find(type) != null) {
            return null;
        }
        BankInputItem item = new BankInputItem(type);
        items.add(item);
        return item;
    }

    public void commitItems() {
        // The layout is rebuilt from scratch, so committing again after more addItem calls does
        // not duplicate rows. Rows follow the order in which their kinds were added.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (BankInputItem item : items) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            TextView label = (TextView) inflater.inflate(R.layout.epaysdk_view_bankitem_left_textview, row, false);
            label.setText(LABELS[item.type]);
            row.addView(label);
            // The input view is stored on the item here; before the first commit, getItemView
            // returns null for that kind.
            item.inputView = createInput(item.type);
            if (item.inputView instanceof TextView) {
                ((TextView) item.inputView).setHint(HINTS[item.type]);
            }
            // The listener is copied onto the view only here, so one set after commitItems has no
            // effect until the next commit.
            if (item.clickListener != null) {
                item.inputView.setOnClickListener(item.clickListener);
            }
            row.addView(item.inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.epaysdk_bank_input_item_hight)));
        }
    }

    /**
     * Kinds 3 and 6 get space-grouping edit fields, 2 a single-line field, and 4 a numeric masked
     * field. Kinds 1 and 5 fall through to a plain, non-editable TextView.
     */
    private View createInput(int type) {
        switch (type) {
            case 3:
                return new ContentWithSpaceEditText(getContext(), ContentWithSpaceEditText.TYPE_ID_CARD);
            case 6:
                return new ContentWithSpaceEditText(getContext(), ContentWithSpaceEditText.TYPE_PHONE);
            case 2:
                EditText name = new EditText(getContext());
                name.setSingleLine();
                return name;
            case 4:
                EditText cvv2 = new EditText(getContext());
                cvv2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                return cvv2;
            default:
                return new TextView(getContext());
        }
    }

    private BankInputItem find(int type) {
        for (BankInputItem item : items) {
            if (item.type == type) {
                return item;
            }
        }
        return null;
    }

    public View getItemView(int type) {
        BankInputItem item = find(type);
        return item == null ? null : item.inputView;
    }

    /**
     * A ContentWithSpaceEditText value comes back with its spacing removed, and other text views
     * return their text as it stands. An unknown or uncommitted kind gives an empty string, not
     * null.
     */
    public String getItemText(int type) {
        View view = getItemView(type);
        if (view instanceof ContentWithSpaceEditText) {
            return ((ContentWithSpaceEditText) view).getTextWithoutSpace();
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}
