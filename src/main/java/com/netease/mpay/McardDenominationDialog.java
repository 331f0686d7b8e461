/*
 * Shows a cancellable dialog with a grid of card amounts and passes the tapped amount to a
 * listener. The constructor builds the dialog and puts an OptionAdapter on the grid. The adapter
 * draws each amount, greys out amounts the minimum rules out, and gives each cell an
 * OptionClickListener. That listener reaches back through the adapter to this dialog's listener
 * and dialog fields, so both must be set before any cell is tapped.
 */
package com.netease.mpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.mpay.widget.AccountUtils;
import com.netease.mpay.widget.GridViewNoScroll;
import com.netease.mpay.widget.R;

import java.util.ArrayList;
import java.util.Arrays;

public class McardDenominationDialog {
    public interface OptionSelectListener {
        public void onSelected(int amount);
    }
    
    /**
     * With a null minimum and null options, the default amounts are shown and every cell is
     * enabled.
     */
    public McardDenominationDialog(Activity a, String promptTitle, OptionSelectListener listener) {
        this(a, promptTitle, null, null, listener);
    }
    
    public McardDenominationDialog(Activity a, String promptTitle, String minAmount, 
            ArrayList<Integer> amountOptions, OptionSelectListener listener) {
        // show, dismiss and the cell click handler all use this field.
        dialog = new Dialog(a, R.style.NeteaseMpay_AlertDialog);
        this.listener = listener;

        dialog.setContentView(R.layout.netease_mpay__selector_mcard_denomination_dialog);
        // The back key or a tap outside closes the dialog without calling the listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        
        ((TextView)dialog.findViewById(R.id.netease_mpay__selector_options_title)).setText(promptTitle);
        GridViewNoScroll g = (GridViewNoScroll)dialog.findViewById(R.id.netease_mpay__selector_options);
        
        // The adapter is given the application context, not the activity, to inflate cells and
        // read resources.
        g.setAdapter(new OptionAdapter(a.getApplicationContext(), minAmount, amountOptions));
    }
    
    public void show() {
        if( dialog != null ) {
            dialog.show();
        }
    }
    
    public void dismiss() {
        if( dialog != null ) {
            dialog.dismiss();
        }
    }

    class OptionAdapter extends BaseAdapter {
        public OptionAdapter(Context context, String minAmount, ArrayList<Integer> options) {
            this.context = context;
            this.resources = context.getResources();
            this.minAmount = minAmount;
            this.options = options;
            // A null list falls back to the default amounts; a list the caller supplies is used as
            // given.
            if (this.options == null) {
                this.options = defaultOptions;
            }
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A cell is inflated only when the grid has none to reuse, and its root must be a
            // TextView for the cast below.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)this.context
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.netease_mpay__mcard_option_item, parent, false);
            }
            TextView option = (TextView)convertView;
            // The amount is followed by the unit string, so 50 shows as "50" plus the unit.
            option.setText(String.valueOf(options.get(position)) + context.getString(R.string.netease_mpay__mcard_selector_option_unit));
            // A new listener is bound on every call, so a reused cell always reports the position
            // it now shows.
            convertView.setOnClickListener(new OptionClickListener(this, position));
    
            // A cell is enabled when there is no minimum or when AccountUtils.compare(minimum,
            // amount) is zero or less.
            boolean enable = minAmount == null || AccountUtils.compare(minAmount, String.valueOf(options.get(position))) <= 0;
            // A disabled cell does not fire its click listener, so only enabled amounts reach the
            // dialog's listener.
            convertView.setEnabled(enable);
            option.setTextColor(resources.getColor(enable ? R.color.netease_mpay__font_color_green
                    : R.color.netease_mpay__font_color_gray_disabled));
            convertView.setBackgroundResource(enable ? R.drawable.netease_mpay__button_white
                    : R.drawable.netease_mpay__button_disabled);
            return convertView;
        }
        
        // Enclosing dialog, reached by the option click listeners
        final McardDenominationDialog outer = McardDenominationDialog.this;
        private Context context;
        private Resources resources;
        private String minAmount;
        ArrayList<Integer> options;
        /**
         * Used only when the caller passes no options.
         */
        private final ArrayList<Integer> defaultOptions = new ArrayList<Integer>(Arrays.asList(10, 20, 30, 50, 100, 200, 300, 500));
    }

    Dialog dialog;
    OptionSelectListener listener;
}
