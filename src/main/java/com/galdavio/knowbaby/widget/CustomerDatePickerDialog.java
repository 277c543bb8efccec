/*
 * A light-Holo-themed DatePickerDialog whose callers supply only a year and a month.
 */
package com.galdavio.knowbaby.widget;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * Date picker in spinner mode, opened on the given year and month and on today's day. BabyDiary
 * and IntegralLog read only year and month; SuckleList also reads the day, so the day stays
 * shown.
 */
public class CustomerDatePickerDialog extends DatePickerDialog {

	public CustomerDatePickerDialog(Context context, OnDateSetListener callBack, int year,
			int monthOfYear) {
		// The month is 0-based, as in Calendar. The day comes from the current date, read when the
		// dialog is built.
		super(context, AlertDialog.THEME_HOLO_LIGHT, callBack, year, monthOfYear,
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
	}
}
