/*
 * Handles a pick from the account dropdown list: it hides the list and refills the form from the
 * text the account field already holds, ignoring the clicked position.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.AdapterView;

class AccountSelectListener implements android.widget.AdapterView.OnItemClickListener
{
    final BindUrsLoginPage outer;

    AccountSelectListener(BindUrsLoginPage bindurslogin)
    {
        outer = bindurslogin;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        String input = outer.ursInput.getText().toString();
        outer.ursList.setVisibility(View.GONE);
        outer.fillUrs(input, true);
    }
}
