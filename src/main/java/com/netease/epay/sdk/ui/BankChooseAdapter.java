/*
 * Lists bank choices from an untyped ArrayList of BankCard objects, showing each bank name and a
 * check icon on the selected row. setBanks replaces the list and clears the selection to -1.
 * setSelectedPosition moves the check and refreshes the view. Rows reuse a BankChooseViewHolder
 * kept in the view's tag.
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

import java.util.ArrayList;

class BankChooseAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList banks = null;
    /**
     * -1 means no row is checked; setSelectedPosition only stores an index inside the current
     * list.
     */
    private int selectedPosition = -1;

    public BankChooseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        // setBanks must run first, since banks starts null. An out-of-range position such as -1 or
        // banks.size() keeps the old selection, but the list is still refreshed.
        if (selectedPosition != position) {
            if (banks.size() > position && position >= 0) {
                selectedPosition = position;
            }
            notifyDataSetChanged();
        }
    }

    public void setBanks(ArrayList banks) {
        // A null list becomes an empty one with room for 5, so banks is non-null after this call.
        this.banks = banks == null ? new ArrayList(5) : banks;
        this.selectedPosition = -1;
    }

    @Override
    public int getCount() {
        return banks == null ? 0 : banks.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set or the position is at or past the end.
        return banks == null || banks.size() <= position ? null : (BankCard) banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankChooseViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.epaysdk_item_choose_bank, null);
            holder = new BankChooseViewHolder(this);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_item_cards_checked);
            convertView.setTag(holder);
        } else {
            holder = (BankChooseViewHolder) convertView.getTag();
        }
        // Reads banks directly and relies on the list view to ask only for positions below
        // getCount.
        BankCard bankCard = (BankCard) banks.get(position);
        holder.nameText.setText(bankCard.bankName);

        if (position == selectedPosition) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
