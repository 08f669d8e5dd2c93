/*
 * Shows a text prompt with a title, preset text, hint and cancel and OK buttons as soon as it is
 * constructed. The constructor stores the texts and calls initView, which inflates the layout,
 * builds and shows the dialog and requests the soft keyboard once it appears. The setters for
 * length, input type and listener therefore act on a dialog that is already visible. Both buttons
 * route through onClick, where OK passes the current text to the listener before either path hides
 * the keyboard and dismisses.
 */
package com.dravovo.mdroid.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravovo.mdroid.R;

public class InputDialog implements View.OnClickListener {
    private Context mContext;
    private String mTitle;
    private String mTxt;
    private String mHint;

    private View mDialogView;
    private Button cancel;
    private Button yes;
    private EditText et_txt;
    private TextView tv_title;
    private InputMethodManager imm;

    public InputDialog(Context context, String title, String txt, String hint) {
        mContext = context;
        mTitle = title;
        mTxt = txt;
        mHint = hint;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        initView(mContext);
    }

    public interface OnDialogClickListener {
        void onButtonClick(String txt);
    }

    protected OnDialogClickListener listener = null;

    /**
     * 设置Dialog点击回调接口
     *
     * @param listener 回调接口
     */
    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    private android.app.AlertDialog popDialog;

    public void setMaxLenth(int length) {
        // Replaces any other input filters on the field with this single length limit.
        et_txt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * Changing the input type can move the cursor, so it is put back after the preset text, for
     * example at position 5 for a preset of five characters.
     */
    public void setInputType(int types) {
        et_txt.setInputType(types);
        if (mTxt != null) {
            et_txt.setSelection(mTxt.length());
        }
    }

    /**
     * Each call inflates a new view and builds and shows a new dialog, replacing the references
     * held in the fields.
     */
    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialogView = inflater.inflate(R.layout.mdroid_input_dialog, null);
        tv_title = mDialogView.findViewById(R.id.dialog_title);
        et_txt = mDialogView.findViewById(R.id.dialog_content);
        cancel = mDialogView.findViewById(R.id.btn_cancel);
        yes = mDialogView.findViewById(R.id.btn_ok);

        // Each text is applied only when non-null, leaving the layout's own values otherwise.
        if (mTitle != null) {
            tv_title.setText(mTitle);
        }
        if (mTxt != null) {
            et_txt.setText(mTxt);
        }
        if (mHint != null) {
            et_txt.setHint(mHint);
        }
        if (mTxt != null) {
            et_txt.setSelection(mTxt.length());
        }
        android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(context, R.style.dialogStyle);
        popDialog = mBuilder.create();

        // Outside touches do not dismiss it; the buttons close it through close().
        popDialog.setCanceledOnTouchOutside(false);

        cancel.setOnClickListener(this);
        yes.setOnClickListener(this);
        popDialog.setView(mDialogView);
        popDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested only after the window is shown.
                imm.showSoftInput(et_txt, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        popDialog.show();

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            close();
        } else if (id == R.id.btn_ok) {
            // With no listener registered, OK just closes without reporting the text.
            if (listener != null) {
                listener.onButtonClick(et_txt.getText().toString());
            }
            close();
        }
    }

    private void close() {
        // The keyboard is hidden first, while et_txt is still attached to the window whose token
        // is passed.
        imm.hideSoftInputFromWindow(et_txt.getWindowToken(), 0);
        if (popDialog != null) {
            popDialog.dismiss();
        }
    }
}
