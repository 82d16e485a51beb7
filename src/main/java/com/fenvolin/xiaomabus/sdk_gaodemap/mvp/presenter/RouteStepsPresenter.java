/*
 * Turns an AMap BusPath into a flat list of TransSegment rows for a step list. loadSteps runs
 * buildSteps on an IO thread, then on the main thread passes the result first to
 * ProgressSubscriber's onNext and then to the view's showSteps. buildSteps keeps the path's step
 * order and emits each step's walking sub-steps before its bus lines, and highlightText adds the
 * orange markup to walking text.
 */
package com.fenvolin.xiaomabus.sdk_gaodemap.mvp.presenter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.WalkStep;
import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.sdk_gaodemap.mvp.contract.PlanListView;
import com.fenvolin.xiaomabus.sdk_gaodemap.mvp.model.TransSegment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

public class RouteStepsPresenter extends BasePresenter<PlanListView> {

  public RouteStepsPresenter(Context context) {
    super(context);
  }

  /**
   * A null busPath throws inside buildSteps, and fromCallable delivers that as an error instead of
   * a list.
   */
  public void loadSteps(final BusPath busPath) {
    Observable.fromCallable(new Callable<List<TransSegment>>() {
      @Override public List<TransSegment> call() throws Exception {
        return buildStepsList();
      }

      public List<TransSegment> buildStepsList() {
        return buildSteps(busPath);
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ProgressSubscriber<List<TransSegment>>(getContext(), false) {
          @Override public void onNext(List<TransSegment> tSegments) {
            onStepsLoaded(tSegments);
          }

          public void onStepsLoaded(List<TransSegment> tSegments) {
            super.onNext(tSegments);
            getView().showSteps(tSegments);
          }
        });
  }

  private List<TransSegment> buildSteps(BusPath busPath) {

    List<TransSegment> segments = new LinkedList<>();
    for (int i = 0; i < busPath.getSteps().size(); i++) {
      BusStep busStep = busPath.getSteps().get(i);
      RouteBusWalkItem walk = busStep.getWalk();
      // Walk rows get type 0 and a label such as 120米; the word 到达 in the instruction is wrapped
      // in orange font markup before Html.fromHtml parses it.
      if (walk != null) {
        List<WalkStep> walkSteps = walk.getSteps();
        for (WalkStep walkStep : walkSteps) {
          TransSegment segment = new TransSegment();
          segment.setType(0);
          segment.setDistanceLike(walkStep.getDistance() + "米");
          segment.setDiscrible(
              Html.fromHtml(highlightText(walkStep.getInstruction(), "#f99120", "到达")));
          segments.add(segment);
        }
      }
      List<RouteBusLineItem> busLines = busStep.getBusLines();
      if (busLines != null && busLines.size() > 0) {

        for (RouteBusLineItem busLineItem : busLines) {
          TransSegment segment = new TransSegment();
          // The label adds one to the passed-station count, so a line passing 3 stations shows 4站.
          segment.setDistanceLike((busLineItem.getPassStationNum() + 1) + "站");
          String key = busLineItem.getBusLineName();
          // The name is cut after the first 路 (type 1) or otherwise the first 线 (type 2), so
          // 12路(A-B) becomes 12路; a name with neither character keeps its full text and gets no
          // type set here.
          if (!TextUtils.isEmpty(key)) {
            if (key.contains("路")) {
              int dest = key.indexOf("路");
              key = key.substring(0, dest + 1);
              segment.setType(1);
            } else if (key.contains("线")) {
              int dest = key.indexOf("线");
              key = key.substring(0, dest + 1);
              segment.setType(2);
            }
          }

          String s = "乘坐" + key + "到达"
              + "<font color=#f99120>" + busLineItem.getArrivalBusStation().getBusStationName()
              + "</font>";
          segment.setDiscrible(Html.fromHtml(s));
          segments.add(segment);
        }
      }
    }
    return segments;
  }

  /**
   * Wraps only the first occurrence of each word, so target 步行到达车站 with word 到达 becomes 步行<font
   * color='#f99120'>到达</font>车站; the second indexOf is needed because the inserted opening tag
   * moved the word.
   */
  private String highlightText(String target, String color, String... words) {
    StringBuffer source = new StringBuffer(target);
    for (int i = 0; i < words.length; i++) {
      if (target.contains(words[i])) {
        int index = source.indexOf(words[i]);
        source.insert(index, "<font color='" + color + "'>");
        int index1 = source.indexOf(words[i]);
        source.insert(index1 + words[i].length(), "</font>");
      }
    }
    return source.toString();
  }
}
