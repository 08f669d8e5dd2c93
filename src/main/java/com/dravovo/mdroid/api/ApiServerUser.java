/*
 * Wraps Bmob user operations: phone-number sign-up or login, QQ or Weibo auth login, profile
 * update, deletion, password migration, lookups by userId or phone, and phone binding. The account
 * password is derived from the phone number with getUserPwd, so sign-up, login, binding and reset
 * all compute the same value. mobileLogin tries sign-up first and falls back to login on error
 * code 202; a new sign-up or a first auth login ends in signUpSucess, which reloads the current
 * user as JSON and reports onRegisterSuccess, while other logins report onLoginSuccess.
 */
package com.dravovo.mdroid.api;

import android.content.Context;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FetchUserInfoListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.sharesdk.framework.PlatformDb;

import com.google.gson.Gson;
import com.dravovo.mdroid.model.UserInfo;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.ApiLoginCallback;
import com.dravovo.mdroid.tools.AppUtils;
import com.dravovo.mdroid.tools.MD5;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.tools.NetUtils;

import java.util.List;

import org.json.JSONObject;

public class ApiServerUser {
    /**
     * Appends a fixed suffix to the input and passes it to MD5.md5, so repeated calls with one
     * phone number feed it the same string.
     */
    public static String getUserPwd(String pwd) {
        return MD5.md5(pwd + "xmei");
    }

    /**
     * Same derivation with a different suffix; resetPassword uses it as the current password when
     * moving an account to the getUserPwd value.
     */
    public static String getUserPwdOld(String pwd) {
        return MD5.md5(pwd + "com.lormelia.xcalendar");
    }

    /**
     * 手机号登录
     */
    public static void mobileLogin(Context mContext, String mobile, ApiLoginCallback<UserInfo> back) {
        // Empty nick and head are stored on the new user if sign-up succeeds.
        mobileLogin(mContext, mobile, "", "", back);
    }

    public static void mobileLogin(Context mContext, final String mobile, String nick, String head,
                                   final ApiLoginCallback<UserInfo> back) {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            back.onError(-1, "网络连接失败!");
            return;
        }
        String pwd = getUserPwd(mobile);
        final UserInfo userInfo = new UserInfo();
        userInfo.setUsername(mobile);
        userInfo.setMobilePhoneNumber(mobile);
        userInfo.setPassword(pwd);
        userInfo.setNick(nick);
        userInfo.setHead(head);
        userInfo.setAppName(AppUtils.getAppPackageName(mContext));

        // Sign-up is attempted first; only error 202 falls through to userLogin, and any other
        // error goes straight to back.onError with the SDK's code and message.
        userInfo.signUp(new SaveListener<UserInfo>() {
            @Override
            public void done(UserInfo userInfo, BmobException e) {
                if (e != null) {
                    int errorCode = e.getErrorCode();
                    if (errorCode == 202) {
                        // Login reuses the same mobile-derived password, and its success is
                        // reported as onLoginSuccess rather than onRegisterSuccess.
                        userLogin(mobile, new ApiDataCallback<UserInfo>() {
                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                back.onLoginSuccess(userInfo);
                            }

                            @Override
                            public void onError(int errorCode, String message) {
                                back.onError(errorCode, message);
                            }
                        });
                    } else {
                        back.onError(errorCode, e.getMessage());
                    }
                } else {
                    // A fresh sign-up still goes through signUpSucess to fetch the full user JSON
                    // before reporting.
                    signUpSucess(back);
                }
            }
        });
    }

    /**
     * 手机号登录
     */
    private static void userLogin(final String mobile, final ApiDataCallback<UserInfo> back) {
        String pwd = getUserPwd(mobile);
        BmobUser.loginByAccount(mobile, pwd, new LogInListener<UserInfo>() {
            @Override
            public void done(UserInfo userInfo, BmobException e) {
                if (e == null) {
                    back.onSuccess(userInfo);
                } else {
                    // Error 101 gets a fixed message; other codes pass the SDK message through
                    // unchanged.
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
     * 注册成功处理
     */
    private static void signUpSucess(final ApiLoginCallback<UserInfo> back) {
        // Reads the current user's JSON from the server and parses it with Gson into UserInfo.
        BmobUser.fetchUserJsonInfo(new FetchUserInfoListener<String>() {
            @Override
            public void done(String userJson, BmobException e) {
                UserInfo userInfo = null;
                if (e == null) {
                    try {
                        Gson gson = new Gson();
                        userInfo = gson.fromJson(userJson, UserInfo.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        userInfo = null;
                    }
                }
                // A fetch error, a parse failure or a userId of 0 or less all end in onError with
                // code -1, so a parsed user without a positive userId counts as a failure.
                if (userInfo != null && userInfo.getUserId() > 0) {
                    back.onRegisterSuccess(userInfo);
                } else {
                    back.onError(-1, "登录失败");
                }
            }
        });
    }

    /**
     * 授权登录
     *
     * @param openType
     * @param back
     */
    public static void AuthLogin(PlatformDb platformDb, final int openType, final ApiLoginCallback<UserInfo> back) {
        // Nick, avatar, id, expiry and token come from the ShareSDK platform record; the expiry is
        // turned into a string, so 7200 becomes "7200".
        String nick = platformDb.getUserName();
        String head = platformDb.getUserIcon();
        final String userId = platformDb.getUserId();
        long expiresTime = platformDb.getExpiresIn();
        final String expiresIn = expiresTime + "";
        String token = platformDb.getToken();
        String type = "";
        // Only openType 3 and 4 map to a platform name; any other value sends an empty type.
        if (openType == 3) {
            type = "qq";
        } else if (openType == 4) {
            type = "weibo";
        } else {
            type = "";
        }
        BmobUser.loginWithAuthData(new BmobUser.BmobThirdUserAuth(type, token, expiresIn,userId)
                , new LogInListener<JSONObject>() {

                    @Override
                    public void done(JSONObject jsonObject, BmobException e) {
                        if (e == null) {
                            // After the auth login, profile completion runs against the
                            // now-current user.
                            getAuthUserInfo(userId, nick, head, openType, back);
                        } else {
                            back.onError(e.getErrorCode(), e.getMessage());
                        }
                    }
                });
    }

    /**
     * Chooses between first and repeat auth login by whether the current user's nick is null or
     * empty.
     */
    private static void getAuthUserInfo(String openId, String nick, String head, int openType, final ApiLoginCallback<UserInfo> back) {
        UserInfo userInfo = BmobUser.getCurrentUser(UserInfo.class);
        if (userInfo.getNick() == null || userInfo.getNick().equals("")) {
            userInfo.setNick(nick);
            userInfo.setHead(head);
            userInfo.setOpenType(openType);
            userInfo.setOpenId(openId);
            // An empty nick is treated as a new account: the platform profile and open id are
            // written, a clone of the user is saved, and success then goes through signUpSucess to
            // report onRegisterSuccess.
            userInfo.clone().update(new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    if (e == null) {
                        signUpSucess(back);
                    } else {
                        back.onError(-1, "授权登录失败");
                    }
                }
            });
        } else {
            // A user who already has a nick is reported as logged in without any further server
            // call.
            back.onLoginSuccess(userInfo);
        }
    }

    /**
     * 更新数据
     */
    public static void updateUser(Context mContext, UserInfo userInfo, final ApiDataCallback<Boolean> back) {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            back.onError(-1, "网络连接失败!");
            return;
        }
        // Saves the given UserInfo to its server record; the callback gets true, or the SDK code
        // and message.
        userInfo.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    back.onSuccess(true);
                } else {
                    back.onError(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * 删除用户账号
     */
    public static void deleteUser(Context mContext, UserInfo userInfo, final ApiDataCallback<Boolean> back) {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            back.onError(-1, "网络连接失败!");
            return;
        }
        // Deletes the server record of the given user; an offline device gets code -1 before any
        // request.
        userInfo.delete(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    back.onSuccess(true);
                } else {
                    back.onError(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * 重置密码
     */
    public static void resetPassword(Context mContext, UserInfo userInfo, final ApiDataCallback<Boolean> back) {

        // No connectivity check here: the phone number on userInfo feeds both derivations, so the
        // current user's password changes from the old-suffix hash to the getUserPwd hash for the
        // same number.
        String phone = userInfo.getMobilePhoneNumber();
        String oldPwd = getUserPwdOld(phone);
        String newPwd = getUserPwd(phone);
        BmobUser.updateCurrentUserPassword(oldPwd, newPwd, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    back.onSuccess(true);
                } else {
                    back.onError(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * 查询自定义根据字段查询
     */
    public static void getUserInfo(Context context, Integer userId, final ApiDataCallback<UserInfo> back) {
        if (!NetUtils.isNetworkAvailable(context)) {
            back.onError(-1, "请连接网络后重试");
            return;
        }
        BmobQuery<UserInfo> query = new BmobQuery<>();
        // Matches the custom userId column; when several rows match, only the first is returned,
        // and no rows give code -1.
        query.addWhereEqualTo("userId", userId);
        query.findObjects(new FindListener<UserInfo>() {
            @Override
            public void done(List<UserInfo> list, BmobException e) {
                if (e == null && list != null && list.size() > 0) {
                    UserInfo userInfo = list.get(0);
                    back.onSuccess(userInfo);
                } else if (e == null) {
                    back.onError(-1, "用户不存在");
                } else {
                    back.onError(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * 查询自定义根据字段查询
     */
    public static void getUserInfoByMobile(Context context, String mobile, final ApiDataCallback<UserInfo> back) {
        if (!NetUtils.isNetworkAvailable(context)) {
            back.onError(-1, "请连接网络后重试");
            return;
        }
        BmobQuery<UserInfo> query = new BmobQuery<>();
        // Same pattern as getUserInfo but keyed on mobilePhoneNumber; an empty result is reported
        // as code -1.
        query.addWhereEqualTo("mobilePhoneNumber", mobile);
        query.findObjects(new FindListener<UserInfo>() {
            @Override
            public void done(List<UserInfo> userInfoList, BmobException e) {
                if (e == null) {
                    if (userInfoList != null && userInfoList.size() > 0) {
                        UserInfo userInfo = userInfoList.get(0);
                        back.onSuccess(userInfo);
                    } else {
                        back.onError(-1, "用户不存在");
                    }
                } else {
                    back.onError(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * 绑定手机号
     */
    public static void bindUserMobile(final Context mContext, final UserInfo userInfo, final String mobile, final ApiDataCallback<UserInfo> back) {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            back.onError(-1, "请连接网络后重试");
            return;
        }
        // Username, password and phone are all set from the new number, so the account's
        // credentials match what userLogin derives for that number.
        userInfo.setUsername(mobile);
        userInfo.setPassword(getUserPwd(mobile));
        userInfo.setMobilePhoneNumber(mobile);
        userInfo.setMobilePhoneNumberVerified(true);
        userInfo.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    back.onSuccess(userInfo);
                } else {
                    // Error 202 is reported with a fixed message; other errors also show a short
                    // toast in addition to onError.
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
}
