/*
 * Shows one bus line's stops in a horizontal list, together with the line header, two arrival
 * forecasts and buttons for favorite, reminder, refresh, reverse direction and QR code. It reads
 * lineId and stopId from the launch intent and asks LineDetailPresenter to load the line. The
 * presenter then fills the screen through the StopListView callbacks: showBusInfo, showBusYuBao,
 * showStop, showFavorite and showReminder. The selected stop is kept in LineDetailAdapter2, and
 * each button handler reads it from there before calling the presenter. Live data is refreshed by
 * the refresh button, by an EventBus message with code 3002, and by the presenter's auto refresh
 * started in initViews.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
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
import com.fenvolin.xiaomabus.commonres.helper.ActivityNavigator;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.R2;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.LineDetailPresenter;
import com.fenvolin.xiaomabus.module_home.mvp.view.StopListView;
import com.fenvolin.xiaomabus.module_home.mvp.entity.BusInfoBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.BusYuBaoBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.StopBean;
import com.fenvolin.xiaomabus.module_home.mvp.ui.adapter.LineDetailAdapter2;

import org.simple.eventbus.Subscriber;

/**
 * Pull-to-refresh and load-more are switched off in initData, so refreshData and loadMoreData are
 * left empty. refreshLayout and getPresenter come from the base class.
 */
public class LineDetailHorizontalActivity extends RefreshRecycleViewActivity<StopBean, StopListView, LineDetailPresenter> implements StopListView {

    @BindView(R2.id.titleLeftImg)
    ImageView titleLeftImg;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.titleRightImg)
    ImageView ivTitleRight;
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
    /**
     * Both signal images must hold an AnimationDrawable, because initData casts their drawables
     * and starts them.
     */
    @BindView(R2.id.firstSignal)
    AppCompatImageView ivFirSignal;
    @BindView(R2.id.tv_yuBao_arrivedNum1)
    TextView tv_yuBao_arrivedNum1;
    @BindView(R2.id.tv_yuBao_describe1)
    TextView tv_yuBao_describe1;
    @BindView(R2.id.secSignal)
    AppCompatImageView ivSecSignal;
    @BindView(R2.id.tv_yuBao_arrivedNum2)
    TextView tv_yuBao_arrivedNum2;
    @BindView(R2.id.tv_yuBao_describe2)
    TextView tv_yuBao_describe2;
    /**
     * Clicks are taken on the surrounding layouts. The inner images are swapped by showFavorite
     * and showReminder.
     */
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
     * Both values come from the launch intent. lineId is the line sent with favorite, reminder and
     * refresh requests.
     */
    private String lineId;
    private String stopId;
    /**
     * Created in createAdapter. It holds the stop list and the currently selected stop that every
     * button handler reads.
     */
    private LineDetailAdapter2 stopAdapter;
    /**
     * Set only in setupRefreshLayout. createAdapter hands this field to the adapter, so the
     * adapter receives null unless createPresenter has already run.
     */
    private LineDetailPresenter presenter;
    /**
     * The last header received by showBusInfo. It stays null until then, and the direction button
     * checks for that.
     */
    private BusInfoBean busInfo;

    /**
     * Delegates to setupRefreshLayout, which also keeps the new instance in the presenter field
     * for createAdapter.
     */
    @Override
    public LineDetailPresenter createPresenter() {
        return setupRefreshLayout();
    }

    /**
     * The extra keys "lineId" and "stopId" must match the ones read back in initData.
     */
    public static void start(Context context, String lineId, String stopId) {
        Intent intent = new Intent(context, LineDetailHorizontalActivity.class);
        intent.putExtra("lineId", lineId);
        intent.putExtra("stopId", stopId);
        context.startActivity(intent);
    }

    public LineDetailPresenter setupRefreshLayout() {
        presenter = new LineDetailPresenter(this);
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_line_detail_horizontal;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Registers with EventBus so that onMessageEvent receives messages. onDestroy makes the
        // matching unregister call.
        EventBusHelper.register(this);
        lineId = getIntent().getStringExtra("lineId");
        stopId = getIntent().getStringExtra("stopId");
        // Both gestures are disabled, so the list changes only through presenter callbacks.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        initTitleBar();
        ((AnimationDrawable)ivFirSignal.getDrawable()).start();
        ((AnimationDrawable)ivSecSignal.getDrawable()).start();
        // Lays the stops out left to right. stopAdapter here is the instance built in
        // createAdapter.
        getPresenter().setupRecyclerView(recyclerView, stopAdapter, new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));
        setClickListeners();

    }

    private void setClickListeners() {
        line_detail_collected_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favorite and reminder both need a selected stop with a non-empty id. Otherwise a
                // toast asks the user to pick a stop and nothing is sent to the presenter.
                StopBean selectedStop = stopAdapter.getSelectedStop();
                if (selectedStop == null || TextUtils.isEmpty(selectedStop.getStopId())) {
                    ToastUtils.showToast("请选择站点");
                    return;
                }
                ((LineDetailPresenter)getPresenter()).toggleFavorite(lineId, selectedStop);

            }
        });

        line_detail_clock_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StopBean selectedStop = stopAdapter.getSelectedStop();
                if (selectedStop == null || TextUtils.isEmpty(selectedStop.getStopId())) {
                    ToastUtils.showToast("请选择站点");
                    return;
                }
                ((LineDetailPresenter)getPresenter()).setReminder(lineId, selectedStop);
            }
        });

        line_detail_refresh_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefreshAnimation();
                // Sends the current selection, which may be null here, together with the full stop
                // list so the presenter can refresh live bus positions.
                getPresenter().refreshBusLives(lineId, stopAdapter.getSelectedStop(), stopAdapter.getData());
            }
        });

        line_detail_direction_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reverse direction is only known after showBusInfo has stored busInfo with a
                // non-empty getDirection().
                if (busInfo == null || TextUtils.isEmpty(busInfo.getDirection())) {
                    ToastUtils.showToast("暂无反向数据");
                    return;
                }
                StopBean selectedStop = stopAdapter.getSelectedStop();
                // The direction value is passed in the line-id slot of loadLineDetail. The stop
                // falls back to the launch stopId when nothing is selected.
                getPresenter().loadLineDetail(busInfo.getDirection(), selectedStop != null ? selectedStop.getStopId() : stopId);

            }
        });


        iv_shuama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user goes to the QR code screen. Anyone else is sent to login first.
                LoginPreferences loginPreferences = LoginPreferences.getInstance();
                if(loginPreferences.isLoggedIn()) {
                    ActivityNavigator.startQrCodeActivity(LineDetailHorizontalActivity.this);
                } else {
                    ActivityNavigator.startLoginActivity(LineDetailHorizontalActivity.this);
                }
            }
        });
    }

    @Override
    public String getStopKeyword() {
        return lineId;
    }

    @Override
    public void showMessage(String message) {
        this.lineId = message;
    }

    /**
     * Does the same work as the refresh button: it spins the refresh icon and requests live buses
     * for the current selection. onMessageEvent calls it for code 3002.
     */
    @Override
    public void hideContent() {
        startRefreshAnimation();
        getPresenter().refreshBusLives(lineId, stopAdapter.getSelectedStop(), stopAdapter.getData());

    }

    /**
     * Only code 3002 is handled. Every other code falls through the switch and is ignored.
     */
    @Subscriber
    private void onMessageEvent(EventMessage eventMessage) {
        switch (eventMessage.getCode()) {
            case 3002:
                hideContent();
                break;
        }
    }

    /**
     * Loads the image_rotate animation fresh on each call. A linear interpolator keeps the spin at
     * an even speed.
     */
    private void startRefreshAnimation() {
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.image_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            line_detail_refresh.startAnimation(operatingAnim);
        }
    }

    @Override
    public void showFavorite(boolean isFavorite) {
        if (isFavorite) {
            line_detail_collected.setImageResource(R.mipmap.ic_line_detail_collected);
        } else {
            line_detail_collected.setImageResource(R.mipmap.ic_line_detail_un_collected);
        }
    }

    @Override
    public void showReminder(boolean isReminded) {
        if (isReminded) {
            line_detail_clock.setImageResource(R.mipmap.ic_line_detail_reminded);
        } else {
            line_detail_clock.setImageResource(R.mipmap.ic_line_detail_un_reminded);
        }
    }

    /**
     * The back arrow closes the screen. The right icon gets its map image here but stays hidden
     * and has no listener until showBusInfo runs.
     */
    private void initTitleBar() {
        titleLeftImg.setVisibility(View.VISIBLE);
        ivTitleRight.setImageResource(R.mipmap.ic_line_detail_map);
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Stores info so the direction button can use getDirection(). The map button's listener is replaced
     * on every call and opens the line from this info.
     */
    @Override
    public void showBusInfo(final BusInfoBean info) {
        busInfo = info;
        title.setText(info.getLineName());
        startStopName.setText(info.getStartStopName());
        endStopName.setText(info.getEndStopName());
        tv_start_time.setText(info.getFirstTime());
        tv_end_time.setText(info.getLastTime());
        // An empty price clears the text. A price of "2" shows as "票价2元".
        bus_price.setText(TextUtils.isEmpty(info.getPrice()) ? "" : "票价" + info.getPrice() + "元");
        ivTitleRight.setVisibility(View.VISIBLE);
        ivTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineDetailAMapActivity.launch(LineDetailHorizontalActivity.this, info.getLineId(), info.getLineName(), info.getStartStopName(), info.getEndStopName());
            }
        });
    }

    /**
     * The array must have at least two elements, or indexing throws
     * ArrayIndexOutOfBoundsException. Element 0 fills the first forecast row and element 1 the
     * second. Empty or null strings are shown as blank.
     */
    @Override
    public void showBusYuBao(BusYuBaoBean[] busYuBaoBeans) {

        BusYuBaoBean first = busYuBaoBeans[0];
        BusYuBaoBean second = busYuBaoBeans[1];

        tv_yuBao_arrivedNum1.setText(TextUtils.isEmpty(first.getArrivedNum()) ? "" : first.getArrivedNum());
        tv_yuBao_describe1.setText(TextUtils.isEmpty(first.getDescribe()) ? "" : first.getDescribe());

        tv_yuBao_arrivedNum2.setText(TextUtils.isEmpty(second.getArrivedNum()) ? "" : second.getArrivedNum());
        tv_yuBao_describe2.setText(TextUtils.isEmpty(second.getDescribe()) ? "" : second.getDescribe());
    }

    /**
     * Marks the stop as selected in the adapter even when it is null. Otherwise it converts the
     * stop's order to a list position by subtracting one, so order 1 scrolls to position 0.
     */
    @Override
    public void showStop(StopBean stopBean) {
        stopAdapter.setSelectedStop(stopBean);
        if (stopBean != null){
            recyclerView.scrollToPosition(stopBean.getOrder()-1);
        }


    }

    /**
     * Starts the first load with the intent ids and turns on the presenter's periodic refresh.
     * Results arrive later through the view callbacks.
     */
    @Override
    protected void initViews() {
        getPresenter().loadLineDetail(lineId, stopId);
        getPresenter().startAutoRefresh();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void loadMoreData() {

    }

    /**
     * Keeps the adapter in stopAdapter so that click handlers and showStop can reach the selection
     * and data.
     */
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        stopAdapter = new LineDetailAdapter2(this, presenter);
        return stopAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}
