/*
 * Searches bus stops and lines as the user types and shows the saved route history when the box is
 * empty. The presenter fills the list through the adapter from createAdapter and reports a picked
 * entry back through showRecord. showRecord opens the line detail screen for that route.
 * Pull-to-refresh and load-more are off. The history is loaded in finishRefreshing and again
 * whenever the search text is cleared.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.activity.RefreshRecycleViewActivity;
import com.fenvolin.xiaomabus.commonres.db.bean.RouteHistory;
import com.fenvolin.xiaomabus.commonres.util.KeyboardUtils;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.R2;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.StopLinePresenter;
import com.fenvolin.xiaomabus.module_home.mvp.ui.adapter.SearchStopAdapter;
import com.fenvolin.xiaomabus.module_home.mvp.view.CachedRecordListView;

public class SearchStopLineActivity extends RefreshRecycleViewActivity<RouteHistory, CachedRecordListView, StopLinePresenter> implements CachedRecordListView {

    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.et_search_stop_line)
    EditText et_search_stop_line;
    @BindView(R2.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R2.id.iv_clear_search)
    ImageView iv_clear_search;

    /**
     * Set in createAdapter and then handed to the presenter in initialize, so createAdapter must
     * have run by then.
     */
    private SearchStopAdapter adapter;
    /**
     * Set only by setupRefreshLayout. createAdapter gives it to the adapter, so createPresenter
     * has to run first or the adapter gets null.
     */
    private StopLinePresenter presenter;


    @Override
    public StopLinePresenter createPresenter() {
        return setupRefreshLayout();
    }

    public StopLinePresenter setupRefreshLayout() {
        presenter = new StopLinePresenter(this);
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_stop_line;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        // recyclerView and adapter must both be set by now, because they go straight to the
        // presenter.
        getPresenter().setupRecyclerView(recyclerView, adapter);
        // Both pull actions are off, which is why refreshData and loadMoreData are left empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
                    // Each change with any text sends the whole text to searchStopLines. An empty
                    // box falls back to the history and hides the clear button.
                    getPresenter().searchStopLines(s.toString());
                    iv_clear_search.setVisibility(View.VISIBLE);
                } else {
                    getPresenter().loadHistoryStopLines();
                    iv_clear_search.setVisibility(View.GONE);
                }
            }
        });
        et_search_stop_line.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyboardUtils.showKeyboard(SearchStopLineActivity.this);
                } else {
                    KeyboardUtils.hideKeyboard(et_search_stop_line,SearchStopLineActivity.this);
                }
            }
        });
        iv_clear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text fires afterTextChanged, which reloads the history and hides this
                // button.
                et_search_stop_line.setText("");
            }
        });
        initRecyclerView();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    protected void finishRefreshing() {
        // Loads only the history. Unlike the point search screen, there is no location lookup
        // here.
        getPresenter().loadHistoryStopLines();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        adapter = new SearchStopAdapter(this, presenter);
        return adapter;
    }

    @Override
    public void showRecord(RouteHistory routeHistory) {
        // Opens the line detail screen with the record's id, and the second argument is passed as
        // null.
        LineDetailHorizontalActivity.start(this, routeHistory.getId(), null);
    }

    private void initRecyclerView() {
        KeyboardUtils.hideKeyboardOnScroll(recyclerView, this);
    }

}
