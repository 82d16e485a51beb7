/*
 * Screen for one bus line, with a horizontal stop strip, fare and timetable text, and toggle
 * buttons. initData reads the NearbyBean extra, sets the title and back button, starts the two
 * signal animations, attaches a StopListAdapter to a horizontal RecyclerView, and wires the
 * buttons. initViews asks the presenter to load the line. The presenter then calls back through
 * showBusInfo, showDescription and showStops. showStops fills the adapter and hands the same stop
 * list back to the presenter for stop tips. The presenter field is shared by the adapter and these
 * callbacks.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.BusLinePresenter;
import com.fenvolin.xiaomabus.module_home.mvp.view.BusDetailView;
import com.fenvolin.xiaomabus.module_home.mvp.entity.BusInfoBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.NearbyBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.StopBean;
import com.fenvolin.xiaomabus.module_home.mvp.ui.adapter.StopListAdapter;

import java.util.List;

/**
 * Implements BusDetailView, so BusLinePresenter pushes its results into this screen through the
 * show* callbacks.
 */
public class BusLineDetailActivity extends MvpActivity implements BusDetailView {

    @BindView(R.id.titleLeftImg)
    ImageView titleBack;
    @BindView(R.id.title)
    TextView titleText;

    @BindView(R.id.startStopName)
    TextView startStopName;
    @BindView(R.id.endStopName)
    TextView endStopName;
    @BindView(R.id.launch_time)
    TextView launch_time;
    @BindView(R.id.bus_price)
    TextView bus_price;
    @BindView(R.id.stop_desc)
    TextView stop_desc;
    @BindView(R.id.second_stop_desc)
    TextView second_stop_desc;
    @BindView(R.id.first_number_arrvied_desc)
    TextView first_number_arrvied_desc;
    @BindView(R.id.second_number_arrvied_desc)
    TextView second_number_arrvied_desc;
    @BindView(R.id.rv_bus_line_detail)
    RecyclerView rv_bus_line_detail;
    @BindView(R.id.pay_button)
    ImageView pay_button;
    @BindView(R.id.line_detail_collected_layout)
    LinearLayout line_detail_collected_layout;
    @BindView(R.id.line_detail_collected)
    ImageView line_detail_collected;
    @BindView(R.id.fav_text)
    TextView fav_text;
    @BindView(R.id.line_detail_clock_layout)
    LinearLayout line_detail_clock_layout;
    @BindView(R.id.line_detail_clock)
    ImageView line_detail_clock;
    @BindView(R.id.remind_text)
    TextView remind_text;
    @BindView(R.id.line_detail_direction_layout)
    LinearLayout line_detail_direction_layout;
    @BindView(R.id.line_detail_direction)
    ImageView line_detail_direction;
    @BindView(R.id.line_detail_refresh_layout)
    LinearLayout line_detail_refresh_layout;
    @BindView(R.id.line_detail_refresh)
    ImageView line_detail_refresh;
    @BindView(R.id.firstSignal)
    AppCompatImageView firstSignal;
    @BindView(R.id.secondSignal)
    AppCompatImageView secondSignal;

    /**
     * Created once in initData; showStops replaces its contents in place instead of creating a new
     * adapter.
     */
    private StopListAdapter lineAdapter;

    /**
     * Set only in newPresenter; the same instance is given to the adapter and reached again
     * through getPresenter().
     */
    private BusLinePresenter presenter;

    private AnimationDrawable refreshAnimation;

    /**
     * Screen-local toggle states. The listeners below only flip them and swap the icon and text
     * color; nothing else in this class reads them.
     */
    boolean collected = false;
    boolean reminded = false;

    /**
     * Deserialized from the intent extra keyed "NearbyBean"; it is null if the starter put no such
     * extra.
     */
    private NearbyBean nearbyBean;


    /**
     * The base class takes this instance as its presenter, and newPresenter also keeps it in the
     * presenter field for the adapter.
     */
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bus_line_detail;
    }

    /**
     * The views must already be bound here, since every step touches a bound field.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        nearbyBean = (NearbyBean) getIntent().getSerializableExtra("NearbyBean");
        initTitle();
        startSignalAnimations();
        // Horizontal, non-reversed layout, so adapter position 0 is the leftmost stop.
        rv_bus_line_detail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Passes the presenter field, so the adapter gets null unless createPresenter has already
        // run.
        lineAdapter = new StopListAdapter(this, presenter);
        rv_bus_line_detail.setAdapter(lineAdapter);
        initListeners();
    }

    /**
     * Called last in initData, after the views and adapter are ready.
     */
    private void initListeners() {
        // The refresh ImageView's drawable must be an AnimationDrawable, otherwise this cast
        // throws ClassCastException.
        refreshAnimation = (AnimationDrawable) line_detail_refresh.getDrawable();
        line_detail_collected_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the state first, then styles for the new value: the first tap sets
                // collected to true and shows the pressed icon in #ff871d, and a second tap
                // restores the plain icon in #444c59.
                collected = !collected;
                if (collected) {
                    line_detail_collected.setImageResource(R.mipmap.line_detail_collected_press);
                    fav_text.setTextColor(Color.parseColor("#ff871d"));
                } else {
                    line_detail_collected.setImageResource(R.mipmap.line_detail_collected);
                    fav_text.setTextColor(Color.parseColor("#444c59"));
                }
            }
        });

        line_detail_clock_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flip-then-style pattern as the favourite toggle, using the remind on and
                // off icons.
                reminded = !reminded;
                if (reminded) {
                    line_detail_clock.setImageResource(R.mipmap.bg_remind_on);
                    remind_text.setTextColor(Color.parseColor("#ff871d"));
                } else {
                    line_detail_clock.setImageResource(R.mipmap.bg_remind_off);
                    remind_text.setTextColor(Color.parseColor("#444c59"));
                }
            }
        });
        line_detail_direction_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // A tap only spins the refresh icon; it does not ask the presenter to reload.
        line_detail_refresh_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRefreshAnimation();
            }
        });

    }

    /**
     * Both signal images must carry AnimationDrawable drawables, or the casts throw
     * ClassCastException.
     */
    private void startSignalAnimations() {
        ((AnimationDrawable) firstSignal.getDrawable()).start();
        ((AnimationDrawable) secondSignal.getDrawable()).start();
    }

    /**
     * Sets a fixed title string, whatever NearbyBean was passed, and makes the back image close
     * the screen.
     */
    private void initTitle() {
        titleText.setText("10路");
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Starts the presenter load that later drives showBusInfo, showDescription and showStops.
     */
    @Override
    protected void initViews() {
        ((BusLinePresenter) getPresenter()).loadLine("");
    }

    /**
     * Requires an array of at least two entries; index 0 goes to the first description and index 1
     * to the second. A shorter array throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void showDescription(Spanned[] spanned) {
        stop_desc.setText(spanned[0]);
        second_stop_desc.setText(spanned[1]);
    }


    @Override
    public void showBusInfo(BusInfoBean bean) {
        startStopName.setText(bean.getStartStopName());
        endStopName.setText(bean.getEndStopName());
        // Joins first and last departure with a dash; for example "06:00" and "22:00" become
        // "06:00-22:00".
        launch_time.setText(bean.getFirstTime() + "-" + bean.getLastTime());
        // An empty or null price clears the label, so a recycled screen never keeps an old fare. A
        // price "2" shows "票价 2元".
        if(!TextUtils.isEmpty(bean.getPrice())){
            bus_price.setText("票价 " + bean.getPrice() + "元");
        }else{
            bus_price.setText("");
        }
    }

    /**
     * Replaces the stop list in place, so the adapter keeps the same list object that is later
     * passed to loadStopTips.
     */
    @Override
    public void showStops(List<StopBean> stopBeans, StopBean selectedStop) {
        // Clearing first ensures stops from an earlier load never remain after the new ones are
        // added.
        lineAdapter.getData().clear();
        lineAdapter.getData().addAll(stopBeans);
        lineAdapter.setSelectedStop(selectedStop);
        lineAdapter.notifyDataSetChanged();
        // getOrder() is 1-based here: order 1 scrolls to position 0. loadStopTips below runs
        // even when selectedStop is null.
        if (selectedStop != null) {
            rv_bus_line_detail.scrollToPosition(selectedStop.getOrder() - 1);
        }
        ((BusLinePresenter) getPresenter()).loadStopTips(selectedStop, lineAdapter.getData());
    }



    /**
     * Loads the rotate animation each time it is called and plays it on the refresh icon.
     */
    public void startRefreshAnimation() {
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.image_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation at constant speed instead of the default ease
        // in and out.
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            line_detail_refresh.startAnimation(operatingAnim);
        }
    }

    /**
     * Stores the new presenter before returning it, so the field and getPresenter() refer to the
     * same object.
     */
    public BusLinePresenter newPresenter() {
        presenter = new BusLinePresenter(this);
        return presenter;
    }
}
