package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.b.b;

import java.util.List;

/**
 * Stand-in for GalleryFinal's result callback (obfuscated name h): a(int, List) on success,
 * a(int, String) on failure. No registry serves GalleryFinal.
 */
public interface h {

    void a(int requestCode, List<b> photos);

    void a(int requestCode, String errorMessage);
}
