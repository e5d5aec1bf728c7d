/*
 * Static helpers that read this app's manifest meta-data, package version details, a saved
 * preferences value and storage paths. The BASE_URL and WX_APP_ID meta-data strings are read on
 * the first call and kept in static fields, so later calls reuse the cached string instead of
 * querying PackageManager again. Download and cache paths come from the application singleton's
 * external storage and end with a slash, so callers can append file names directly. The update
 * download id is saved and read under one preferences file and key, and reads default to -1 when
 * nothing was stored.
 */
package com.talbeto.android.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.talbeto.android.SportsApp;
import com.talbeto.util.SharedPrefsJson;

import java.io.File;

public class AppUtils {

    private static Boolean cachedFlag = null;
    private static String baseUrl = null;
    private static String wxAppId = null;

    public static String getDownloadDirPath() {
        return SportsApp.getInstance().
                getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath() + "/";
    }

    public static String getBaseUrl(Context context) {
        // If the lookup fails or the key is absent, the field stays null and the lookup runs again
        // on the next call.
        if (baseUrl == null) {
            try {
                ApplicationInfo appInfo = context
                        .getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                baseUrl = appInfo.metaData.getString("BASE_URL");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return baseUrl;
    }

    public static void saveUpdateDownloadId(Context context, long id) {
        SharedPrefsJson.putPrefsLong(context, "com_talbeto_android",
                "UPDATE_DOWNLOAD_ID", id);
    }

    public static String getCacheDirPath() {
        return SportsApp.getInstance().getExternalCacheDir().getAbsolutePath() + "/";
    }

    public static String getWxAppId(Context context) {
        if (wxAppId == null) {
            try {
                ApplicationInfo appInfo = context
                        .getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                wxAppId = appInfo.metaData.getString("WX_APP_ID");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return wxAppId;
    }

    public static String getSharePath() {
        // Builds on the download path, giving <downloads>/share/, and creates the folder along
        // with any missing parent folders first.
        String path = getDownloadDirPath() + "share/";
        File dir = new File(path);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }

        return path;
    }

    public static String getPackageName(Context context) {
        return getPackageInfo(context).applicationInfo.packageName;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Returns -1 when saveUpdateDownloadId has never stored an id.
     */
    public static long getUpdateDownloadId(Context context) {
        return SharedPrefsJson.getPrefsLong(context, "com_talbeto_android",
                "UPDATE_DOWNLOAD_ID", -1L);
    }

    /**
     * Looks up this package's info; on any exception it prints the stack trace and returns null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }


}
