/*
 * Picks a place to store as the home or company address, depending on the addressType the intent
 * carries. On start the presenter locates the device and loads cached points. Typing in the search
 * box switches the list to search results, and clearing the box switches it back to the cache.
 * Tapping the current-location row hands that location and the addressType to the presenter.
 * refreshLocation then posts event code 2000 and closes the screen, which makes
 * CommonAddressActivity reload. The presenter and searchAdapter fields are shared, so the calls
 * must run in the order createPresenter, createAdapter, initialize.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.activity;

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
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.activity.RefreshRecycleViewActivity;
import com.fenvolin.xiaomabus.commonres.util.KeyboardUtils;
import com.fenvolin.xiaomabus.module_common.R;
import com.fenvolin.xiaomabus.module_common.R2;
import com.fenvolin.xiaomabus.module_common.mvp.view.LocationPointView;
import com.fenvolin.xiaomabus.module_common.mvp.presenter.LocationPresenter;
import com.fenvolin.xiaomabus.module_common.mvp.ui.adapter.PointSearchAdapter;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;

import org.simple.eventbus.EventBus;

public class CompanyHomeAddressActivity extends RefreshRecycleViewActivity<PointBean, LocationPointView, LocationPresenter> implements LocationPointView {

    @BindView(R2.id.et_search_stop_line)
    EditText et_search_stop_line;
    @BindView(R2.id.iv_clear_search)
    ImageView iv_clear_search;
    @BindView(R2.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.ll_current_location)
    LinearLayout ll_current_location;
    @BindView(R2.id.tv_current_location)
    TextView tv_current_location;
    /**
     * Holds the presenter made in setupRefreshLayout so that createAdapter can pass it to
     * PointSearchAdapter; if createAdapter ran first, the adapter would receive null.
     */
    private LocationPresenter presenter;
    /**
     * The address id read from the intent. It becomes the adapter's cache id and is sent to the
     * presenter when the current location is chosen.
     */
    private Long addressType;
    private PointSearchAdapter searchAdapter;

    @Override
    public LocationPresenter createPresenter() {
        return setupRefreshLayout();
    }

    /**
     * addressType is stored under the "addressType" extra, which is the key initialize reads back.
     */
    public static void launch(Context context, Long addressType) {
        Intent intent = new Intent(context, CompanyHomeAddressActivity.class);
        intent.putExtra("addressType", addressType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_point;
    }


    public LocationPresenter setupRefreshLayout() {
        presenter = new LocationPresenter(this);
        return presenter;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        // If the extra is absent, the id falls back to 0L.
        addressType = getIntent().getLongExtra("addressType", 0L);
        // searchAdapter is only assigned in createAdapter, so that method must already have run
        // before this line.
        searchAdapter.setCacheId(addressType);
        getPresenter().setupRecyclerView(recyclerView, searchAdapter);
        // Both gestures are disabled, so the list content comes from the presenter calls in
        // initViews and in the text watcher, not from refreshData or loadMoreData.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        setupListeners();
    }

    @Override
    protected void initViews() {
        getPresenter().locateCurrent();
        getPresenter().loadCachedPoints();
    }

    @Override
    public void showLocation(final AMapLocation location) {
        // The AOI name is shown after a " - " prefix. The row gets its click handler only here,
        // once a location has been delivered.
        tv_current_location.setText(" - " + location.getAoiName());
        ll_current_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final location is captured, so a later tap submits the same fix whose name
                // is displayed, together with addressType. A later showLocation call replaces this
                // listener.
                getPresenter().selectLocation(location, addressType);
            }
        });
    }

    @Override
    public void refreshLocation() {
        // Posts code 2000 on the default bus before finishing, so the address screen that launched
        // this one reloads its rows.
        EventBus.getDefault().post(new EventMessage(2000));
        finish();
    }

    private void setupListeners() {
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
            public void afterTextChanged(Editable editable) {
                // Any non-empty text starts a search for that text in the app's city, with an
                // empty string as the third argument, and shows the clear button. Empty text
                // restores the cached points and hides the button. For example, typing "ab" and
                // then deleting both characters runs three searches ("a", "ab", "a") and ends with
                // loadCachedPoints.
                if (!TextUtils.isEmpty(editable.toString())) {
                    getPresenter().searchPoints(CompanyHomeAddressActivity.this, editable.toString(), "", getString(R.string.app_city_name));
                    iv_clear_search.setVisibility(View.VISIBLE);
                } else {
                    getPresenter().loadCachedPoints();
                    iv_clear_search.setVisibility(View.GONE);
                }
            }
        });
        et_search_stop_line.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyboardUtils.showKeyboard(CompanyHomeAddressActivity.this);
                } else {
                    KeyboardUtils.hideKeyboard(et_search_stop_line, CompanyHomeAddressActivity.this);
                }
            }
        });
        iv_clear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged with an empty value, which reloads the
                // cached list and hides this button.
                et_search_stop_line.setText("");
            }
        });

        hideKeyboardOnScroll();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        searchAdapter = new PointSearchAdapter(this, presenter);
        return searchAdapter;
    }

    private void hideKeyboardOnScroll() {
        // Hides the soft keyboard when the result list is scrolled.
        KeyboardUtils.hideKeyboardOnScroll(recyclerView, this);
    }
}
