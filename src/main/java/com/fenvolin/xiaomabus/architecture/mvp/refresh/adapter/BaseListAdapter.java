/*
 * Base for ListView adapters that holds a mutable item list and the context given at construction.
 * getData recreates the list when it is null, so it never returns null.
 */
package com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    private Context context;
    protected List<T> data;

    public BaseListAdapter(Context context) {
        data = new ArrayList<>();
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    public List<T> getData() {
        if (data == null)
            data = new ArrayList<>();
        return this.data;
    }
}
