/*
 * Builds one long image from several pictures. The list comes from the intent's "list" extra or
 * from the gallery picker, each path is shown stacked in layout_content, and submit composes them.
 * mList is the shared state: picking appends compressed paths to it, setImageList redraws from it,
 * and create2 hands it to PhotoUtils.MutilImageCompose on a worker thread. Submitting goes through
 * create, which gets write storage permission before composing.
 */
package com.lormelia.coreocr.tools;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.dravovo.mdroid.adapter.CommonListAdapter;
import com.dravovo.mdroid.tools.GlideEngine;
import com.dravovo.mdroid.tools.GlideUtils;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.tools.PhotoUtils;
import com.dravovo.mdroid.tools.ViewHolder;
import com.dravovo.mdroid.widget.XButton;
import com.lormelia.coreocr.R;
import com.lormelia.coreocr.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 长图拼接
 */
public class LongImageActivity extends BaseActivity {
    private List<String> mList = new ArrayList<>();
    private XButton btn_submit;
    private XButton btn_choose;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_compose;
    }

    @Override
    protected void initView() {
        setActionBarTitle("长图拼接");
        showLeftIcon();
        btn_submit = getViewById(R.id.btn_submit);
        btn_choose = getViewById(R.id.btn_choose);
        layout_content = getViewById(R.id.layout_content);
        initEvent();
        // With an incoming list the picker is not opened; otherwise it opens 100 ms after initView
        // returns rather than within it.
        if(getIntent().hasExtra("list")){
            mList = getIntent().getStringArrayListExtra("list");
            setImageList();
        }else{
            new Handler().postDelayed(this::pickImage,100);
        }
    }

    private void initEvent() {
        btn_choose.setOnClickListener(view->pickImage());
        btn_submit.setOnClickListener(view->create());
    }

    private void create2() {
        // A null or empty list stops here with a prompt, before any dialog or thread starts.
        if (mList == null || mList.size() == 0) {   //照片为空时
            MToast.showShort(mContext, "请选择图片");
            return;
        } else { //照片存在时
            showLoadingDialog();
            // Composition runs off the main thread; the result and every error come back through
            // runOnUiThread, which closes the loading dialog on each path.
            new Thread(() -> {
                try {
                    String path = PhotoUtils.MutilImageCompose(mContext, mList);
                    // The usage event is sent before the result is checked, so a null or empty
                    // path is counted too.
                    UmengCount("long_img_count");
                    runOnUiThread(()->{
                        closeLoadingDialog();
                        if(path == null || path.equals("")) {
                            MToast.showShort(mContext, "生成失败");
                        }else{
                            openShareAty(path);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(()->{
                        closeLoadingDialog();
                        MToast.showShort(mContext, "生成失败");
                    });
                }

            }).start();
        }
    }


    LinearLayout layout_content;

    private void setImageList() {
        // Clearing first lets repeated picks redraw the whole list without duplicate views.
        layout_content.removeAllViews();
        for(String path : mList){
            layout_content.addView(getImageView(path));
        }
    }

    private ImageView getImageView(String path) {
        ImageView imageView = new ImageView(mContext);
        // Full width and wrapped height with 10 px above and below; Glide fills the view
        // asynchronously.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,10,0,10);
        imageView.setLayoutParams(layoutParams);
        Glide.with(this).load(path).into(imageView);
        return imageView;
    }

    private void pickImage() {
        // Multi-select of up to 20 images, with a camera entry and compression at quality 90; each
        // result contributes its compressed path.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .maxSelectNum(20)// 最大图片选择数量
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .isCamera(true)
                .enableCrop(false)//是否裁剪
                .showCropFrame(true)
                .withAspectRatio(1, 1)//裁剪比例
                .isSingleDirectReturn(true)//是否单选且有裁剪功能 默认false
                .compress(true)
                .compressQuality(90)
                .cutOutQuality(90)
                .freeStyleCropEnabled(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result == null || result.size() == 0) {
                            finish();
                        }
                        for (LocalMedia media : result){
                            // Paths are appended, so choosing again adds to earlier picks rather
                            // than replacing them.
                            mList.add(media.getCompressPath());
                        }
                        setImageList();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the picker closes the screen.
                        finish();
                    }
                });
    }

    private final String[] PERMISSIONS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private void create() {
        // Composing starts only when write storage permission is already held or every requested
        // permission is granted; a denial leaves the screen unchanged.
        if(!XXPermissions.isGranted(this, PERMISSIONS)){
            XXPermissions.with(this)
                    .permission(PERMISSIONS)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if(all) {
                                create2();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {}
                    });
        }else{
            create2();
        }
    }


    /**
     * List adapter that loads each image path into list_item_image with 5 px vertical padding.
     */
    class ItemAdapter extends CommonListAdapter<String> {

        public ItemAdapter(Context mContext) {
            super(mContext);
            this.mContext = mContext;
            mLayoutId = R.layout.list_item_image;
        }

        @Override
        public void getCommonView(ViewHolder holder, String bean, int position) {
            ImageView iv = holder.getView(R.id.iv);
            iv.setPadding(0, 5, 0, 5);
            GlideUtils.loadImage(mContext, bean, iv);
        }
    }
}
