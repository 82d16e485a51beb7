/*
 * Loads the favorite lines list for a refreshable recycler view. loadFavoriteLines waits one
 * second, parses a fixed JSON reply held in the code, reads the "data" array from the inner JSON
 * string, and converts it with BusDataConverter into FavoriteLineBean items for showData. The
 * parsing runs on the io scheduler and the result reaches the view on the main thread through a
 * ProgressSubscriber.
 */
package com.fenvolin.xiaomabus.module_home.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.RecyclerRefreshPresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.module_home.mvp.view.FavoriteLineListView;
import com.fenvolin.xiaomabus.module_home.mvp.entity.FavoriteLineBean;
import com.fenvolin.xiaomabus.module_home.converter.BusDataConverter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteLinesPresenter extends RecyclerRefreshPresenter<FavoriteLineBean,FavoriteLineListView>{
    public FavoriteLinesPresenter(Context context) {
        super(context);
    }

    public void loadFavoriteLines(){
        // The timer fires first after one second, and take(1) keeps only that first tick, so the
        // chain runs exactly once per call.
        Observable.interval(1, 0, TimeUnit.SECONDS)
                .take(1)
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) throws Exception {
                        // The TypeToken keeps the generic type, so Gson reads the data field as a
                        // raw String rather than an object.
                        Type type = new TypeToken<RequestResult<String>>() {}.getType();
                        // The reply is a JSON literal held in the code, so no network request is
                        // made. Its data field is itself a JSON string that the next map parses
                        // again.
                        String json="{\"msg\":{\"code\":\"20000\",\"message\":\"请求成功\"},\"data\":\"{\\\"resultCode\\\":\\\"1\\\",\\\"resultDes\\\":\\\"\\\",\\\"data\\\":[{\\\"i\\\":\\\"130100-781-1\\\",\\\"n\\\":\\\"78路\\\",\\\"s\\\":\\\"北站\\\",\\\"e\\\":\\\"西二环新石中路\\\",\\\"t1\\\":\\\"06:50\\\",\\\"t2\\\":\\\"21:20\\\",\\\"p\\\":\\\"\\\",\\\"nb\\\":7,\\\"si\\\":\\\"1301001044780527854555136\\\",\\\"sn\\\":\\\"恒大华府\\\",\\\"j\\\":114.47699287057442,\\\"w\\\":38.02264917090967},{\\\"i\\\":\\\"130100-51071-0\\\",\\\"n\\\":\\\"100路\\\",\\\"s\\\":\\\"恒向驾校\\\",\\\"e\\\":\\\"新百广场西\\\",\\\"t1\\\":\\\"06:30\\\",\\\"t2\\\":\\\"21:30\\\",\\\"p\\\":\\\"\\\",\\\"nb\\\":5,\\\"si\\\":\\\"1301001044780527854555136\\\",\\\"sn\\\":\\\"恒大华府\\\",\\\"j\\\":114.47699287057442,\\\"w\\\":38.02264917090967}]}\",\"success\":true}";
                        Gson gson = new Gson();
                        RequestResult<String> result = gson.fromJson(json, type);
                        return result.getData();
                    }
                })
                .map(new Function<String, List<FavoriteLineBean>>() {
                    @Override
                    public List<FavoriteLineBean> apply(String response) throws Exception {
                        // getJSONArray throws if "data" is missing or is not an array, and the
                        // error ends in ProgressSubscriber.
                        JSONObject favoriteLines = new JSONObject(response);
                        JSONArray data = favoriteLines.getJSONArray("data");
                        // The converter turns the JSON array entries into the list that is shown.
                        return BusDataConverter.parseFavoriteLines(data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<List<FavoriteLineBean>>(getContext(), getView().isLoading()) {


                    @Override
                    public void onNext(List<FavoriteLineBean> result) {
                        super.onNext(result);
                        getView().showData(result);
                    }
                });

    }


}
