/*
 * Groups records under a name and exposes that name as an extra first item for positional access.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.entity;

import java.util.ArrayList;
import java.util.List;

public class TakeBusRecordCategory {

    private List<TakeBusRecord> mCategoryItem = new ArrayList<>();
    private String mCategoryName;

    public TakeBusRecordCategory(String name ) {
        mCategoryName = name;
    }

    public String getmCategoryName() {
        return mCategoryName;
    }

    public void addItem(TakeBusRecord child) {
        mCategoryItem.add( child );
    }

    // position 0 is the category header, the records follow it
    public Object getItem(int index ) {
        return index == 0 ? mCategoryName : mCategoryItem.get( index - 1 ) ;
    }

    public int getItemCount() {
        // The +1 counts the header. With two records this returns 3, getItem(2) yields the second
        // record through index - 1, and an index of 3 or more throws from the list.
        return mCategoryItem.size() + 1 ;
    }
}
