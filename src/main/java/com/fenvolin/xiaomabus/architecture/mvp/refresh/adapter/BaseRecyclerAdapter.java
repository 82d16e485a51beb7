/*
 * RecyclerView adapter base holding a mutable item list and a weak reference to its context, so
 * getContext can return null once that context has been collected.
 */
package com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private WeakReference<Context> contextRef;
    protected List<T> data;

    public BaseRecyclerAdapter(Context context) {
        data = new ArrayList<>();
        contextRef = new WeakReference<>(context);
    }

    public Context getContext() {
        return contextRef.get();
    }

    public List<T> getData() {
        if (data == null)
            data = new ArrayList<>();
        return this.data;
    }

    /**
     * Installs the caller's list itself, so later getData calls return that same list. A null
     * argument is swapped for a new empty list on the next getData.
     */
    public void setData(List<T> models){
        data = models;
    }

}
