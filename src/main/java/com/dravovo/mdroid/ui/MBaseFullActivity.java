/*
 * Base activity on top of SwipeBackActivity for full-screen screens: on create it locks portrait
 * (except on API 26), sets the fullscreen window flag, inflates the subclass layout, binds
 * annotated fields with xUtils, sets a white navigation bar and finds the toolbar before calling
 * initView. It stays registered on EventBus from onCreate to onDestroy and finishes itself on a
 * FinishEvent naming its class. Title-bar helpers, a delayed keyboard request, a reusable loading
 * dialog and two-button alerts work like the fragment base, except that views are found in the
 * window content.
 */
package com.dravovo.mdroid.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;
import com.dravovo.mdroid.MBaseAppData;
import com.dravovo.mdroid.R;
import com.dravovo.mdroid.event.MDroidEvent;
import com.dravovo.mdroid.tools.ObjectUtil;
import com.dravovo.mdroid.widget.AlertDialog;
import com.dravovo.mdroid.widget.LoadingDialog;
import com.dravovo.mdroid.widget.swipeback.imid.SwipeBackActivity;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

/**
 * 全屏通用基类
 */
public abstract class MBaseFullActivity extends SwipeBackActivity {
    protected Map<String, String> params;
    protected Bundle bundle;
    protected Handler mHandler;
    /**
     * Created on the first showLoadingDialog call and reused afterwards.
     */
    protected Dialog loadingDialog;
    /**
     * Found in onCreate; stays null when the layout has no R.id.toolbar, and setStatusBar then
     * does nothing.
     */
    public Toolbar toolbar;

    protected Context mContext;
    protected AlertDialog mAlertDialog;
    /**
     * Created in onCreate, so setStatusBar can use it right away.
     */
    public ImmersionBar mBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check is for API 26 exactly; every other level is locked to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {//android 8 不锁定竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Registering before the layout lets events reach the subscriber from the start; the check
        // avoids a duplicate-registration error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Fullscreen hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        setContentView(getLayoutId());
        // Injection needs the content view, so it follows setContentView.
        x.view().inject(this);
        mContext = this;
        mBar = ImmersionBar.with(this);
        // Only the navigation bar color is set here; toolbar styling waits for an explicit
        // setStatusBar call.
        mBar.navigationBarColor(R.color.white).init();
        toolbar = this.getViewById(R.id.toolbar);
        // Runs last, so subclasses can rely on mContext, mBar, toolbar and injected fields.
        initView();
    }

    /**
     * 初始化视图，在setContentView之后调用
     */
    protected abstract void initView();

    /**
     * 获得布局ID
     **/
    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 事件通知方法: as in MBaseActivity, the event naming this class finishes it. It is also the
     * subscriber method EventBus needs to register a subclass that has none of its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(MDroidEvent.FinishEvent event) {
        // Compares fully qualified runtime class names, so every open instance of exactly that
        // class finishes, while parent or sibling classes ignore the event.
        if (event.getClsName().equals(this.getClass().getName())) {
            finish();
        }
    }

    public void showSoftInput(final Context context, final View view) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // Runs 500 ms later on the Timer's thread; the manager stays local here, so
                // nothing keeps it for hiding the keyboard later.
                InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(view, 0);
                timer.cancel();
            }
        }, 500);
    }

    /**
     * 设置状态栏
     */
    public void setStatusBar() {
        // Zero is the marker for the theme color.
        setStatusBar(0);
    }

    public void setStatusBar(int color) {
        if (toolbar != null) {
            int backgroundColor = color;
            // Example: setStatusBar() passes 0, which becomes MBaseAppData.getThemeColor(); an
            // actual color value of 0 can therefore not be chosen here.
            if (backgroundColor == 0) backgroundColor = MBaseAppData.getThemeColor();
            toolbar.setBackgroundColor(backgroundColor);
            // Reapplies the white navigation bar together with the title bar; keyboardEnable lets
            // ImmersionBar adjust the layout when the soft keyboard opens.
            mBar.titleBar(toolbar).navigationBarColor(R.color.white).keyboardEnable(true).init();
        }
    }

    /**
     * 设置标题
     */
    public void setActionBarTitle(String title) {
        // No null check: the layout must contain these title-bar ids, and the view is also made
        // visible.
        TextView tvTitle = findViewById(R.id.actionbar_title);
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void setActionBarSubTitle(String title) {
        TextView tvTitle = findViewById(R.id.actionbar_subtitle);
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void showLeftIcon() {
        ImageView btnBack = findViewById(R.id.title_imgv_left_icon);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    public void showLeftIcon(View.OnClickListener onClickListener) {
        ImageView btnBack = findViewById(R.id.title_imgv_left_icon);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(onClickListener);
    }

    public void showLeftIcon(String text, View.OnClickListener onClickListener) {
        ImageView btnBack = findViewById(R.id.title_imgv_left_icon);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(onClickListener);
    }

    public void showRightButton(String text, View.OnClickListener onClickListener) {
        TextView btnRight = findViewById(R.id.title_txv_right_text);
        btnRight.setText(text);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(onClickListener);
    }

    public void showRightButton(int resId, View.OnClickListener onClickListener) {
        ImageView btnRight = findViewById(R.id.title_imgv_right_icon);
        btnRight.setImageResource(resId);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(onClickListener);
    }

    /**
     * findViewById  View 扩展
     *
     * @param id R.id.xx
     */
    protected <VT extends View> VT getViewById(int id) {
        View view = null;
        try {
            // A missing id gives null; the cast is unchecked, as in the fragment base.
            view = findViewById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (VT) view;
    }

    protected void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            // Only the first call builds the dialog with its message; later calls reshow it.
            loadingDialog = LoadingDialog.createLoadingDialog(this, message);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    protected void closeLoadingDialog() {
        if (ObjectUtil.isNotEmpty(loadingDialog)) {
            loadingDialog.dismiss();
        }
    }

    protected void showAlertDialog(String message, String leftText, String rightText, DialogInterface.OnClickListener onClickListener) {
        showAlertDialog("提示", message, leftText, rightText, onClickListener);
    }

    protected void showAlertDialog(String title, String message, String leftText, String rightText, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String sLeft = "确定";
        // Empty or null labels are replaced by default texts.
        if (leftText != null && !leftText.equals("")) sLeft = leftText;
        String sRight = "取消";
        if (rightText != null && !rightText.equals("")) sRight = rightText;
        builder.setMessage(message);

        builder.setTitle(title);
        // The left label is the negative button and the right the positive, both calling the same
        // listener.
        builder.setNegativeButton(sLeft, onClickListener);
        builder.setPositiveButton(sRight, onClickListener);
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

}
