/*
 * Wraps the Bmob user account calls (sign-up, login, profile update, delete, password change,
 * lookup by id or phone, phone binding) as static methods that report through an ApiDataCallback.
 * Most methods first check NetUtils.isNetworkAvailable and, when offline, call onError(-1,
 * message) at once without contacting Bmob. Otherwise they start an asynchronous Bmob request and
 * turn its listener result into onSuccess or onError(code, message). Phone-only accounts get a
 * password derived from the phone number by getUserPwd, so sign-up, quick login and phone binding
 * must all use that same derivation to stay compatible.
 */
package com.dravovo.mdroid.api;

import android.content.Context;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.dravovo.mdroid.model.UserInfo;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.AppUtils;
import com.dravovo.mdroid.tools.MD5;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.tools.NetUtils;

import java.util.List;

/**
 * 数据UserDb操作
 */
public class ApiUserDb {

    /**
     * 获取用户密码
     *
     * @param phone
     * @return
     */
    public static String getUserPwd(String phone) {
        // The result depends only on the phone, so the same number always gives the same hash;
        // quick login recomputes it this way rather than storing it.
        return MD5.md5(phone + "xmei");
    }

    /**
     * 获取旧版用户密码
     *
     * @param phone
     * @return
     */
    public static String getUserPwdOld(String phone) {
        // Same scheme with a different fixed suffix; resetPassword passes this as the current
        // password, so it only matches accounts whose password was built this way.
        return MD5.md5(phone + "com.lormelia.xcalendar");
    }


    /**
     * 注册用户
     *
     * @param context
     * @param phone   手机号
     */
    public static void signUp(Context context, String phone, final ApiDataCallback<UserInfo> back) {
        // The offline error is delivered synchronously, before any request, and the method returns
        // without creating a user.
        if (!NetUtils.isNetworkAvailable(context)) {
            back.onError(-1, "网络连接失败!");
            return;
        }
        // The user never picks a password here; userLogin(context, phone, back) later rebuilds the
        // same value from the phone.
        String pwd = getUserPwd(phone);
        UserInfo info = new UserInfo();
        info.setUsername(phone);
        info.setMobilePhoneNumber(phone);
        info.setPassword(pwd);
        // Each account is tagged with the package name of the app that created it.
        info.setAppName(AppUtils.getAppPackageName(context));
        // The SaveListener runs when Bmob answers; a null exception means success, otherwise
        // Bmob's own error code and message are forwarded unchanged.
        info.signUp(new SaveListener<UserInfo>() {
            @Override
            public void done(UserInfo user, BmobException e) {
                if (e == null) {
                    back.onSuccess(user);
                } else {
                    back.onError(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * 注册用户
     *
     * @param head 头像
     * @param nick 昵称
     */
    public static void signUp(Context context, String phone, String head, String nick,
                              final ApiDataCallback<UserInfo> callback) {
        if (!NetUtils.isNetworkAvailable(context)) {
            callback.onError(-1, "网络连接失败!");
            return;
        }
        // Gives the same value as getUserPwd(phone); if one is changed without the other, quick
        // login stops working for accounts made here.
        String pwd = MD5.md5(phone + "xmei");
        UserInfo info = new UserInfo();
        info.setUsername(phone);
        info.setPassword(pwd);
        info.setMobilePhoneNumber(phone);//设置手机号码
        // The verified flag is set directly by this method, not by a verification request.
        info.setMobilePhoneNumberVerified(true);//设置手机号码是否已验证
        info.setHead(head);
        info.setNick(nick);
        info.setAppName(AppUtils.getAppPackageName(context));

        info.signUp(new SaveListener<UserInfo>() {
            @Override
            public void done(UserInfo user, BmobException e) {
                if (e == null) {
                    callback.onSuccess(user);
                } else {
                    callback.onError(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * 注册用户
     */
    public static void signUp(Context context, String phone, String pwd,
                              final ApiDataCallback<UserInfo> back) {
        if (!NetUtils.isNetworkAvailable(context)) {
            back.onError(-1, "网络连接失败!");
            return;
        }
        // Here the argument is the chosen password, not the phone, and it is hashed before
        // storing: "123456" is saved as the MD5 of "123456xmei". The nickname defaults to the
        // phone number.
        pwd = getUserPwd(pwd);
        UserInfo info = new UserInfo();
        info.setUsername(phone);
        info.setNick(phone);
        info.setMobilePhoneNumber(phone);
        info.setPassword(pwd);
        info.setAppName(AppUtils.getAppPackageName(context));
        info.signUp(new SaveListener<UserInfo>() {
            @Override
            public void done(UserInfo user, BmobException e) {
                if (e == null) {
                    back.onSuccess(user);
                } else {
                    back.onError(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * 手机快速登录
     *
     * @param context
     * @param phone
     * @param back
     */
    public static void userLogin(Context context, String phone,
                                 final ApiDataCallback<UserInfo> back) {
        if (!NetUtils.isNetworkAvailable(context)) {
            back.onError(-1, "网络连接失败!");
            return;
        }
        // Recomputes the phone-derived password, so this only logs into accounts whose password
        // came from getUserPwd(phone), such as those from the phone-only sign-up or
        // bindUserMobile.
        String pwd = getUserPwd(phone);
        BmobUser.loginByAccount(phone, pwd, new LogInListener<UserInfo>() {
            @Override
            public void done(UserInfo userInfo, BmobException e) {
                if (e == null) {
                    back.onSuccess(userInfo);
                } else {
                    // Error 101 is replaced with a message meaning "wrong phone number or
                    // password"; any other code keeps Bmob's message.
                    if (e.getErrorCode() == 101) {
                        back.onError(e.getErrorCode(), "手机号或密码错误");
                    } else {
                        back.onError(e.getErrorCode(), e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 用户登录
     *
     * @param context
     * @param phone
     * @param pwd
     * @param back
     */
    public static void userLogin(Context context, String phone,
                                 String pwd, final ApiDataCallback<UserInfo> back) {
        if (!NetUtils.isNetworkAvailable(context)) {
            back.onError(-1, "网络连接失败!");
            return;
        }
        // The password is sent unchanged. To log into an account made by the three-argument signUp
        // with password p, the caller must pass getUserPwd(p).
        BmobUser.loginByAccount(phone, pwd, new LogInListener<UserInfo>() {
            @Override
            public void done(UserInfo userInfo, BmobException e) {
                if (e == null) {
                    back.onSuccess(userInfo);
                } else {
                    if (e.getErrorCode() == 101) {
                        back.onError(e.getErrorCode(), "手机号或密码错误");
                    } else {
                        back.onError(e.getErrorCode(), e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 修改用户信息
     */
    public static void updateUser(Context context, UserInfo userInfo,
                                  final ApiDataCallback<Boolean> callback) {

        // After the network check, update sends the object's values to Bmob; success is reported
        // only as true, not as the updated object.
        if (!NetUtils.isNetworkAvailable(context)) {
            callback.onError(-1, "网络连接失败!");
            return;
        }
        //更新属性
        userInfo.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    callback.onSuccess(true);
                } else {
                    callback.onError(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * 删除用户
     */
    public static void deleteUser(Context context, UserInfo userInfo,
                                  final ApiDataCallback<Boolean> callback) {
        if (!NetUtils.isNetworkAvailable(context)) {
            callback.onError(-1, "网络连接失败!");
            return;
        }

        // Deletes the given user's record; as with update, success is reported only as true.
        userInfo.delete(new UpdateListener() {

            @Override
            public void done(BmobException e) {
                if (e == null) {
                    callback.onSuccess(true);
                } else {
                    callback.onError(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * 重置密码
     */
    public static void resetPassword(Context context, UserInfo userInfo,
                                     final ApiDataCallback<Boolean> callback) {
        // The phone is the only thing taken from userInfo; updateCurrentUserPassword acts on the
        // currently logged-in user. For phone p it changes MD5(p plus the old suffix) to MD5(p +
        // "xmei").
        String phone = userInfo.getMobilePhoneNumber();
        String pwdOld = getUserPwdOld(phone);
        String pwdNew = getUserPwd(phone);
        BmobUser.updateCurrentUserPassword(pwdOld, pwdNew, new UpdateListener() {

            @Override
            public void done(BmobException e) {
                if (e == null) {
                    callback.onSuccess(true);
                } else {
                    callback.onError(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }


    /**
     * 获取用户信息
     */
    public static void getUserInfo(Context context, Integer userId,
                                   final ApiDataCallback<UserInfo> callback) {
        if (!NetUtils.isNetworkAvailable(context)) {
            callback.onError(-1, "请连接网络后重试");
            return;
        }
        // Looks up rows whose "userId" column equals the given id; if several match, only the
        // first is returned.
        BmobQuery<UserInfo> query = new BmobQuery<>();
        query.addWhereEqualTo("userId", userId);
        query.findObjects(new FindListener<UserInfo>() {
            @Override
            public void done(List<UserInfo> list, BmobException e) {
                // There are three outcomes: the first row of a non-empty result, a Bmob error, or
                // a null or empty list. That last case reports -1 "user does not exist", the same
                // code as the offline case, so only the message tells them apart.
                if (e == null && list != null && list.size() > 0) {
                    UserInfo userInfo = list.get(0);
                    callback.onSuccess(userInfo);
                } else if (e != null) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                } else {
                    // 查询成功但没有结果
                    callback.onError(-1, "用户不存在");
                }
            }
        });
    }

    /**
     * 根据手机号获取用户信息
     *
     * @param context
     * @param callback
     */
    public static void getUserInfoByMobile(Context context, String mobile,
                                           final ApiDataCallback<UserInfo> callback) {
        if (!NetUtils.isNetworkAvailable(context)) {
            callback.onError(-1, "请连接网络后重试");
            return;
        }
        BmobQuery<UserInfo> query = new BmobQuery<>();
        // Same lookup pattern as getUserInfo, matching on the "mobilePhoneNumber" column.
        query.addWhereEqualTo("mobilePhoneNumber", mobile);
        query.findObjects(new FindListener<UserInfo>() {
            @Override
            public void done(List<UserInfo> list, BmobException e) {
                if (e == null && list != null && list.size() > 0) {
                    UserInfo userInfo = list.get(0);
                    callback.onSuccess(userInfo);
                } else if (e != null) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                } else {
                    // 查询成功但没有结果
                    callback.onError(-1, "用户不存在");
                }
            }
        });
    }

    /**
     * 绑定手机-更新用户信息
     *
     * @param mContext
     * @param userInfo
     * @param mobile
     */
    public static void bindUserMobile(final Context mContext, final UserInfo userInfo, String mobile, final ApiDataCallback<UserInfo> back) {
        //检测网络
        if (!NetUtils.isNetworkAvailable(mContext)) {
            back.onError(-1, "请连接网络后重试");
            return;
        }
        // These setters change the caller's own userInfo before the update, so if the update fails
        // the local object still holds the new phone and password. On success, quick login with
        // the new number works because the password is phone-derived.
        userInfo.setUsername(mobile);
        userInfo.setPassword(getUserPwd(mobile));
        userInfo.setMobilePhoneNumber(mobile);
        userInfo.setMobilePhoneNumberVerified(true);//设置手机号码是否已验证

        userInfo.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    back.onSuccess(userInfo);
                } else {
                    // Error 202 becomes "this phone number already exists". Any other error also
                    // shows a short toast, so the user sees it in addition to the callback.
                    if (e.getErrorCode() == 202) {
                        back.onError(e.getErrorCode(), "该手机号已存在");
                    } else {
                        back.onError(e.getErrorCode(), e.getMessage());
                        MToast.showShort(mContext, "绑定失败:" + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 注册
     *
     * @param context
     * @param userInfo
     * @param back
     */
    public static void register(Context context, UserInfo userInfo, ApiDataCallback<UserInfo> back) {

    }
}
