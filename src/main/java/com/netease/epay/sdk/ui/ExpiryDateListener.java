/*
 * Takes a date chosen in a DatePickerDialog and writes it to the owning add-card screen as a card
 * expiry: MM/yy in the view, yyyyMM in validDate.
 */
package com.netease.epay.sdk.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class ExpiryDateListener implements DatePickerDialog.OnDateSetListener {
    final AddCardCreditDateClickListener owner;

    ExpiryDateListener(AddCardCreditDateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Starts from the current time; only year, month and day are replaced, and the time of day
        // does not matter for either format.
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.YEAR, year);
        ca.set(Calendar.MONTH, monthOfYear);
        ca.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Date dasda = ca.getTime();
        // monthOfYear is zero-based, so a value of 2 becomes 03 in both formats.
        String text = new SimpleDateFormat("MM/yy").format(dasda);

        // The displayed text goes into the screen's holderNameView.
        owner.act.holderNameView.setText(text);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
        owner.act.validDate = format.format(dasda);
    }
}
