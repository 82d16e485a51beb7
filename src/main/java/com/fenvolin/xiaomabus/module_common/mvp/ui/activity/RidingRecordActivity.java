/*
 * Shows the user's ride history as a paged, refreshable list that can be filtered by month through
 * a bottom-anchored date picker. Every load path (initViews, refreshData, loadMoreData and
 * showLoading2) asks RidingRecordPresenter for the current page and the selectedDate string, so
 * those two fields decide what is fetched. Confirming a month in the picker stores the formatted
 * date, resets page to 1 and calls showLoading2, which sets the refreshing flag and reloads. The
 * adapter made in createAdapter reaches the presenter in initData together with the RecyclerView.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.activity.RefreshRecycleViewActivity;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.module_common.R;
import com.fenvolin.xiaomabus.module_common.R2;
import com.fenvolin.xiaomabus.module_common.mvp.entity.RidingRecordBean;
import com.fenvolin.xiaomabus.module_common.mvp.presenter.RidingRecordPresenter;
import com.fenvolin.xiaomabus.module_common.mvp.view.RidingRecordView;
import com.fenvolin.xiaomabus.module_common.mvp.ui.adapter.RidingRecordAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RidingRecordActivity extends RefreshRecycleViewActivity<RidingRecordBean, RidingRecordView, RidingRecordPresenter> implements RidingRecordView {

    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.titleLeftImg)
    ImageView titleLeftImg;
    @BindView(R2.id.titleRightImg)
    ImageView titleRightImg;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;

    private RidingRecordAdapter recordAdapter;
    private TimePickerView timePicker;
    /**
     * Date filter sent with every load; it keeps its initial value until the picker's confirm
     * callback replaces it with a yyyy-MM-dd string.
     */
    private String selectedDate = "";


    @Override
    public RidingRecordPresenter createPresenter() {
        // Delegates to setupRefreshLayout, which builds a presenter that holds this activity as
        // its view.
        return setupRefreshLayout();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, RidingRecordActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_riding_record_layout;
    }

    public RidingRecordPresenter setupRefreshLayout() {
        return new RidingRecordPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // recordAdapter is assigned only in createAdapter, so createAdapter must already have run
        // by this point or the presenter receives null.
        getPresenter().setupRecyclerView(recyclerView, recordAdapter);
        initTitleBar();
        initTimePicker();
    }

    private void initTitleBar() {
        title.setText("乘车记录");
        titleLeftImg.setVisibility(View.VISIBLE);
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRightImg.setImageResource(R.mipmap.rili_icon);
        titleRightImg.setVisibility(View.VISIBLE);
        titleRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // timePicker is built by initTimePicker, which initData runs right after this
                // method, so it exists before any tap can arrive.
                timePicker.show(v);
            }
        });

    }

    @Override
    protected void initViews() {
        // All three load hooks make the same call; which page is requested depends on the
        // inherited page field.
        getPresenter().loadRidingRecords(page, selectedDate);
    }

    @Override
    protected void refreshData() {
        getPresenter().loadRidingRecords(page, selectedDate);
    }

    @Override
    protected void loadMoreData() {
        getPresenter().loadRidingRecords(page, selectedDate);
    }

    @Override
    public void showLoading2(boolean cancelable) {
        super.showLoading2(cancelable);
        // Sets the inherited refreshing flag before reloading; the picker path reaches here with
        // page already reset to 1.
        refreshing = true;
        getPresenter().loadRidingRecords(page, selectedDate);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The instance is kept in recordAdapter so initData can hand the same adapter to the presenter.
        recordAdapter = new RidingRecordAdapter(this);
        return recordAdapter;
    }

    private void initTimePicker() {
        // This local Calendar shadows the selectedDate field, which is why the confirm callback
        // writes the field through RidingRecordActivity.this.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // The selectable range runs from this fixed start to the current moment held in the local
        // selectedDate, so later months can't be picked.
        startDate.set(2014, 0, 1);

        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateStr = formatDate(date);
                // Resetting page to 1 before showLoading2 makes the filtered load start from the
                // first page rather than the page last reached by scrolling.
                RidingRecordActivity.this.selectedDate = dateStr;
                page = 1;
                showLoading2(true);
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)
                .setSubmitColor(getResources().getColor(R.color.color_18C795))
                .setCancelColor(getResources().getColor(R.color.color_576373))
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                // year and month only
                .setType(new boolean[]{true, true, false, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .build();

        Dialog mDialog = timePicker.getDialog();
        // The layout changes apply only when the picker has a dialog: the container is stretched
        // to full width with no side margins and anchored to the bottom.
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }

    private String formatDate(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // Uses the device's default time zone and locale, and a new formatter is created on each
        // call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

}
