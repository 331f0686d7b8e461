/*
 * Shows in a dialog the banks of one card group read from the supported-banks JSON, preselected
 * through an optional filter. newInstance stores the JSON and the filter as arguments.
 * onCreateView rebuilds the bank data from those arguments, picks the group to show and hands it
 * to the result callback. Title bar taps go to ChooseCardClickListener and row taps to
 * ChooserItemClickListener.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.entity.Choice;
import com.netease.epay.sdk.net.SupportBanksResponse;
import com.netease.epay.sdk.view.ResultCallback;

/**
 * Lists the supported banks of one card kind (the kind of the filter "credit,<bankId>", else the
 * first), with the filter's bank chosen. Done posts the chosen bank as an EntityEvent.
 */
public class BankChooseDialog extends BaseDialogFragment {
    Choice choice;
    BankChooseAdapter adapter;
    /**
     * Set in onCreateView: true whenever a non-empty filter was passed.
     */
    boolean restoreSelection;
    /**
     * Cleared in onCreateView when the JSON yields no bank group at all.
     */
    boolean selectable = true;
    private ResultCallback resultCallback = new CardInfoCallback(this);

    public static BankChooseDialog newInstance(String supportBanksJson) {
        // Without a filter the first group is shown and restoreSelection stays false.
        return newInstance(supportBanksJson, null);
    }

    public static BankChooseDialog newInstance(String supportBanksJson, String filter) {
        BankChooseDialog dialog = new BankChooseDialog();
        Bundle args = new Bundle();
        args.putString("epaysdk_banks", supportBanksJson);
        args.putString("epaysdk_filter", filter);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.epaysdk_frag_choose_card_bank, container, false);
        setupTitleBar(root, "选择银行");
        View.OnClickListener titleListener = new ChooseCardClickListener(this);
        root.findViewById(R.id.tv_titlebar_back_c).setOnClickListener(titleListener);
        root.findViewById(R.id.tv_titlebar_done).setOnClickListener(titleListener);

        ListView list = (ListView) root.findViewById(R.id.lv_banks);
        TextView header = new TextView(getActivity());
        header.setText("支持的银行");
        // Added before setAdapter, which older ListView versions require. Passing false makes the
        // header unselectable, but it still takes position 0 in item clicks.
        list.addHeaderView(header, null, false);
        adapter = new BankChooseAdapter(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ChooserItemClickListener(this));

        String filter = getArguments().getString("epaysdk_filter");
        SupportBanksResponse banks = new SupportBanksResponse(getArguments().getString("epaysdk_banks"), filter);
        // The filter's text up to the first comma names the group: "credit,X" gives "credit", and
        // a filter without a comma is taken whole.
        String kind = TextUtils.isEmpty(filter) ? null : filter.split(",")[0];
        Choice shown = null;
        // The first group is taken, then replaced by any group whose title equals the kind, so the
        // last matching group wins. With no kind or no match, the first group stays. Example:
        // groups debit and credit with kind credit end on credit.
        for (Object group : banks.bankGroups) {
            if (shown == null || ((Choice) group).title.equals(kind)) {
                shown = (Choice) group;
            }
        }
        restoreSelection = !TextUtils.isEmpty(filter);
        if (shown != null) {
            // Hands the chosen group to the result callback with code 0.
            resultCallback.onResult(0, shown);
        } else {
            selectable = false;
        }
        return root;
    }
}
