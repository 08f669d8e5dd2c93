/*
 * Shows a scan result in a bottom dialog with an editable text field, a copy button and a close
 * icon. The constructor only stores the result, and initView fills the field and wires the buttons
 * from the given content view. Copy takes the field's current text, so any edits made in the
 * dialog are what gets copied.
 */
package com.lormelia.coreocr.tools.qrcode;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.tools.TextUtils;
import com.dravovo.mdroid.widget.BaseBottomAnimDialog;
import com.dravovo.mdroid.widget.XButton;
import com.lormelia.coreocr.R;

/**
 * 二维码扫描结果弹窗
 */
public class PopupMenuQrCodeResult extends BaseBottomAnimDialog {

    /**
     * Empty by default; the constructor replaces it with the result passed in.
     */
    private String mResult = "";
    private EditText et_txt;
    private XButton btn_copy;
    private Context mContext;

    public PopupMenuQrCodeResult(View view, String result) {
        super(view, true);
        mContext = view.getContext();
        mResult = result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_qrcode_result;
    }

    @Override
    public void initView(View contentView) {
        et_txt = contentView.findViewById(R.id.et_txt);
        btn_copy = contentView.findViewById(R.id.btn_copy);

        setTile("扫描结果");
        hideCloseAndConfirm();
        et_txt.setText(mResult);
        initEvent();
    }

    private void initEvent() {
        btn_copy.setOnClickListener(v -> {
            TextUtils.copy(mContext, et_txt.getText().toString());
            MToast.showShort(mContext, "复制成功");
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

}
