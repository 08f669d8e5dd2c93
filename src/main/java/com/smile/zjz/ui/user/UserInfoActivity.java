/*
 * Shows the signed-in user's profile and lets the user edit it. A clone of the app-wide user
 * record fills the nickname, sex, birth date and avatar rows. Each edit changes that working copy
 * and then calls updateUser to push it to the cloud store. mUserInfoTemp holds the last state the
 * server accepted: on success the working copy is published and the snapshot refreshed, and on
 * error the working copy is restored from it. An avatar change runs pick, system crop, a JPEG in
 * the cache directory, upload, and only then the profile update.
 */
package com.smile.zjz.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravovo.mdroid.api.ApiCommonDb;
import com.dravovo.mdroid.api.ApiUserDb;
import com.dravovo.mdroid.event.MDroidEvent;
import com.dravovo.mdroid.model.UserInfo;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.tools.StringUtils;
import com.dravovo.mdroid.tools.TimeUtils;
import com.dravovo.mdroid.tools.Tools;
import com.dravovo.mdroid.widget.InputDialog;
import com.dravovo.mdroid.widget.MItemView;
import com.dravovo.mdroid.widget.photopick.CameraSdkParameterInfo;
import com.dravovo.mdroid.widget.photopick.PickUtil;
import com.dravovo.mdroid.widget.popupmenu.PopupMenuDate;
import com.smile.zjz.AppData;
import com.smile.zjz.R;
import com.smile.zjz.ui.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class UserInfoActivity extends BaseActivity {

    @ViewInject(R.id.iv_head)
    private ImageView iv_head;
    @ViewInject(R.id.item_nick)
    private MItemView item_nick;
    @ViewInject(R.id.item_sex)
    private MItemView item_sex;
    @ViewInject(R.id.item_age)
    private MItemView item_age;
    @ViewInject(R.id.tv_logout)
    private TextView tv_logout;

    /**
     * Working copy that the edit handlers change; it is a clone, so the object AppData returned is
     * replaced only when updateUserComplate stores this one back.
     */
    private UserInfo mUserInfo;
    /**
     * Snapshot of the last state the server accepted; its head URL names the old avatar to delete
     * after a new one is saved, and error callbacks restore mUserInfo from it.
     */
    private UserInfo mUserInfoTemp;
    /**
     * Set only after a successful upload, so updateUser knows the previous avatar file must be
     * removed; cleared after every update result.
     */
    private boolean isUpdateHead = false;
    private PopupMenuDate mPopupMenuDate;
    /**
     * A choice's index plus one gives the stored sex code: index 0 stores 1, index 1 stores 2, the
     * same mapping initView reads back.
     */
    private String[] sexs = new String[]{"男", "女"};

    @Override
    protected void initView() {
        setActionBarTitle("个人资料");
        showLeftIcon();
        mUserInfo = AppData.getMyUserInfo().clone();
        mUserInfoTemp = mUserInfo.clone();

        item_nick.setSubTitleText(mUserInfo.getNick());
        // Sex codes other than 1 or 2, such as 0, leave the row's subtitle as the layout set it.
        if (mUserInfo.getSex() == 1) {
            item_sex.setSubTitleText("男");
        } else if (mUserInfo.getSex() == 2) {
            item_sex.setSubTitleText("女");
        }
        item_age.setSubTitleText(mUserInfo.getAge());
        // Only a non-empty URL is loaded; the default avatar icon is used both while loading and
        // when loading fails.
        if (mUserInfo.getHead() != null && !mUserInfo.getHead().equals("")) {
            Glide.with(mContext).load(mUserInfo.getHead()).error(R.drawable.icon_avatar).placeholder(R.drawable.icon_avatar).into(iv_head);
        }
        initEvent();

        tv_logout.setVisibility(View.VISIBLE);
    }

    private void initEvent() {
        tv_logout.setOnClickListener(v -> {
            Tools.openActivity(mContext, UserLogoutActivity.class);
        });
    }

    //更新用户信息,通知其它界面
    private void updateUserComplate() {
        AppData.setMyUserInfo(mUserInfo);
        EventBus.getDefault().post(new MDroidEvent.UserEvent(mUserInfo, 3));
    }

    //更新云数据库
    private void updateUser() {
        // A false result neither publishes nor rolls back mUserInfo; it only clears the avatar
        // flag.
        ApiUserDb.updateUser(mContext, mUserInfo, new ApiDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean b) {
                if (b) {
                    updateUserComplate();
                    if (isUpdateHead) {
                        // mUserInfoTemp still holds the previous avatar URL here because the
                        // snapshot is refreshed on the next line; swapping the two steps would
                        // delete the new avatar instead.
                        ApiCommonDb.deleteFile(mContext, mUserInfoTemp.getHead(), null);
                    }
                    mUserInfoTemp = mUserInfo.clone();
                }
                isUpdateHead = false;
            }

            @Override
            public void onError(int errorCode, String msg) {
                isUpdateHead = false;
                // Discards every unsaved edit, including a just-uploaded avatar URL, by cloning
                // the last accepted state again.
                mUserInfo = mUserInfoTemp.clone();
                MToast.showShort(mContext, msg);
            }
        });
    }

    //上传头像
    private void uploadHead(File file) {
        ApiCommonDb.upload(mContext, file, new ApiDataCallback<String>() {
            @Override
            public void onSuccess(String url) {
                // The new URL goes into the working copy only; the profile update that follows
                // decides whether the old file gets deleted.
                mUserInfo.setHead(url);
                isUpdateHead = true;
                updateUser();
            }

            @Override
            public void onError(int errorCode, String msg) {
                MToast.showShort(mContext, msg);
            }
        });
    }

    //获取从相册选取的照片
    private void getBundle(Bundle extras) {
        if (extras != null) {
            // Pick results carry their selection in a CameraSdkParameterInfo stored under
            // PickUtil.EXTRA_PARAMETER.
            CameraSdkParameterInfo camera_result = (CameraSdkParameterInfo) extras.getSerializable(PickUtil.EXTRA_PARAMETER);
            ArrayList<String> list = camera_result.getImage_list();
            if (list != null && list.size() > 0) {
                // Only the first selected image is sent to the system crop screen; its result
                // comes back as REQUEST_CROP.
                PickUtil.openSysCropCut(this, list.get(0), 200);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PickUtil.REQUEST_PICK) { //相册
            if (data != null) {
                getBundle(data.getExtras());
            }
        } else if (requestCode == PickUtil.REQUEST_CROP) { //裁剪头像
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The crop result is a Bitmap in the "data" extra; it is saved at JPEG quality
                    // 100 under a name from StringUtils.createFileName in the cache directory.
                    Bitmap head = extras.getParcelable("data");
                    if (head != null) {
                        File file = new File(getCacheDir(), "head_" + StringUtils.createFileName() + ".jpg");
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            head.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        // Shows the local file at once, before the upload and profile update
                        // finish.
                        Glide.with(mContext).load(file).into(iv_head);
                        uploadHead(file);
                    }
                }
            }
        }
    }

    @Event(R.id.iv_head)
    private void onHeadClick(View v) {
        PickUtil.pick(this);
    }

    @Event(R.id.item_nick)
    private void onNickClick(View v) {
        String title = item_nick.getSubTitleText();
        if (title == null) title = "";
        InputDialog dialog = new InputDialog(mContext, "昵称", title, "请输入昵称");
        dialog.setMaxLenth(20);
        dialog.setOnDialogClickListener(s -> {
            // The dialog caps input at 20 characters and this check requires at least 3, so a
            // nickname must be 3 to 20 characters; a shorter one only shows a toast.
            if (s.length() >= 3) {
                item_nick.setSubTitleText(s);
                mUserInfo.setNick(s);
                updateUser();
            } else {
                MToast.showShort(mContext, "昵称不能少于3字符");
            }
        });
    }

    @Event(R.id.item_sex)
    private void onSexClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(sexs, (dialog, which) -> {
            item_sex.setSubTitleText(sexs[which]);
            // For example, tapping the second choice gives which = 1 and stores sex code 2.
            mUserInfo.setSex(which + 1);
            updateUser();
            dialog.dismiss();
        });
        builder.show();
    }

    @Event(R.id.item_age)
    private void onAgeClick(View v) {
        showPopupMenuDate(v);
    }

    private void showPopupMenuDate(View anchor) {
        // The picker opens on today's date; only the solar "date" value from its result map is
        // shown and stored in the age field.
        mPopupMenuDate = new PopupMenuDate(anchor, "出生日期", false, TimeUtils.getDate());
        mPopupMenuDate.setOnPopupWindowClickListener(data -> {
            Map<String, Object> map = (HashMap<String, Object>) data;
            boolean lunarFlag = (Boolean) map.get("lunarMode");
            String lunarTime = map.get("lunarDate").toString();
            String solarTime = map.get("date").toString();
            item_age.setSubTitleText(solarTime);
            mUserInfo.setAge(solarTime);
            updateUser();
        });
        mPopupMenuDate.show();
    }

    @Event(R.id.tv_logout)
    private void onLogoutClick(View v) {
        showAlertDialog("退出登录将会清空本地记录，请确认数据是否已同步至云端", "退出", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which != DialogInterface.BUTTON_POSITIVE) {
                    logout();
                }
                dialog.dismiss();
            }
        });
    }

    //退出登录
    private void logout() {
        // Logging out is left to AppData.logout; this screen then closes.
        AppData.logout();
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }
}
