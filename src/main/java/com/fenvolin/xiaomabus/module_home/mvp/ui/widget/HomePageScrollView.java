/*
 * A vertical LinearLayout that acts as the nested-scrolling parent for a sticky header made of a
 * top view, an indicator row and a ViewPager. As a child list scrolls, onNestedPreScroll first
 * spends the finger movement on scrolling this layout, which hides or reveals the header.
 * onNestedFling starts an OverScroller that computeScroll replays frame by frame. scrollTo clamps
 * every position to 0..topViewHeight, and onScrollChanged reports each change to the
 * ScrollListener. The pager height from onMeasure and topViewHeight from onSizeChanged both hold
 * back a 45dp strip.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.widget;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.fenvolin.xiaomabus.architecture.app.App;
import com.fenvolin.xiaomabus.commonres.util.AppHelper;
import com.fenvolin.xiaomabus.module_home.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomePageScrollView extends LinearLayout implements NestedScrollingParent {
    private OverScroller scroller;
    private View topView;
    private View indicatorView;
    private ViewPager viewPager;
    private Interpolator interpolator;
    /**
     * Largest allowed scrollY: the header's measured height minus AppHelper.dp2px(45f). For
     * example, a 600px header with a 135px offset gives 465.
     */
    private int topViewHeight;
    private int touchSlop, minFlingVelocity, maxFlingVelocity;
    private ScrollListener listener;
    private int adapterPositionThreshold = 1;//recyclerView 滑动循环设置，第一个需要放在吸顶后的item位置，不一定是0，根据实际情况判断对应layoutManager


    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts every nested scroll whatever its axis, so onNestedPreScroll and onNestedFling
        // see all child scrolls.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {

    }

    @Override
    public void onStopNestedScroll(View target) {

    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Returning false lets the child fling first. onNestedFling then decides how this layout
        // moves.
        return false;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrolled(getScrollY());
        }

    }

    public int getmTopViewHeight() {

        return topViewHeight;
    }

    public int getTopHeight() {
        if (topView != null) {
            return topView.getHeight();
        } else {
            return 0;
        }

    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    public HomePageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        Log.d("isOverScrolled", String.valueOf(scroller.isOverScrolled()));
        // A new drag stops any fling still running, so the two do not compete over scrollY.
        if (!scroller.isFinished() || scroller.isOverScrolled()) {
            scroller.abortAnimation();

        }

        RecyclerView recyclerView = findRecyclerView(target);

        // A finger moving up (dy > 0) is taken while the header is not yet fully hidden, for
        // example at scrollY 100 of 465.
        boolean hiddenTop = dy > 0 && getScrollY() < topViewHeight;
        // A finger moving down is taken only in these cases. A list must be found, and it must be
        // hidden or show item 0 fully. In addition, the target must be unable to scroll further
        // up, or it must be a SmartRefreshLayout while this layout is still scrolled.
        boolean showTop = dy < 0 && getScrollY() >= 0 && (!ViewCompat.canScrollVertically(target, -1) || (target instanceof SmartRefreshLayout && getScrollY() != 0))
                && (recyclerView != null && (isFirstItemCompletelyVisible(recyclerView) || recyclerView.getVisibility() != View.VISIBLE));
        if (hiddenTop || showTop) {
            scrollBy(0, dy);
            // Marking dy as consumed stops the child from also scrolling by the same amount.
            consumed[1] = dy;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX,
                                 float velocityY, boolean consumed) {
        RecyclerView recyclerView = findRecyclerView(target);
        // For a negative velocityY, consumed is recomputed. It is true only when the first
        // attached child's adapter position is below adapterPositionThreshold, for example
        // position 0 with threshold 1.
        if (recyclerView != null && velocityY < 0) {
            int adapterPosition = recyclerView
                    .getChildAdapterPosition(recyclerView.getChildAt(0));
            consumed = adapterPosition < adapterPositionThreshold;
        }

        // When not consumed, the fling runs with velocity 0 and the layout stays where it is.
        // Otherwise this layout flings with the child's velocity.
        if (!consumed) {
            fling(0);
        } else {
            fling((int) velocityY);
        }
        return true;
    }


    /**
     * Looks in three places: the target itself, or, inside a SmartRefreshLayout, its first child
     * or that child's first child. It returns null otherwise, which makes showTop false.
     */
    private RecyclerView findRecyclerView(View target) {
        if (target instanceof RecyclerView) {
            return (RecyclerView) target;
        }
        if (target instanceof SmartRefreshLayout) {
            if (((SmartRefreshLayout) target).getChildAt(0) instanceof RecyclerView) {
                return (RecyclerView) ((SmartRefreshLayout) target).getChildAt(0);
            }
            if (((SmartRefreshLayout) target).getChildAt(0) instanceof ViewGroup && ((ViewGroup) ((SmartRefreshLayout) target).getChildAt(0)).getChildAt(0) instanceof RecyclerView) {
                return (RecyclerView) ((ViewGroup) ((SmartRefreshLayout) target).getChildAt(0)).getChildAt(0);
            }
        }
        return null;
    }

    private boolean isFirstItemCompletelyVisible(RecyclerView target) {
        if (target.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) target
                    .getLayoutManager();
            // Only a LinearLayoutManager can answer this. With any other layout manager the list
            // counts as not at its top.
            return layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
        }
        return false;
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context)
                .getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context)
                .getScaledMinimumFlingVelocity();
        interpolator = new LinearInterpolator();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header, indicator and pager are found by fixed ids. If vp_content is missing or is
        // not a ViewPager, inflation throws.
        topView = findViewById(R.id.fl_head);
        indicatorView = findViewById(R.id.ll_ind);
        View view = findViewById(R.id.vp_content);
        if (view instanceof ViewPager) {
            viewPager = (ViewPager) view;
        } else {
            throw new RuntimeException(
                    "id_stickynavlayout_viewpager show used by ViewPager !");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //重新测量ViewPager的高度
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The pager gets the layout height minus the indicator and the 45dp strip. For example,
        // 1800 - 150 - 135 = 1515.
        params.height = getMeasuredHeight() - indicatorView.getMeasuredHeight() - AppHelper.dp2px(App.getAppContext(),45f);
        int heightMeasureSpec1 = MeasureSpec.makeMeasureSpec(
                params.height, MeasureSpec.AT_MOST);
        measureChild(viewPager, widthMeasureSpec, heightMeasureSpec1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Computed here because measured sizes are known by now. Every clamp in scrollTo and fling
        // depends on this value.
        topViewHeight = topView.getMeasuredHeight() - AppHelper.dp2px(App.getAppContext(),45f);
    }

    public void fling(int velocityY) {
        // Velocity is clamped to ±4000, so -9000 becomes -4000. The fling then runs from the
        // current scrollY, bounded to 0..topViewHeight.
        final int mMaxVelocity = 4000;
        if (velocityY > mMaxVelocity) {
            velocityY = mMaxVelocity;
        } else if (velocityY < -mMaxVelocity) {
            velocityY = -mMaxVelocity;
        }
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, topViewHeight);
        // Triggers computeScroll, which drives the fling.
        invalidate();

    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps y into 0..topViewHeight. For example, -20 becomes 0 and 500 becomes 465.
        if (y < 0) {
            y = 0;
        }
        if (y > topViewHeight) {
            y = topViewHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame advances the scroller and moves to its current Y. invalidate asks for the
        // next frame until the fling ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Receives scrollY after each change, in the range 0..topViewHeight.
     */
    public interface ScrollListener {
        void onScrolled(int scrollValue);
    }
}
