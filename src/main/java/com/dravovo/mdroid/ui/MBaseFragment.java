/*
 * Base fragment that inflates a subclass layout, binds it with xUtils view injection, registers on
 * EventBus and styles the toolbar before handing over to initView. Data loading is lazy: initData
 * runs once per created view, only after onViewCreated has marked the view ready and while the
 * user-visible hint is true. onDestroyView resets both flags, so a recreated view loads again. The
 * class also holds shared helpers for title-bar buttons, a reusable loading dialog, two-button
 * alerts, a delayed soft-keyboard request that onDestroyView undoes, and an image-share flow that
 * builds a share picture through PictureShareUtil and then opens a share menu.
 */
package com.dravovo.mdroid.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.dravovo.mdroid.MBaseAppData;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

/**
 * Fragment 基类
 */
public abstract class MBaseFragment extends Fragment {
    /**
     * Set by setStatusBar from R.id.toolbar in the inflated layout; stays null when the layout has
     * none, and then no bar styling is applied.
     */
    public Toolbar toolbar;
    /**
     * Created on the first setStatusBar call that finds a toolbar, then reused for later color
     * changes.
     */
    public ImmersionBar mBar;
    /**
     * The context given to onAttach; loading dialogs, alerts and toasts are built from it.
     */
    protected Context mContext;
    /**
     * Built once by showLoadingDialog and reused, so its message is fixed by the first call.
     */
    protected Dialog loadingDialog;
    // 判断当前 Fragment 的视图是否已经创建
    private boolean isViewPrepared;
    // 判断当前 Fragment 是否已经获取过数据
    private boolean hasFetchData;
    /**
     * Replaced by a new popup on every showShareMenu call.
     */
    private PopupMenuShare mShareDialog;
    protected AlertDialog mAlertDialog;
    /**
     * The view inflated in onCreateView; getViewById and most title-bar helpers search inside it,
     * so they only work after onCreateView.
     */
    protected View mRootView;
    /**
     * IMM and IMMView are filled by the showSoftInput timer and read by onDestroyView to hide the
     * keyboard again.
     */
    protected InputMethodManager IMM = null;
    protected View IMMView;
    /**
     * Replaced on each mShare call.
     */
    protected PictureShareUtil mPictureShareUtil;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // Binds the subclass's annotated view fields inside mRootView, so they are ready by the
        // time initView runs.
        x.view().inject(this, mRootView);
        // Registration lasts one view lifetime: onDestroyView unregisters, and this check keeps a
        // second register call from failing if the subscriber is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must follow the inflate, since setStatusBar finds the toolbar through mRootView;
        // initView runs last so subclasses see a styled toolbar and bound fields.
        setStatusBar();
        initView();
        return mRootView;
    }

    private void lazyFetchDataPrepared() {
        // 用户可见、尚未获取过数据并且视图已创建时才加载数据
        if (getUserVisibleHint() && !hasFetchData && isViewPrepared) {
            // Setting the flag first makes the load happen once per view: later calls from either
            // entry point find it true and skip initData.
            hasFetchData = true;
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible can trigger a load; hiding the fragment leaves hasFetchData set,
        // so showing it again does not reload.
        if (isVisibleToUser) {
            lazyFetchDataPrepared();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 获取数据在视图创建以后  ，视图是必须的
        isViewPrepared = true;
        // Example: with the Fragment default hint of true the load happens right here; if the hint
        // was false, it waits until setUserVisibleHint(true) arrives.
        lazyFetchDataPrepared();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags ties the one-time load to this view, so a later onViewCreated loads
        // afresh.
        hasFetchData = false;
        isViewPrepared = false;
        // Both are only set once a showSoftInput timer has run for this fragment.
        if (IMM != null && IMMView != null) {
            // This hides the keyboard using the window token of the view it was shown for.
            IMM.hideSoftInputFromWindow(IMMView.getWindowToken(), 0);
            // Cleared so a later onDestroyView does not hide for a view that is gone; IMM itself
            // is kept.
            IMMView = null;
        }
        // Paired with the register in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 设置控件数据
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 获得布局ID
     **/
    protected abstract int getLayoutId();

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * findViewById  View 扩展
     *
     * @param id R.id.xx
     */
    public <VT extends View> VT getViewById(int id) {
        View view = null;
        try {
            // Before onCreateView mRootView is null; the resulting exception is caught and logged,
            // and null is returned.
            view = mRootView.findViewById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unchecked cast: the caller's declared type picks VT, and a mismatched view type fails
        // with ClassCastException at the caller's assignment, not here.
        return (VT) view;
    }

    /**
     * The keyboard is requested 500 ms later on a timer thread, giving the view time to be laid
     * out and focused. A new Timer is created on every call and ends once it has run.
     */
    public void showSoftInput(final Context context, final View view) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // Runs on the Timer's own thread; the view and manager are stored so onDestroyView
                // can hide the keyboard for this view.
                IMMView = view;
                IMM = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                IMM.showSoftInput(view, 0);
                timer.cancel();
            }
        }, 500);
    }

    /**
     * 设置标题
     */
    public void setActionBarTitle(String title) {
        // Does nothing when the layout has no title view.
        TextView tvTitle = getViewById(R.id.actionbar_title);
        if (tvTitle != null)
            tvTitle.setText(title);
    }

    public void setActionBarSubTitle(String title) {
        TextView tvTitle = getViewById(R.id.actionbar_subtitle);
        if (tvTitle != null) {
            tvTitle.setText(title);
            // A blank or all-space title hides the subtitle view and any other text shows it; the
            // title must not be null, since it is trimmed.
            if (title.trim().equals(""))
                tvTitle.setVisibility(View.GONE);
            else
                tvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置返回按钮
     */
    public void showAsHomeIcon(View rootView, int resid) {
        // Searches the passed rootView, not mRootView, so it works on any view tree holding the
        // icon; the id must exist there.
        ImageView iconBack = rootView.findViewById(R.id.title_imgv_left_icon);
        iconBack.setImageResource(resid);
        iconBack.setVisibility(View.VISIBLE);
        iconBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }

        });
    }

    public void showLeftIcon() {
        ImageView iconBack = mRootView.findViewById(R.id.title_imgv_left_icon);
        iconBack.setVisibility(View.VISIBLE);
        // Unlike showAsHomeIcon, this goes through the activity's back handling, which can pop a
        // fragment back stack before finishing.
        iconBack.setOnClickListener(v -> getActivity().onBackPressed());
    }

    public void showLeftButton(String text, View.OnClickListener onClickListener) {
        // These button helpers have no null check: the layout must contain the matching title-bar
        // id.
        TextView btnBack = getViewById(R.id.title_txv_left_text);
        btnBack.setText(text);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(onClickListener);
    }

    public void showLeftButton(int resId, View.OnClickListener onClickListener) {
        ImageView btnBack = getViewById(R.id.title_imgv_left_icon);
        btnBack.setImageResource(resId);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(onClickListener);
    }

    public void showRightButton(String text, View.OnClickListener onClickListener) {
        TextView btnRight = getViewById(R.id.title_txv_right_text);
        btnRight.setText(text);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(onClickListener);
    }

    public void showRightButton(int resId, View.OnClickListener onClickListener) {
        ImageView btnRight = getViewById(R.id.title_imgv_right_icon);
        btnRight.setImageResource(resId);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(onClickListener);
    }

    /**
     * 设置状态栏
     */
    public void setStatusBar() {
        // Defaults to the app-wide theme color.
        setStatusBar(MBaseAppData.getThemeColor());
    }

    public void setStatusBar(int color) {
        toolbar = getViewById(R.id.toolbar);
        // Nothing is styled when the layout has no toolbar.
        if (toolbar != null) {
            // The bar object is kept so repeated calls reuse it.
            if (mBar == null) mBar = ImmersionBar.with(this);
            toolbar.setBackgroundColor(color);
            // titleBar hands the toolbar to ImmersionBar so it sits correctly below the status
            // bar, and init applies the settings.
            mBar.titleBar(toolbar).init();
        }
    }

    protected void showLoadingDialog() {
        showLoadingDialog("");
    }

    protected void showLoadingDialog(String message) {
        // Only the first call creates the dialog, so a message passed later is ignored and the
        // first one stays.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createLoadingDialog(mContext, message);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    protected void closeLoadingDialog() {
        // Dismiss keeps the dialog object, letting the next showLoadingDialog show it again.
        if (ObjectUtil.isNotEmpty(loadingDialog)) {
            loadingDialog.dismiss();
        }
    }

    protected void showAlertDialog(String message, String leftText, String rightText, DialogInterface.OnClickListener onClickListener) {
        // Uses a fixed default title.
        showAlertDialog("提示", message, leftText, rightText, onClickListener);
    }

    protected void showAlertDialog(String title, String message, String leftText, String rightText, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        String sLeft = "确定";
        // Null or empty labels fall back to default texts for the left and right buttons.
        if (leftText != null && !leftText.equals("")) sLeft = leftText;
        String sRight = "取消";
        if (rightText != null && !rightText.equals("")) sRight = rightText;
        builder.setMessage(message);

        builder.setTitle(title);
        // One listener serves both buttons: the left label becomes the negative button and the
        // right label the positive one.
        builder.setNegativeButton(sLeft, onClickListener);
        builder.setPositiveButton(sRight, onClickListener);
        // Each call builds a new dialog and overwrites mAlertDialog.
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    /**
     * 事件通知方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(MDroidEvent.FinishEvent event) {

    }

    protected void mShare(View v, String title, String imagePath) {
        // The loading dialog stays up until one of the listener callbacks closes it.
        showLoadingDialog("");
        // Kept from the start, as the fragment may be detached when the picture is ready.
        final Activity activity = getActivity();
        mPictureShareUtil = new PictureShareUtil(activity);
        mPictureShareUtil.setListener(new PictureShareUtil.Listener() {
            @Override
            public void onSuccess(String path) {
                // Both callbacks hop to the main thread through the saved activity, since they
                // touch dialogs and views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingDialog();
                        // The menu only opens while the fragment is still added; the loading
                        // dialog closes either way.
                        if (isAdded()) showShareMenu(v, path);
                    }
                });

            }

            @Override
            public void onFail() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingDialog();
                        MToast.showShort(mContext, "分享失败");
                    }
                });

            }
        });
        // The share picture is drawn from a one-image list, the title, and a drawable looked up by
        // name at run time.
        List<String> list = new ArrayList<>();
        list.add(imagePath);

        PitureShareInfo pitureShareInfo = new PitureShareInfo();
        pitureShareInfo.mTitle = title;
        pitureShareInfo.mBootomImageResId = ResourceUtils.getIdByName(activity, "drawable", "qrcode");
        pitureShareInfo.imageList = list;
        mPictureShareUtil.setData(pitureShareInfo);
        // Drawing starts only after the listener and data are in place.
        mPictureShareUtil.startDraw();
    }

    private void showShareMenu(View v, final String imagePath) {
        // A new popup anchored at v is made per call.
        mShareDialog = new PopupMenuShare(v);
        mShareDialog.setOnPopupWindowClickListener(new BaseBottomAnimDialog.OnPopupWindowClickListener() {
            @Override
            public void onPopupWindowItemClick(Object obj) {
                // Whatever item is picked, the same image path is shared; obj is not read.
                mShareDialog.shareImagePath(imagePath);
            }
        });
        mShareDialog.show();
    }

}
