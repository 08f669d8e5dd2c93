/*
 * Public static fields that hold ad app ids, ad unit ids, extra params and one flag; every string
 * starts empty, and AdNativeImage reads Ad_Feed_BigImg as the code id for its requests.
 */
package com.lormelia.advert;

public class AdvertConstants {

    public static String AdBz_AppId = "";
    public static String Ad_AppId = "";

    //开屏广告ID
    public static String Ad_Splash_ADN = "";
    public static String Ad_Splash_AdID = "";
    //全屏广告ID
    public static String Ad_Insert_AdID = "";
    //信息流广告ID
    public static String Ad_Feed_BigImg = "";
    /**
     * 激励广告
     */
    public static String Ad_Reward_AdID = "";
    //开屏广告ID
    public static String AdBz_Splash_AdID = "";
    public static String Ad_Params = "";
    public static boolean showedDream = false;
}
