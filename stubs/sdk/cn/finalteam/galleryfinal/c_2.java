package cn.finalteam.galleryfinal;

import android.content.Context;

/**
 * Stand-in for GalleryFinal's core config builder (obfuscated name c_2) over the context, the
 * image loader {@link j} and the theme {@link z}; a() builds the config that {@link g#a(c_2)}
 * takes. No registry serves GalleryFinal. The app never names the built type, so the stand-in
 * builder hands back itself.
 */
public class c_2 {

    final Context context;
    final j imageLoader;
    final z theme;
    d_2 functionConfig;

    public c_2(Context context, j imageLoader, z theme) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.theme = theme;
    }

    public c_2 a(d_2 functionConfig) {
        this.functionConfig = functionConfig;
        return this;
    }

    public c_2 a() {
        return this;
    }
}
