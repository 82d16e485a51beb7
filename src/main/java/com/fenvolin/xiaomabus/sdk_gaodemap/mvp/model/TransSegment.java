/*
 * Plain data holder for one step of a transit plan, which TransSegmentAdapter reads row by row.
 */
package com.fenvolin.xiaomabus.sdk_gaodemap.mvp.model;

import android.text.Spanned;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

public class TransSegment extends BaseBean {
    /**
     * Kind of step: TransSegmentAdapter shows the walk drawable for 0, the bus drawable for 1 and
     * a third drawable for any other value.
     */
    private int type;
    /**
     * Kept as Spanned, so any styling spans carry through to the row's TextView.
     */
    private Spanned discrible;
    private String distanceLike;

    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public Spanned getDiscrible() {
        return discrible;
    }
    public void setDiscrible(Spanned discrible) {
        this.discrible = discrible;
    }

    public String getDistanceLike() {
        return distanceLike;
    }

    public void setDistanceLike(String distanceLike) {
        this.distanceLike = distanceLike;
    }
}
