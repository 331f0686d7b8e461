/*
 * Short-lived result dialog. show adds it to an activity under a tag. onCreateView picks an icon
 * and a message from the type argument and EpayHelper.bizType, then schedules ToastDismissCallback
 * to close the dialog after 1000 ms.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.util.DelayedTask;

public class ToastResultDialog extends BaseDialogFragment {

    public ToastResultDialog() {
    }

    private static ToastResultDialog newInstance(int type) {
        ToastResultDialog df = new ToastResultDialog();
        Bundle b = new Bundle();
        b.putInt("sdk_toast_type", type);
        df.setArguments(b);
        return df;
    }

    public static void show(FragmentActivity activity, int type) {
      // A null activity or fragment manager makes the call do nothing; commitAllowingStateLoss
      // lets the add go through even after the activity's state has been saved.
      if(activity!=null&&activity.getSupportFragmentManager()!=null) {
          FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
          if (trans != null) {
              trans.add(ToastResultDialog.newInstance(type), "sdk_toast_result");
              trans.commitAllowingStateLoss();
          }
      }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the SDK's black dialog theme with no title bar.
        setStyle(STYLE_NO_TITLE, R.style.Theme_BlackSdkDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // A missing type falls back to 31, which selects the success icon and texts below; any
        // other value gets the failure icon and texts.
        int type = bundle.getInt("sdk_toast_type",
                31);
        View v = inflater.inflate(R.layout.epaysdk_frag_toastresult, null);
        ImageView ivHit = (ImageView) v.findViewById(R.id.iv_toastresult_img);
        TextView tvResult = (TextView) v.findViewById(R.id.tv_toastresult_msg);
        ivHit.setImageResource(type == 31 ? R.drawable.epaysdk_icon_msg_succ : R.drawable.epaysdk_icon_msg_fail);
        // bizType 1 and 802 share the pay texts, while 2 and 3 each have their own; any other
        // value leaves the layout's text as it is.
        switch (EpayHelper.bizType) {
            case 1:
            case 802:
                tvResult.setText(type == 31 ? "支付成功" : "支付失败");
                break;
            case 2:
                tvResult.setText(type == 31 ? "充值成功" : "充值失败");
                break;
            case 3:
                tvResult.setText(type == 31 ? "提现申请成功" : "提现失败");
                break;
            default:
                break;
        }

        // Scheduled on every view creation, so a recreated dialog still closes itself.
        new DelayedTask(1000, new ToastDismissCallback(this)).execute(new Void[0]);
        return v;
    }
}
