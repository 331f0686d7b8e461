/*
 * Shows the share screen a web page opens and reports the player's choice back as the activity
 * result. onCreate reads the launching intent's extras, fills in the title and gives each button a
 * TargetClick holding its result code. A click on any button sets that code and finishes the
 * screen: 101 and 102 pick a Weixin target, 100 copies the share code, and 0 cancels.
 */
package com.netease.mpay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

/**
 * The "share" screen a web page opens (ShareLaunchCallback): where the page's content goes. Its
 * result tells the page: 101 Weixin chat, 102 Weixin moments, 100 the share code was copied.
 */
public class SharePage extends BaseActivity {
    private String code;

    public SharePage(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every setting comes from these extras, so the launching intent must carry them; the
        // "content" value indexes the titles array and has to be within its range.
        Bundle extras = activity.getIntent().getExtras();
        if (extras.getBoolean("fullscreen")) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        activity.setContentView(R.layout.netease_mpay__share);
        code = extras.getString("code");
        ((TextView) activity.findViewById(R.id.netease_mpay__share_title))
                .setText(activity.getResources().getStringArray(R.array.netease_mpay__share_titles)[extras.getInt("content")]);
        activity.findViewById(R.id.netease_mpay__share_weixin_session).setOnClickListener(new TargetClick(101));
        activity.findViewById(R.id.netease_mpay__share_weixin_timeline).setOnClickListener(new TargetClick(102));
        activity.findViewById(R.id.netease_mpay__share_copy_code).setOnClickListener(new TargetClick(100));
        // With no "code" extra the copy button is hidden, so the copy result 100 is only reachable
        // when there is a code to copy.
        activity.findViewById(R.id.netease_mpay__share_copy_code).setVisibility(code == null ? View.GONE : View.VISIBLE);
        activity.findViewById(R.id.netease_mpay__share_cancel).setOnClickListener(new TargetClick(0));
    }

    /** Ends the screen with the target's result; the code target copies the code first. */
    class TargetClick extends ViewUtils.SafeClickListener {
        final int result;

        TargetClick(int result) {
            this.result = result;
        }

        @Override
        protected void onSafeClick(View view) {
            // The code goes to the clipboard before finishing, so it is already there when the
            // caller receives result 100.
            if (result == 100) {
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("code", code));
            }
            activity.setResult(result);
            activity.finish();
        }
    }
}
