package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal's theme (obfuscated name z), built by {@link ab}. No registry serves
 * GalleryFinal; the stand-in picker shows no screen, so the theme holds nothing.
 */
public class z {
}
