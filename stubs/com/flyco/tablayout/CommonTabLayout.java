/*
 * Stand-in for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout, not served by Maven Central):
 * a row of tabs built from CustomTabEntity titles and icons; a tap selects the tab and tells the
 * OnTabSelectListener.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {

    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private OnTabSelectListener listener;
    private int current;
    private int selectColor = Color.BLACK;
    private int unselectColor = Color.GRAY;
    private int iconGravity = Gravity.TOP;
    private int iconMargin;
    private final Paint indicator = new Paint();

    /**
     * Unlike the library, which reads its tl_ XML attributes here, this stub ignores attrs, so
     * colours, icon gravity and the indicator keep the field defaults until a setter runs.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicator.setColor(Color.BLUE);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        tabs = tabEntities;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setCompoundDrawablePadding(iconMargin);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int old = current;
                    setCurrentTab(position);
                    if (listener != null) {
                        if (old == position) {
                            listener.onTabReselect(position);
                        } else {
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setCurrentTab(current < tabs.size() ? current : 0);
    }

    public void setCurrentTab(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? selectColor : unselectColor);
            invalidate();
            int icon = selected ? tabs.get(i).getTabSelectedIcon() : tabs.get(i).getTabUnselectedIcon();
            if (iconGravity == Gravity.LEFT) {
                tab.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            } else {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            }
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setIndicatorColor(int color) {
        indicator.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (current < getChildCount()) {
            View tab = getChildAt(current);
            canvas.drawRect(tab.getLeft(), getHeight() - 6, tab.getRight(), getHeight(), indicator);
        }
    }

    /**
     * Unlike the library, which restyles the tabs at once, these setters only store the value,
     * which shows at the next setCurrentTab or setTabData.
     */
    public void setTextSelectColor(int color) {
        selectColor = color;
    }

    public void setTextUnselectColor(int color) {
        unselectColor = color;
    }

    public void setIconGravity(int gravity) {
        iconGravity = gravity;
    }

    public void setIconMargin(float margin) {
        iconMargin = (int) margin;
    }
}
