package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal's theme builder (obfuscated name ab). No registry serves GalleryFinal.
 */
public class ab {

    public z a() {
        return new z();
    }
}
