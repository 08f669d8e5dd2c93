/*
 * Bottom dialog shown while viewing a document photo. Its three buttons report fixed codes to the
 * listener: 1 to download the original, 2 to view the original and 3 to delete. The listener then
 * acts on the code and the dialog closes.
 */
package com.smile.zjz.popup;

import android.content.Context;
import android.view.View;

import com.dravovo.mdroid.widget.BaseBottomAnimDialog;
import com.dravovo.mdroid.widget.XButton;
import com.smile.zjz.R;

/**
 * 单证查看时，弹出的菜单
 */
public class PopupMenuPhotoDoc extends BaseBottomAnimDialog {
	private Context mContext;

	public PopupMenuPhotoDoc(View anchor) {
		super(anchor, false);
		mContext = anchor.getContext();
	}

	private XButton btn_down;
	private XButton btn_photo;
	private XButton btn_delete;

	@Override
	public void initView(View view) {
		btn_down = findViewById(R.id.btn_down);
		btn_photo = findViewById(R.id.btn_photo);
		btn_delete = findViewById(R.id.btn_delete);
		initEvent();
	}

	private void initEvent() {
		//下载原图
		btn_down.setOnClickListener(v -> {
			clickCallBack(1);
		});
		//查看原图
		btn_photo.setOnClickListener(v -> {
			clickCallBack(2);
		});
		//删除
		btn_delete.setOnClickListener(v -> {
			clickCallBack(3);
		});
	}

	/**
	 * Passes the code to the listener and then dismisses. With no listener set, a tap does nothing
	 * and the dialog stays open.
	 */
	private void clickCallBack(int opType) {
		if (listener != null) {
			listener.onPopupWindowItemClick(opType);
			dismiss();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.popup_photo_doc;
	}
}
