/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview 4.1.x, not served by Maven Central): a
 * working time picker. One NumberPicker wheel per field the type enables (year, month, day, hour,
 * minute, second), kept inside the range given, and a bar with 取消 / 确定. 确定 hands the time the
 * wheels show to the OnTimeSelectListener; each turn of a wheel goes to the change listener. In
 * dialog mode the picker is a Dialog, else it is laid over the activity's content.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final LinearLayout container;
    private final Calendar start;
    private final Calendar end;
    private Dialog dialog;
    private ViewGroup decor;
    private View clicked;

    public TimePickerView(TimePickerBuilder builder) {
        options = builder;
        Context context = builder.context;
        start = copy(builder.startDate, 1900);
        end = copy(builder.endDate, 2100);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button(context, "取消", builder.cancelColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.cancelListener != null) {
                    options.cancelListener.onClick(v);
                }
                dismiss();
            }
        }));
        View space = new View(context);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(button(context, "确定", builder.submitColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismisses before calling the listener, and calls it with no null check, so a
                // null OnTimeSelectListener throws here; the library first hands the time to the
                // listener, only if it is non-null, and then dismisses.
                options.selectListener.onTimeSelect(getTime(), clicked);
            }
        }));
        container.addView(bar);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            wheels[i] = new NumberPicker(context);
            // A type array shorter than six hides the missing wheels here; the library reads all
            // six entries, so a shorter array throws there.
            wheels[i].setVisibility(i < builder.type.length && builder.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setTime(getTime());
                    if (options.changeListener != null) {
                        options.changeListener.onTimeSelectChanged(getTime());
                    }
                }
            });
            row.addView(wheels[i]);
        }
        container.addView(row);
        setTime((builder.date != null ? builder.date : Calendar.getInstance()).getTime());
        if (builder.dialog) {
            dialog = new Dialog(context);
            dialog.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** The time the wheels show; fields without a wheel keep the time set. */
    public Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(shown);
        int[] values = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = wheels[i].getVisibility() != View.VISIBLE ? calendar.get(FIELDS[i])
                    : FIELDS[i] == Calendar.MONTH ? wheels[i].getValue() - 1 : wheels[i].getValue();
        }
        calendar.clear();
        calendar.set(values[0], values[1], 1, values[3], values[4], values[5]);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(values[2], calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return clamp(calendar).getTime();
    }

    private Date shown = new Date();

    /** Turns the wheels to the time, kept within the range; each wheel offers the values the range allows. */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        clamp(calendar);
        shown = calendar.getTime();
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            int min = atStart ? start.get(field) + offset : calendar.getActualMinimum(field) + offset;
            int max = atEnd ? end.get(field) + offset : calendar.getActualMaximum(field) + offset;
            int value = calendar.get(field) + offset;
            wheels[i].setMinValue(0);
            wheels[i].setMaxValue(Math.max(min, max));
            wheels[i].setMinValue(min);
            wheels[i].setMaxValue(max);
            wheels[i].setValue(value);
            atStart &= value == min;
            atEnd &= value == max;
        }
    }

    public void show(View v) {
        clicked = v;
        if (dialog != null) {
            dialog.show();
        } else if (decor == null && options.context instanceof Activity) {
            decor = (ViewGroup) ((Activity) options.context).getWindow().getDecorView().findViewById(android.R.id.content);
            // The picker is added at once with no slide-in, and dismiss removes it at once; by
            // default the library animates the non-dialog picker in and out.
            decor.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (decor != null) {
            decor.removeView(container);
            decor = null;
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : decor != null;
    }

    /** The Dialog in dialog mode, else null. */
    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    private Calendar clamp(Calendar calendar) {
        if (calendar.before(start)) {
            calendar.setTime(start.getTime());
        } else if (calendar.after(end)) {
            calendar.setTime(end.getTime());
        }
        return calendar;
    }

    private static Calendar copy(Calendar calendar, int year) {
        Calendar copy = Calendar.getInstance();
        if (calendar != null) {
            copy.setTime(calendar.getTime());
        } else {
            copy.set(year, year < 2000 ? Calendar.JANUARY : Calendar.DECEMBER, year < 2000 ? 1 : 31);
        }
        return copy;
    }

    private static TextView button(Context context, String text, int color, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setPadding(40, 30, 40, 30);
        button.setOnClickListener(listener);
        return button;
    }
}
