/*
 * Starts the ad SDK with mediation turned on and hands out its ad manager. init stores the app id
 * and name in static fields before doInit runs, because buildConfig reads those fields when it
 * builds the SDK config. Once an init succeeds, sInit is set, and any later init call skips the
 * SDK and reports success to the caller's callback straight away. A failed init leaves sInit
 * false, so the next init call tries the SDK again. The rest of the class holds helpers: one reads
 * an asset file as text, and others build JSON, segment user info and a privacy controller.
 */
package com.lormelia.advert.util;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TTAdManagerHolder {

    /**
     * Becomes true only in the SDK's success callback. While it is false, every doInit call starts
     * a new SDK init, including calls made before an earlier init has answered.
     */
    private static boolean sInit;
    private static final String TAG = "TTAdManagerHolder";
    /**
     * Written by init and read by buildConfig, so it must be set before the config is built.
     */
    public static String AppId = "";
    public static String AppName = "";
    /**
     * Holds the outcome of the last finished init: true after success and false after failure.
     */
    private static boolean initStatus = false;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    /**
     * The order of these steps matters: the id and name must be stored first, because doInit
     * builds its config from these static fields.
     */
    public static void init(Context context, String appId, String appName, TTAdSdk.InitCallback back) {
        AppId = appId;
        AppName = appName;
        doInit(context, back);
    }

    /**
     * When an init has already succeeded, back.success() runs at once inside this call. Otherwise
     * the result reaches back only later, from the SDK's InitCallback. A null back is allowed on
     * both paths.
     */
    private static void doInit(Context context, final TTAdSdk.InitCallback back) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    Log.i(TAG, "success: " + TTAdSdk.isInitSuccess());
                    initStatus = true;
                    // This is the only place sInit turns true, so a failed init never blocks a
                    // retry.
                    sInit = true;
                    if (back != null)
                        back.success();
                }

                @Override
                public void fail(int code, String message) {
                    Log.i(TAG, "fail:  code = " + code + " msg = " + message);
                    // sInit is left unchanged here, so the next init call repeats the SDK init
                    // with the values stored at that time.
                    initStatus = false;
                    if (back != null)
                        back.fail(code, message);
                }
            });
        } else {
            if (back != null)
                back.success();
        }
    }

    /**
     * Builds a config from the static AppId and AppName, with debug output off, mediation on and a
     * default MediationConfig.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(AppId)
                .appName(AppName)
                .debug(false) // 测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .useMediation(true)
                .setMediationConfig(new MediationConfig.Builder().build())
                .build();
    }

    /**
     * Parses the csj_config asset. If the asset is missing or unreadable, getJson returns empty
     * text, which the JSONObject constructor rejects, so this returns null; malformed JSON also
     * gives null.
     */
    private static JSONObject getJSONObject(Context context) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(getJson(context, "csj_config"));
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Reads an asset line by line into one string. readLine removes line terminators and nothing
     * is put back, so the lines are joined with no separator. On an IOException the text read so
     * far, possibly empty, is returned instead of throwing.
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStream stream = context.getAssets().open(fileName);
            BufferedReader bf = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Builds segment user info from fixed literal values, so every call returns an equal object.
     */
    private static MediationConfigUserInfoForSegment getUserInfoForSegment() {
        MediationConfigUserInfoForSegment userInfo = new MediationConfigUserInfoForSegment();
        userInfo.setUserId("msdk-demo");
        userInfo.setGender("male");
        userInfo.setChannel("msdk-channel");
        userInfo.setSubChannel("msdk-sub-channel");
        userInfo.setAge(999);
        userInfo.setUserValueGroup("msdk-demo-user-value-group");
        Map<String, String> customInfo = new HashMap<>();
        customInfo.put("aaaa", "test111");
        customInfo.put("bbbb", "test222");
        userInfo.setCustomInfos(customInfo);
        return userInfo;
    }

    /**
     * Each override only calls super, so this controller answers as the SDK's default controller
     * does. getMediationPrivacyConfig returns a new privacy config on every call, and its two
     * overrides also defer to super.
     */
    private static TTCustomController getTTCustomController() {
        return new TTCustomController() {
            @Override
            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public String getDevOaid() {
                return super.getDevOaid();
            }

            @Override
            public boolean isCanUseAndroidId() {
                return super.isCanUseAndroidId();
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return super.isLimitPersonalAds();
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return super.isProgrammaticRecommend();
                    }
                };
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }

        };
    }
}
