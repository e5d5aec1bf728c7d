/*
 * Wraps the shared Universal Image Loader with three display option sets and prepares avatar files
 * for upload. getInstance builds the singleton lazily under a lock, and the constructor
 * initialises the loader once with the application context. The camera writes to getRawImagePath,
 * and compressImage can shrink that photo into getUploadImagePath; both files live in the app
 * cache directory.
 */
package com.talbeto.android.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talbeto.android.R;
import com.talbeto.android.SportsApp;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image display on Universal Image Loader, set up on first use, and the local files of the avatar
 * upload.
 */
public class ImageHelper {

    private static ImageHelper instance;

    private final ImageLoader loader;
    private final DisplayImageOptions imageOptions;
    private final DisplayImageOptions thumbnailOptions;
    private final DisplayImageOptions uncachedOptions;

    private ImageHelper() {
        loader = ImageLoader.getInstance();
        // Skips init when the loader has already been set up, so it is never initialised twice.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(SportsApp.getInstance()));
        }
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.xiaotu)
                .showImageOnFail(R.drawable.xiaotu).cacheInMemory(true).cacheOnDisk(true).build();
        thumbnailOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.thumbnail_default)
                .showImageOnFail(R.drawable.thumbnail_default).cacheInMemory(true).cacheOnDisk(true).build();
        // No placeholders and no caching; these options serve loadImage.
        uncachedOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).build();
    }

    /**
     * Synchronized so that two threads making the first call cannot build two instances.
     */
    public static synchronized ImageHelper getInstance() {
        if (instance == null) {
            instance = new ImageHelper();
        }
        return instance;
    }

    public void displayImage(String url, ImageView imageView) {
        loader.displayImage(url, imageView, imageOptions);
    }

    public void displayThumbnail(String url, ImageView imageView) {
        loader.displayImage(url, imageView, thumbnailOptions);
    }

    /**
     * Loads without caching, so that the same captcha address shows a fresh image each time.
     */
    public void loadImage(String url, ImageView imageView) {
        loader.displayImage(url, imageView, uncachedOptions);
    }

    /**
     * Writes src scaled down to at most 800 pixels a side as a JPEG at dst.
     */
    public void compressImage(String src, String dst) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the image size; no pixels are decoded, so a large photo costs no bitmap
        // memory at this step.
        BitmapFactory.decodeFile(src, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles until the longer side fits. For a 3000 by 2000 image the longer
        // side is 3000, then 1500, then 750, so the size ends at 4 and the image decodes at 750 by
        // 500.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 800) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        // An unreadable source returns before dst is opened, so dst is left untouched.
        if (bitmap == null) {
            return;
        }
        // try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(dst)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file name is appended directly, so the cache directory path must end with a separator.
     */
    public String getRawImagePath() {
        return AppUtils.getCacheDirPath() + "avatar_raw.jpg";
    }

    public String getUploadImagePath() {
        return AppUtils.getCacheDirPath() + "avatar_upload.jpg";
    }
}
