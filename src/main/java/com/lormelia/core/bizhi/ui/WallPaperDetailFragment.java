/*
 * Shows one wallpaper full screen and performs share, save, set-wallpaper and apply on it.
 * initData first shows the small thumbnail, then loadBigImage fetches the full image into
 * downBitmap. opImageType and opNetImageType dispatch numbered tasks on that bitmap; when it is
 * still missing they load it first and rerun the same task from the load callback. save, setWall,
 * use and share are the entry points, and save and setWall first obtain a permission. filePath
 * records the album copy once it is written.
 */
package com.lormelia.core.bizhi.ui;

import android.Manifest;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.dravovo.mdroid.tools.BitmapUtils;
import com.dravovo.mdroid.tools.ImageUtils;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.tools.PermissionUtils;
import com.dravovo.mdroid.widget.popupmenu.PopupMenuShare;
import com.lormelia.core.bizhi.DbPaper;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.WallPaperUtils;
import com.lormelia.core.bizhi.event.WallpaperEvent;
import com.lormelia.core.bizhi.info.ImageDbnfo;
import com.lormelia.core.bizhi.info.ImageInfo;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WallPaperDetailFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the ImageInfo and initData reads it back.
     */
    private static final String ARG = "info";
    private ImageInfo info;
    private ImageView iv_wall;
    /**
     * Full-size bitmap from loadBigImage; it stays null until that load succeeds, which makes any
     * task load it first.
     */
    private Bitmap downBitmap = null;
    /**
     * An empty string means not yet written to the album. save, use and the download/apply tasks
     * skip work once a path exists, so a path from setting also counts as saved; sharing writes
     * to the cache and leaves it.
     */
    private String filePath = "";
    private PopupMenuShare mShareDialog;

    public static WallPaperDetailFragment newInstance(ImageInfo info) {
        WallPaperDetailFragment f = new WallPaperDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG, info);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_wallpaper_fragment_detail;
    }

    @Override
    protected void initView() {
        iv_wall = mRootView.findViewById(R.id.iv_wall);
        // A tap on the image posts HiddeEvent, which WallPaperDetailActivity uses to toggle its
        // action buttons.
        iv_wall.setOnClickListener(v -> {
            EventBus.getDefault().post(new WallpaperEvent.HiddeEvent());
        });
    }

    @Override
    protected void initData() {
        info = (ImageInfo) getArguments().getSerializable(ARG);
        // The thumbnail gives a quick preview, and the full image is requested only after it
        // arrives, with task 0 meaning display only. If the thumbnail fails, nothing more loads
        // until an action asks for the bitmap.
        Glide.with(getActivity()).asBitmap().load(info.getThumbSmall()).
                diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                iv_wall.setImageBitmap(bitmap);
                loadBigImage(0);
            }
        });
    }

    private void loadBigImage(int type) {
        // On a failed load only the dialog closes: downBitmap stays null and the pending task is
        // dropped, so a later action retries the load.
        showLoadingDialog("");
        Glide.with(mContext).asBitmap().load(info.getUrl(mContext)).
                diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                closeLoadingDialog();
                downBitmap = bitmap;
                iv_wall.setImageBitmap(bitmap);
                opImageType(type);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                closeLoadingDialog();
            }
        });
    }

    private void opImageType(int type) {
        // Task 0 is the display-only load started from initData.
        if (type == 0) {
            return;
        }
        opNetImageType(type);
    }

    private void opNetImageType(int taskType) {
        if (downBitmap != null) {
            if (taskType == 1) {//分享
                // Shares a cache copy; if no share popup exists yet or the copy yields no path,
                // nothing happens.
                String cachePath = BitmapUtils.saveAsBitmapToCache(mContext, downBitmap);
                if (mShareDialog != null && cachePath != null && !cachePath.equals("")) {
                    mShareDialog.shareImagePath(cachePath);
                }
            } else if (taskType == 2) {//单个图片设置壁纸
                // Stores the album path in filePath, so later save and use calls treat this image
                // as already saved.
                filePath = ImageUtils.saveToAlbum(mContext, downBitmap);
                WallPaperUtils.saveWallpaper(filePath, 2);
                MToast.showShort(getActivity(), "设置成功");
            } else if (taskType == 3) {//设置壁纸
                try {
                    // Sets the system wallpaper straight from the bitmap without writing a file;
                    // an IOException shows a failure message.
                    WallpaperManager.getInstance(getActivity()).setBitmap(downBitmap);
                    MToast.showShort(getActivity(), "设置成功");
                } catch (IOException e) {
                    e.printStackTrace();
                    MToast.showShort(getActivity(), "设置失败");
                }
            } else if (taskType == 4) {//下载
                // A second request does nothing here, because once a path exists save reports it
                // without reaching this task.
                if (filePath == null || filePath.equals("")) {
                    filePath = ImageUtils.saveToAlbum(mContext, downBitmap);
                    if (!filePath.equals("")) {
                        MToast.showShort(mContext, "下载成功");
                        // Records the source url with the saved path, as the same ImageDbnfo type
                        // whose path WallPaperDetailActivity opens from its "local" extra.
                        DbPaper.save(new ImageDbnfo(info.getUrl(mContext), filePath));
                    } else {
                        MToast.showShort(mContext, "下载失败");
                    }
                }
            } else if (taskType == 5) {//应用
                if (filePath == null || filePath.equals("")) {
                    filePath = ImageUtils.saveToAlbum(mContext, downBitmap);
                    if (!filePath.equals("")) {
                        // Hands the saved path to ImageClickEvent subscribers; a failed save posts
                        // nothing.
                        EventBus.getDefault().post(new WallpaperEvent.ImageClickEvent(filePath));
                    }
                }
            }
        } else {
            // Loads the full image and reruns this task from its callback.
            loadBigImage(taskType);
        }
    }

    /**
     * Only the first successful save writes a file; after that it just reports the image as saved,
     * including when filePath came from task 2 or 5.
     */
    public void save() {
        if (filePath.equals("")) {
            down();
        } else {
            MToast.showShort(mContext, "已保存");
        }
    }

    /**
     * Runs the apply task only while no album copy exists, so repeated calls after a successful
     * save do nothing.
     */
    public void use() {
        if (filePath.equals("")) {
            opImageType(5);
        }
    }

    public void setWall() {
        // Without the permission, the request callback runs task 3 only when every requested
        // permission was granted; a denial does nothing and shows no message.
        if (!XXPermissions.isGranted(this.getContext(), Manifest.permission.SET_WALLPAPER)) {
            XXPermissions.with(this).permission(Manifest.permission.SET_WALLPAPER).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    if (all) {
                        opImageType(3);
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {

                }
            });
        } else {
            opImageType(3);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionUtils.isPermissionRequestSuccess(grantResults)) {
            opImageType(3);
        }
    }

    public void share(View view) {
        // A new popup anchored to the tapped view is created and stored on each call, since task 1
        // shares through mShareDialog. The chosen item is not inspected, so every choice shares
        // the same image, and the album file is preferred over a new cache copy.
        mShareDialog = new PopupMenuShare(view);
        mShareDialog.setOnPopupWindowClickListener(item -> {
            if ((filePath != null) && !filePath.equals("")) {
                mShareDialog.shareImagePath(filePath);
            } else {
                opNetImageType(1);
            }
        });
        mShareDialog.show();
    }

    private void down() {
        // Same flow as setWall, but with storage permission and ending in task 4.
        if (!XXPermissions.isGranted(this.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            XXPermissions.with(this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    if (all) {
                        opImageType(4);
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {

                }
            });
        } else {
            opImageType(4);
        }
    }
}
