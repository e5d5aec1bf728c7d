package cn.finalteam.galleryfinal.b;

/**
 * Stand-in for GalleryFinal's photo info (obfuscated name b.b); a() is the file path. No registry
 * serves GalleryFinal.
 */
public class b {

    private final String path;

    public b(String path) {
        this.path = path;
    }

    public String a() {
        return path;
    }
}
