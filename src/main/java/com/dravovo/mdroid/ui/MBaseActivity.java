/*
 * Base activity that screens extend. onCreate forces portrait (except on Android 8.0) and
 * registers with EventBus. It then inflates the subclass layout, injects views, themes the toolbar
 * and system bars, and finally calls the subclass's initView. Resume and pause are reported to the
 * analytics agent, and destroy unregisters from EventBus. Subclasses also get helpers for title
 * bar buttons, loading and alert dialogs, drawing a share image and opening a share menu, and
 * loading full-screen and reward video ads. Ad outcomes come back through the overridable
 * onRewardAd hooks, and fields such as toolbar, mBar and loadingDialog are set once and reused by
 * later calls.
 */
package com.dravovo.mdroid.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.gyf.immersionbar.ImmersionBar;
import com.dravovo.mdroid.MBaseAppData;
import com.dravovo.mdroid.MBaseConstants;
import com.dravovo.mdroid.R;
import com.dravovo.mdroid.event.MDroidEvent;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.tools.ObjectUtil;
import com.dravovo.mdroid.tools.ResourceUtils;
import com.dravovo.mdroid.tools.imageshare.PictureShareUtil;
import com.dravovo.mdroid.tools.imageshare.PitureShareInfo;
import com.dravovo.mdroid.widget.AlertDialog;
import com.dravovo.mdroid.widget.BaseBottomAnimDialog;
import com.dravovo.mdroid.widget.LoadingDialog;
import com.dravovo.mdroid.widget.popupmenu.PopupMenuShare;
import com.dravovo.mdroid.widget.swipeback.imid.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

public abstract class MBaseActivity extends SwipeBackActivity {

    /**
     * Assigned in onCreate after setContentView, so it is null in any code that runs earlier;
     * onResume, onPause and UmengCount pass it to the analytics agent.
     */
    protected Context mContext;


    /**
     * Set only by the task that showSoftInput schedules, 500 ms after the call, so it stays null
     * until a keyboard has been requested.
     */
    protected InputMethodManager IMM = null;
    protected View IMMView;

    //---------------------------------------------
    protected int page;
    protected Map<String, String> params;
    protected Handler mHandler;
    //---------------------------------------------
    public Toolbar toolbar;
    public ImmersionBar mBar;
    /**
     * Replaced by each showAlertDialog call, so it refers to the most recent alert only.
     */
    protected AlertDialog mAlertDialog;
    /**
     * Created lazily by showLoadingDialog and dismissed by closeLoadingDialog; mShare relies on
     * the pair to cover image drawing.
     */
    protected Dialog loadingDialog;
    protected PictureShareUtil mPictureShareUtil;
    /**
     * Read once in onCreate; setStatusBar() reads MBaseAppData.getThemeColor() again itself, so a
     * later theme change recolours the toolbar but not this field.
     */
    public int AppThemeColor;
    protected Bundle bundle;
    private PopupMenuShare mShareDialog;

    //广告--头条===================================
    private TTFullScreenVideoAd mTTFullScreenVideoAd = null;
    private String TAG = "GMInterstitialAd";
    /**
     * Empty hook run from the reward ad's close callback; override it in a subclass to react.
     */
    protected void onRewardAdClosed(){

    }
    /**
     * Runs from onRewardVerify when points_verify is true and from onRewardArrived when
     * isRewardValid is true, so either callback can trigger it.
     */
    protected void onRewardAdLooked(){

    }
    /**
     * Holds the loaded reward ad until showRewardAd shows it and sets the field back to null.
     */
    private TTRewardVideoAd mTTRewardVideoAd = null;
    /**
     * Receives false from the load error callback, and true from the load callback just before the
     * first show attempt.
     */
    protected void onRewardAdLoad(boolean isSuccess){

    }
    //---------------------------------------------------------
    protected abstract void initView();

    /**
     * Passed to setContentView; every title bar helper below looks up its views in this layout.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested on every API level except O; on O the orientation is left as
        // declared elsewhere.
        if(Build.VERSION.SDK_INT!= Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
        }

        // EventBus refuses a second registration of the same subscriber, so the check keeps
        // onCreate from failing; onFinishEvent supplies the required subscriber method.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        setContentView(getLayoutId());
        // Injection must follow setContentView so that annotated fields find their views in the
        // inflated layout.
        x.view().inject(this);
        mContext = this;
        //---------------------------------------------------------
        AppThemeColor = MBaseAppData.getThemeColor();
        // Null when the layout has no R.id.toolbar; setStatusBar then skips toolbar styling and
        // the back listener.
        toolbar = getViewById(R.id.toolbar);
        mBar = ImmersionBar.with(this);
        mBar.navigationBarColor(R.color.white).init();
        setStatusBar();
        //---------------------------------------------------------
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(MDroidEvent.FinishEvent event){
        // Any screen can close another by posting a FinishEvent carrying its full class name. The
        // match is exact on the runtime class, so a subclass instance ignores an event naming its
        // parent class.
        if(event.getClsName().equals(this.getClass().getName())){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    public void showSoftInput(Context context,final View view){
        // A new Timer is created per call. Its task runs once after 500 ms on the timer's own
        // thread, and cancelling the timer inside the task ends that thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                IMM = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
                IMM.showSoftInput(view, 0);
                IMMView = view;
                timer.cancel();
            }
        }, 500);
    }

    public void setStatusBar(){
        setStatusBar(MBaseAppData.getThemeColor());
    }

    /**
     * With a null toolbar the method does nothing, so the colour and navigation listener apply
     * only to layouts that include the toolbar.
     */
    public void setStatusBar(int themecolor){
        if(toolbar !=null){
            toolbar.setBackgroundColor(themecolor);
            mBar.titleBar(toolbar)
                    .navigationBarColor(R.color.white)
                    .keyboardEnable(true)
                    .init();

            // Runs each time the toolbar is styled, so a navigation listener set directly on the
            // toolbar earlier is replaced unless the subclass overrides setListener.
            setListener();
        }
    }

    /**
     * Default navigation click finishes the activity; override to change what the toolbar's back
     * arrow does.
     */
    protected void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置Titlebar的内容
     * @param title 标题
     */
    public void setActionBarTitle(String title) {
        // The view is dereferenced directly, so the layout must contain actionbar_title or this
        // call throws.
        TextView txv = findViewById(R.id.actionbar_title);
        txv.setText(title);
        txv.setVisibility(View.VISIBLE);
    }


    /**
     * 设置Titlebar的内容
     * @param subtitle 标题
     */
    public void setActionBarSubTitle(String subtitle) {
        TextView txv = findViewById(R.id.actionbar_subtitle);
        txv.setText(subtitle);
        txv.setVisibility(View.VISIBLE);
    }

    /**
     *  显示左侧返回“<”
     */
    public void showLeftIcon() {
        ImageView imgv = findViewById(R.id.title_imgv_left_icon);
        imgv.setVisibility(View.VISIBLE);
        imgv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Routes through onBackPressed rather than finish, so any back handling a subclass
                // overrides still applies.
                onBackPressed();
            }
        });
    }

    /**
     *  显示左侧返回“<”
     */
    public void showLeftIcon(View.OnClickListener listener) {
        ImageView imgv = findViewById(R.id.title_imgv_left_icon);
        imgv.setVisibility(View.VISIBLE);
        imgv.setOnClickListener(listener);
    }

    /**
     *  显示左侧文字
     */
    public void showLeftButton(String txt, View.OnClickListener listener) {
        TextView txv = findViewById(R.id.title_txv_left_text);
        txv.setVisibility(View.VISIBLE);
        txv.setText(txt);
        txv.setOnClickListener(listener);
    }

    /**
     * 显示左侧自定义图标
     */
    public void showLeftButton(int resId, View.OnClickListener listener) {
        // Uses the same ImageView as showLeftIcon, so whichever call runs last sets the icon and
        // listener.
        ImageView imgView = findViewById(R.id.title_imgv_left_icon);
        imgView.setImageResource(resId);
        imgView.setVisibility(View.VISIBLE);
        imgView.setOnClickListener(listener);
    }

    /**
     *  显示右侧文字
     */
    public void showRightButton(String txt, View.OnClickListener listener) {
        TextView txv = findViewById(R.id.title_txv_right_text);
        txv.setText(txt);
        txv.setVisibility(View.VISIBLE);
        txv.setOnClickListener(listener);
    }

    /**
     * 显示右侧自定义图标
     */
    public void showRightButton(int resId, View.OnClickListener listener) {
        ImageView imgView = findViewById(R.id.title_imgv_right_icon);
        imgView.setImageResource(resId);
        imgView.setVisibility(View.VISIBLE);
        imgView.setOnClickListener(listener);
    }


    @SuppressWarnings("unchecked")
    protected <VT extends View> VT getViewById(int resId) {
        View v;
        try {
            v = findViewById(resId);
        } catch (Exception e) {
            v = null;
            e.printStackTrace();
        }
        return (VT) v;
    }


    //显示加载中对话框
    protected void showLoadingDialog() {
        showLoadingDialog("");
    }

    //显示加载中对话框
    protected void showLoadingDialog(String message) {
        // If a dialog is already showing, it is reused and the new message is ignored; otherwise a
        // fresh dialog replaces the reference to any old, hidden one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.show();
        } else {
            loadingDialog = LoadingDialog.createLoadingDialog(this, message);
            loadingDialog.show();
        }
    }




    /**
     * 取消加载中对话框
     */
    protected void closeLoadingDialog() {
        try {
            // Dismissal runs only when a dialog exists; any exception thrown while dismissing is
            // printed and swallowed.
            if (ObjectUtil.isNotEmpty(loadingDialog))
                loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出提示框
     *
     * @param message      提示文字
     * @param btn1Name     按钮1-文字
     * @param btn2Name     按钮2-文字
     * @param btnClickLint 按钮点击事件
     */
    protected void showAlertDialog(String message, String btn1Name, String btn2Name,
            DialogInterface.OnClickListener btnClickLint) {
        // Supplies a fixed default title and otherwise delegates unchanged.
        showAlertDialog("提示", message, btn1Name, btn2Name, btnClickLint);
    }

    /**
     *  弹出提示框
     * @param title 标题
     * @param message 提示文字
     * @param btn1Name 按钮1-文字
     * @param btn2Name 按钮2-文字
     * @param btnClickLint 按钮点击事件
     */
    protected void showAlertDialog(String title, String message, String btn1Name, String btn2Name,
                                   DialogInterface.OnClickListener btnClickLint) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Null or empty labels fall back to default confirm and cancel texts; for example, passing
        // "" and "Later" yields the default confirm label and "Later".
        btn1Name = (btn1Name == null || btn1Name.equals("")) ? "确定" : btn1Name;
        btn2Name = (btn2Name == null || btn2Name.equals("")) ? "取消" : btn2Name;

        builder.setMessage(message);
        builder.setTitle(title);
        // btn1Name goes on the negative button and btn2Name on the positive one. Both use the same
        // listener, so it must tell the clicks apart from its arguments.
        builder.setNegativeButton(btn1Name, btnClickLint);
        builder.setPositiveButton(btn2Name, btnClickLint);
        mAlertDialog = builder.create();
        mAlertDialog.show();

    }

    /**
     * 截屏分享功能
     *
     * @param view 分享弹框依赖的view 如何按钮
     * @param title 标题
     * @param mImgePath 图片地址
     */
    protected void mShare(final View view,final String title ,final String mImgePath) {
        // The loading dialog covers the drawing step and is closed in both the success and the
        // failure callback.
        showLoadingDialog("");
        mPictureShareUtil = new PictureShareUtil(this);
        mPictureShareUtil.setListener(new PictureShareUtil.Listener() {
            @Override
            public void onSuccess(String path) {
                // Both results switch to the UI thread before touching dialogs or toasts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingDialog();
                        showShareMenu(view,path);
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingDialog();
                        MToast.showShort(mContext, "分享失败");
                    }
                });
            }
        });

        List<String> uriImageList = new ArrayList<>();
        uriImageList.add(mImgePath);

        PitureShareInfo pictrueShareInfo = new PitureShareInfo();
        pictrueShareInfo.mTitle = title;
        // The bottom image is resolved by resource name at runtime, so the drawable named qrcode
        // must exist in the app's resources.
        pictrueShareInfo.mBootomImageResId = ResourceUtils.getIdByName(this, "drawable","qrcode");
        pictrueShareInfo.imageList = uriImageList;
        mPictureShareUtil.setData(pictrueShareInfo);
        // Drawing starts only after the listener and data are set, since the results are reported
        // through that listener.
        mPictureShareUtil.startDraw();
    }

    private void showShareMenu(View view, final String imagePath) {
        // A new popup anchored on view is built per share. Any item click shares the drawn image
        // path; the clicked object is not inspected.
        mShareDialog = new PopupMenuShare(view);
        mShareDialog.setOnPopupWindowClickListener(new BaseBottomAnimDialog.OnPopupWindowClickListener() {
            @Override
            public void onPopupWindowItemClick(Object obj) {
                mShareDialog.shareImagePath(imagePath);
            }
        });
        mShareDialog.show();

    }

    /**
     * Sends a custom analytics event whose id is the given Tag.
     */
    protected void UmengCount(String Tag){
        MobclickAgent.onEvent(mContext,Tag);
    }



    /**
     * Builds a portrait full-screen ad request for the interstitial slot ID and loads it. The ad
     * is shown as soon as it loads, and load errors are only logged.
     */
    protected void showInsertFullAd(final Activity activity){
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
                .setExtraObject("pangle", "pangle media_extra")
                .setMuted(false)//不静音
                .setVolume(0.0f)
                .build();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(MBaseConstants.Ad_Insert_AdID)//广告代码位ID
                .setUserID("1234")
                .setMediationAdSlot(mediationAdSlot)
                .setOrientation(1)//竖屏播放
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "onError code = " + code + " msg = " + message);
            }

            //加载完成后直接展示
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd videoAd) {
                mTTFullScreenVideoAd = videoAd;
                showLoadedInsertFullAd();
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.i(TAG, "onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd videoAd) {
                Log.i(TAG, "onFullScreenVideoCached");
            }
        });
    }

    private void showLoadedInsertFullAd() {
        // Guards a show before any ad has loaded.
        if (mTTFullScreenVideoAd == null) {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // A loaded ad that is not yet ready is not shown here and stays stored in the field.
        if (mTTFullScreenVideoAd.getMediationManager().isReady()) {
            mTTFullScreenVideoAd.showFullScreenVideoAd(this);

        }


    }


    /**
     * Loads a reward video for the reward slot ID. The result is reported through onRewardAdLoad,
     * and the ad shows on load or on the later cached callback.
     */
    protected void loadRewardAd(){
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
                .setExtraObject("pangle", "pangle media_extra")
                .build();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(MBaseConstants.Ad_Reward_AdID)//广告代码位ID
                .setUserID("1234")//激励视频User ID
                .setMediationAdSlot(mediationAdSlot)
                .setOrientation(1)//竖屏播放
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onRewardAdLoad(false);
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd videoAd) {
                // The load reports success and tries to show the ad; an ad not yet ready is shown
                // when the cached callback brings it, once.
                mTTRewardVideoAd = videoAd;
                onRewardAdLoad(true);
                showRewardAd();
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd videoAd) {
                // The identity check lets only the ad from the matching load through. If
                // showRewardAd already ran, the field is null, so a later cached callback with
                // that ad fails the check and nothing replays.
                if (mTTRewardVideoAd == videoAd) {
                    showRewardAd();
                }
            }
        });
    }

    private void showRewardAd() {
        // The ad is shown only when it is present and ready, and is let go once shown, so one ad
        // plays once; otherwise the call returns without a callback.
        if (mTTRewardVideoAd != null && mTTRewardVideoAd.getMediationManager().isReady()) {

            // The interaction listener is attached before showing, so close and reward callbacks
            // reach the subclass hooks.
            mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {


                }

                @Override
                public void onAdVideoBarClick() {

                }

                @Override
                public void onAdClose() {
                    onRewardAdClosed();
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoError() {

                }

                @Override
                public void onRewardVerify(boolean points_verify, int points, String message, int errorCode, String points_error_message) {
                    // Only a verified reward counts; a failed verification calls no hook.
                    if(points_verify)
                        onRewardAdLooked();
                }

                @Override
                public void onSkippedVideo() {
                    //中途跳过
                }

                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    if(isRewardValid)
                        onRewardAdLooked();
                }
            });
            mTTRewardVideoAd.showRewardVideoAd(this);
            mTTRewardVideoAd = null;
        }
    }




    /**
     * 获取设备ID
     */
    protected String getAndroidId(Context context){
        // Returns the ANDROID_ID secure setting read through the given context's content resolver.
        return  Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
