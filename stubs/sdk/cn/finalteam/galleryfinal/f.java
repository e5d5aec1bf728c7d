package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal's function config builder (obfuscated name f). No registry serves
 * GalleryFinal. The boolean switches (camera, crop, edit, rotate and the like) have no effect on
 * the stand-in picker; a(int) sets the multi-pick maximum.
 */
public class f {

    private int maxSize;

    public f a(boolean enable) {
        return this;
    }

    public f b(boolean enable) {
        return this;
    }

    public f c(boolean enable) {
        return this;
    }

    public f d(boolean enable) {
        return this;
    }

    public f e(boolean enable) {
        return this;
    }

    public f f(boolean enable) {
        return this;
    }

    public f a(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public d_2 a() {
        return new d_2(maxSize);
    }
}
