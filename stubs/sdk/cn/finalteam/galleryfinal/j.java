package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

/**
 * Stand-in for GalleryFinal's image loader interface (obfuscated name j). No registry serves
 * GalleryFinal.
 */
public interface j {

    void a();

    void a(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);
}
