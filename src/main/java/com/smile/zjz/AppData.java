package com.smile.zjz;

import com.dravovo.mdroid.MBaseConstants;
import com.dravovo.mdroid.tools.PrefsUtil;
import com.lormelia.advert.AdvertConstants;
import com.lormelia.advert.util.TTAdManagerHolder;
import com.lormelia.coreocr.CoreAppData;
import com.mob.MobSDK;
import com.umeng.commonsdk.UMConfigure;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;

/**
 * The app's Application. The services that collect or send data are set up by init(), once the
 * user has agreed to the user agreement and privacy policy.
 */
public class AppData extends CoreAppData {

    private static AppData instance;
    /** Set by the main screen once OpenCV's natives are loaded. */
    public static boolean openCVLoadered = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // xUtils must be initialized before getDb can open the database.
        x.Ext.init(this);
        try {
            // If opening fails, the error is only printed and db is not assigned here.
            db = x.getDb(new DbManager.DaoConfig());
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Only the pre-initialization runs before consent. The full statistics setup waits for
        // init().
        UMConfigure.preInit(this, UMENG_APPKEY, APPCHANNEL);
        // Without the stored agreement flag, nothing that collects or sends data is started at
        // launch.
        if (PrefsUtil.getBoolean("sp_key_user_agree", false)) {
            init();
        }
    }

    public static AppData getInstance() {
        return instance;
    }

    /** Sets up the agreement pages and the cloud, share, statistics and ad services. */
    public void init() {
        MBaseConstants.AgreementUrl = "file:///android_asset/agreement.html";
        MBaseConstants.PrivacyUrl = "file:///android_asset/privacy.html";
        Bmob.initialize(this, UMENG_APPKEY);
        // Consent is reported to MobSDK before it is initialized.
        MobSDK.submitPolicyGrantResult(true);
        MobSDK.init(this);
        UMConfigure.init(this, UMENG_APPKEY, APPCHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
        TTAdManagerHolder.init(this, AdvertConstants.Ad_AppId, getString(R.string.app_name), null);
    }

    /** Ends the logged-in user's session. */
    public static void logout() {
        BmobUser.logOut();
        // Clears the cached user as well as the cloud session.
        setMyUserInfo(null);
    }
}
