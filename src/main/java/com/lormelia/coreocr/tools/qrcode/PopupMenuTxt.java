/*
 * Bottom dialog for entering text, with a title, initial text and hint supplied by the caller. The
 * constructor stores these and initView applies them to the content view. Submitting hands the
 * field's current text to the listener and dismisses the dialog; the close icon dismisses without
 * reporting anything.
 */
package com.lormelia.coreocr.tools.qrcode;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.dravovo.mdroid.widget.BaseBottomAnimDialog;
import com.dravovo.mdroid.widget.XButton;
import com.lormelia.coreocr.R;

/**
 * 文本输入弹窗
 */
public class PopupMenuTxt extends BaseBottomAnimDialog {

    private String mTitle = "文本";
    private String mTxt = "";
    private String mHint = "";
    private EditText et_txt;
    private XButton btn_submit;
    private Context mContext;

    public PopupMenuTxt(View view, String title, String txt, String hint) {
        super(view, false);
        mContext = view.getContext();
        mTitle = title;
        mTxt = txt;
        mHint = hint;
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_txt_input;
    }

    @Override
    public void initView(View contentView) {
        et_txt = contentView.findViewById(R.id.et_txt);
        btn_submit = contentView.findViewById(R.id.btn_submit);

        setTile(mTitle);
        hideCloseAndConfirm();
        et_txt.setText(mTxt);
        et_txt.setHint(mHint);
        initEvent();
    }

    private void initEvent() {
        btn_submit.setOnClickListener(v -> {
            // Without a listener, the submit button does nothing and the dialog stays open.
            if (listener != null) {
                listener.onPopupWindowItemClick(et_txt.getText().toString());
                dismiss();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

}
