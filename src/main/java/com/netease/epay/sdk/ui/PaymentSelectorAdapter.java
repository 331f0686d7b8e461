/*
 * Adapter for the payment list that reads balance and bank-card data straight from CardInfo and
 * BankCard each time a row is bound. Row 0 is balance and row n is card n-1. The footer added by
 * PaySelectorFragment is not counted here.
 */
package com.netease.epay.sdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.entity.CardInfo;
import com.netease.epay.sdk.util.PayUiUtils;

class PaymentSelectorAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public PaymentSelectorAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One row per card plus the balance row, so zero cards still yields one row.
        return BankCard.getCardCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, so callers work with positions rather than data objects.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentItemHolder holder;
        // A new row has its views looked up once and kept in a PaymentItemHolder tag; a recycled
        // row reuses that holder.
        if (convertView == null) {
            holder = new PaymentItemHolder();
            convertView = inflater.inflate(R.layout.epaysdk_item_paymensts, null);

            // 标题
            holder.titleText = (TextView) convertView.findViewById(R.id.tvPayMethodCardTitle);
            // 消息
            holder.msgText = (TextView) convertView.findViewById(R.id.tvPayMethodCardMsg);
            // 选中图标
            holder.checkedIcon = (ImageView) convertView.findViewById(R.id.iv_paymentitem_checked);
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivIcon);

            convertView.setTag(holder);
        } else {
            holder = (PaymentItemHolder) convertView.getTag();
        }

        String title;
        String message;
        boolean isEnabled;

        if (position == 0) {
            title = CardInfo.getTitle();
            message = CardInfo.getMessage();
            isEnabled = CardInfo.isAvailable();
        } else {
            title = BankCard.getBankName(position - 1);
            message = BankCard.getSubtitle(position - 1);
            isEnabled = BankCard.isEnabled(position - 1);
        }

        holder.titleText.setText(title);
        holder.msgText.setText(message);
        // An enabled row shows the check icon and hides the message; a disabled row hides the icon
        // and shows the message instead.
        holder.checkedIcon.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        holder.msgText.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
        holder.titleText.setEnabled(isEnabled);

        // Row 0 always uses the "balance" icon key.
        String key = position == 0 ? "balance" : BankCard.getIconKey(position - 1);

        holder.iconView.setImageResource(PayUiUtils.getBankIconRes(key));
        // Disabled rows draw the icon at 110 of 255 opacity, about 43 percent.
        int alpha = isEnabled ? 255 : 110;

        holder.iconView.setAlpha(alpha);
        return convertView;
    }
}
