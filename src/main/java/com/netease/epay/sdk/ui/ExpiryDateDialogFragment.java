/*
 * Shows a date picker dialog that opens on today's date, with the picker panel height set in code,
 * and passes the chosen date to a listener registered through setOnDateSetListener. The fragment
 * is itself the dialog's date-set listener, so each selection goes through onDateSet before it
 * reaches the registered listener.
 */
package com.netease.epay.sdk.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.util.Calendar;

public class ExpiryDateDialogFragment extends BaseDialogFragment implements
		DatePickerDialog.OnDateSetListener {
	private DatePickerDialog.OnDateSetListener dateSetListener;

	public void setOnDateSetListener(
			DatePickerDialog.OnDateSetListener listener) {
		this.dateSetListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		final DatePickerDialog dialog = new DatePickerDialog(
				new ContextThemeWrapper(getActivity(),
						android.R.style.Theme_Holo_Light_Dialog_NoActionBar), this, year,
				month, day) {
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// set the date panel height in code
				float dpi = getContext().getResources().getDisplayMetrics().density;
				if(Math.abs(dpi) > 1e-6){
					// Converts 180 dp to pixels, rounded to the nearest pixel: density 2.0 gives
					// 360.5, which is cast to 360, and density 1.5 gives 270.
					int datePickerHeight = (int) (dpi * 180 + 0.5f);
					ViewGroup datePicker = (ViewGroup) getDatePicker().getChildAt(0);
					datePicker.getLayoutParams().height = datePickerHeight;
				}
			}
		};
		dialog.setTitle("请选择信用卡有效期");
		return dialog;
	}

	@Override
	public void onDateSet(DatePicker picker, int year, int month, int day) {
		// If no listener has been registered, the selection is dropped.
		if (dateSetListener != null)
			dateSetListener.onDateSet(picker, year, month, day);
	}
}
