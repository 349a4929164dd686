/*
 * Static holder for ad settings read across the app: SDK app and placement ids with getters and
 * setters, a public UmengId string, the vacation mode that decides which ads show, and the
 * adDisable and isShowAd switches. Every field is a mutable static, so a setter call changes the
 * value for every later reader in the process.
 */
package com.draletro.pqowie.lr.ad;

public class AdConfig {
    public static final String AD_LOG_TAG = "广告TAG";

    /**
     * The ids are private, so other code reaches them only through the getters and setters below.
     */
    private static String AD_APP_ID = "YOUR_AD_APP_ID";
    private static String SplashCodeId = "YOUR_SPLASH_CODE_ID";
    private static String VideoCodeId = "YOUR_VIDEO_CODE_ID";
    private static String DialogCodeId = "YOUR_DIALOG_CODE_ID";
    private static String BannerCodeId = "YOUR_BANNER_CODE_ID";
    private static String BannerCodeId_600x150 = "";//间隙广告
    private static String FeedCodeId = "";//信息流广告

    public static String UmengId = "YOUR_UMENG_APP_KEY";

    /**
     * 0-上班
     */
    public static final int VACATION_WORKING = 0;

    /**
     * 1-放假
     */
    public static final int VACATION_OFF_WORK = 1;

    /**
     * 2-周末
     */
    public static final int VACATION_HOLIDAY = 2;

    /**
     * 当前假期状态，默认上班
     */
    public static int vacation = VACATION_WORKING;//0:正常上班 1：放假 2：周末

    /**
     * When true, AdActivity and AdFragment skip each ad request, and their showVideoAd goes
     * straight to the close callback.
     */
    public static boolean adDisable = false;

    public static boolean isShowAd = true;

    /********************************************************************************************************************/

    public static String getAdAppId() {
        return AD_APP_ID;
    }

    public static String getSplashCodeId() {
        return SplashCodeId;
    }

    public static String getVideoCodeId() {
        return VideoCodeId;
    }

    public static String getDialogCodeId() {
        return DialogCodeId;
    }

    public static String getBannerCodeId() {
        return BannerCodeId;
    }

    /**
     * Setters store the value as given, with no check, so a null or empty id passes through to
     * whatever reads it.
     */
    public static void setAdAppId(String adAppId) {
        AD_APP_ID = adAppId;
    }

    public static void setSplashCodeId(String splashCodeId) {
        SplashCodeId = splashCodeId;
    }

    public static void setVideoCodeId(String videoCodeId) {
        VideoCodeId = videoCodeId;
    }

    public static void setDialogCodeId(String dialogCodeId) {
        DialogCodeId = dialogCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        BannerCodeId = bannerCodeId;
    }

    public static String getBannerCodeId_600x150() {
        return BannerCodeId_600x150;
    }

    public static void setBannerCodeId_600x150(String bannerCodeId_600x150) {
        BannerCodeId_600x150 = bannerCodeId_600x150;
    }

    public static String getFeedCodeId() {
        return FeedCodeId;
    }

    public static void setFeedCodeId(String feedCodeId) {
        AdConfig.FeedCodeId = feedCodeId;
    }
}
