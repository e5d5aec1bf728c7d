package cn.finalteam.galleryfinal;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import cn.finalteam.galleryfinal.b.b;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for GalleryFinal's entry point (obfuscated name g). No registry serves GalleryFinal.
 * The camera is a device: taking a photo writes a small blank JPEG into the app's cache folder and
 * hands it back. The picker screen is replaced by the image files in the public Pictures folder,
 * in name order, at most the configured number; with none there the failure callback runs.
 * Both answer at once, on the calling thread.
 */
public class g {

    private static c_2 config;

    public static void a(c_2 coreConfig) {
        config = coreConfig;
    }

    /** Takes one photo with the camera. */
    public static void a(int requestCode, h callback) {
        File dir = config.context.getExternalCacheDir();
        if (dir == null) {
            dir = config.context.getCacheDir();
        }
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            callback.a(requestCode, "拍照失败");
            return;
        }
        List<b> photos = new ArrayList<b>();
        photos.add(new b(photo.getAbsolutePath()));
        callback.a(requestCode, photos);
    }

    /** Picks several photos from the gallery. */
    public static void a(int requestCode, d_2 functionConfig, h callback) {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        List<b> photos = new ArrayList<b>();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                boolean image = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                        || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp");
                if (file.isFile() && image
                        && (functionConfig.maxSize == 0 || photos.size() < functionConfig.maxSize)) {
                    photos.add(new b(file.getAbsolutePath()));
                }
            }
        }
        if (photos.isEmpty()) {
            callback.a(requestCode, "没有找到照片");
        } else {
            callback.a(requestCode, photos);
        }
    }
}
