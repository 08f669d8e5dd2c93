/*
 * Looks up a ShareSDK platform by name and attaches a listener that reports the result. Completion
 * becomes loginAuthorizeSuccess with the platform's stored account data; both error and cancel
 * become LoginAuthorizeError. showUser then starts the authorisation.
 */
package com.dravovo.mdroid.tools.sharesdk;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

/**
 * Third-party sign-in through ShareSDK: authorises the platform and hands over its account data.
 */
public class ShareLoginUtil {

    public interface LoginAuthorizeCallBack {
        void loginAuthorizeSuccess(PlatformDb db);

        void LoginAuthorizeError();
    }

    private final Context context;

    public ShareLoginUtil(Context context) {
        this.context = context;
    }

    public void loginAuthorize(String platformName, final LoginAuthorizeCallBack callBack) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // When no platform is found, the error callback fires at once, without any authorisation
        // screen.
        if (platform == null) {
            callBack.LoginAuthorizeError();
            return;
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
                callBack.loginAuthorizeSuccess(platform.getDb());
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                callBack.LoginAuthorizeError();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                callBack.LoginAuthorizeError();
            }
        });
        platform.showUser(null);
    }
}
