/*
 * Bridges the banner widget's image callback to the app's image utility, showing banner pictures
 * for CommonMsgBean items.
 */
package com.fenvolin.xiaomabus.module_home.converter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fenvolin.xiaomabus.commonres.entity.CommonMsgBean;
import com.fenvolin.xiaomabus.commonres.util.ImageLoaderUtils;
import com.fenvolin.xiaomabus.module_home.R;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object data, View imageView) {
        // The cast assumes the banner always hands over an ImageView; any other View type throws
        // ClassCastException here.
        loadImage(context, data, (ImageView) imageView);
    }

    public void loadImage(Context context, Object data, ImageView imageView) {
        // Data of any other type is skipped, so the view keeps whatever image it already showed.
        if (data instanceof CommonMsgBean) {
            CommonMsgBean commonMsgBean = (CommonMsgBean) data;
            ImageLoaderUtils.loadImage(context,
                    commonMsgBean.getBannerImageUrl(),
                    imageView, R.drawable.banner_big);
        }
    }
}
