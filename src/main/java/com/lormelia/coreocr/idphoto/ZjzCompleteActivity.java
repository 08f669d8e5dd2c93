/*
 * Final step of ID photo making: takes a size spec ("info") and the encoded image bytes ("bitmap")
 * from the intent, shows the image with its spec size and an enlarged size, and saves it to the
 * album at either size. getHighPx computes the enlarged size inside initView before the texts are
 * filled. A save runs save, then save2, which asks for storage permission when needed, scales and
 * stores the image, and records a count. It then shows a loading dialog for 500 ms before opening
 * the share screen with the saved path.
 */
package com.lormelia.coreocr.idphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.dravovo.mdroid.tools.AppUtils;
import com.dravovo.mdroid.tools.ImageUtils;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.ui.MBaseActivity;
import com.dravovo.mdroid.widget.XButton;
import com.lormelia.coreocr.R;
import com.lormelia.coreocr.idphoto.model.PhotoSize;

import java.util.List;

/**
 * 证件照制作完成
 */
public class ZjzCompleteActivity extends MBaseActivity {

    private PhotoSize mInfo = null;
    private ImageView iv;
    private Bitmap mBitmap = null;
    private TextView tv_size_name;
    private TextView tv_size_px;
    private TextView tv_size_high;
    private XButton btn_save1, btn_save2;
    /**
     * The enlarged output size, filled by getHighPx and used by save2 for type_High.
     */
    private int mWidth, mHeight;
    private boolean hasHigh = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zjz_complete;
    }

    @Override
    protected void initView() {
        setActionBarTitle("保存证件照");
        showLeftIcon();

        iv = getViewById(R.id.iv);
        tv_size_name = getViewById(R.id.tv_size_name);
        tv_size_px = getViewById(R.id.tv_size_px);
        tv_size_high = getViewById(R.id.tv_size_high);
        btn_save1 = getViewById(R.id.btn_save1);
        btn_save2 = getViewById(R.id.btn_save2);
        // Buttons are wired before the extras are read, so they respond even if the try block
        // below fails partway.
        initEvent();
        try {
            mInfo = (PhotoSize) getIntent().getSerializableExtra("info");
            byte[] bytes = getIntent().getByteArrayExtra("bitmap");
            // If the "bitmap" extra is missing, bytes.length throws, the rest of the block is
            // skipped and mBitmap stays null, so a later save only shows the failure toast.
            mBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (mBitmap != null) {
                iv.setImageBitmap(mBitmap);
            }
            // Must run before the size text below, which prints mWidth and mHeight.
            getHighPx();
            tv_size_name.setText(mInfo.name);
            tv_size_px.setText(mInfo.ppiSize + " px | " + mInfo.printSize + "mm");
            tv_size_high.setText(mWidth + "x" + mHeight + " px");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initEvent() {
        btn_save1.setOnClickListener(view -> {
            save(type_common);
        });
        btn_save2.setOnClickListener(view -> {
            save(type_High);
        });
    }

    private final String[] PERMISSIONS = new String[]{Permission.WRITE_EXTERNAL_STORAGE};

    /**
     * type_common saves at the spec size and type_High at the enlarged size from getHighPx; on
     * denial nothing is saved and no message is shown.
     */
    private void save(int type) {
        // When permission is already held the save runs at once; otherwise it runs only if the
        // request grants every permission asked for.
        if (!XXPermissions.isGranted(this, PERMISSIONS)) {
            XXPermissions.with(this).permission(PERMISSIONS).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    if (all) {
                        save2(type);
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                }
            });
        } else {
            save2(type);
        }
    }

    private void save2(int type) {
        if (mBitmap != null) {
            Bitmap scaled;
            if (type == type_common) {
                int width = mInfo.getWidth();
                int height = mInfo.getHeight();
                // Scales to the spec's own width and height, with filtering on for smoother
                // resizing.
                scaled = Bitmap.createScaledBitmap(mBitmap, width, height, true);
            } else {
                // Any type other than type_common takes this enlarged size from getHighPx.
                scaled = Bitmap.createScaledBitmap(mBitmap, mWidth, mHeight, true);
            }
            // The album path returned here is what saveComplate hands to the share screen.
            String path = ImageUtils.saveToAlbum(ZjzCompleteActivity.this, scaled);
            UmCount(type);
            showLoadingDialog();
            // The Handler is bound to the current thread's looper, so after 500 ms the dialog
            // closes and the share screen opens on the UI thread.
            new Handler().postDelayed(() -> {
                closeLoadingDialog();
                saveComplate(path);
            }, 500);
        } else {
            MToast.showShort(mContext, "保存失败");
        }
    }

    /**
     * 保存结束
     */
    private void saveComplate(String path) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("path", path);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The target activity is looked up by class name under the app's package; if no such
        // activity exists, startActivity throws and the catch shows a success toast instead.
        intent.setClassName(this, AppUtils.getAppPackageName(this) + ".ui.activity.PhotoShareActivity");
        intent.putExtras(bundle);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            MToast.show("保存成功");
        }
    }

    /**
     * 获取最高像素
     */
    private void getHighPx() {
        // Scales by the whole-number factor 1080 / width. For example, a 295x413 spec gives factor
        // 3 (integer division) and 885x1239, while a 600-wide spec gives factor 1 and stays 600
        // wide. A zero width throws, and initView's catch absorbs it.
        if (mInfo.getWidth() < 1080) {
            int factor = 1080 / mInfo.getWidth();
            mWidth = mInfo.getWidth() * factor;
            mHeight = mInfo.getHeight() * factor;
            if (factor > 1) {
                hasHigh = true;
            }
        } else {
            // A spec 1080 or wider is already high: it is saved at its own size.
            mWidth = mInfo.getWidth();
            mHeight = mInfo.getHeight();
        }
    }

    /**
     * These codes pick the branch in save2 and the counter name in UmCount.
     */
    private int type_common = 1;    //普通质量
    private int type_High = 2; //高清放大

    private void UmCount(int type) {
        if (type == type_common) {
            UmengCount("zjz_standard_count");
        } else {
            UmengCount("zjz_high_count");
        }
    }

}
