/*
 * Builds a QR code editor screen. The user sets the text through a popup, picks a color from a
 * grid, and can add a logo and a background image. Each of these changes re-encodes the code on a
 * worker thread and shows it in iv_qr. The tab strip only toggles which of four option panels is
 * visible. Logo and background come from a single-image cropping picker, and mPickType remembers
 * which slot a pick is for until the result arrives. The QR image can be dragged inside a clamped
 * area, and saving snapshots card_bg after a storage permission check.
 */
package com.lormelia.coreocr.tools.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.google.android.material.tabs.TabLayout;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.dravovo.mdroid.adapter.CommonListAdapter;
import com.dravovo.mdroid.model.ThemeInfo;
import com.dravovo.mdroid.tools.AppUtils;
import com.dravovo.mdroid.tools.GlideEngine;
import com.dravovo.mdroid.tools.ImageUtils;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.tools.PermissionInterceptor;
import com.dravovo.mdroid.tools.ScreenUtils;
import com.dravovo.mdroid.tools.ViewHolder;
import com.dravovo.mdroid.views.MyGridView;
import com.dravovo.mdroid.widget.XButton;
import com.lormelia.coreocr.CoreConstants;
import com.lormelia.coreocr.R;
import com.lormelia.coreocr.ui.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 二维码生成
 */
public class CreateQRCode extends BaseActivity {

    private TabLayout mTabLayout;
    private LinearLayout layout_txt, layout_color, layout_logo, layout_bg;
    private TextView et_txt;
    private MyGridView gview;
    private ImageView iv_logo, iv_bg, iv_qr;
    private CardView card_bg;
    private XButton btn_save, btn_create, btn_clear_logo, btn_clear_bg;
    private List<ThemeInfo> themeList;
    private ColorAdapter adapter;
    private PopupMenuTxt mPopupMenuTxt;

    /**
     * Logo bitmap delivered by Glide. When it is non-null, createQRCode embeds it in the code;
     * clearing the logo sets it back to null.
     */
    private Bitmap logoBmp = null;
    /**
     * Written by the worker thread in createQRCode and read on the UI thread right after. Null
     * tells the UI callback that encoding failed.
     */
    private Bitmap qrBmp = null;
    /**
     * Drag bounds for iv_qr in pixels, set in initView.
     */
    private int screenWidth, screenHeight;
    /**
     * Set by pickImage before the picker opens and read later in pickImageComplate, so it decides
     * where the picked image goes.
     */
    private int mPickType = 0;// 0=logo; 1=bg
    /**
     * The only permission that save checks and requests before writing to the album.
     */
    private final String[] PERMISSIONS = {Permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tools_qrcode_create;
    }

    @Override
    protected void initView() {
        setActionBarTitle("生成二维码");
        showLeftIcon();
        card_bg = getViewById(R.id.card_bg);
        iv_qr = getViewById(R.id.iv_qr);
        btn_save = getViewById(R.id.btn_save);
        // Example: on a 1080 px wide screen at density 3, 30dp is 90 px and 350dp is 1050 px.
        // iv_qr can then move within 0..990 px horizontally and 0..1050 px vertically.
        screenWidth = ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 30);
        screenHeight = ScreenUtils.dp2px(this, 350);
        // This listener consumes every touch event, so movingEventListener has to forward taps by
        // hand.
        iv_qr.setOnTouchListener(movingEventListener);
        mTabLayout = getViewById(R.id.tabs);
        mTabLayout.addTab(mTabLayout.newTab().setText("内容"));
        mTabLayout.addTab(mTabLayout.newTab().setText("颜色"));
        mTabLayout.addTab(mTabLayout.newTab().setText("LOGO"));
        mTabLayout.addTab(mTabLayout.newTab().setText("背景图"));
        layout_txt = getViewById(R.id.layout_txt);
        layout_color = getViewById(R.id.layout_color);
        layout_logo = getViewById(R.id.layout_logo);
        iv_logo = getViewById(R.id.iv_logo);
        layout_bg = getViewById(R.id.layout_bg);
        iv_bg = getViewById(R.id.iv_bg);
        gview = getViewById(R.id.gview);
        et_txt = getViewById(R.id.et_txt);
        btn_create = getViewById(R.id.btn_create);
        btn_clear_logo = getViewById(R.id.btn_clear_logo);
        btn_clear_bg = getViewById(R.id.btn_clear_bg);


        //主题
        themeList = new ArrayList<>();
        // Copies the theme colors into a list of ThemeInfo entries that backs the color grid.
        for (int index = 0; index < CoreConstants.Themes.length; index++) {
            themeList.add(CoreConstants.Themes[index]);
        }

        adapter = new ColorAdapter(mContext, themeList);
        gview.setAdapter(adapter);

        // Listeners are wired before the first code is drawn. showDefaultQRCode encodes
        // synchronously on the UI thread.
        initEvent();
        showDefaultQRCode();

        UmengCount("qr_create_count");
    }

    private void initEvent() {
        btn_create.setOnClickListener(v -> {
            createQRCode();
        });

        btn_save.setOnClickListener(v -> {
            save();
        });

        et_txt.setOnClickListener(v -> {
            showPopupMenuTxt(v);
        });

        iv_logo.setOnClickListener(v -> {
            pickImage(0);
        });

        // Restores the placeholder and drops the logo, then re-encodes so the code no longer
        // carries it.
        btn_clear_logo.setOnClickListener(v -> {
            iv_logo.setImageResource(R.drawable.img_photo2);
            logoBmp = null;
            createQRCode();
        });

        iv_bg.setOnClickListener(v -> {
            pickImage(1);
        });

        // Only the preview and the card background are reset. The QR bitmap is unaffected, so no
        // re-encoding is needed.
        btn_clear_bg.setOnClickListener(v -> {
            iv_bg.setImageResource(R.drawable.img_photo2);
            card_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        });

        // Positions 0 to 3 each show one options panel and hide the other three. Any other
        // position falls into the last branch and shows the background panel.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    layout_txt.setVisibility(View.VISIBLE);
                    layout_color.setVisibility(View.GONE);
                    layout_logo.setVisibility(View.GONE);
                    layout_bg.setVisibility(View.GONE);
                } else if (tab.getPosition() == 1) {
                    layout_txt.setVisibility(View.GONE);
                    layout_color.setVisibility(View.VISIBLE);
                    layout_logo.setVisibility(View.GONE);
                    layout_bg.setVisibility(View.GONE);
                } else if (tab.getPosition() == 2) {
                    layout_txt.setVisibility(View.GONE);
                    layout_color.setVisibility(View.GONE);
                    layout_logo.setVisibility(View.VISIBLE);
                    layout_bg.setVisibility(View.GONE);
                } else {
                    layout_txt.setVisibility(View.GONE);
                    layout_color.setVisibility(View.GONE);
                    layout_logo.setVisibility(View.GONE);
                    layout_bg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void showPopupMenuTxt(View v) {
        // A new popup is built on each click, prefilled with the current text and using the last
        // argument as its hint.
        mPopupMenuTxt = new PopupMenuTxt(v, "二维码内容", et_txt.getText().toString(), "文本、网址、");
        // On submit, the returned text replaces et_txt and the code is re-encoded at once.
        mPopupMenuTxt.setOnPopupWindowClickListener(data -> {
            et_txt.setText(data.toString());
            createQRCode();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        });
        mPopupMenuTxt.show();
        mPopupMenuTxt.setCanceledOnTouchOutside(true);
    }

    /**
     * 初始化二维码
     */
    private void showDefaultQRCode() {
        // Uses the same 150dp size and black color as createQRCode's defaults, and encodes the app
        // name, which is the same fallback createQRCode uses for blank text.
        int qrWidth = BGAQRCodeUtil.dp2px(mContext, 150);
        int qrColor = Color.parseColor("#000000");
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(AppUtils.getAppName(mContext), qrWidth, qrColor);
        iv_qr.setImageBitmap(bitmap);
    }

    private void createQRCode() {
        // Encoding runs off the UI thread and reads et_txt, adapter.selectedColor and logoBmp
        // there. Only showing the result is posted back through runOnUiThread.
        new Thread(() -> {
            qrBmp = null;
            int qrWidth = BGAQRCodeUtil.dp2px(mContext, 150);
            int qrColor = Color.parseColor("#000000");
            // A selected color of 0 (fully transparent) is treated as unset, and the code keeps
            // opaque black.
            if (adapter.selectedColor != 0) {
                qrColor = adapter.selectedColor;
            }
            String txt = et_txt.getText().toString().trim();
            // The text is trimmed first, so whitespace-only input also falls back to the app name.
            if (txt.equals("")) {
                txt = AppUtils.getAppName(mContext);
            }
            // With a logo, the overload that takes a logo bitmap is used to draw it into the code.
            // Otherwise the plain overload is used.
            if (logoBmp != null) {
                qrBmp = QRCodeEncoder.syncEncodeQRCode(txt, qrWidth, qrColor, logoBmp);
            } else {
                qrBmp = QRCodeEncoder.syncEncodeQRCode(txt, qrWidth, qrColor);
            }

            runOnUiThread(() -> {
                // A null bitmap from the encoder is reported with a failure toast and leaves the
                // previous image in place.
                if (qrBmp != null) {
                    iv_qr.setImageBitmap(qrBmp);
                } else {
                    MToast.showShort(mContext, "生成失败");
                }
            });
        }).start();
    }

    /**
     * Grid adapter for the theme colors. Its selectedColor holds the chosen QR color, which
     * createQRCode reads.
     */
    class ColorAdapter extends CommonListAdapter<ThemeInfo> {

        /**
         * Starts as opaque black, matching the default encoding color. A black swatch in the theme
         * list would therefore show the check mark at first.
         */
        int selectedColor = Color.parseColor("#000000");

        public ColorAdapter(Context mContext, List<ThemeInfo> mList) {
            super(mContext);
            this.mContext = mContext;
            this.mLayoutId = R.layout.list_item_theme_color;
            this.mList = mList;
        }

        @Override
        public void getCommonView(ViewHolder holder, ThemeInfo model, int position) {
            TextView theme_name = holder.getView(R.id.theme_name);
            // The cast requires the item layout's background to be a GradientDrawable. The swatch
            // is then tinted with the theme color.
            GradientDrawable gradientDrawable = (GradientDrawable) theme_name.getBackground();
            gradientDrawable.setColor(model.color);

            // The check mark appears on every swatch whose color equals selectedColor, so two
            // themes with the same color would both be marked.
            if (model.color == selectedColor) {
                theme_name.setText("√");
            } else {
                theme_name.setText("");
            }

            // Tapping a swatch stores its color, rebinds all items so the check mark moves, and
            // re-encodes.
            holder.getConvertView().setOnClickListener(v -> {
                selectedColor = model.color;
                notifyDataSetChanged();
                createQRCode();
            });

        }
    }

    /**
     * Routes a picked image by mPickType: 0 goes into the logo and any other value into the
     * background.
     */
    private void pickImageComplate(String imgPath) {
        if (mPickType == 0) {
            // A custom ImageViewTarget keeps the loaded Bitmap in logoBmp as well as showing it.
            // The QR code is re-encoded only after Glide delivers the bitmap.
            Glide.with(mContext).asBitmap().load(imgPath).into(new ImageViewTarget<Bitmap>(iv_logo) {
                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    iv_logo.setImageBitmap(resource);
                    logoBmp = resource;
                    createQRCode();
                }
            });
        } else {
            // Glide only fills the preview thumbnail. The card background is decoded separately
            // from the same file on the UI thread, with no downsampling options.
            Glide.with(mContext).asBitmap().load(imgPath).into(iv_bg);
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
            card_bg.setBackground(bd);
        }
    }

    /**
     * Stores the target slot, then opens a single-image gallery with no camera, cropping enabled
     * and 90% compression.
     */
    private void pickImage(int type) {
        mPickType = type;
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .enableCrop(true)
                .showCropFrame(true)
                .withAspectRatio(1, 1)
                .isSingleDirectReturn(true)// 单选
                .compress(true)
                .compressQuality(90)
                .cutOutQuality(90)
                .freeStyleCropEnabled(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // A null or empty result does nothing, and so does cancelling.
                        if (result != null && result.size() > 0) {
                            // Takes the cropped file path, since cropping is enabled for every
                            // pick.
                            String path = result.get(0).getCutPath();
                            pickImageComplate(path);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Checks the storage permission first. save2 runs directly when it is already granted;
     * otherwise it runs only if the request grants all requested permissions.
     */
    private void save() {
        //保存图片需要存储权限
        if (!XXPermissions.isGranted(this, PERMISSIONS)) {
            XXPermissions.with(this)
                    .permission(PERMISSIONS)
                    .interceptor(new PermissionInterceptor())
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                save2();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // Only a permanent denial offers the dialog that opens permission
                            // settings. An ordinary denial does nothing.
                            if (never) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setMessage("请打开存储权限");
                                builder.setPositiveButton("设置", (dialog, which) -> XXPermissions.startPermissionActivity(mContext, PERMISSIONS));
                                builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
                                builder.show();
                            }
                        }
                    });
        } else {
            save2();
        }
    }

    /**
     * Snapshots card_bg as rendered, including its background, through its drawing cache and
     * writes the bitmap to the album.
     */
    private void save2() {
        try {
            card_bg.setDrawingCacheEnabled(true);
            Bitmap bmp = card_bg.getDrawingCache();
            String path = ImageUtils.saveToAlbum(this, bmp);
            // The cache is turned off after saving. An exception thrown earlier skips this line
            // and ends in the catch block.
            card_bg.setDrawingCacheEnabled(false);
            // A null or empty path from saveToAlbum counts as failure. Otherwise the saved path is
            // passed to openShareAty.
            if (path != null && !path.equals("")) {
                openShareAty(path);
            } else {
                MToast.showShort(mContext, "保存二维码失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            MToast.showShort(mContext, "保存二维码失败");
        }
    }

    /**
     * Lets iv_qr be dragged while still reacting to taps, keeping the previous raw pointer
     * position between events.
     */
    private View.OnTouchListener movingEventListener = new View.OnTouchListener() {
        int lastX, lastY; // 记录移动的最后的位置
        int x, y;// 按下时的坐标

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: // 按下事件
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Movement under 10 px on both axes between down and up counts as a tap.
                    // Example: down at (200,300) and up at (207,295) is a tap; up at (215,300) is
                    // not.
                    if (Math.abs(event.getRawX() - x) < 10 && Math.abs(event.getRawY() - y) < 10) {
                        try {
                            //单击事件
                            Field field = View.class.getDeclaredField("mListenerInfo");
                            field.setAccessible(true);
                            Object listenerInfo = field.get(v);
                            Field clickListenerField = listenerInfo.getClass().getDeclaredField("mOnClickListener");
                            clickListenerField.setAccessible(true);
                            Object onClickListener = clickListenerField.get(listenerInfo);
                            if (onClickListener != null && onClickListener instanceof View.OnClickListener) {
                                ((View.OnClickListener) onClickListener).onClick(v);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves by the delta since the last event rather than since the press, so
                    // lastX and lastY must be updated after each layout call.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    int l = v.getLeft() + dx;
                    int b = v.getBottom() + dy;
                    int r = v.getRight() + dx;
                    int t = v.getTop() + dy;
                    // 下面判断移动是否超出屏幕
                    if (l < 0) {
                        l = 0;
                        r = l + v.getWidth();
                    }
                    if (r > screenWidth) {
                        r = screenWidth;
                        l = r - v.getWidth();
                    }
                    if (t < 0) {
                        t = 0;
                        b = t + v.getHeight();
                    }
                    if (b > screenHeight) {
                        b = screenHeight;
                        t = b - v.getHeight();
                    }
                    // Positions the view directly in its parent's coordinates, within the bounds
                    // set by screenWidth and screenHeight.
                    v.layout(l, t, r, b);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
            }
            // Consuming every event keeps MOVE and UP events arriving after DOWN.
            return true;
        }
    };

}
