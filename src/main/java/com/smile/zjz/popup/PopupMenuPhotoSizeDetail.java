/*
 * Bottom dialog for one photo size that shows its name, print size in mm and pixel size, and
 * offers a gallery pick or a camera shot. Both sources go through the picture selector with a
 * freely resizable 3:4 crop and no compression, and the cropped file path is handed with the size
 * to PageUtil.openPhotoMask. The constructor used decides the host: an Activity runs
 * pickImage1/pickCamera1, a Fragment runs pickImage2/pickCamera2. The camera path first requests
 * the CAMERA permission through XXPermissions.
 */
package com.smile.zjz.popup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.dravovo.mdroid.tools.GlideEngine;
import com.dravovo.mdroid.widget.BaseBottomAnimDialog;
import com.dravovo.mdroid.widget.XButton;
import com.smile.zjz.R;
import com.smile.zjz.camera.PermissionUtil;
import com.smile.zjz.utils.PageUtil;
import com.lormelia.coreocr.idphoto.model.PhotoSize;

import java.util.List;

/**
 * 规格详细界面弹出的菜单
 */
public class PopupMenuPhotoSizeDetail extends BaseBottomAnimDialog {
	private Context mContext;
	private PhotoSize mInfo = null;
	/**
	 * Exactly one of mAty and mFragment is set, depending on the constructor; a non-null mAty is
	 * what selects the Activity-hosted flows.
	 */
	private Activity mAty = null;
	private Fragment mFragment = null;

	public PopupMenuPhotoSizeDetail(Activity aty, View anchor, PhotoSize info) {
		super(anchor, false);
		mContext = anchor.getContext();
		mInfo = info;
		this.mAty = aty;
	}

	public PopupMenuPhotoSizeDetail(Fragment fg, View anchor, PhotoSize info) {
		super(anchor, false);
		mContext = anchor.getContext();
		mInfo = info;
		this.mFragment = fg;
	}

	private TextView tv_name;
	private TextView tv_print_size;
	private TextView tv_ppi_size;
	private XButton btn_photo;
	private XButton btn_camarea;

	@Override
	public void initView(View view) {
		tv_name = view.findViewById(R.id.tv_name);
		tv_print_size = view.findViewById(R.id.tv_print_size);
		tv_ppi_size = view.findViewById(R.id.tv_ppi_size);
		btn_photo = view.findViewById(R.id.btn_photo);
		btn_camarea = view.findViewById(R.id.btn_camarea);
		// Both helpers rely on the views looked up above. initData also dereferences mInfo, so the
		// PhotoSize passed to the constructor must not be null.
		initEvent();
		initData();
	}

	private void initData() {
		tv_name.setText(mInfo.name);
		// Print and pixel sizes are optional; when one is null its text view keeps the layout's
		// text. A print size value v is shown as "vmm", a pixel size as "vpx".
		if (mInfo.printSize != null) {
			tv_print_size.setText(mInfo.printSize + "mm");
		}
		if (mInfo.ppiSize != null) {
			tv_ppi_size.setText(mInfo.ppiSize + "px");
		}
	}

	private void initEvent() {
		btn_photo.setOnClickListener(v -> {
			if (mAty != null) {
				pickImage1();
			} else {
				pickImage2();
			}
		});
		// The camera button does not open the camera directly: it asks for permission, and the
		// camera starts only from onGranted.
		btn_camarea.setOnClickListener(v -> {
			requestPermissions();
		});
	}

	/**
	 * Reached only after permission is granted, and it chooses the host variant the same way the
	 * gallery button does.
	 */
	private void gotoCamera() {
		if (mAty != null) {
			pickCamera1();
		} else {
			pickCamera2();
		}
	}

	/**
	 * Used by the camera callbacks. It opens the mask page for the cropped path and then closes
	 * this dialog.
	 */
	private void openPhotoMask(String url) {
		PageUtil.openPhotoMask(mContext, url, mInfo);
		dismiss();
	}

	//选择照片后裁剪
	private void pickImage1() {
		// Single-select gallery with a camera tile inside it. isSingleDirectReturn returns as soon
		// as the one crop is done, and cutOutQuality 100 keeps the cropped output at maximum
		// quality.
		PictureSelector.create(mAty)
				.openGallery(PictureMimeType.ofImage())
				.loadImageEngine(GlideEngine.createGlideEngine())
				.maxSelectNum(1)
				.selectionMode(PictureConfig.SINGLE)
				.isCamera(true)
				.enableCrop(true)
				.showCropFrame(true)
				.withAspectRatio(3, 4)//裁剪比例
				.isSingleDirectReturn(true)//单选并且是裁剪模式下，是否立即返回
				.compress(false)//不压缩
				.compressQuality(100)//压缩质量
				.cutOutQuality(100)//裁剪质量
				.freeStyleCropEnabled(true)//裁剪框是否可拖拽
				.forResult(new OnResultCallbackListener<LocalMedia>() {
					@Override
					public void onResult(List<LocalMedia> result) {
						// Only the first item is used, and its cut (cropped) path rather than the
						// source path. A null or empty result does nothing. This gallery callback
						// opens the mask page directly, so unlike the camera flow the dialog is
						// not dismissed.
						if (result != null && result.size() > 0) {
							String path = result.get(0).getCutPath();
							PageUtil.openPhotoMask(mContext, path, mInfo);
						}
					}

					@Override
					public void onCancel() {
					}
				});
	}

	//选择照片后裁剪
	private void pickImage2() {
		// Same configuration as pickImage1, but created from mFragment instead of mAty.
		PictureSelector.create(mFragment)
				.openGallery(PictureMimeType.ofImage())
				.loadImageEngine(GlideEngine.createGlideEngine())
				.maxSelectNum(1)
				.selectionMode(PictureConfig.SINGLE)
				.isCamera(true)
				.enableCrop(true)
				.showCropFrame(true)
				.withAspectRatio(3, 4)//裁剪比例
				.isSingleDirectReturn(true)//单选并且是裁剪模式下，是否立即返回
				.compress(false)//不压缩
				.compressQuality(100)//压缩质量
				.cutOutQuality(100)//裁剪质量
				.freeStyleCropEnabled(true)//裁剪框是否可拖拽
				.forResult(new OnResultCallbackListener<LocalMedia>() {
					@Override
					public void onResult(List<LocalMedia> result) {
						if (result != null && result.size() > 0) {
							String path = result.get(0).getCutPath();
							PageUtil.openPhotoMask(mContext, path, mInfo);
						}
					}

					@Override
					public void onCancel() {
					}
				});
	}

	//拍照后裁剪
	private void pickCamera1() {
		// Opens the camera instead of the gallery, then crops to 3:4; no selection count or
		// selection mode applies here.
		PictureSelector.create(mAty)
				.openCamera(PictureMimeType.ofImage())
				.loadImageEngine(GlideEngine.createGlideEngine())
				.enableCrop(true)
				.showCropFrame(true)
				.withAspectRatio(3, 4)//裁剪比例
				.compress(false)//不压缩
				.compressQuality(100)
				.cutOutQuality(100)
				.freeStyleCropEnabled(true)//裁剪框是否可拖拽
				.forResult(new OnResultCallbackListener<LocalMedia>() {
					@Override
					public void onResult(List<LocalMedia> result) {
						if (result != null && result.size() > 0) {
							String path = result.get(0).getCutPath();
							// Goes through openPhotoMask, which also dismisses this dialog after
							// opening the mask page.
							openPhotoMask(path);
						}
					}

					@Override
					public void onCancel() {
					}
				});
	}

	//拍照后裁剪
	private void pickCamera2() {
		// Fragment-hosted counterpart of pickCamera1, with identical crop settings.
		PictureSelector.create(mFragment)
				.openCamera(PictureMimeType.ofImage())
				.loadImageEngine(GlideEngine.createGlideEngine())
				.enableCrop(true)
				.showCropFrame(true)
				.withAspectRatio(3, 4)//裁剪比例
				.compress(false)//不压缩
				.compressQuality(100)
				.cutOutQuality(100)
				.freeStyleCropEnabled(true)//裁剪框是否可拖拽
				.forResult(new OnResultCallbackListener<LocalMedia>() {
					@Override
					public void onResult(List<LocalMedia> result) {
						if (result != null && result.size() > 0) {
							String path = result.get(0).getCutPath();
							openPhotoMask(path);
						}
					}

					@Override
					public void onCancel() {
					}
				});
	}

	private void requestPermissions() {
		XXPermissions.with(mContext)
				.permission(Manifest.permission.CAMERA)
				.request(new OnPermissionCallback() {

					@Override
					public void onGranted(List<String> permissions, boolean all) {
						gotoCamera();
					}

					@Override
					public void onDenied(List<String> permissions, boolean never) {
						// A prompt linking to the app settings appears only when never is true,
						// meaning the permission was denied permanently. An ordinary denial passes
						// silently, and the user can tap the button again.
						if (never) {
							AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
							mBuilder.setMessage("请打开相机权限");
							mBuilder.setPositiveButton("设置", (dialog, which) -> {
								PermissionUtil.getAppDetailSettingIntent(mContext);
							});
							mBuilder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
							mBuilder.show();
						}
					}
				});
	}


	@Override
	public int getLayoutId() {
		return R.layout.popup_menu_size_detail;
	}
}
