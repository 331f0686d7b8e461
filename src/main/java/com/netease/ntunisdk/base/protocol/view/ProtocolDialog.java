/*
 * Shows HTML protocol text in a dialog that can't be cancelled, split into pages sized to a
 * content view, with left and right paging and either one confirm button or accept and reject
 * buttons. show() resets the paging state, parses the HTML, inflates the layout and sizes the
 * window. The first pre-draw pass then measures the content view and builds page one. Pages are
 * built lazily and in order: each crateTextPage call lays out text from mShowedLastCharPos, keeps
 * the lines that fit, caches the layout in mPageList and advances the position. Once hasNextPage
 * finds the remaining text empty, mTotalPage is fixed and paging uses the cached layouts only.
 */
package com.netease.ntunisdk.base.protocol.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.protocol.ProtocolManager;
import com.netease.ntunisdk.base.protocol.data.ProtocolProvider;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ProtocolDialog implements View.OnClickListener {

    private static final String TAG = "UniSDK-protocol-dialog";
    /**
     * Size in dp, scaled by display density in initTextPage; a density of 2 gives a 28px text
     * size.
     */
    private static final int TEXT_PAINT_SIZE = 14;
    private Activity mActivity;
    private String mUid;
    private Dialog mDialog;

    private TextPaint mTextPaint;
    private ProtocolContentView mContentTextView;
    private TextView mPageTextView;
    private ImageView mRightPageBtn;
    private ImageView mLeftPageBtn;

    /**
     * One-based number of the shown page; its layout sits at index mCurPage - 1 in mPageList.
     */
    private int mCurPage;
    /**
     * Stays 0 while the end of the text is unknown; hasNextPage sets it to the page count once the
     * end is reached.
     */
    private int mTotalPage;
    private int mTextViewWidth;
    private int mTextViewHeight;
    private boolean mHasNextPage;
    private CharSequence mContentText;
    private int mContentTextLength;
    private ArrayList<StaticLayout> mPageList;
    /**
     * The pre-draw listener fires before every draw, so this flag limits measuring and building
     * page one to the first pass.
     */
    private boolean mInitPageFlag;
    /**
     * Character offset in mContentText where the next unbuilt page starts; it equals the total
     * length of the pages in mPageList.
     */
    private int mShowedLastCharPos;

    public ProtocolDialog(Activity activity, String uid) {
        mActivity = activity;
        mUid = uid;
    }

    public void show(String text, boolean confirmBtnVisible) {
        // Null or empty text shows nothing and leaves the previous paging state as it was.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        mCurPage = 1;
        mShowedLastCharPos = 0;
        mTotalPage = 0;
        mInitPageFlag = false;
        mHasNextPage = true;

        // The length is that of the rendered text without tags, which is what page offsets index
        // into.
        mContentText = Html.fromHtml(text.trim());
        mContentTextLength = mContentText.length();

        initDialogView(confirmBtnVisible);
        setDialogWindowAttributes();

        mDialog.show();
    }

    private void initDialogView(boolean confirmBtnVisible) {
        RelativeLayout dialogView;
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        dialogView = (RelativeLayout) inflater.inflate(getResId("unisdk_protocol_view", "layout"), null);
        mContentTextView = (ProtocolContentView) dialogView.findViewById(getResId("unisdk_protocol_tv", "id"));
        mContentTextView.setDialog(this);
        ViewTreeObserver vto = mContentTextView.getViewTreeObserver();
        // Measured sizes are only valid after layout, so page building waits for the pre-draw
        // pass; returning true lets the draw go ahead.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                initTextPage();
                return true;
            }
        });
        mPageTextView = (TextView) dialogView.findViewById(getResId("unisdk_protocol_page_tv", "id"));
        mLeftPageBtn = (ImageView) dialogView.findViewById(getResId("unisdk_protocol_left_btn", "id"));
        mLeftPageBtn.setOnClickListener(this);

        mRightPageBtn = (ImageView) dialogView.findViewById(getResId("unisdk_protocol_right_btn", "id"));
        mRightPageBtn.setOnClickListener(this);

        // True gives a read-only view with just a confirm button; false shows accept and reject
        // instead.
        if (confirmBtnVisible) {
            dialogView.findViewById(getResId("unisdk_protocol_accept_btn", "id")).setVisibility(View.GONE);
            dialogView.findViewById(getResId("unisdk_protocol_reject_btn", "id")).setVisibility(View.GONE);

            Button confirmBtn = (Button) dialogView.findViewById(getResId("unisdk_protocol_confirm_btn", "id"));
            confirmBtn.setVisibility(View.VISIBLE);
            confirmBtn.setOnClickListener(this);
        } else {
            dialogView.findViewById(getResId("unisdk_protocol_confirm_btn", "id")).setVisibility(View.GONE);

            Button acceptBtn = (Button) dialogView.findViewById(getResId("unisdk_protocol_accept_btn", "id"));
            Button rejectBtn = (Button) dialogView.findViewById(getResId("unisdk_protocol_reject_btn", "id"));
            acceptBtn.setVisibility(View.VISIBLE);
            acceptBtn.setOnClickListener(this);
            rejectBtn.setVisibility(View.VISIBLE);
            rejectBtn.setOnClickListener(this);
        }

        mDialog = new Dialog(mActivity, getResId("unisdk_protocol_dialog", "style"));
        mDialog.setContentView(dialogView);
        // Back presses can't close the dialog, so it closes only through one of its buttons.
        mDialog.setCancelable(false);
    }

    private void setDialogWindowAttributes() {
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        Display display = mActivity.getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        UniSdkUtils.i(TAG, String.format("screenWidth = %d,screenHeight = %d", screenWidth, screenHeight));

        // Landscape uses 65% width and 85% height, so 1920x1080 gives 1248x918. Portrait swaps the
        // ratios, so 1080x1920 gives 918x1248.
        if (screenWidth >= screenHeight) {
            layoutParams.width = (int) (screenWidth * 0.65);
            layoutParams.height = (int) (screenHeight * 0.85);
        } else {
            layoutParams.width = (int) (screenWidth * 0.85);
            layoutParams.height = (int) (screenHeight * 0.65);
        }

        dialogWindow.setAttributes(layoutParams);
    }

    private void initTextPage() {
        if (!mInitPageFlag) {
            mInitPageFlag = true;
            // The pages are laid out with this paint, not the view's own, so they match the size
            // used for measuring.
            mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            float density = mActivity.getResources().getDisplayMetrics().density;
            mTextPaint.density = density;
            mTextPaint.setTextSize(TEXT_PAINT_SIZE * density);

            mTextViewWidth = mContentTextView.getMeasuredWidth();
            mTextViewHeight = mContentTextView.getMeasuredHeight();
            UniSdkUtils.i(TAG, String.format("mTextViewWidth = %d,mTextViewHeight = %d",
                    mTextViewWidth, mTextViewHeight));

            updatePageText();
            mPageList = new ArrayList<>();
            // Builds page one into index 0 and moves mShowedLastCharPos past it.
            mContentTextView.setLayout(crateTextPage());

            // prePage checks isClickable, so this blocks going back from page one.
            mLeftPageBtn.setClickable(false);

            // If all the text fit on page one, mTotalPage becomes 1 and the right button is
            // disabled.
            mHasNextPage = hasNextPage();
            if (!mHasNextPage) {
                mRightPageBtn.setImageResource(getResId("unisdk_protocol_right_white", "drawable"));
                mRightPageBtn.setClickable(false);
            }
        }
    }

    private void updatePageText() {
        mPageTextView.setText("" + mCurPage);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are looked up by resource name on each click and compared with the clicked view's
        // id.
        if (getResId("unisdk_protocol_left_btn", "id") == id) {
            prePage();
        } else if (getResId("unisdk_protocol_right_btn", "id") == id) {
            nextPage();
        } else if (getResId("unisdk_protocol_confirm_btn", "id") == id) {
            mDialog.dismiss();
        } else if (getResId("unisdk_protocol_reject_btn", "id") == id) {
            mDialog.dismiss();
            // Rejecting dismisses the dialog and then hands the activity to
            // ProtocolManager.killProcess.
            ProtocolManager.killProcess(mActivity);
        } else if (getResId("unisdk_protocol_accept_btn", "id") == id) {
            mDialog.dismiss();
            // Accepting stores the confirmation under the uid given to the constructor.
            ProtocolProvider.saveConfirmByUid(mActivity, mUid);
        }
    }

    public void prePage() {
        // Clickability doubles as the page-boundary flag; a click at page one does nothing.
        if (mLeftPageBtn.isClickable()) {
            --mCurPage;
            updatePageText();
            StaticLayout textLayout = null;
            try {
                // Earlier pages were built while moving forward, so the cache holds them. If the
                // lookup throws, the view keeps its current layout.
                textLayout = mPageList.get(mCurPage - 1);
            } catch (Exception e) {
                // nothing to do
            }
            if (textLayout != null) {
                mContentTextView.setLayout(textLayout);
            }
            if (1 == mCurPage) {
                mLeftPageBtn.setImageResource(getResId("unisdk_protocol_left_white", "drawable"));
                mLeftPageBtn.setClickable(false);
            }
            // Once the total is known, stepping back from the last page turns the right button on
            // again; with 4 pages, going from 4 to 3 does this.
            if (mTotalPage > 0 && mCurPage == mTotalPage - 1) {
                mRightPageBtn.setImageResource(getResId("unisdk_protocol_right", "drawable"));
                mRightPageBtn.setClickable(true);
            }
        }
    }

    public void nextPage() {
        if (mRightPageBtn.isClickable()) {
            ++mCurPage;
            updatePageText();
            StaticLayout textLayout = null;
            try {
                // An out-of-range index means this page isn't built yet. Because pages are built
                // in order, crateTextPage appends it at exactly index mCurPage - 1.
                textLayout = mPageList.get(mCurPage - 1);
            } catch (IndexOutOfBoundsException e) {
                textLayout = crateTextPage();
            } catch (Exception e) {
                // nothing to do
            }

            if (textLayout != null) {
                mContentTextView.setLayout(textLayout);
            }
            // With the total known, the last page is found by comparison. Otherwise hasNextPage
            // checks the remaining text and may set the total.
            if (mTotalPage > 0) {
                if (mCurPage == mTotalPage) {
                    mRightPageBtn.setImageResource(getResId("unisdk_protocol_right_white", "drawable"));
                    mRightPageBtn.setClickable(false);
                }
            } else {
                mHasNextPage = hasNextPage();
                if (!mHasNextPage) {
                    mRightPageBtn.setImageResource(getResId("unisdk_protocol_right_white", "drawable"));
                    mRightPageBtn.setClickable(false);
                }
            }
            // Arriving at page 2 is the only step that leaves page one, so the left button is
            // turned on only here.
            if (2 == mCurPage) {
                mLeftPageBtn.setImageResource(getResId("unisdk_protocol_left", "drawable"));
                mLeftPageBtn.setClickable(true);
            }
        }
    }

    private StaticLayout crateTextPage() {
        // lay out the remaining text and keep only the lines that fit the view height
        CharSequence unShowWholeText = mContentText.subSequence(mShowedLastCharPos, mContentTextLength);
        // The text from the current start to the end is laid out only to find where this page
        // breaks; lines past the height are dropped below.
        StaticLayout unShowWholeLayout = new StaticLayout(unShowWholeText, mTextPaint, mTextViewWidth,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
        // getLineForVertical gives the line lying at the bottom edge, which may be cut off. Only
        // lines before it are kept. With 20px lines and a height of 110, it returns line 5 (y 100
        // to 120), so lines 0 to 4 form the page. When the rest fits, it gives the last line,
        // which is kept too.
        int pageLine = unShowWholeLayout.getLineForVertical(mTextViewHeight);
        if (unShowWholeLayout.getLineBottom(pageLine) <= mTextViewHeight) {
            pageLine++;
        }
        // The end offset is relative to the substring, so it counts the characters on this page.
        // Starting at 300 with an offset of 250, the next page starts at 550.
        int offset = unShowWholeLayout.getLineEnd(pageLine - 1);
        CharSequence curPageText = mContentText.subSequence(mShowedLastCharPos, mShowedLastCharPos + offset);
        // The page slice is laid out again on its own, so the view draws only the lines that fit.
        StaticLayout curLayout = new StaticLayout(curPageText, mTextPaint, mTextViewWidth, Layout.Alignment.ALIGN_NORMAL,
                1f, 0f, true);
        // Appending here keeps mPageList in page order, which the index lookups in prePage and
        // nextPage rely on.
        mPageList.add(curLayout);
        mShowedLastCharPos += offset;
        return curLayout;
    }

    private boolean hasNextPage() {
        boolean hasNext = false;
        // Reaching the text length means the current page is the last one.
        if (mShowedLastCharPos >= mContentTextLength) {
            UniSdkUtils.i(TAG, "mShowedLastCharPos =" + mShowedLastCharPos);
            mTotalPage = mCurPage;
        } else {
            CharSequence unShowWholeText = mContentText.subSequence(mShowedLastCharPos, mContentTextLength);
            // Leftover whitespace alone, such as line breaks from paragraph tags, ends the text
            // rather than producing a blank page.
            if (TextUtils.isEmpty(unShowWholeText.toString().trim())) {
                UniSdkUtils.i(TAG, "unShowWholeText is empty");
                mTotalPage = mCurPage;
            } else {
                hasNext = true;
            }
        }
        return hasNext;
    }

    private int getResId(String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return mActivity.getResources().getIdentifier(name, type, mActivity.getPackageName());
    }
}
