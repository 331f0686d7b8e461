/*
 * Binds one tool item into its grid cell: icon, title text, click listener, and an optional status
 * label that stays hidden when statusRes is -1. It also sets the cell's dividers from the item
 * index, reading fullRowCount from the owning LoginCenterFragment, so buildToolItems must have set
 * that count before binding.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.widget.ListWidgets;
import com.netease.mpay.widget.R;

class ToolItemBinder implements ListWidgets.GenericListAdapter.ItemViewBinder<LoginCenterFragment.ToolItem> {

    final LoginCenterFragment loginCenter;

    ToolItemBinder(final LoginCenterFragment loginCenter) {
        this.loginCenter = loginCenter;
    }

    @Override
    public void bind(View itemView, LoginCenterFragment.ToolItem item, int i) {
        ImageView iconView = (ImageView) itemView.findViewById(R.id.netease_mpay__login_tool_logo);
        TextView titleView = (TextView) itemView.findViewById(R.id.netease_mpay__login_tool_title);
        iconView.setImageResource(item.iconRes);
        titleView.setText(loginCenter.activity.getResources().getString(item.titleRes));
        itemView.setOnClickListener(item.listener);

        TextView status = (TextView)itemView.findViewById(R.id.netease_mpay__login_tool_status);
        if(item.statusRes > -1) {
            status.setVisibility(View.VISIBLE);
            status.setText(item.statusRes);
        } else {
            status.setVisibility(View.GONE);
        }

        boolean rightline = false;
        // Hides the right divider on every fourth cell, such as indexes 3 and 7, which end a row
        // of four.
        if((i + 1) % 4 == 0) {
            rightline = true;
        }
        View line = itemView.findViewById(R.id.netease_mpay__login_center_list_item_rightline);
        if(line != null) {
            line.setVisibility(rightline ? View.GONE : View.VISIBLE);
        }

        boolean bottomline = false;
        // Shows a bottom divider only for cells above the last row. With fullRowCount 0, as for
        // the four-item list, no cell shows one.
        if(i < loginCenter.fullRowCount) {
            bottomline = true;
        }
        line = itemView.findViewById(R.id.netease_mpay__login_center_list_item_bottomline);
        if(line != null) {
            line.setVisibility(bottomline ? View.VISIBLE : View.GONE);
        }
    }
}
