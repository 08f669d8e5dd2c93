/*
 * Builds a dialog pinned to the bottom of the screen at full display width, whose content
 * subclasses supply through getLayoutId and initView. Each constructor takes the context from a
 * parent view and records how the background should dim. onCreate then inflates the layout, places
 * the window and hands the inflated view to the subclass. Helpers let subclasses look up views,
 * show a separate two-button alert, and wire cancel, confirm and title views that the layout is
 * expected to contain.
 */
package com.dravovo.mdroid.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dravovo.mdroid.R;

import java.util.Objects;

public abstract class BaseBottomAnimDialog extends android.app.AlertDialog {
    public InputMethodManager imm;
    public LayoutInflater mInflater;
    /**
     * 是否需要遮盖
     */
    private boolean mGoneWindowDim = false;
    /**
     * Zero means no explicit dim; any other value overrides both mGoneWindowDim and the theme in
     * setLocation.
     */
    private float mWindowDim = 0;
    private boolean mFullScreen = false;
    protected AlertDialog mAlertDialog;


    protected OnPopupWindowClickListener listener;
    public Context mContext;
    public View mView;

    public BaseBottomAnimDialog(View parent, boolean gone) {
        super(parent.getContext(), R.style.popBottomStyle);
        mContext = parent.getContext();
        init(gone, false);
    }

    /**
     * Passes gone as false, so a dimAmount of 0 keeps the theme's dim instead of removing it,
     * while any other value, such as 0.5f, becomes the window's dim.
     */
    public BaseBottomAnimDialog(View parent, float dimAmount) {
        super(parent.getContext(), R.style.popBottomStyle);
        mContext = parent.getContext();
        mWindowDim = dimAmount;
        init(false, false);
    }

    public BaseBottomAnimDialog(View parent, boolean gone, boolean fullScreen) {
        super(parent.getContext(), R.style.popBottomStyle);
        mContext = parent.getContext();
        init(gone, fullScreen);
    }


    /**
     * Called from every constructor after mContext is set, because the inflater comes from that
     * context.
     */
    private void init(boolean gone, boolean fullScreen) {
        mGoneWindowDim = gone;
        mFullScreen = fullScreen;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.setCanceledOnTouchOutside(true);

    }

    public abstract int getLayoutId();

    public abstract void initView(View parent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = mInflater.inflate(getLayoutId(), null, false);
        this.setContentView(mView);

        setLocation();
        // initView receives the same view that is now the content, so findViewById on the dialog
        // also reaches its children.
        initView(mView);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // AlertDialog windows can carry this flag, which keeps the soft keyboard from appearing;
        // clearing it lets input fields in the layout open the keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }


    private void setLocation() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams params = getWindow().getAttributes(); // 获取对话框当前的参值
        params.width = display.getWidth(); // 宽度填满屏
        params.gravity = Gravity.BOTTOM;
        // Three cases: a nonzero mWindowDim is applied directly, zero with mGoneWindowDim removes
        // the dim, and zero without it keeps the theme's value.
        if (mWindowDim == 0) {
            if (mGoneWindowDim) {
                params.dimAmount = 0f;
            }
        } else {
            params.dimAmount = mWindowDim;
        }
        getWindow().setAttributes(params);
    }

    /**
     * Throws NullPointerException with a message if contentView is null or holds no view with the
     * id; the cast is unchecked, so a wrong target type fails with ClassCastException where the
     * result is assigned.
     */
    protected <VT extends View> VT getViewById(View contentView, int id) {
        Objects.requireNonNull(contentView, "Fragment content view is null.");
        View view = contentView.findViewById(id);
        Objects.requireNonNull(view, "This resource id is invalid.");
        return (VT) view;
    }

    /**
     * 设置PopupWindow点击回调接口
     *
     * @param listener 回调接口
     */
    public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener) {
        this.listener = listener;
    }

    /**
     * popWindow的Item点击回调接口
     */
    public interface OnPopupWindowClickListener {
        /**
         * 回调popWindow的Item点击事件
         *
         * @param obj 需要回调的参数
         */
        abstract void onPopupWindowItemClick(Object obj);
    }

    /**
     * 显示提示消息
     */

    protected void showAlertDialog(String title, String message, String btn1Name, String btn2Name, DialogInterface.OnClickListener handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Null or empty arguments fall back to built-in labels and title.
        if (btn1Name == null || btn1Name.equals("")) btn1Name = "确定";
        if (btn2Name == null || btn2Name.equals("")) btn2Name = "取消";
        if (title == null || title.equals("")) title = "提示";
        builder.setMessage(message);
        builder.setTitle(title);
        // The first name goes on the negative button and the second on the positive; one handler
        // receives both, so it must tell them apart by its which argument.
        builder.setNegativeButton(btn1Name, handler);
        builder.setPositiveButton(btn2Name, handler);
        mAlertDialog = builder.create();
        //让弹出的dialog显示
        mAlertDialog.show();

    }

    /**
     * Looks the view up through the dialog, so this and the methods below work only after onCreate
     * has set the content view, and the layout must contain tv_cancel, tv_ok and spinner_title;
     * otherwise findViewById returns null and the call throws.
     */
    public void showClose() {
        this.findViewById(R.id.tv_cancel).setOnClickListener(v -> BaseBottomAnimDialog.this.dismiss());
    }

    public void showConfirm(View.OnClickListener listener) {
        this.findViewById(R.id.tv_ok).setOnClickListener(listener);
    }

    public void setTile(String title) {
        ((TextView) this.findViewById(R.id.spinner_title)).setText(title);
    }

    public void hideCloseAndConfirm() {
        this.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        this.findViewById(R.id.tv_ok).setVisibility(View.GONE);
    }
}
