/*
 * Keeps a static handle to the application object, set in onCreate, so getInstance returns null
 * until onCreate has run. Reads and writes one boolean preference that gates a flag for four
 * channel values.
 */
package com.lormelia.coreocr;

import com.dravovo.mdroid.MBaseAppData;
import com.dravovo.mdroid.MBaseConstants;
import com.dravovo.mdroid.tools.PrefsUtil;

public class CoreAppData extends MBaseAppData {

    private static CoreAppData globalContext;

    @Override
    public void onCreate() {
        super.onCreate();
        globalContext = this;
    }

    public static CoreAppData getInstance() {
        return globalContext;
    }

    //----------------------------------------华为相关----------------------------------------
    public static boolean getHuaWeiParams() {
        // Each check compares the app channel with a lower-cased channel constant, and the match
        // is exact and case-sensitive.
        boolean isHuaWei = CoreAppData.APPCHANNEL.equals(MBaseConstants.UMENG_CHANNEL.huawei.getValue().toLowerCase());
        boolean isOppo = CoreAppData.APPCHANNEL.equals(MBaseConstants.UMENG_CHANNEL.oppo.getValue().toLowerCase());
        boolean isVivo = CoreAppData.APPCHANNEL.equals(MBaseConstants.UMENG_CHANNEL.vivo.getValue().toLowerCase());
        boolean isXiaomi = CoreAppData.APPCHANNEL.equals(MBaseConstants.UMENG_CHANNEL.xiaomi.getValue().toLowerCase());
        // When the channel is none of the four, this returns true even if setHuaWeiParams(false)
        // was called, because the preference is read only for these channels.
        if (isHuaWei || isOppo||isVivo||isXiaomi) {
            return PrefsUtil.getBoolean("PrefParams_Advert", false);
        } else {
            return true;
        }
    }

    public static void setHuaWeiParams(boolean advert) {
        PrefsUtil.setBoolean("PrefParams_Advert", advert);
    }

}
