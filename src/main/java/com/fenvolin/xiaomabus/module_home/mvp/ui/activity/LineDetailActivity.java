/*
 * Shows one bus line's stop list with arrival forecasts, favourite and reminder toggles, a
 * direction switch, a manual refresh and a QR entry that needs login. lineId and stopId come from
 * the intent. loadData asks the presenter for the line detail and starts its auto refresh. The
 * presenter then answers through the show* view methods. The refresh button, hideContent and event
 * code 3002 all run the same live refresh. State shared across clicks is the adapter's selected
 * stop, busInfo (null until showBusInfo) and lineId, which showMessage can replace.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.event.EventBusHelper;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.activity.RefreshRecycleViewActivity;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.helper.ActivityNavigator;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.R2;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.LineDetailPresenter;
import com.fenvolin.xiaomabus.module_home.mvp.view.StopListView;
import com.fenvolin.xiaomabus.module_home.mvp.entity.BusInfoBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.BusYuBaoBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.StopBean;
import com.fenvolin.xiaomabus.module_home.mvp.ui.adapter.LineDetailAdapter;

import org.simple.eventbus.Subscriber;

public class LineDetailActivity extends RefreshRecycleViewActivity<StopBean, StopListView, LineDetailPresenter> implements StopListView {

    @BindView(R2.id.titleLeftImg)
    ImageView titleLeftImg;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.titleRightText)
    TextView titleRightText;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.startStopName)
    TextView startStopName;
    @BindView(R2.id.endStopName)
    TextView endStopName;
    @BindView(R2.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R2.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R2.id.bus_price)
    TextView bus_price;
    @BindView(R2.id.tv_yuBao_arrivedNum1)
    TextView tv_yuBao_arrivedNum1;
    @BindView(R2.id.tv_yuBao_describe1)
    TextView tv_yuBao_describe1;
    @BindView(R2.id.tv_yuBao_arrivedNum2)
    TextView tv_yuBao_arrivedNum2;
    @BindView(R2.id.tv_yuBao_describe2)
    TextView tv_yuBao_describe2;
    @BindView(R2.id.line_detail_collected_layout)
    LinearLayout line_detail_collected_layout;
    @BindView(R2.id.line_detail_collected)
    ImageView line_detail_collected;
    @BindView(R2.id.fav_text)
    TextView fav_text;
    @BindView(R2.id.line_detail_clock_layout)
    LinearLayout line_detail_clock_layout;
    @BindView(R2.id.line_detail_clock)
    ImageView line_detail_clock;
    @BindView(R2.id.remind_text)
    TextView remind_text;
    @BindView(R2.id.line_detail_direction_layout)
    LinearLayout line_detail_direction_layout;
    @BindView(R2.id.line_detail_refresh_layout)
    LinearLayout line_detail_refresh_layout;
    @BindView(R2.id.line_detail_refresh)
    ImageView line_detail_refresh;
    @BindView(R2.id.iv_shuama)
    ImageView iv_shuama;

    /**
     * Starts as the intent extra. showMessage can replace it, and it feeds the favourite, reminder
     * and refresh calls and getStopKeyword.
     */
    private String lineId;
    /**
     * The stop passed with the intent. It is used for the first load and as the fallback when
     * switching direction with no stop selected.
     */
    private String stopId;

    private LineDetailAdapter stopAdapter;

    /**
     * Null until showBusInfo runs. The direction click checks it before use.
     */
    private BusInfoBean busInfo;
    /**
     * createAdapter hands this field to the adapter, so the adapter gets null if createAdapter
     * runs before createPresenter.
     */
    private LineDetailPresenter presenter;


    @Override
    public LineDetailPresenter createPresenter() {
        return setupRefreshLayout();
    }

    /**
     * Builds the presenter and also keeps it in the presenter field, so the adapter and
     * getPresenter share one instance.
     */
    public LineDetailPresenter setupRefreshLayout() {
        presenter = new LineDetailPresenter(this);
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_line_detail_layout;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        // Paired with unregister in onDestroy; keep both so events stop reaching a finished
        // screen.
        EventBusHelper.register(this);
        // Callers must put the extras "lineId" and "stopId"; a missing one reads as null.
        lineId = getIntent().getStringExtra("lineId");
        stopId = getIntent().getStringExtra("stopId");
        // Pull-to-refresh and load-more are off, which matches the empty refreshData and
        // loadMoreData. Updates come from the refresh button, the presenter's auto refresh and
        // event 3002.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        // stopAdapter is assigned only in createAdapter, so it must already be set before the
        // presenter setup below.
        initTitleBar();
        getPresenter().setupRecyclerView(recyclerView, stopAdapter);
        bindClickListeners();
    }

    private void bindClickListeners() {
        line_detail_collected_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stop must be selected and have a non-empty id. Otherwise a toast asks the user
                // to pick a stop.
                StopBean stopBean = stopAdapter.getSelectedStop();
                if (stopBean != null && !TextUtils.isEmpty(stopBean.getStopId())) {
                    getPresenter().toggleFavorite(lineId, stopBean);
                } else {
                    ToastUtils.showToast("请选择站点");
                }
            }
        });
        line_detail_clock_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same selection rule as the favourite button, applied before setting a reminder.
                StopBean stopBean = stopAdapter.getSelectedStop();
                if (stopBean != null && !TextUtils.isEmpty(stopBean.getStopId())) {
                    getPresenter().setReminder(lineId, stopBean);
                } else {
                    ToastUtils.showToast("请选择站点");
                }
            }
        });
        line_detail_refresh_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefreshAnimation();
                // The selected stop may be null here. The whole stop list is passed along with it.
                getPresenter().refreshBusLives(lineId, stopAdapter.getSelectedStop(), stopAdapter.getData());
            }
        });
        line_detail_direction_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching direction needs busInfo and its direction. Before showBusInfo has run, this
                // only shows a toast.
                if (busInfo == null || TextUtils.isEmpty(busInfo.getDirection())) {
                    ToastUtils.showToast("暂无反向数据");
                    return;
                }
                // The direction value goes where loadData passes lineId. The selected stop is kept
                // if there is one; otherwise the original stopId is used.
                StopBean stopBean = stopAdapter.getSelectedStop();
                getPresenter().loadLineDetail(busInfo.getDirection(),
                        stopBean != null ? stopBean.getStopId() : stopId);
            }
        });
        iv_shuama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go to the QR code screen; others are sent to login.
                if (LoginPreferences.getInstance().isLoggedIn()) {//判断是否登录
                    ActivityNavigator.startQrCodeActivity(LineDetailActivity.this);
                } else {
                    ActivityNavigator.startLoginActivity(LineDetailActivity.this);
                }
            }
        });
    }


    /**
     * The presenter gets the current lineId as its keyword.
     */
    @Override
    public String getStopKeyword() {
        return lineId;
    }

    /**
     * Stores the value from the presenter as the new lineId, so later favourite, reminder and
     * refresh calls use it.
     */
    @Override
    public void showMessage(String lineId) {
        this.lineId = lineId;
    }

    /**
     * Runs the same spinner and live refresh as the refresh button, using the current selection
     * and stop list.
     */
    @Override
    public void hideContent() {
        startRefreshAnimation();
        getPresenter().refreshBusLives(lineId, stopAdapter.getSelectedStop(), stopAdapter.getData());
    }

    @Subscriber
    private void onMessageEvent(EventMessage event) {
        if (event.getCode() == 3002) {
            hideContent();
        }
    }

    /**
     * Loads the rotate animation and sets a linear interpolator so the refresh icon spins at a
     * constant speed.
     */
    private void startRefreshAnimation() {
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.image_rotate);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);
        if (rotateAnimation != null) {
            line_detail_refresh.startAnimation(rotateAnimation);
        }
    }

    /**
     * Switches between the checked and unchecked star and between the two label colours.
     */
    @Override
    public void showFavorite(boolean favorited) {
        if (favorited) {
            line_detail_collected.setImageResource(R.mipmap.star_check_icon);
            fav_text.setTextColor(ContextCompat.getColor(LineDetailActivity.this, R.color.color_18C795));
        } else {
            line_detail_collected.setImageResource(R.mipmap.star_not_check_icon);
            fav_text.setTextColor(ContextCompat.getColor(LineDetailActivity.this, R.color.color_666666));
        }
    }

    /**
     * Same two-state switch as showFavorite, for the clock icon and reminder label.
     */
    @Override
    public void showReminder(boolean reminded) {
        if (reminded) {
            line_detail_clock.setImageResource(R.mipmap.tixing_icon);
            remind_text.setTextColor(ContextCompat.getColor(LineDetailActivity.this, R.color.color_18C795));
        } else {
            line_detail_clock.setImageResource(R.mipmap.tixing_not_icon);
            remind_text.setTextColor(ContextCompat.getColor(LineDetailActivity.this, R.color.color_666666));
        }
    }

    /**
     * The back arrow finishes the screen. The right-hand "地图" (map) text gets its click handler
     * and is made visible only in showBusInfo.
     */
    private void initTitleBar() {
        titleLeftImg.setVisibility(View.VISIBLE);
        titleRightText.setText("地图");
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineDetailActivity.this.finish();
            }
        });
    }

    /**
     * Keeps busInfo for the direction switch and fills the header. An empty price leaves the label
     * blank; price "2" shows as 票价2元. The map link launches LineDetailAMapActivity with this
     * busInfo's id, name and end stops.
     */
    @Override
    public void showBusInfo(final BusInfoBean busInfo) {
        this.busInfo = busInfo;
        title.setText(busInfo.getLineName());
        startStopName.setText(busInfo.getStartStopName());
        endStopName.setText(busInfo.getEndStopName());
        tv_start_time.setText(busInfo.getFirstTime());
        tv_end_time.setText(busInfo.getLastTime());
        bus_price.setText(TextUtils.isEmpty(busInfo.getPrice()) ? "" : "票价" + busInfo.getPrice() + "元");

        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineDetailAMapActivity.launch(LineDetailActivity.this, busInfo.getLineId(), busInfo.getLineName(), busInfo.getStartStopName(), busInfo.getEndStopName());
            }
        });
    }

    /**
     * Reads entries 0 and 1, so the array needs at least two forecasts; a shorter one throws
     * ArrayIndexOutOfBoundsException. Empty fields are shown as blank text.
     */
    @Override
    public void showBusYuBao(BusYuBaoBean[] busYuBaoBeens) {
        BusYuBaoBean busYuBaoBean0 = busYuBaoBeens[0];
        BusYuBaoBean busYuBaoBean1 = busYuBaoBeens[1];

        tv_yuBao_arrivedNum1.setText(TextUtils.isEmpty(busYuBaoBean0.getArrivedNum()) ? "" : busYuBaoBean0.getArrivedNum());
        tv_yuBao_describe1.setText(TextUtils.isEmpty(busYuBaoBean0.getDescribe()) ? "" : busYuBaoBean0.getDescribe());

        tv_yuBao_arrivedNum2.setText(TextUtils.isEmpty(busYuBaoBean1.getArrivedNum()) ? "" : busYuBaoBean1.getArrivedNum());
        tv_yuBao_describe2.setText(TextUtils.isEmpty(busYuBaoBean1.getDescribe()) ? "" : busYuBaoBean1.getDescribe());
    }

    /**
     * The selection is set even when stopBean is null. Stop order is 1-based and the list position
     * is 0-based, so order 5 scrolls to position 4.
     */
    @Override
    public void showStop(StopBean stopBean) {
        stopAdapter.setSelectedStop(stopBean);
        if (null != stopBean) {
            recyclerView.scrollToPosition(stopBean.getOrder() - 1);
        }
    }

    /**
     * Loads the line for the intent's lineId and stopId, then starts the presenter's periodic
     * refresh.
     */
    @Override
    protected void loadData() {
        getPresenter().loadLineDetail(lineId, stopId);
        getPresenter().startAutoRefresh();
    }

    /**
     * Left empty because pull-to-refresh is disabled in initialize.
     */
    @Override
    protected void refreshData() {

    }

    /**
     * Left empty because load-more is disabled in initialize.
     */
    @Override
    protected void loadMoreData() {

    }

    /**
     * The only place stopAdapter is assigned; the adapter also gets the presenter field.
     */
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        stopAdapter = new LineDetailAdapter(this, presenter);
        return stopAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}
