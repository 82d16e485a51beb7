/*
 * Month filter dialog. The constructor only stores the title. initView loads the layout and sets
 * up the two pickers and both buttons, so it must run before showDialog. The year picker covers
 * the current year and the two before it, the month picker 1 to 12, and confirm passes both picked
 * values to the listener.
 */
package com.fenvolin.xiaomabus.commonres.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenvolin.xiaomabus.commonres.R;

import java.util.Calendar;

/**
 * Month picker: a year (this year and the two before) and a month (1-12), preset to the current
 * month. Confirm hands the pair to the listener and closes; cancel only closes.
 */
public class FilterDialog extends Dialog {

    public interface FilterDialogListener {
        void onDateSelected(int year, int month);
    }

    private final String title;
    private FilterDialogListener filterDialogListener;

    public FilterDialog(Context context, String title) {
        super(context);
        // This has to come before any content is set, which is one reason the layout is loaded
        // later in initView rather than here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.title = title;
    }

    public void setFilterDialogListener(FilterDialogListener filterDialogListener) {
        this.filterDialogListener = filterDialogListener;
    }

    public void initView() {
        setContentView(R.layout.commonres_dialog_filter);
        ((TextView) findViewById(R.id.filter_title)).setText(title);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        final NumberPicker yearPicker = (NumberPicker) findViewById(R.id.filter_year);
        // With current year Y the wheel spans Y-2 to Y and starts on Y.
        yearPicker.setMinValue(year - 2);
        yearPicker.setMaxValue(year);
        yearPicker.setValue(year);
        // Without this, scrolling below Y-2 would wrap round to Y.
        yearPicker.setWrapSelectorWheel(false);
        final NumberPicker monthPicker = (NumberPicker) findViewById(R.id.filter_month);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH counts from 0, so January (0) becomes 1 and fits the 1-12 range.
        monthPicker.setValue(now.get(Calendar.MONTH) + 1);
        findViewById(R.id.filter_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.filter_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The pickers are captured as finals, so their values can still be read after
                // dismiss.
                filterDialogListener.onDateSelected(yearPicker.getValue(), monthPicker.getValue());
            }
        });
    }

    public void showDialog() {
        show();
    }
}
