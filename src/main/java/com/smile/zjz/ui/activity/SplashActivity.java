/*
 * Gates startup on the user agreement, records the version and first-boot flags, then hands off to
 * MainActivity. If the stored agreement flag is set, initView goes straight to initData. Otherwise
 * it shows the agreement dialog and waits for onAgreementEvent, which either saves consent,
 * initializes AppData and continues the same path, or ends the process.
 */
package com.smile.zjz.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.dravovo.mdroid.event.MDroidEvent;
import com.dravovo.mdroid.tools.AppUtils;
import com.dravovo.mdroid.tools.PageUtils;
import com.dravovo.mdroid.tools.PrefsUtil;
import com.dravovo.mdroid.tools.Tools;
import com.dravovo.mdroid.ui.MBaseFullActivity;
import com.smile.zjz.AppData;
import com.smile.zjz.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 程序闪屏
 */
public class SplashActivity extends MBaseFullActivity {
    protected Context mContext;
    private int curVerCode = 0;
    private boolean isAgree = false;
    //是否首次启动
    boolean isFirstBoot=false;

    @Override
    protected void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash);
        mContext = this;
        // Defaults to false, so a fresh install always sees the dialog first.
        isAgree = PrefsUtil.getBoolean("sp_key_user_agree",false);
        if(isAgree){
            initData();
        }else {
            PageUtils.showAgreementDialog(mContext, true, true);
        }

    }
    private void initData() {
        /**
         * 获得版本信息，当前版本号大于SharedPreferences保存的版本号
         * 说明是第一次载入程序
         */
        isFirstBoot =  PrefsUtil.getBoolean("sp_key_firstboot",true);
        // isFirstBoot is read before it is cleared, so it stays true for the rest of this run.
        // Example: a stored code of 0 (the default) and a current code of 12 means 12 is written
        // and the first-boot flag becomes false.
        int oldVerCode = PrefsUtil.getInt("sp_key_vercode", 0);
        curVerCode = AppUtils.getVersionCode(this);
        //版本更新
        if (curVerCode > oldVerCode || isFirstBoot)
        {
            PrefsUtil.setInt("sp_key_vercode",curVerCode);
            PrefsUtil.setBoolean("sp_key_firstboot",false);
        }
        showMainActivity();
    }

    /**
     * 延时显示主界面
     */
    private void showMainActivity(){
        // The 50 ms delay posts the switch onto the current thread's queue; finish() ends the
        // splash so Back does not return to it.
        new Handler().postDelayed(() -> {
            Tools.openActivity(mContext, MainActivity.class);
            finish();
        }, 50);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgreementEvent(MDroidEvent.AgreementEvent event) {
        if(event.isAgree()){
            isAgree = true;
            PrefsUtil.setBoolean("sp_key_user_agree",true);
            AppData.getInstance().init();
            initData();
        }else{
            // Declining finishes the splash and then terminates the process with exit code 0.
            finish();
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home presses are consumed, so the splash cannot be left while the dialog or the
        // delay is pending.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }
}
