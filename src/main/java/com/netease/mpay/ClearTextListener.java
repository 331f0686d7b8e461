/*
 * Click handler that empties the owner's input text and hides its clear button.
 */
package com.netease.mpay;

import android.view.View;

class ClearTextListener implements View.OnClickListener {
    final AccountFormHolder holder;

    ClearTextListener(AccountFormHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.owner.inputText.setText("");
        // Invisible rather than gone, so the layout keeps its space.
        holder.owner.clearButton.setVisibility(View.INVISIBLE);
    }
}
