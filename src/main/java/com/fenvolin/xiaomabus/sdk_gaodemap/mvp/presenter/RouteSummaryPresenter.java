/*
 * Builds the title and subtitle text for one bus route summary. loadSummary runs buildSummary on
 * an IO thread and then, on the main thread, passes the map with keys title and subTitle to
 * ProgressSubscriber's onNext and then to the view's showParams. The title puts an img tag with an
 * empty source between line names, and getImageGetter supplies the drawable for those tags.
 */
package com.fenvolin.xiaomabus.sdk_gaodemap.mvp.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.RouteBusLineItem;
import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.util.ColorUtils;
import com.fenvolin.xiaomabus.sdk_gaodemap.R;
import com.fenvolin.xiaomabus.sdk_gaodemap.mvp.contract.MapResultView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class RouteSummaryPresenter extends BasePresenter<MapResultView> {

  public RouteSummaryPresenter(Context context) {
    super(context);
  }

  public void loadSummary(final BusPath path) {
    Observable.fromCallable(new Callable<Map<String, String>>() {

      @Override public Map<String, String> call() throws Exception {
        return buildSummary(path);
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ProgressSubscriber<Map<String, String>>(getContext(), false) {
          @Override public void onNext(Map<String, String> summary) {
            onSummaryLoaded(summary);
          }

          public void onSummaryLoaded(Map<String, String> summary) {
            super.onNext(summary);
            getView().showParams(summary);
          }
        });
  }

  private Map<String, String> buildSummary(BusPath busPath) {
    String title = "";
    boolean added = false;
    int count = 0;//乘坐的线路数
    for (int i = 0; i < busPath.getSteps().size(); i++) {
      // Only each step's single getBusLine is read; a step with no line or an empty line name adds
      // nothing to the title or the count.
      RouteBusLineItem busLine = busPath.getSteps().get(i).getBusLine();
      if (busLine == null) {
        continue;
      }
      String key = busLine.getBusLineName();
      if (TextUtils.isEmpty(key)) {
        continue;
      }
      String lineName = "";
      if (key.contains("路")) {
        int dest = key.indexOf("路");
        lineName = key.substring(0, dest + 1);
        count++;
      } else if (key.contains("线")) {
        int dest = key.indexOf("线");
        lineName = key.substring(0, dest + 1);
        count++;
      }
      // A name with neither 路 nor 线 leaves lineName empty and count unchanged, yet still takes a
      // title slot, with an img separator after the first slot.
      if (!added) {
        title += lineName;
        added = true;
      } else {
        title += " <img src=''></img> " + lineName;
      }
    }

    // count is the number of lines ridden, so 2 lines give 换乘1次, while 1 or 0 lines give 直达.
    String cont_btn = count - 1 > 0 ? "换乘" + (count - 1) + "次" : "直达";
    // A distance of 12340 formats as 共12.34公里, always with two decimal places.
    String desc = (busPath.getDuration() / 60) + "分钟 | " + "共"
        + new DecimalFormat("0.00").format(busPath.getDistance() / 1000.0) + "公里"
        + " | " + cont_btn + " | " + busPath.getWalkDistance() + "米";
    Map<String, String> params = new HashMap<>();
    params.put("title", title);
    params.put("subTitle", desc);
    return params;
  }

  public Html.ImageGetter getImageGetter() {
    return new Html.ImageGetter() {
      @Override public Drawable getDrawable(String s) {
        // Each img tag gets the same drawable whatever its source, at full width but half height,
        // so a 40 by 40 icon shows as 40 by 20.
        Drawable drawable = ColorUtils.getDrawable(getContext(), R.drawable.trans_stop_orientation);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() / 2);
        return drawable;
      }
    };
  }
}
