/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview 4.1.x, not served by Maven Central): the
 * listener told of each time the wheels turn to.
 */
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
