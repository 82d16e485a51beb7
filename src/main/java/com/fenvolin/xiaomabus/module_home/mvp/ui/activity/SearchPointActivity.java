/*
 * Lets the user pick a place as a trip start or end point. Typing searches places in the app's
 * configured city, an empty box shows past points, and a top row offers the current location. The
 * presenter fills the list and calls back into showLocation and showPoint through
 * LocationPointView. When a point is chosen, showPoint posts it on the EventBus with a code chosen
 * by the joinType extra that start() stored, then closes the screen. The activity also listens on
 * the bus and redraws the list when an event arrives with code 2000.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.fenvolin.xiaomabus.architecture.event.EventBusHelper;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.activity.RefreshRecycleViewActivity;
import com.fenvolin.xiaomabus.commonres.util.KeyboardUtils;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.R2;
import com.fenvolin.xiaomabus.module_home.converter.PointBeanConverter;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.SearchPointPresenter;
import com.fenvolin.xiaomabus.module_home.mvp.ui.adapter.SearchPointAdapter;
import com.fenvolin.xiaomabus.module_home.mvp.view.LocationPointView;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SearchPointActivity extends RefreshRecycleViewActivity<PointBean, LocationPointView, SearchPointPresenter> implements LocationPointView {

    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.et_search_stop_line)
    EditText et_search_stop_line;
    @BindView(R2.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R2.id.ll_current_location)
    LinearLayout ll_current_location;
    @BindView(R2.id.tv_current_location)
    TextView tv_current_location;
    @BindView(R2.id.iv_clear_search)
    ImageView iv_clear_search;

    /**
     * Extra given to start() that picks which event code showPoint posts. Any value other than the
     * four checked ones posts nothing, and the screen still closes.
     */
    private String joinType;
    private PointBean selectedPoint;
    /**
     * Set only in createAdapter and used in initialize and onMessageEvent, so both of those assume
     * createAdapter has already run.
     */
    private SearchPointAdapter adapter;
    /**
     * Set only by setupRefreshLayout. createAdapter passes it to the adapter, so the adapter gets
     * null unless createPresenter ran first.
     */
    private SearchPointPresenter presenter;

    @Override
    public SearchPointPresenter createPresenter() {
        return setupRefreshLayout();
    }

    /**
     * Callers must pass one of the joinType values that showPoint checks, such as "startPoint", or
     * the chosen point is sent nowhere.
     */
    public static void start(Context context, String joinType) {
        Intent intent = new Intent(context, SearchPointActivity.class);
        intent.putExtra("joinType", joinType);
        context.startActivity(intent);
    }

    public SearchPointPresenter setupRefreshLayout() {
        presenter = new SearchPointPresenter(this);
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_point;
    }


    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        // Needed for onMessageEvent to receive events. It is undone by unregister in onDestroy,
        // so keep the two calls paired.
        EventBusHelper.register(this);
        // Both recyclerView and adapter must already be non-null here, because the presenter is
        // given them directly.
        getPresenter().setupRecyclerView(recyclerView, adapter);
        // The list is filled by the presenter calls in finishRefreshing and by typing, not by pull
        // gestures. That is why both pull actions are off and refreshData and loadMoreData stay
        // empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        joinType = getIntent().getStringExtra("joinType");
        initListeners();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    protected void finishRefreshing() {
        // Asks the presenter for the device location and then for the saved history points.
        // Besides an emptied search box, this is the only place the history is loaded.
        getPresenter().locate();
        getPresenter().loadHistoryPoints();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        adapter = new SearchPointAdapter(this, presenter);
        return adapter;
    }

    @Override
    public void showLocation(AMapLocation location) {
        // Keeps the converted point and shows the AOI name after a dash. For example, an AOI named
        // X is shown as " - X".
        selectedPoint = PointBeanConverter.fromAMapLocation(location);
        tv_current_location.setText(" - " + location.getAoiName());
        // The listener is replaced on every call, so a tap on the row always uses the latest
        // location passed in.
        ll_current_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().loadCurrentLocation(location);
            }
        });
    }

    @Override
    public void showPoint(PointBean point) {
        // Hand the picked point back to the screen that opened this search, as told by joinType.
        if (TextUtils.equals(joinType, "startPoint")) {
            // Each branch posts the same point under its own code. For example, joinType
            // "endPoint" fails the first test, matches the second and posts code 1001.
            EventBus.getDefault().post(new EventMessage(1000, point));
        } else if (TextUtils.equals(joinType, "endPoint")) {
            EventBus.getDefault().post(new EventMessage(1001, point));
        } else if (TextUtils.equals(joinType, "startPointHome")) {
            EventBus.getDefault().post(new EventMessage(1003, point));
        } else if (TextUtils.equals(joinType, "endPointHome")) {
            EventBus.getDefault().post(new EventMessage(1004, point));
        }
        // Runs whether or not any branch matched, so an unknown joinType just closes the screen.
        finish();
    }

    /**
     * Only code 2000 redraws the list and every other code is ignored. Events arrive only between
     * register and unregister.
     */
    @Subscriber
    private void onMessageEvent(EventMessage eventMessage) {
        if (eventMessage.getCode() == 2000) {
            // Redraws from the adapter's current data without asking the presenter to reload it.
            adapter.notifyDataSetChanged();
        }
    }

    private void initListeners() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_search_stop_line.setHint("请输入地点");
        et_search_stop_line.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // Every change with any text starts a new search with the whole text. The
                    // second argument is always empty, and the city comes from the app_city_name
                    // string resource.
                    getPresenter().searchPoints(SearchPointActivity.this, s.toString(), "", SearchPointActivity.this.getString(R.string.app_city_name));
                    iv_clear_search.setVisibility(View.VISIBLE);
                } else {
                    // Clearing the box, by hand or with iv_clear_search, brings the history list
                    // back and hides the clear button.
                    getPresenter().loadHistoryPoints();
                    iv_clear_search.setVisibility(View.GONE);
                }
            }
        });
        et_search_stop_line.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyboardUtils.showKeyboard(SearchPointActivity.this);
                } else {
                    KeyboardUtils.hideKeyboard(et_search_stop_line,SearchPointActivity.this);
                }
            }
        });
        iv_clear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged above, which reloads the history and
                // hides this button.
                et_search_stop_line.setText("");
            }
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        KeyboardUtils.hideKeyboardOnScroll(recyclerView, this);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, so the bus registration lasts until the base teardown is
        // done.
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}
