/*
 * A date-range dialog. A listener, set before showing through the chainable setOnConfirmClick,
 * receives the start and end text. Without a listener, 确定 only dismisses the dialog.
 */
package com.lx.huoyunsiji.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.lx.huoyunsiji.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选择时间: a start and an end date (they start at one month ago and today, as the wallet's label),
 * handed back as yyyy-MM-dd on 确定.
 */
public class TimeChooseDialogFra extends DialogFragment {

    private OnConfirmClick onConfirmClick;

    public TimeChooseDialogFra setOnConfirmClick(OnConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.timechoose_dialog, container, false);
        final DatePicker datePicker1 = view.findViewById(R.id.datePicker1);
        final DatePicker datePicker2 = view.findViewById(R.id.datePicker2);
        Calendar calendar = Calendar.getInstance();
        // The end date is set first because the same Calendar is then moved back and reused for
        // the start date.
        datePicker2.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar clamps the day, so the 31st moved back into a 30-day month becomes the 30th.
        calendar.add(Calendar.MONTH, -1);
        datePicker1.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        view.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmClick != null) {
                    onConfirmClick.onConform(format(datePicker1), format(datePicker2));
                }
                dismiss();
            }
        });
        return view;
    }

    private String format(DatePicker picker) {
        // DatePicker months are 0-based, hence the +1: getMonth() 2 prints as 03, and days are
        // padded to two digits, so 5 becomes 05.
        return String.format(Locale.CHINA, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }

    /**
     * Callback for the chosen range: time1 comes from the start picker and time2 from the end
     * picker.
     */
    public interface OnConfirmClick {
        void onConform(String time1, String time2);
    }
}
