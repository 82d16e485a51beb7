/*
 * The constructor flattens the sections into one item list. A String item is a header, a List of
 * City is a row of cells, and a City is a single row; getItemViewType reads the kind from the
 * object's class. sectionPositions records where each header lands, so getPositionFromSection can
 * jump there for a given section name. List rows are never selectable; taps reach the city
 * listener only through click listeners bound on each text view.
 */
package com.mpaas.nebula.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The city list: a header for each section (当前, 热门, then the letters), the located city and the hot
 * cities as cells three to a row, and one row for each city of a letter.
 */
public class CityDataAdapter extends BaseAdapter {

    public interface OnCitySelectedListener {
        void onCitySelected(City city);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CELLS = 1;
    private static final int TYPE_CITY = 2;

    private final Context context;
    private final List<Object> items = new ArrayList<Object>();
    private final List<String> sections = new ArrayList<String>();
    /**
     * Parallel to sections: it holds the item position of the header at the same index.
     */
    private final List<Integer> sectionPositions = new ArrayList<Integer>();
    private OnCitySelectedListener listener;
    private int hotCityCellWidth;

    public CityDataAdapter(Context context, City locatedCity, List<City> hotCities, List<String> letters,
                           Map<String, List<City>> cities) {
        this.context = context;
        for (String letter : letters) {
            sections.add(letter);
            // Recorded before the header is added, so it is the header's own position.
            sectionPositions.add(items.size());
            items.add(letter);
            if ("当前".equals(letter)) {
                List<City> row = new ArrayList<City>();
                row.add(locatedCity);
                items.add(row);
            } else if ("热门".equals(letter)) {
                // Hot cities are grouped in threes: 7 cities give sublists [0,3), [3,6) and [6,7),
                // which are rows of 3, 3 and 1. Each sublist is copied because subList is only a
                // view.
                for (int i = 0; i < hotCities.size(); i += 3) {
                    items.add(new ArrayList<City>(hotCities.subList(i, Math.min(i + 3, hotCities.size()))));
                }
            } else {
                // Each city of a letter is an item of its own.
                items.addAll(cities.get(letter));
            }
        }
    }

    public void setOnCitySelectedListener(OnCitySelectedListener listener) {
        this.listener = listener;
    }

    public void setHotCityCellWidth(int width) {
        hotCityCellWidth = width;
    }

    public int getPositionFromSection(String section) {
        int index = sections.indexOf(section);
        // An unknown section maps to position 0, the top of the list.
        return index < 0 ? 0 : sectionPositions.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values getItemViewType returns, or recycled views of one kind could
        // reach another.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        return item instanceof String ? TYPE_HEADER : item instanceof City ? TYPE_CITY : TYPE_CELLS;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are never enabled for selection; clicks come only from the listeners that bind sets
        // on each text view.
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = items.get(position);
        // If pad comes out as 12px, headers get 24/6/12/6 padding and city rows get 24/18/12/18,
        // in left, top, right, bottom order.
        int pad = H5Utils.dip2px(context, 8);
        if (item instanceof String) {
            // A recycled view here is always a header TextView, since ListView hands back views by
            // type.
            TextView header = convertView != null ? (TextView) convertView : text(Color.parseColor("#888888"), 13);
            header.setBackgroundColor(Color.parseColor("#F2F2F2"));
            header.setPadding(pad * 2, pad / 2, pad, pad / 2);
            header.setText((String) item);
            return header;
        }
        if (item instanceof City) {
            TextView row = convertView != null ? (TextView) convertView : text(Color.parseColor("#333333"), 16);
            row.setPadding(pad * 2, pad + pad / 2, pad, pad + pad / 2);
            bind(row, (City) item);
            return row;
        }
        // Cell rows are built fresh each time, and convertView is not reused for them.
        LinearLayout cells = new LinearLayout(context);
        cells.setPadding(pad, pad / 2, pad, pad / 2);
        int gap = H5Utils.dip2px(context, 6);
        for (City city : (List<City>) item) {
            TextView cell = text(Color.parseColor("#333333"), 14);
            cell.setGravity(Gravity.CENTER);
            cell.setBackgroundColor(Color.parseColor("#E6EEF8"));
            cell.setPadding(0, pad, 0, pad);
            // Every cell gets the same fixed width, which is 0 until setHotCityCellWidth is
            // called.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(hotCityCellWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(gap, 0, gap, 0);
            cells.addView(cell, params);
            bind(cell, city);
        }
        return cells;
    }

    private TextView text(int color, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return view;
    }

    private void bind(TextView view, final City city) {
        view.setText(city.name);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCitySelected(city);
            }
        });
    }
}
