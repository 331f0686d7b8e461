/*
 * List adapter for the payment-method rows; it reads every count, item and label from BankCard's
 * static accessors by position. getView inflates a row once, caches its four views in a
 * PaymentMethodViewHolder stored as the row's tag, and rebinds them on reuse. Changes to the
 * BankCard data therefore show after the list redraws.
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

class PaymentMethodAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public PaymentMethodAdapter(Context ctx) {
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return BankCard.getCardCount();
    }

    @Override
    public Object getItem(int arg0) {
        return BankCard.getCard(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position itself serves as the id, so ids follow row order rather than any card
        // identity.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentMethodViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views looked up once; otherwise the holder comes back from the tag set below.
        if (convertView == null) {
            holder = new PaymentMethodViewHolder(this);
            convertView = inflater.inflate(R.layout.epaysdk_item_paymensts, null);
            holder.title = (TextView) convertView
                    .findViewById(R.id.tvPayMethodCardTitle);
            holder.message = (TextView) convertView
                    .findViewById(R.id.tvPayMethodCardMsg);
            holder.checkedIcon = (ImageView) convertView
                    .findViewById(R.id.iv_paymentitem_checked);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.ivIcon);
            convertView.setTag(holder);
        } else {
            holder = (PaymentMethodViewHolder) convertView.getTag();
        }
        final String title = BankCard.getDesc(position);
        final String message = BankCard.getSubtitle(position);
        // An enabled card shows the check icon and hides the subtitle. A disabled one hides the
        // check, shows the subtitle and disables the title. The leading icon is hidden on every
        // row.
        final boolean isSelect = BankCard.isEnabled(position);
        holder.title.setText(title);
        holder.message.setText(message);
        holder.checkedIcon.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        holder.message.setVisibility(isSelect ? View.GONE : View.VISIBLE);
        holder.title.setEnabled(isSelect);
        holder.icon.setVisibility(View.GONE);
        return convertView;
    }
}
