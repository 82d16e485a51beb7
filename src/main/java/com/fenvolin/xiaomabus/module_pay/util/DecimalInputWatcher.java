/*
 * Normalises the decimal text typed into one EditText: it trims the fraction to two digits, turns
 * a lone "." into "0.", and cuts a leading zero that is not followed by a point. The checks run in
 * order on the possibly rewritten text, and each one resets the text and moves the cursor.
 */
package com.fenvolin.xiaomabus.module_pay.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class DecimalInputWatcher implements TextWatcher {
    private EditText editText;
    private int decimalPlaces = 2;

    public DecimalInputWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 删除“.”后面超过2位后的数据
        if (s.toString().contains(".")) {
            // Example: in "12.345" the point is at index 2, so 6 - 1 - 2 = 3 digits follow it.
            // That is more than 2, so the text is cut to subSequence(0, 5), which is "12.34".
            if (s.length() - 1 - s.toString().indexOf(".") > this.decimalPlaces) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + (this.decimalPlaces +1));
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
        // 如果"."在起始位置,则起始位置自动补0
        if (s.toString().trim().substring(0).equals(".")) {
            s = 0 + s.toString();
            editText.setText(s);
            editText.setSelection(2);
        }
        // 如果起始位置为0,且第二位跟的不是".",则无法后续输入
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            // Example: "05" or "00" becomes "0", so nothing but a point can follow a leading zero.
            if (!s.toString().substring(1, 2).equals(".")) {

                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);

            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
