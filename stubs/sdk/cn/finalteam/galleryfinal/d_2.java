package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal's function config (obfuscated name d_2), built by {@link f}. No
 * registry serves GalleryFinal. Only the multi-pick maximum is used; 0 means no maximum.
 */
public class d_2 {

    final int maxSize;

    d_2(int maxSize) {
        this.maxSize = maxSize;
    }
}
