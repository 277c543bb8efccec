/*
 * Form for creating a reminder that returns it to the calling screen as an activity result. One
 * Calendar holds the chosen moment: the date and time pickers write into it and refresh the two
 * labels, and the repeat spinner hides the date for daily reminders. clickConfirm checks the time
 * and message, wraps them with both spinner positions in an Alert and returns it under "add.alert"
 * with RESULT_OK; the return button and the cancel button return RESULT_CANCELED.
 */
package com.galdavio.knowbaby.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Alert;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import java.util.Calendar;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/**
 * 添加提醒
 *
 */
public class AddAlert extends BaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.navbar)
    private NavBar mNavBar;

    @InjectView(click = true, id = R.id.txt_date)
    private TextView txtDate;

    @InjectView(id = R.id.spn_repeat)
    private Spinner spnRepeat;

    @InjectView(click = true, id = R.id.txt_time)
    private TextView txtTime;

    @InjectView(id = R.id.edt_msg)
    private EditText edtMsg;

    @InjectView(click = true, id = R.id.btn_confirm)
    private Button btnConfirm;

    @InjectView(click = true, id = R.id.btn_cancel)
    private Button btnCancel;

    @InjectView(id = R.id.spn_alertType)
    private Spinner spnAlertType;

    /**
     * Starts at the current moment; date and time pickers each change only their own fields.
     */
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNavBar.setTitle("新增提醒");
        mNavBar.registerReturn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        calendar = Calendar.getInstance();
        // Seconds are cleared so the stored time falls on the chosen minute rather than carrying
        // seconds from when the form opened.
        calendar.set(Calendar.SECOND, 0);
        initDate();
        initTime();

        spnRepeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position  0:不重复 1:每天
                if (position == 1) {
                    // A daily reminder needs only the time of day; its date is replaced with today
                    // or tomorrow in clickConfirm.
                    txtDate.setVisibility(View.GONE);
                } else {
                    txtDate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void onPreInject() {
        super.onPreInject();
        setContentView(R.layout.add_alert);
    }

    private void initDate() {
        // Calendar.MONTH is zero-based, so March (2) is shown as 3; minutes are not zero-padded,
        // e.g. 9:05 shows as 9时5分.
        txtDate.setText(new StringBuilder(calendar.get(Calendar.YEAR) + "").append("年")
                .append(calendar.get(Calendar.MONTH) + 1).append("月").append(calendar.get(Calendar.DAY_OF_MONTH))
                .append("日").toString());
    }

    private void initTime() {
        txtTime.setText(new StringBuilder(calendar.get(Calendar.HOUR_OF_DAY) + "").append("时")
                .append(calendar.get(Calendar.MINUTE)).append("分").toString());
    }

    @Override
    public void onClick(View v) {
        if (v == txtDate) {
            // The picker opens at the calendar's current values and returns a zero-based month,
            // matching Calendar.
            DatePickerDialog dialog = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        } else if (v == txtTime) {
            TimePickerDialog dialog = new TimePickerDialog(this, timeListener, calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), true);
            dialog.show();
        } else if (v == btnConfirm) {
            clickConfirm();
        } else if (v == btnCancel) {
            cancel();
        }
    }

    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            // Only year, month and day change; the hour and minute already chosen are kept.
            calendar.set(year, month, dayOfMonth);
            initDate();
        }
    };

    TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            initTime();
        }
    };

    private void clickConfirm() {
        String msg = edtMsg.getText().toString();

        if (spnRepeat.getSelectedItemPosition() == 0) { // 不重复
            // A one-off reminder must be at least 1 ms in the future; a time equal to now is
            // rejected.
            if ((calendar.getTimeInMillis() - System.currentTimeMillis()) < 1) {
                ToastUtil.createToast(this, "设置的时间必须大于当前时间。", Toast.LENGTH_SHORT);
                return;
            }
        } else {
            // For a repeating reminder the date is moved to today; e.g. at 14:00 a chosen 09:30
            // has already passed, so it becomes 09:30 tomorrow.
            long currentTimeMillis = System.currentTimeMillis();
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTimeInMillis(currentTimeMillis);
            calendar.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH),
                    currentCalendar.get(Calendar.DAY_OF_MONTH));
            if (calendar.compareTo(currentCalendar) < 0) {
                // The lenient calendar rolls over month ends, so the 31st of January plus one
                // becomes the 1st of February.
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
            }
        }
        // The time checks run first, so the calendar may already have been moved to today or
        // tomorrow when an empty message returns here.
        if (Strings.isEmpty(msg)) {
            ToastUtil.createToast(this, "请输入提醒信息", Toast.LENGTH_SHORT);
            return;
        } else {
            Alert alert = new Alert(calendar.getTimeInMillis(), msg, spnRepeat.getSelectedItemPosition(),
                    spnAlertType.getSelectedItemPosition());
            // The launching intent is reused as the carrier for the result.
            Intent intent = getIntent();
            intent.putExtra("add.alert", alert);
            setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    private void cancel() {
        // Shared by the navigation bar's return button and the cancel button so both end the same
        // way.
        setResult(RESULT_CANCELED);
        this.finish();
    }

}
