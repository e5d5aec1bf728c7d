/*
 * Shows a local image file in a GFImageView through the shared Universal Image Loader instance. It
 * decodes the file with the bitmap config given at construction and keeps it in neither the memory
 * nor the disk cache.
 */
package com.talbeto.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.j;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

class GalleryImageLoader implements j {

    // 所属的 SportsApp
	final SportsApp app;

    private Bitmap.Config config;
    
    public GalleryImageLoader(SportsApp application) {
        // RGB_565 stores 2 bytes per pixel with no alpha, half the size of ARGB_8888.
        this(application, Bitmap.Config.RGB_565);
    }
    
    public GalleryImageLoader(SportsApp application, Bitmap.Config config) {
        this.app = application;
        this.config = config;
    }

    @Override
    public void a() {}

    @Override
	public void a(Activity activity, String path, GFImageView imageView, Drawable drawable, int width, int height) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cacheOnDisk(false).cacheInMemory(false).bitmapConfig(config)
        .build();

        ImageLoader.getInstance().displayImage("file://" + path, new ImageViewAware(imageView), options);
    }

}
