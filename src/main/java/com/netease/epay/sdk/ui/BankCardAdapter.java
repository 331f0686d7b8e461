/*
 * Feeds a list view from the cards held by BankCard. The count, items and row text all come from
 * BankCard's static methods by position. One public selectedIndex decides which row shows the
 * check icon. Rows are recycled through a BankCardViewHolder stored in the view's tag.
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
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.entity.BankCard;

class BankCardAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first row is checked until a caller changes it; a change only shows once
     * notifyDataSetChanged redraws the rows.
     */
    public int selectedIndex = 0;

    public BankCardAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return BankCard.getCardCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the card shown in the row at this position.
        return BankCard.getCard(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position rather than the card.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankCardViewHolder holder = null;
        // A new row is inflated and its two views are looked up once; recycled rows reuse the
        // holder from the tag.
        if (convertView == null) {
            holder = new BankCardViewHolder(this);
            convertView = inflater.inflate(R.layout.epaysdk_item_bank_card, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_item_cards_card_info);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_item_cards_checked);
            convertView.setTag(holder);
        } else {
            holder = (BankCardViewHolder) convertView.getTag();
        }
        holder.titleText.setText(BankCard.getDesc(position));
        // Visibility is set both ways on every bind because a recycled row may still carry the
        // check state of another position.
        if (selectedIndex == position) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
