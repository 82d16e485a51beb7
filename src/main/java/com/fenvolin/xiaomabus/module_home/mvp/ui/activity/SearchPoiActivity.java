/*
 * Searches points of interest by the typed text and lists the matches, and closes itself when
 * showEmpty is called while rows are present. Each change to the search field that leaves
 * non-empty text calls PointSearchPresenter.searchPoints with that text and the city name from
 * R.string.app_city_name. Focus on the field shows or hides the soft keyboard. The Intent's
 * up_down_line value is read once and exposed through getPointCount.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.activity.RefreshRecycleViewActivity;
import com.fenvolin.xiaomabus.commonres.util.KeyboardUtils;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.R2;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.PointSearchPresenter;
import com.fenvolin.xiaomabus.module_home.mvp.view.PointListView;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;
import com.fenvolin.xiaomabus.module_home.mvp.ui.adapter.SearchPoiAdapter;

public class SearchPoiActivity extends RefreshRecycleViewActivity<PointBean, PointListView, PointSearchPresenter> implements PointListView {
    @BindView(R2.id.titleBack)
    ImageView titleBack;
    @BindView(R2.id.content_view)
    LinearLayout contentView;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.search_key)
    EditText search_key;
    private int lineType;
    /**
     * Kept in a field because createAdapter passes it to SearchPoiAdapter; the adapter gets null
     * if createAdapter runs before createPresenter.
     */
    private PointSearchPresenter searchPresenter;
    private InputMethodManager inputMethodManager;
    private SearchPoiAdapter searchAdapter;

    @Override
    public PointSearchPresenter createPresenter() {
        return searchPresenter = new PointSearchPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_poi;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // Defaults to 0 when the caller sent no up_down_line; getPointCount returns it unchanged.
        lineType = getIntent().getIntExtra("up_down_line", 0);
        // searchAdapter is set only in createAdapter, so it is null here unless that method has
        // already run.
        getPresenter().setupRecyclerView(recyclerView, searchAdapter);
        search_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit starts a new search, so typing a and then b sends two queries, a and
                // ab. Clearing the field sends none and leaves the last results listed. The second
                // argument is always passed as an empty string.
                if (!TextUtils.isEmpty(s.toString())) {
                    getPresenter().searchPoints(SearchPoiActivity.this, s.toString(), "", SearchPoiActivity.this.getString(R.string.app_city_name));
                }
            }
        });
        search_key.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which the
                    // focus-loss branch below does.
                    inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        setupRecyclerView();
    }

    @Override
    public int getPointCount() {
        return lineType;
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return searchAdapter = new SearchPoiAdapter(this, searchPresenter);
    }

    @Override
    public void showEmpty() {
        // The presenter calls this once a listed point is chosen, which closes this screen. A
        // search without matches leaves no rows and shows the empty list.
        if (adapter.getData().isEmpty()) {
            super.showEmpty();
            return;
        }
        finish();
    }

    private void setupRecyclerView() {
        KeyboardUtils.attach(recyclerView, this);
    }

}
