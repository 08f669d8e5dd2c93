/*
 * Shows one picture clipped by eight frame styles in a grid and saves any chosen frame as a
 * 500x500 PNG. The picture comes from a "path" extra (at start or via onNewIntent), from the
 * gallery picker, or, failing a path at start, from one of five bundled drawables picked at
 * random. Every source ends by storing the decoded image in mBitmap and calling
 * notifyDataSetChanged, so all eight cells rebind with the same picture. A cell's save button
 * snapshots that cell, makes sure storage permission is held, writes the image to the album after
 * a short delay, then opens a share screen or shows a toast and records an analytics event.
 */
package com.lormelia.core.bizhi.head;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.xwc.view.ButtonShapeView;
import com.github.xwc.view.ShapeView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.dravovo.mdroid.MBaseAppData;
import com.dravovo.mdroid.MBaseConstants;
import com.dravovo.mdroid.adapter.CommonListAdapter;
import com.dravovo.mdroid.tools.AppUtils;
import com.dravovo.mdroid.tools.GlideEngine;
import com.dravovo.mdroid.tools.ImageUtils;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.tools.ResourceUtils;
import com.dravovo.mdroid.tools.Tools;
import com.dravovo.mdroid.tools.ViewHolder;
import com.dravovo.mdroid.widget.XButton;
import com.umeng.analytics.MobclickAgent;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PhotoHeadActivity extends BaseActivity {
    private GridView mGridView;
    private ItemAdapter adapter;
    private XButton btn_photo;
    private XButton btn_src;
    /**
     * Path or URL handed to Glide in setData; empty until an intent extra or the picker sets it.
     */
    private String mPath = "";
    /**
     * Picture shown in every cell; null until the first load finishes, so cells bound before then
     * get no image.
     */
    private Bitmap mBitmap = null;
    /**
     * Needed before writing to the album; checked and requested in save.
     */
    private final String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Only filled by loadRandom.
     */
    private List<Integer> headList;

    /**
     * When a running instance gets a new intent, setIntent keeps getIntent current, and a "path"
     * extra replaces the picture; an intent without it leaves the current picture in place.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent != null && intent.hasExtra("path")) {
            mPath = intent.getStringExtra("path");
            setData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_head_activity_mark;
    }

    @Override
    protected void initView() {
        setActionBarTitle("头像制作");
        showLeftIcon();
        mGridView = getViewById(R.id.mGridView);
        btn_photo = getViewById(R.id.btn_photo);
        btn_src = getViewById(R.id.btn_src);
        adapter = new ItemAdapter(mContext);
        mGridView.setAdapter(adapter);
        // Eight items, one per frame style; the adapter picks the style from the position, not
        // from the item value.
        List<Integer> mList = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            mList.add(i);
        }
        adapter.setList(mList);

        initEvent();

        // A passed path always wins; the random bundled picture is only the fallback.
        if (getIntent().hasExtra("path")) {
            mPath = getIntent().getStringExtra("path");
            setData();
        } else {
            loadRandom();
        }
    }

    private void loadRandom() {
        headList = new ArrayList<>();
        headList.add(ResourceUtils.getIdByName(this, "drawable", "img_head_test_1"));
        headList.add(ResourceUtils.getIdByName(this, "drawable", "img_head_test_2"));
        headList.add(ResourceUtils.getIdByName(this, "drawable", "img_head_test_3"));
        headList.add(ResourceUtils.getIdByName(this, "drawable", "img_head_test_4"));
        headList.add(ResourceUtils.getIdByName(this, "drawable", "img_head_test_5"));
        int min = 0;
        // With five entries max is 4, so nextInt(5) + 0 yields 0 to 4 and every drawable can be
        // chosen.
        int max = headList.size() - 1;
        Random random = new Random();
        // random index in [min, max]
        int num = random.nextInt(max - min + 1) + min;
        int resId = headList.get(num);
        // Decoded synchronously from resources, unlike setData, which loads through Glide.
        mBitmap = BitmapFactory.decodeResource(getResources(), resId);
        adapter.notifyDataSetChanged();
    }

    private void initEvent() {
        btn_photo.setOnClickListener(view -> {
            pickImage();
        });
        btn_src.setOnClickListener(view -> {
            // Opens HeadActivity with no extras.
            Tools.openActivity(mContext, HeadActivity.class);
        });
    }

    /**
     * Glide loads mPath asynchronously as a center-cropped bitmap; only when it is ready does
     * mBitmap change and the grid refresh, so a failed load keeps the previous picture.
     */
    private void setData() {
        Glide.with(mContext)
                .asBitmap()
                .load(mPath)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mBitmap = resource;
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Opens the gallery for one image, with a camera option and a 1:1 crop; the result arrives in
     * onResult.
     */
    private void pickImage() {
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)// 最大图片选择数量
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)// 是否显示拍摄按钮
                .enableCrop(true)// 是否裁剪
                .showCropFrame(true)//显示剪切框
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .isSingleDirectReturn(true)// 选择模式下是否单选直接返回
                .compress(true)// 是否压缩
                .compressQuality(90)
                .cutOutQuality(90)
                .freeStyleCropEnabled(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // A null or empty result changes nothing; only the first item is used.
                        if (result != null && result.size() > 0) {
                            LocalMedia localMedia = result.get(0);
                            // Cropping is enabled above, so the cropped file's path is what gets
                            // loaded.
                            mPath = localMedia.getCutPath();
                            setData();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Binds one frame style per grid position, each showing the shared mBitmap.
     */
    class ItemAdapter extends CommonListAdapter<Integer> {
        public ItemAdapter(Context context) {
            super(context);
            mContext = context;
            mLayoutId = R.layout.common_head_list_item_photo;
        }

        @Override
        public void getCommonView(ViewHolder holder, Integer bean, int position) {
            FrameLayout mFrameLayout = holder.getView(R.id.mFrameLayout);
            ShapeView shape = holder.getView(R.id.mShapeView);
            ImageView iv = holder.getView(R.id.iv);

            ButtonShapeView shape1 = holder.getView(R.id.mButtonShapeView1);
            ImageView iv1 = holder.getView(R.id.iv1);

            ButtonShapeView shape2 = holder.getView(R.id.mButtonShapeView2);
            ImageView iv2 = holder.getView(R.id.iv2);

            // Positions 0 to 5 set the ShapeView's type; 6 and 7 hide it and show a
            // ButtonShapeView instead.
            switch (position) {
                case 0:
                    shape.setShapeType(6);
                    break;
                case 1:
                    shape.setShapeType(3);
                    break;
                case 2:
                    shape.setShapeType(0);
                    break;
                case 3:
                    shape.setShapeType(5);
                    break;
                case 4:
                    shape.setShapeType(4);
                    // Cases 4 and 5 share type 4 with six sides; case 5 adds a turn of 0.5, so a
                    // recycled view is turned back here.
                    shape.setSides(6);
                    shape.setTurn(0f);
                    break;
                case 5:
                    shape.setShapeType(4);
                    shape.setSides(6);
                    shape.setTurn(0.5f);
                    break;
            }

            shape.reDraw();
            iv.setImageBitmap(mBitmap);
            iv1.setImageBitmap(mBitmap);
            iv2.setImageBitmap(mBitmap);

            // Visibility is reset on every bind so a recycled view from position 6 or 7 does not
            // keep the wrong shape showing.
            shape.setVisibility(View.VISIBLE);
            shape1.setVisibility(View.GONE);
            shape2.setVisibility(View.GONE);

            if (position == 6) {
                shape.setVisibility(View.GONE);
                shape1.setVisibility(View.VISIBLE);
            } else if (position == 7) {
                shape.setVisibility(View.GONE);
                shape2.setVisibility(View.VISIBLE);
            }

            // Each cell's button captures its own mFrameLayout, so the saved image has that cell's
            // frame.
            holder.setOnClickListener(R.id.btn_save, v -> {
                final View cache = mFrameLayout;
                cache.setDrawingCacheEnabled(true);

                Bitmap screenshot = Bitmap.createBitmap(500, 500, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(screenshot);
                canvas.drawColor(Color.TRANSPARENT);
                cache.draw(canvas);

                // The saved image is the frame layout's drawing cache scaled to 500x500 with
                // filtering; the cache is switched off again right after.
                screenshot = Bitmap.createScaledBitmap(cache.getDrawingCache(), 500, 500, true);
                cache.setDrawingCacheEnabled(false);

                save(screenshot);
            });
        }
    }

    /**
     * If permission is already held the image is saved at once; otherwise it is saved only when
     * every requested permission is granted, and a denial does nothing.
     */
    private void save(Bitmap bmp) {
        if (XXPermissions.isGranted(this, PERMISSIONS)) {
            save2(bmp);
        } else {
            XXPermissions.with(this)
                    .permission(PERMISSIONS)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                save2(bmp);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                        }
                    });
        }
    }

    /**
     * Shows a loading dialog, then after 500 ms on this thread's Handler closes it and writes the
     * bitmap to the album as PNG.
     */
    private void save2(Bitmap bitmap) {
        showLoadingDialog();
        new Handler().postDelayed(() -> {
            closeLoadingDialog();
            String path = ImageUtils.saveToAlbum(mContext, bitmap, "png");
            // When the app channel equals that enum value in lower case, a toast replaces the
            // share screen.
            if (!MBaseAppData.APPCHANNEL.equals(MBaseConstants.UMENG_CHANNEL.vivo.getValue().toLowerCase())) {
                openShareAty(path);
            } else {
                MToast.showShort(mContext, "保存成功!");
            }
            // Runs in both branches, once per completed save.
            UmengCount();
        }, 500);
    }

    /**
     * The share screen is addressed by class name built from the package name, with the saved path
     * passed as "path"; if starting it throws, a toast is shown instead.
     */
    protected void openShareAty(String path) {
        try {
            String app = AppUtils.getAppPackageName(this);
            Intent intent = new Intent();
            intent.setClassName(mContext, app
                    + ".ui.activity.PhotoShareActivity");
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            MToast.showShort(this, "保存成功");
        }
    }

    private void UmengCount() {
        // Sends the "head_count" analytics event.
        MobclickAgent.onEvent(mContext, "head_count");
    }
}
