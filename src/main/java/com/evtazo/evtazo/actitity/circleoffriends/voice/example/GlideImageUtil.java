/*
 * Wraps Glide loads for one Activity: each method first returns without doing anything once that
 * Activity is destroyed. Otherwise it builds a request from a file path, URL string, resource id
 * or byte array and sends it into an ImageView or a SimpleTarget. The variants differ only in the
 * options added on the way: disk cache strategy, cross-fade, a request listener, a shared
 * placeholder and error image, GIF or Bitmap decoding, and blur, bottom-rounded or circle
 * transformations. Requests use the context given to the constructor, which must be an Activity.
 */
package com.evtazo.evtazo.actitity.circleoffriends.voice.example;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideImageUtil {

    private Context context;
    /**
     * The same object as context, cast so each load can check isDestroyed first.
     */
    private Activity activity;

    /**
     * Throws ClassCastException unless context is an Activity.
     */
    public GlideImageUtil(Context context) {
        this.context = context;
        activity = (Activity) context;
    }


    /**
     * 本地文件图片
     *
     * @param url       图片文件路径
     * @param imageView
     */
    public void displayImage(String url, ImageView imageView) {

        // Glide.with rejects a destroyed Activity, so a load that arrives after destruction is
        // dropped here and the ImageView keeps whatever it showed.
        if (activity.isDestroyed()) {
            return;
        }

          // url is a local file path, turned into a file URI; DiskCacheStrategy.ALL keeps both the
          // source data and the transformed result on disk.
          Glide.with(context)
                .load(Uri.fromFile(new File(url)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 本地文件图片
     *
     * @param url       图片文件路径
     * @param imageView
     */
    public void displayImagePreview(String url, ImageView imageView) {

        if (activity.isDestroyed()) {
            return;
        }

        // Same request as displayImage: a local file path with every form cached.
        Glide.with(context)
                .load(Uri.fromFile(new File(url)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * @param url 图片资源
     */
    public void displayImageUrl(String url, ImageView imageView) {
        if (activity.isDestroyed()) {
            return;
        }
        // url goes to Glide as given, and crossFade fades the loaded image in over whatever the
        // view showed before.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(imageView);
    }

    // 需要监听的 图片
    public void displayImageUrl(String url, ImageView imageView, RequestListener requestListener) {

        if (activity.isDestroyed()) {
            return;
        }

        // The listener hears of success or failure before Glide sets the image, and can take over
        // by returning true.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).listener(requestListener).crossFade().into(imageView);
    }

    /**
     * @param url             图片资源
     * @param imageView
     * @param defaultDrawable 占位及加载失败时显示的图片
     */
    public void displayImageUrlDefault(String url, ImageView imageView, int defaultDrawable) {
        if (activity.isDestroyed()) {
            return;
        }
        Glide.with(context)
                .load(url)
                .error(defaultDrawable)
                .placeholder(defaultDrawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(imageView);
    }

    /**
     * gif
     *
     * @param res
     * @param imageView
     */
    public void displayGifUrl(int res, ImageView imageView) {

        if (activity.isDestroyed()) {
            return;
        }

        // asGif decodes the resource as an animated GIF, and DiskCacheStrategy.SOURCE keeps only
        // the original data on disk, not a transformed copy.
        Glide.with(context).load(res).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    /**
     * gif
     *
     * @param url
     * @param imageView
     */
    public void displayGifUrl(String url, ImageView imageView) {

        if (activity.isDestroyed()) {
            return;
        }
        // Same as the resource-id version, but url is any string Glide can load.
        Glide.with(context).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    /**
     * 以 Bitmap 加载到 target
     *
     * @param url
     * @param drawableId
     * @param target
     */
    public void displayImageUrlDefault(String url, int drawableId, SimpleTarget<Bitmap> target) {

        if (activity.isDestroyed()) {
            return;
        }
        // asBitmap hands the decoded Bitmap to target instead of an ImageView; drawableId reaches
        // the target only through its load-started and load-failed callbacks.
        Glide.with(context).load(url)
                .asBitmap()
                .error(drawableId)
                .placeholder(drawableId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target);
    }
    /**
     * 以 Bitmap 加载到 target
     *
     * @param url
     * @param target
     */
    public void displayImageUrlDefault(String url, SimpleTarget<Bitmap> target) {

        if (activity.isDestroyed()) {
            return;
        }

        // No placeholder or error image here: the target gets only the Bitmap, or its failure
        // callback.
        Glide.with(context).load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target);
    }

    /**
     * 毛玻璃
     *
     * @param url       图片资源
     * @param imageView
     * @param blurRadius  毛玻璃radius
     */
    public void displayImageUrl(String url, ImageView imageView, int blurRadius) {
        if (activity.isDestroyed()) {
            return;
        }
        // Transformations run in the order given, so the image is blurred with blurRadius first
        // and then center-cropped to the view.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                // 毛玻璃radius
                .bitmapTransform(new BlurTransformation(context, blurRadius),
                        new CenterCrop(context))
                .crossFade()
                .into(imageView);
    }
    /**
     * 底部带有圆角
     *
     * @param url       图片资源
     * @param imageView
     * @param radius
     */
    public void displayRoundImageUrl(String url, ImageView imageView, int radius) {


        if (activity.isDestroyed()) {
            return;
        }

        // Margin 0 and CornerType.BOTTOM round only the two lower corners, each with the given
        // radius.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new RoundedCornersTransformation(context, radius, 0, RoundedCornersTransformation.CornerType.BOTTOM))
                .crossFade()
                .into(imageView);
    }
    /**
     * circle image
     *
     * @param url     图片资源
     * @param defaultDrawableResId 占位及加载失败时显示的图片
     */
    public void displayCircleImageUrl(String url, ImageView imageView, int defaultDrawableResId) {

        if (activity.isDestroyed()) {
            return;
        }

        // CropCircleTransformation crops the loaded image to a circle; the placeholder and error
        // drawable are not transformed.
        Glide.with(context)
                .load(url)
                .error(defaultDrawableResId)
                .placeholder(defaultDrawableResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new CropCircleTransformation(context))
                .crossFade()
                .into(imageView);
    }

    /**
     * 图片 byte[]
     *
     * @param url
     * @param defaultDrawableResId
     */
    public void displayCircleImageUrl(byte[] url, ImageView imageView, int defaultDrawableResId) {

        if (activity.isDestroyed()) {
            return;
        }

        // Here url holds the encoded image bytes rather than an address.
        Glide.with(context)
                .load(url)
                .error(defaultDrawableResId)
                .placeholder(defaultDrawableResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new CropCircleTransformation(context))
                .crossFade()
                .into(imageView);
    }
    /**
     * circle image
     *
     * @param url     图片资源
     * @param imageView
     */
    public void displayCircleImageUrl(int url, ImageView imageView) {

        if (activity.isDestroyed()) {
            return;
        }

        // url here is a resource id, loaded and cropped to a circle.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new CropCircleTransformation(context))
                .crossFade()
                .into(imageView);
    }

    /**
     * circle image
     *
     * @param url       图片资源
     * @param imageView
     */
    public void displayCircleImageUrl(String url, ImageView imageView) {

        if (activity.isDestroyed()) {
            return;
        }

        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new CropCircleTransformation(context))
                .crossFade()
                .into(imageView);
    }
    /**
     * circle image   byte[]
     *
     * @param url     图片资源
     */
    public void displayCircleImageUrl(byte[] url, ImageView imageView) {

        if (activity.isDestroyed()) {
            return;
        }

        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new CropCircleTransformation(context))
                .crossFade()
                .into(imageView);
    }

    /**
     * @param url       图片资源
     * @param imageView
     */
    public void displayImagePreviewUrl(String url, ImageView imageView) {

        if (activity.isDestroyed()) {
            return;
        }

        // Same request as the two-argument displayImageUrl.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(imageView);
    }

    public void clearMemoryCache() {
    }
}
