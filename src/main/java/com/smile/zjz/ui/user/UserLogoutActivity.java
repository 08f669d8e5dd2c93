/*
 * Screen for deleting the signed-in user's account. Its button opens a confirmation dialog whose
 * handler may start the delete, chosen by which dialog button was pressed. A successful cloud
 * delete of the user's UserInfo record leads to fetching the user's PhotoDoc list, deleting each
 * record and then its stored file, and finally logging out locally, posting a finish event and
 * closing this screen. If the account delete fails, only a toast is shown and the user stays
 * signed in.
 */
package com.smile.zjz.ui.user;

import android.content.DialogInterface;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.dravovo.mdroid.api.ApiCommonDb;
import com.dravovo.mdroid.event.MDroidEvent;
import com.dravovo.mdroid.model.UserInfo;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.AppUtils;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.widget.XButton;
import com.smile.zjz.AppData;
import com.smile.zjz.R;
import com.smile.zjz.api.ApiPhotoDoc;
import com.smile.zjz.ui.activity.BaseActivity;
import com.lormelia.coreocr.idphoto.model.PhotoDoc;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

/**
 * 注销账号
 */
public class UserLogoutActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.btn_logout)
    private XButton btn_logout;
    private int userId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_logout;
    }

    @Override
    protected void initView() {
        setActionBarTitle("账号注销");
        showLeftIcon();
        int themeColor = AppData.getThemeColor();
        btn_logout.setSolidColor(themeColor);
        tv_title.setText("很遗憾，" + AppUtils.getAppName(mContext) + "将无法继续为您提供服务了，感谢您一直以来的陪伴，注销本账号后，您将放弃以下权益:");
        // Stores the current user's id when the view is built.
        userId = AppData.getMyUserId();
        initEvent();
    }

    private void initEvent() {
        btn_logout.setOnClickListener(view -> {
            dialog();
        });
    }

    private void dialog() {
        showAlertDialog("账号注销提醒", "注销账号会清空您保存在云端及本地的所有的数据，请确认是否要注销？", "注销", "取消", (dialogInterface, which) -> {
            if (which != DialogInterface.BUTTON_POSITIVE) {
                logout();
            }
            dialogInterface.dismiss();
        });
    }

    private void logout() {
        clearUser();
    }

    private void clearUser() {
        UserInfo info = new UserInfo();
        // The fresh UserInfo carries only the object id, which is what lets delete target the
        // existing cloud record; getMyUserInfo() must not return null here.
        info.setObjectId(AppData.getMyUserInfo().getObjectId());
        info.delete(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    // Photo cleanup starts only after the account record is deleted, so a failed
                    // account delete leaves all photos in place.
                    clearZjz();
                } else {
                    MToast.showShort(mContext, "账号注销失败，请联系管理员!");
                }
            }
        });
    }

    private void clearZjz() {
        ApiPhotoDoc.getPhotoList(mContext, new ApiDataCallback<List<PhotoDoc>>() {
            @Override
            public void onSuccess(List<PhotoDoc> list) {
                // A null or empty list skips straight to completion.
                if (list != null && list.size() > 0) {
                    for (PhotoDoc info : list) {
                        info.delete(info.getObjectId(), new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if (e == null) {
                                    // The stored file, located by photoUrl, is removed only after
                                    // its record delete succeeds, so a record that fails to delete
                                    // keeps its file.
                                    ApiCommonDb.deleteFile(mContext, info.photoUrl, null);
                                }
                            }
                        });
                    }
                }
                // This runs as soon as the delete requests have been started, not after their
                // callbacks return.
                clearComplate();
            }

            @Override
            public void onError(int code, String message) {
                // The account is already gone at this point, so a failed photo fetch still ends
                // with logout.
                clearComplate();
            }
        });
    }

    private void clearComplate() {
        MToast.showShort(mContext, "账号注销成功，您将退出登录!");
        AppData.logout();
        // The event carries UserInfoActivity's class name, so a screen that listens for that name
        // can close along with this one.
        EventBus.getDefault().post(new MDroidEvent.FinishEvent(UserInfoActivity.class.getName()));
        finish();
    }
}
