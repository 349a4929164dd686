/*
 * Sets up process-wide services when the process starts and hands out storage paths for the rest
 * of the app. onCreate stores the instance in a static field so getContext can reach it from
 * anywhere, then starts the swipe-back manager, the HTTP helper, the database and an analytics
 * pre-init. The path getters build folders under the cache area or the shared public media
 * folders, named after the app_name string, and try to create them before returning.
 */
package com.draletro.pqowie.lr;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.hjq.permissions.XXPermissions;
import com.draletro.pqowie.lr.ad.AdConfig;
import com.draletro.pqowie.lr.util.FileUtils;
import com.draletro.pqowie.lr.util.RxHttpManager;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

import org.litepal.LitePal;

public class App extends Application {
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the library setups below, so any code they trigger can already reach the
        // application through getContext.
        context = this;
        XXPermissions.setScopedStorage(true);
        // 手势滑动返回全局初始化
        QMUISwipeBackActivityManager.init(this);
        // http请求工具
        RxHttpManager.init(this);
        // 初始化 数据库
        LitePal.initialize(this);
        // 友盟统计
        UMConfigure.preInit(this, AdConfig.UmengId, getString(R.string.channel));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install loads the secondary dex files, so it runs here before onCreate and
        // before any class outside the main dex is touched.
        MultiDex.install(this);
    }

    /**
     * Prefers the external cache dir and falls back to the internal cache when the external one is
     * null or does not exist.
     */
    public String getCachePath() {
        File file = getExternalCacheDir();
        if (file == null || !file.exists()) {
            file = getCacheDir();
        }
        return file.getAbsolutePath();
    }

    public String getCacheTempPath() {
        // Built under getCachePath, so it follows the same external-or-internal choice; the mkdirs
        // result is only printed.
        File file = new File(getCachePath() + "/temp");
        if (!file.exists()) {
            boolean mkdirs = file.mkdirs();
            System.out.println("getCacheTempPath: " + mkdirs);
        } else if (file.isFile()) {
            boolean mkdirs = file.mkdirs();
            System.out.println("getCacheTempPath: " + mkdirs);
        }
        return file.getAbsolutePath();
    }

    public String getDatabasePath() {
        // Builds the path string only and creates no folder, unlike the other getters.
        return getCachePath() + "/databases";
    }

    public String getImgPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        FileUtils.createFolder(path);
        return path;
    }

    public String getImgScanPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name) + "/scan";
        FileUtils.createFolder(path);
        return path;
    }

    public String getVideoPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        FileUtils.createFolder(path);
        return path;
    }

    public String getAudioPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/" + getText(R.string.app_name);
        FileUtils.createFolder(path);
        return path;
    }

    public File getHuaweiThemeFile() {
        // Fixed folder under the external storage root, not under the app's name; returns the File
        // rather than a path string.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Huawei/Themes");
        if (!file.exists()) {
            boolean mkdirs = file.mkdirs();
            System.out.println("getHuaweiThemeFile: " + mkdirs);
        } else if (file.isFile()) {
            boolean mkdirs = file.mkdirs();
            System.out.println("getHuaweiThemeFile: " + mkdirs);
        }
        return file;
    }

    public String getDownloadPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getText(R.string.app_name);
        FileUtils.createFolder(path);
        return path;
    }
}
