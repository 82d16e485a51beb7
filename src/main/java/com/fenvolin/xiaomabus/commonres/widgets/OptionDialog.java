/*
 * Single-choice list dialog built entirely in the constructor. setItems fills the list and
 * setSelected pre-checks a row. The ListView's single-choice state is the only record of the
 * highlighted option: tapping a row checks it and reports onHighlighted. Confirm reads the checked
 * row back, closes the dialog and reports onItemSelected; cancel only closes.
 */
package com.fenvolin.xiaomabus.commonres.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolin.xiaomabus.commonres.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list. Tapping an option highlights it (onHighlighted); confirm reports the
 * highlighted option (onItemSelected) and closes, cancel only closes.
 */
public class OptionDialog extends Dialog {

    public interface OnOptionSelectListener {
        void onItemSelected(String option, int position);

        void onHighlighted(int position);
    }

    /**
     * Backing list of the adapter; setItems changes it in place so the adapter keeps seeing the
     * same list.
     */
    private final List<String> items = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final ListView listView;
    private OnOptionSelectListener onOptionSelectListener;

    public OptionDialog(Context context) {
        this(context, null);
    }

    public OptionDialog(Context context, String title) {
        super(context);
        // Needed before setContentView on the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.commonres_dialog_option);
        TextView titleView = (TextView) findViewById(R.id.option_title);
        // A null or empty title hides the title view instead of showing a blank one.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        listView = (ListView) findViewById(R.id.option_list);
        // Single-choice mode makes the list track one checked row, which confirm later reads with
        // getCheckedItemPosition.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onOptionSelectListener.onHighlighted(position);
            }
        });
        findViewById(R.id.option_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.option_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before dismiss; if no row was ever checked this is INVALID_POSITION and
                // confirm only closes.
                int position = listView.getCheckedItemPosition();
                dismiss();
                if (position != ListView.INVALID_POSITION) {
                    onOptionSelectListener.onItemSelected(items.get(position), position);
                }
            }
        });
    }

    public void setItems(List<String> options) {
        items.clear();
        // The old options are dropped first, so repeated calls replace the list rather than append
        // to it.
        items.addAll(options);
        adapter.notifyDataSetChanged();
    }

    /**
     * Call after setItems: with three items, position 3 or -1 is ignored and nothing is checked.
     */
    public void setSelected(int position) {
        if (position >= 0 && position < items.size()) {
            listView.setItemChecked(position, true);
        }
    }

    public void setOnOptionSelectListener(OnOptionSelectListener onOptionSelectListener) {
        this.onOptionSelectListener = onOptionSelectListener;
    }
}
