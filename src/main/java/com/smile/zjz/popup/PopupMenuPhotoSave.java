/*
 * Bottom dialog shown when saving a photo. The local-save button reports code 1 and the
 * server-save button reports code 2 to the listener, and the dialog then closes.
 */
package com.smile.zjz.popup;

import android.content.Context;
import android.view.View;

import com.dravovo.mdroid.widget.BaseBottomAnimDialog;
import com.dravovo.mdroid.widget.XButton;
import com.smile.zjz.R;

/**
 * 保存照片时弹出的菜单
 */
public class PopupMenuPhotoSave extends BaseBottomAnimDialog {
	private Context mContext;

	public PopupMenuPhotoSave(View anchor) {
		super(anchor, false);
		mContext = anchor.getContext();
	}

	private XButton btn_save_local;
	private XButton btn_save_server;

	@Override
	public void initView(View view) {
		btn_save_local = findViewById(R.id.btn_save_local);
		btn_save_server = findViewById(R.id.btn_save_server);
		initEvent();
	}

	private void initEvent() {
		btn_save_local.setOnClickListener(v -> {
			clickCallBack(1);
		});
		btn_save_server.setOnClickListener(v -> {
			clickCallBack(2);
		});
	}

	/**
	 * Dismissal happens only inside the listener check, so without a listener the click is ignored
	 * and the dialog remains visible.
	 */
	private void clickCallBack(int opType) {
		if (listener != null) {
			listener.onPopupWindowItemClick(opType);
			dismiss();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.popup_photo_save;
	}
}
