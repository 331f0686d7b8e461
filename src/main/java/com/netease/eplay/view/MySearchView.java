/*
 * A search bar built by inflating a search layout into this FrameLayout and keeping its button and
 * edit text. A click listener, a text watcher and a touch listener are attached, and each is given
 * this view. Callers read or clear the typed text and register an OnSearchButtonClickListener,
 * which is kept in searchButtonClickListener.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ViewIds;

public class MySearchView extends FrameLayout {
    public MySearchView(Context context) {
        super(context);
        initView();
    }

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MySearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 搜索按钮点击回调
     */
    public static interface OnSearchButtonClickListener {
        /**
         * 搜索按钮点击回调
         */
        void onClick(View view);
    }

    /**
     * The layout is always inflated into this view. In the layout editor nothing else is done, so
     * the fields stay null.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(LayoutIds.eplay_view_search_bar, this);

        if (!isInEditMode()) {
            searchButton = rootView.findViewById(ViewIds.addFriendButton);
            searchEditText = rootView.findViewById(ViewIds.editText1);
            // getCompoundDrawables returns left, top, right and bottom. Both side icons are saved,
            // then only the left one is put back, so the edit text starts without its right icon.
            Drawable[] drawables = searchEditText.getCompoundDrawables();
            leftDrawable = drawables[0];
            rightDrawable = drawables[2];
            searchEditText.setCompoundDrawables(leftDrawable, null, null, null);
            clearShown = false;
            searchButtonClickListener = null;

            searchButton.setOnClickListener(new SearchClickListener(this));
            searchEditText.addTextChangedListener(new SearchTextWatcher(this));
            searchEditText.setOnTouchListener(new ClearTextTouchListener(this));
        }
    }

    /**
     * 清除搜索条中的字符串
     */
    public void clearSearchString() {
        searchEditText.setText("");
    }

    /**
     * 获取搜索条中字符串
     *
     * @return 搜索字符串
     */
    public String getSearchString() {
        return searchEditText.getText().toString();
    }

    /**
     * 设置搜索按钮点击回调
     *
     * @param listener 回调实例
     */
    public void setSearchButtonOnClickListener(OnSearchButtonClickListener listener) {
        searchButtonClickListener = listener;
    }

    /**
     * 搜索按钮
     */
    Button searchButton;

    /**
     * 搜索输入框
     */
    EditText searchEditText;

    /**
     * 搜索输入框左侧图标
     */
    Drawable leftDrawable;

    /**
     * 搜索输入框右侧图标
     */
    Drawable rightDrawable;

    /**
     * Set false in initView at the same time the right icon is taken off the edit text.
     */
    boolean clearShown;

    /**
     * 搜索按钮点击回调
     */
    OnSearchButtonClickListener searchButtonClickListener;
}
