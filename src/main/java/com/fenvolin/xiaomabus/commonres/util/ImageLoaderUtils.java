/*
 * Wraps Glide. Each overload picks a request manager from a context or a fragment, so the load
 * follows that owner's lifecycle. It then loads the URL plainly, or with options that use one
 * image as both placeholder and error image. loadImageWithPlaceholder and load only forward to the
 * Context and Drawable overload.
 */
package com.fenvolin.xiaomabus.commonres.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loads of a URL into an ImageView; the placeholder also stands in when the load fails.
 */
public class ImageLoaderUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        // No request options here, so nothing is set as a placeholder or an error image.
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
        // Options are built fresh on each call, so one call's placeholder never leaks into another
        // load.
        into(Glide.with(context), url, imageView, new RequestOptions().placeholder(placeholderRes).error(placeholderRes));
    }

    public static void loadImage(Context context, String url, ImageView imageView, Drawable placeholder) {
        into(Glide.with(context), url, imageView, new RequestOptions().placeholder(placeholder).error(placeholder));
    }

    public static void loadImage(Fragment fragment, String url, ImageView imageView) {
        // Binding to the fragment lets Glide pause and clear the request with the fragment instead
        // of with the whole activity.
        Glide.with(fragment).load(url).into(imageView);
    }

    public static void loadImage(Fragment fragment, String url, ImageView imageView, int placeholderRes) {
        into(Glide.with(fragment), url, imageView, new RequestOptions().placeholder(placeholderRes).error(placeholderRes));
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, Drawable placeholder) {
        loadImage(context, url, imageView, placeholder);
    }

    public static void load(Context context, String url, ImageView imageView, Drawable placeholder) {
        loadImage(context, url, imageView, placeholder);
    }

    /**
     * Shared by the overloads that take options, so the order of load, apply and into is kept in
     * one place.
     */
    private static void into(RequestManager manager, String url, ImageView imageView, RequestOptions options) {
        manager.load(url).apply(options).into(imageView);
    }
}
