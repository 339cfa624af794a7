/*
 * Loads images into Android ImageViews through Glide from URL strings, drawable resource ids or
 * local file paths, optionally applying a center crop, rounded corners, a blur with a dark tint,
 * or a fixed or randomly picked placeholder. Each method first checks the view and its context,
 * then builds a single Glide request with result disk caching and high priority and binds it to
 * the view. One shared instance is reached through getInstance. Its only state is the array of
 * three random placeholder drawables.
 */
package net.sourceforge.dramenia;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.visual.sport.street.R;

import java.util.Random;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;

import net.sourceforge.selsabex.glide.GlideRoundTransform;

public class AppImageLoader {

    public static AppImageLoader getInstance() {
        return ourInstance;
    }

    private AppImageLoader() {
    }

    /**
     * Created eagerly when the class is initialised, so getInstance never returns null and needs
     * no locking.
     */
    private static final AppImageLoader ourInstance = new AppImageLoader();

    // 随机版默认图
    public int[] vueneDefaultImage = {
            R.drawable.ic_vuene_default_1,
            R.drawable.ic_vuene_default_2,
            R.drawable.ic_vuene_default_3
    };

    /**
     * ImageView加载普通图片【无默认图】
     */
    public void displayImage(String url, ImageView imageView) {
        // A null or empty url is turned into "", so load never receives null.
        String realUrl = TextUtils.isEmpty(url) ? "" : url;
        // Returns without loading when there is no view or context, because Glide.with needs a
        // context to attach the request to.
        if (imageView == null || imageView.getContext() == null) {
            return;
        }
        // RESULT caches the decoded and center-cropped output rather than the source image.
        // crossFade animates from the view's previous content.
        Glide.with(imageView.getContext())
                .load(realUrl)
                .centerCrop()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    /**
     * Unlike the url overloads, no center crop is requested here.
     */
    public void displayImage(int resourceId, ImageView imageView) {
        if (imageView == null || imageView.getContext() == null) {
            return;
        }
        // The id is boxed explicitly so that Glide's Integer resource overload is chosen.
        Glide.with(imageView.getContext())
                .load(Integer.valueOf(resourceId))
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    /**
     * ImageView加载普通图片【默认图片】
     */
    public void displayImage(String url, ImageView imageView, int placeholder) {
        String realUrl = TextUtils.isEmpty(url) ? "" : url;
        if (imageView == null || imageView.getContext() == null) {
            return;
        }
        // asBitmap decodes to a static bitmap, so there is no cross-fade, and the placeholder
        // stays shown until the bitmap arrives.
        Glide.with(imageView.getContext())
                .load(realUrl)
                .asBitmap()
                .placeholder(placeholder)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public void displayRoundImage(String url, ImageView imageView, int radius) {
        // The url is not normalised to "" here, unlike in displayImage.
        if (imageView == null || imageView.getContext() == null) {
            return;
        }
        // CenterCrop is listed before GlideRoundTransform, so the corners are rounded with the
        // given radius on the already cropped bitmap.
        Glide.with(imageView.getContext()).load(url)
                .centerCrop()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .priority(Priority.HIGH)
                .transform(new BitmapTransformation[]{new CenterCrop(imageView.getContext()),
                        new GlideRoundTransform(imageView.getContext(), radius)})
                .into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public void displayRoundImage(String url, ImageView imageView, int radius, int placeHolder) {
        if (imageView == null || imageView.getContext() == null) {
            return;
        }
        // This is the same crop-then-round chain as above, but with a fixed placeholder and bitmap
        // decoding.
        Glide.with(imageView.getContext())
                .load(url)
                .asBitmap()
                .placeholder(placeHolder)
                .transform(new BitmapTransformation[]{new CenterCrop(imageView.getContext()),
                        new GlideRoundTransform(imageView.getContext(), radius)})
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .priority(Priority.HIGH)
                .into(imageView);
    }


    /**
     * 加载本地sdcard路径图片
     */
    public void displayLocalSDCardImage(String filePath, ImageView imageView) {
        String realUrl = TextUtils.isEmpty(filePath) ? "" : filePath;
        Uri targetURl = Uri.parse("file://" + realUrl);
        if (imageView == null || imageView.getContext() == null) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(targetURl)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .priority(Priority.HIGH)
                .into(imageView);
    }


    /**
     * 加载高斯模糊图片
     */
    public void displayBlurImage(String url, ImageView imageView) {
        if (imageView == null || imageView.getContext() == null) {
            return;
        }
        // The image is blurred with radius 100, then overlaid with translucent black (alpha 0x29,
        // about 16%) to darken it.
        Glide.with(imageView.getContext())
                .load(url)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .priority(Priority.HIGH)
                .bitmapTransform(new BlurTransformation(imageView.getContext(), 100),
                        new ColorFilterTransformation(imageView.getContext(), 0x29000000))
                .into(imageView);
    }


    /******************随机取值版默认图************************/


    /**
     * ImageView加载普通图片【随机默认图】
     */
    public void displayImageByVuene(String url, ImageView imageView) {
        String realUrl = TextUtils.isEmpty(url) ? "" : url;
        if (imageView == null || imageView.getContext() == null) {
            return;
        }
        // The index falls in [0, length), so each of the three drawables can be chosen. A new
        // Random is created on every call.
        int placeholder = vueneDefaultImage[new Random().nextInt(vueneDefaultImage.length)];
        Glide.with(imageView.getContext())
                .load(realUrl)
                .asBitmap()
                .placeholder(placeholder)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public void displayVueneRoundImage(String url, ImageView imageView, int radius) {
        if (imageView == null || imageView.getContext() == null) {
            return;
        }
        // Each call picks its own random placeholder, as in displayImageByVuene.
        int placeholder = vueneDefaultImage[new Random().nextInt(vueneDefaultImage.length)];
        Glide.with(imageView.getContext())
                .load(url)
                .asBitmap()
                .placeholder(placeholder)
                .transform(new BitmapTransformation[]{new CenterCrop(imageView.getContext()),
                        new GlideRoundTransform(imageView.getContext(), radius)})
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .priority(Priority.HIGH)
                .into(imageView);
    }


}
