/*
 * Shows the user's bus ride records as a paged list grouped by month, with pull-to-refresh,
 * load-more and a month filter. Every load goes through BusRecordPresenter.loadRecords with
 * pageIndex and filterDate. The presenter answers through showTakeBusRecords, which merges the
 * page into records, regroups them into categories and redraws the adapter. A pageIndex of 1 at
 * answer time means the list is replaced rather than appended, so any caller that starts over must
 * reset it before loading. Tapping a record goes through the presenter back to showTakeBusRecord,
 * which opens the detail screen.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.commonres.util.DateFormatter;
import com.fenvolin.xiaomabus.commonres.widgets.FilterDialog;
import com.fenvolin.xiaomabus.module_pay.R;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.TakeBusRecord;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.TakeBusRecordCategory;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.TakeBusRecordListView;
import com.fenvolin.xiaomabus.module_pay.mvp.presenter.BusRecordPresenter;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.adapter.TakeBusRecordAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class JourneyRecordActivity extends MvpActivity<BusRecordPresenter> implements TakeBusRecordListView {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.titleLeftImg)
    ImageView titleLeftImg;
    @BindView(R.id.titleRightImg)
    ImageView titleRightImg;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_journey_record)
    RecyclerView rvJourneyRecord;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * The presenter is its click listener. It first gets the empty categories list, then a new
     * list after every page.
     */
    TakeBusRecordAdapter adapter;

    /**
     * Month filter sent with every load. It stays null until a month is picked in the dialog and
     * is never cleared afterwards.
     */
    private String filterDate = null;
    /**
     * Next page to request. It is reset to 1 on a filter change and in onRefresh, and only
     * advanced after a non-empty page arrives.
     */
    private int pageIndex = 1;
    /**
     * All records loaded so far for the current filter, across pages; categories is only ever
     * rebuilt from this list.
     */
    private List<TakeBusRecord> records = new ArrayList<>();
    private List<TakeBusRecordCategory> categories = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_journey_record;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        // Both callbacks send the current filterDate. Only onRefresh restarts from page 1; onLoadMore requests
        // whatever page pageIndex currently holds.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getPresenter().loadRecords(pageIndex, filterDate);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getPresenter().loadRecords(pageIndex, filterDate);
            }
        });
        adapter = new TakeBusRecordAdapter(this);
        adapter.setData(categories);
        // The presenter is cast to the adapter's click interface, so BusRecordPresenter must
        // implement OnRecordClickListener or this throws ClassCastException.
        adapter.setListener((TakeBusRecordAdapter.OnRecordClickListener) getPresenter());
        rvJourneyRecord.setLayoutManager(new LinearLayoutManager(this));
        rvJourneyRecord.setAdapter(adapter);
    }

    private void initTitleBar() {
        title.setText("乘车记录");
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRightImg.setImageResource(R.mipmap.ic_calendar);
        titleRightImg.setVisibility(View.VISIBLE);
        titleRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterDialog dialog = new FilterDialog(JourneyRecordActivity.this, "筛选");
                dialog.setFilterDialogListener(new FilterDialog.FilterDialogListener() {
                    @Override
                    public void onDateSelected(int year, int month) {
                        // Builds a date string for the first day of the chosen month and hands it
                        // to DateFormatter. The reset to page 1 makes the answer replace the
                        // current list instead of appending to it.
                        String date = year + "年" + month + "月1日";
                        filterDate = DateFormatter.formatDate(date);
                        pageIndex = 1;
                        getPresenter().loadRecords(pageIndex, filterDate);
                    }
                });
                dialog.initView();
                dialog.showDialog();
            }
        });
    }

    @NonNull
    @Override
    public BusRecordPresenter createPresenter() {
        return new BusRecordPresenter(this);
    }

    @Override
    protected void initViews() {
        // First load uses the field defaults: page 1 and whatever filterDate holds, null unless a
        // month was already picked.
        getPresenter().loadRecords(pageIndex, filterDate);
    }

    @Override
    public void showTakeBusRecords(List<TakeBusRecord> takeBusRecords) {
        // pageIndex still holds the page that was requested, because it is only incremented at the
        // end of this method. Example: the first answer arrives with 1 and replaces records, then
        // pageIndex becomes 2; the next load-more asks for 2, its answer is appended, and
        // pageIndex becomes 3.
        if (pageIndex == 1) {
            records.clear();
            records.addAll(takeBusRecords);
            // Each branch ends the matching SmartRefreshLayout indicator; a filter reload also
            // lands in this branch and calls finishRefresh.
            refreshLayout.finishRefresh();
        } else {
            records.addAll(takeBusRecords);
            refreshLayout.finishLoadMore();
        }
        // Regrouped from the whole accumulated list rather than just the new page, so a month that
        // spans two pages forms one category when the records are in order. A new list object
        // comes back, which is why setData is called again below.
        categories = groupByDate(records);

        if (categories.size() == 0) {
            showEmpty();
        } else {
            hideEmpty();
        }
        adapter.setData(categories);
        adapter.notifyDataSetChanged();

        // An empty page leaves pageIndex unchanged, so the next load-more asks for that same page
        // again.
        if (takeBusRecords != null && takeBusRecords.size() > 0) {
            pageIndex++;
        }
    }

    /**
     * The empty state hides the refresh layout itself as well as the list, leaving only tvEmpty
     * visible.
     */
    private void showEmpty() {
        refreshLayout.setVisibility(View.GONE);
        rvJourneyRecord.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.VISIBLE);
    }

    private void hideEmpty() {
        refreshLayout.setVisibility(View.VISIBLE);
        rvJourneyRecord.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.GONE);
    }


    /**
     * Splits records into categories by the year-month of getActualOrderTime, merging only
     * neighbouring records, so input must already be ordered by time for each month to form one
     * category. Example: months A, A, B give [A with 2 records, B with 1]; A, B, A would give
     * three categories. Null or empty input returns an empty list.
     */
    private List<TakeBusRecordCategory> groupByDate(List<TakeBusRecord> records) {
        List<TakeBusRecordCategory> takeBusRecordCategories = new ArrayList<>();
        if (records == null || records.size() == 0) {
            return takeBusRecordCategories;
        }
        // Seeded from the first record, so the first iteration always matches and joins it.
        TakeBusRecordCategory category = new TakeBusRecordCategory(DateFormatter.formatYearMonth(records.get(0).getActualOrderTime()));
        for (int i = 0; i < records.size(); i++) {
            TakeBusRecord record = records.get(i);
            if (category.getmCategoryName().equals(DateFormatter.formatYearMonth(record.getActualOrderTime()))) {
                category.addItem(record);
                // A category is only stored when a different month starts or at the last index, so
                // this check flushes the final one; a single-record list is stored here.
                if (i == records.size() - 1) {
                    takeBusRecordCategories.add(category);
                }
            } else {
                // Month changed: the finished category is stored before a new one is started with
                // this record.
                takeBusRecordCategories.add(category);
                category = new TakeBusRecordCategory(DateFormatter.formatYearMonth(record.getActualOrderTime()));
                category.addItem(record);
                if (i == records.size() - 1) {
                    takeBusRecordCategories.add(category);
                }

            }
        }
        return takeBusRecordCategories;
    }


    @Override
    public void showTakeBusRecord(TakeBusRecord takeBusRecord) {
        Intent intent = new Intent(this, RecordDetailActivity.class);
        // The extra key must match the one RecordDetailActivity reads in initViews.
        intent.putExtra("record", takeBusRecord);
        startActivity(intent);
    }
}
