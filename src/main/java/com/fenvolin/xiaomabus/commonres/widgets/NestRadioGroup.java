/*
 * Radio group whose buttons may sit at any depth inside nested layouts. After inflation, one
 * shared listener is hooked onto every RadioButton found by a recursive walk. When a button
 * becomes checked, the listener walks the tree again to uncheck every other button, then reports
 * the checked id to the group's own listener.
 */
package com.fenvolin.xiaomabus.commonres.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * RadioGroup whose radio buttons may sit inside nested layouts (rows of buttons): checking one
 * unchecks all the others and reports its id to the OnCheckedChangeListener.
 */
public class NestRadioGroup extends RadioGroup {

    private OnCheckedChangeListener onCheckedChangeListener;
    /**
     * True only while uncheckOthers runs, so checked-state changes made by the group itself do not
     * start another pass.
     */
    private boolean updating;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Unchecking a button fires this with isChecked false; those events and any fired
            // while updating are ignored, so only a newly checked button acts.
            if (updating || !isChecked) {
                return;
            }
            updating = true;
            uncheckOthers(NestRadioGroup.this, button);
            updating = false;
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(NestRadioGroup.this, button.getId());
            }
        }
    };

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once after inflation, so only buttons present in the inflated layout are reached by
        // this walk.
        attach(this);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // The listener is kept here and not passed to RadioGroup, so the id is reported from
        // childListener after the others are unchecked.
        onCheckedChangeListener = listener;
    }

    private void attach(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(childListener);
            } else if (child instanceof ViewGroup) {
                attach((ViewGroup) child);
            }
        }
    }

    private void uncheckOthers(ViewGroup group, CompoundButton checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // With A and B in one row and C in another, checking C unchecks A and B, and C stays
            // checked because it is skipped here.
            if (child instanceof RadioButton && child != checked) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }
}
