/*
 * Shows a one-line title and subtitle summary of a single bus route. initView reads the BusPath
 * from the arguments and binds the two text views, then initData passes that path to the
 * presenter. The presenter answers through showParams, which renders the title as HTML with the
 * presenter's image getter and shows the subtitle as plain text.
 */
package com.fenvolin.xiaomabus.sdk_gaodemap.mvp.ui.busdetail;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpFragment;
import com.fenvolin.xiaomabus.sdk_gaodemap.R;
import com.fenvolin.xiaomabus.sdk_gaodemap.mvp.presenter.RouteSummaryPresenter;
import com.fenvolin.xiaomabus.sdk_gaodemap.mvp.contract.MapResultView;

import java.util.Map;

public class BusPathDetailFragment extends MvpFragment implements MapResultView {
    private BusPath busPath;


    private TextView titleView;
    private TextView subTitleView;

    @Override
    public MvpPresenter createPresenter() {
        return buildPresenter();
    }

    public RouteSummaryPresenter buildPresenter() {
        return new RouteSummaryPresenter(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trans_details_pager_layout;
    }

    @Override
    protected void initView(View rootView) {
        // The arguments must hold a parcelable BusPath under the key "Path"; if getArguments()
        // returns null, this line throws.
        busPath = getArguments().getParcelable("Path");
        titleView = rootView.findViewById(R.id.title);
        subTitleView = rootView.findViewById(R.id.subTitle);
    }

    @Override
    protected void initData() {
        // Without a path no summary is requested, so showParams is never called and the views keep
        // their layout text.
        if (busPath != null) {
            ((RouteSummaryPresenter) getPresenter()).loadSummary(busPath);
        }
    }

    @Override
    public void showParams(Map<String, String> params) {
        String title = params.get("title");
        String subTitle = params.get("subTitle");

        // The presenter's image getter resolves any img tags in the title HTML; the tag handler is
        // null, so no custom tags get special handling.
        titleView.setText(Html.fromHtml(title, (((RouteSummaryPresenter) getPresenter()).getImageGetter()), null));
        subTitleView.setText(subTitle);
    }
}
