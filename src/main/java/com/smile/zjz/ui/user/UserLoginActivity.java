/*
 * Signs a user in either with an SMS code or through QQ or Weibo authorization, then loads the
 * account from the Bmob user store. On the phone path, requesting a code starts a 60-second
 * countdown and submitting it goes to the SMS SDK. The SDK's callbacks reach the main thread
 * through mHandler, and a successful check leads to signUp, which falls back to userLogin on error
 * 202. On the social path, the provider grants authorization, Bmob logs in with that auth data,
 * and a first login copies nickname and avatar onto the account. A successful path ends in
 * loginSucess, which stores the fetched user in AppData, posts events and closes the screen.
 */
package com.smile.zjz.ui.user;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FetchUserInfoListener;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.dravovo.mdroid.api.ApiUserDb;
import com.dravovo.mdroid.event.MDroidEvent;
import com.dravovo.mdroid.model.UserInfo;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.tools.PageUtils;
import com.dravovo.mdroid.tools.StringUtils;
import com.dravovo.mdroid.tools.sharesdk.ShareLoginUtil;
import com.dravovo.mdroid.widget.XButton;
import com.smile.zjz.AppData;
import com.smile.zjz.R;
import com.smile.zjz.event.PhotoEvent;
import com.smile.zjz.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class UserLoginActivity extends BaseActivity {
    @ViewInject(R.id.et_mobile)
    private EditText et_mobile;

    @ViewInject(R.id.et_code)
    private EditText et_code;

    @ViewInject(R.id.btn_getcode)
    private Button btn_getcode;

    @ViewInject(R.id.btn_login)
    private XButton btn_login;

    @ViewInject(R.id.ck_agreement)
    private CheckBox ck_agreement;

    @ViewInject(R.id.layout_mobile_login)
    private LinearLayout layout_mobile_login;

    @ViewInject(R.id.layout_auth_login)
    private LinearLayout layout_auth_login;

    //用于计时验证码
    private TimeCount timer;

    /**
     * Read from the input both when requesting and when submitting a code; register and
     * loginByAccount use the value taken at submit time.
     */
    private String mobile;
    private String code;
    /**
     * Set once the SMS event handler is registered, so onDestroy unregisters it only in that case.
     */
    private boolean ready;

    /**
     * Country code sent with every SMS request and submission.
     */
    private final String country = "86";
    private boolean hasVerCode = false;
    private boolean verSuccess = false;

    private Handler mHandler;
    private EventHandler mEventHandler;
    /**
     * Set just before auth: 3 selects the "qq" auth key and 4 selects "weibo"; it is also saved on
     * the user at first login.
     */
    private int openType = 0;  //3 QQ  4 微博


    @Override
    protected void initView() {
        setActionBarTitle("登录");

        showLeftIcon();
        btn_login.setSolidColor(AppData.getThemeColor());
        btn_getcode.setBackgroundColor(AppData.getThemeColor());

        //限制手机号长度为11位
        et_mobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        // Sixty seconds in total with a tick each second; each tick shows the whole seconds left.
        timer = new TimeCount(60000, 1000);
        // mHandler must exist before the SMS handler is registered, because afterEvent forwards
        // every event to it.
        initHandler();
        initSmsSDK();

        initEvent();
    }

    private void initEvent() {
        //获取验证码点击事件
        getViewById(R.id.btn_getcode).setOnClickListener(view -> {
            mobile = et_mobile.getText().toString().trim();
            if (!StringUtils.isMobile(mobile)) {
                MToast.showShort(mContext, "请输入正确的手机号");
                return;
            }

            // The countdown starts as soon as the request is sent; an error reported later cancels
            // it in the handler.
            SMSSDK.getVerificationCode(country, mobile);
            timer.start();
        });

        //登录点击事件
        getViewById(R.id.btn_login).setOnClickListener(v -> {
            // Every login path first requires the agreement box to be checked.
            if (!validAgreement()) return;

            //注册用户
            doRegister();
        });

        //qq授权登录
        getViewById(R.id.authQQ).setOnClickListener(v -> {
            if (!validAgreement()) return;

            String platformName = QQ.NAME;
            openType = 3;
            auth(platformName);
        });

        //微博授权登录
        getViewById(R.id.authWb).setOnClickListener(v -> {
            if (!validAgreement()) return;

            String platformName = SinaWeibo.NAME;
            openType = 4;
            auth(platformName);
        });

        //用户协议点击事件
        getViewById(R.id.tv_agreement).setOnClickListener(v -> {
            ck_agreement.setChecked(!ck_agreement.isChecked());
        });

        getViewById(R.id.btn_agreement).setOnClickListener(v -> {
            PageUtils.openAgreement(mContext, 1);
        });

        getViewById(R.id.btn_privacy).setOnClickListener(v -> {
            PageUtils.openAgreement(mContext, 2);
        });
    }

    /**
     * Returns false and shows a toast when the box is unchecked.
     */
    private boolean validAgreement() {
        if (!ck_agreement.isChecked()) {
            MToast.showShort(mContext, "请勾选同意用户协议与隐私政策");
            return false;
        }

        return true;
    }

    //用户注册
    private void register() {
        ApiUserDb.signUp(mContext, mobile, new ApiDataCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo user) {
                closeLoadingDialog();
                loginSucess();
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Error code 202 is routed to login by phone instead, and the loading dialog stays
                // open through that call.
                if (errorCode == 202) {
                    loginByAccount();
                } else {
                    closeLoadingDialog();
                    MToast.showShort(mContext, "登录失败" + msg);
                }
            }
        });
    }

    //通过手机登陆
    private void loginByAccount() {
        ApiUserDb.userLogin(mContext, mobile, new ApiDataCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo user) {
                closeLoadingDialog();
                loginSucess();
            }

            @Override
            public void onError(int errorCode, String msg) {
                closeLoadingDialog();
                MToast.showShort(mContext, "登录失败" + msg);
            }
        });
    }

    //授权登录
    private void auth(String platformName) {
        // The loading dialog stays up until the login chain succeeds or one of its error branches
        // closes it.
        showLoadingDialog("");

        ShareLoginUtil login = new ShareLoginUtil(mContext);
        login.loginAuthorize(platformName, new ShareLoginUtil.LoginAuthorizeCallBack() {
            @Override
            public void loginAuthorizeSuccess(PlatformDb db) {
                authLogin(db);
            }

            @Override
            public void LoginAuthorizeError() {
                closeLoadingDialog();
            }
        });
    }

    //获得用户资料之后调用授权登录
    private void authLogin(PlatformDb db) {
        final String nick = db.getUserName();
        final String head = db.getUserIcon();                //获取用户头像
        final String userId = db.getUserId();                //获取用户在第三方平台的ID
        // The expiry is turned into a string because the Bmob auth object takes it that way, along
        // with the token and platform user ID.
        String expiresTime = "" + db.getExpiresIn();   //授权token 时效
        String token = db.getToken();

        BmobUser.BmobThirdUserAuth authInfo = null;
        if (openType == 3)
            authInfo = new BmobUser.BmobThirdUserAuth("qq", token, expiresTime, userId);
        else if (openType == 4)
            authInfo = new BmobUser.BmobThirdUserAuth("weibo", token, expiresTime, userId);

        BmobUser.loginWithAuthData(authInfo, new LogInListener<JSONObject>() {
            @Override
            public void done(JSONObject jsonObject, BmobException e) {
                if (e == null) {
                    getAuthUserInfo(userId, nick, head);
                } else {
                    closeLoadingDialog();
                    MToast.showShort(mContext, "登录失败");
                }
            }
        });
    }

    //用户授权登录完成后获取User Info数据,更新数据
    private void getAuthUserInfo(String openId, String nick, String head) {
        // After the auth login, a blank nickname marks a first sign-in. The platform's nickname,
        // avatar, openType and ID are then saved to the account, while an existing account keeps
        // its profile.
        UserInfo user = BmobUser.getCurrentUser(UserInfo.class);
        if (user.getNick() == null || user.getNick().equals("")) {
            user.setNick(nick);
            user.setHead(head);
            user.setOpenType(openType);
            user.setOpenId(openId);
            // The update is sent from a clone of the current user; only a successful result goes
            // on to loginSucess.
            user.clone().update(new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    if (e == null) {
                        loginSucess();
                    } else {
                        closeLoadingDialog();
                        MToast.showShort(mContext, "登录失败");
                    }
                }
            });
        } else {
            loginSucess();
        }
    }

    //提交手机号和验证码进行校验
    private void doRegister() {
        mobile = et_mobile.getText().toString().trim();
        code = et_code.getText().toString();
        if (!StringUtils.isMobile(mobile)) {
            MToast.showShort(mContext, "请输入正确的手机号");
            return;
        }
        // Only a minimum length of 4 is checked here; the code itself is checked by the SMS SDK,
        // whose answer comes back as EVENT_SUBMIT_VERIFICATION_CODE.
        if (code.length() < 4) {
            MToast.showShort(mContext, "请输入正确的验证码");
            return;
        }
        showLoadingDialog("");
        // The result comes back later through mEventHandler and mHandler, not from this call.
        SMSSDK.submitVerificationCode(country, mobile, code);
    }

    //短信验证SDK初始化
    private void initSmsSDK() {
        mEventHandler = new EventHandler() {
            // Packs event, result and payload into arg1, arg2 and obj so handleMessage can unpack
            // them on the main thread.
            public void afterEvent(int event, int result, Object data) {
                // 此处不可直接处理UI线程，处理后续操作需传到主线程中操作
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                mHandler.sendMessage(msg);
            }
        };

        SMSSDK.registerEventHandler(mEventHandler);
        ready = true;
    }

    //注销短信回调
    @Override
    protected void onDestroy() {
        if (ready) {
            // 销毁回调监听接口
            SMSSDK.unregisterEventHandler(mEventHandler);
        }
        super.onDestroy();
    }

    //短信验证回调信息处理
    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int event = msg.arg1;
                int result = msg.arg2;
                Object data = msg.obj;
                // A failed code request calls timer.cancel and then onFinish directly, because
                // CountDownTimer.cancel does not call onFinish; this restores the button at once.
                if (event == EventHandler.EVENT_GET_VERIFICATION_CODE) {
                    if (result == EventHandler.RESULT_COMPLETE) {
                        hasVerCode = true;
                    } else if (result == EventHandler.RESULT_ERROR) {
                        //获取验证码失败
                        timer.cancel();
                        timer.onFinish();
                        showSMSError(data);
                    }
                } else if (event == EventHandler.EVENT_SUBMIT_VERIFICATION_CODE) {
                    if (result == EventHandler.RESULT_COMPLETE) {
                        //验证码验证成功，注册用户
                        register();
                    } else {
                        closeLoadingDialog();
                        showSMSError(data);
                    }
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
    }

    //短信验证错误信息提示
    private void showSMSError(Object obj) {
        // The SDK error's message is read as JSON. A non-empty "description" is shown first,
        // otherwise "detail". If the payload is not a Throwable or not JSON, the exception is
        // caught and nothing is shown.
        try {
            ((Throwable) obj).printStackTrace();
            Throwable throwable = (Throwable) obj;
            JSONObject object = new JSONObject(throwable.getMessage());
            object.optString("status");
            String description = object.optString("description");
            String detail = object.optString("detail");
            if (!TextUtils.isEmpty(description)) {
                MToast.showShort(mContext, description);
                return;
            } else if (!TextUtils.isEmpty(detail)) {
                MToast.showShort(mContext, detail);
                return;
            }
        } catch (Exception e) {
        }

    }

    //登录成功
    private void loginSucess() {
        // The current user's server JSON is fetched and parsed with the app's Gson. Only a userId
        // above zero completes the login; any other outcome just closes the dialog and leaves the
        // screen open.
        BmobUser.fetchUserJsonInfo(new FetchUserInfoListener<String>() {
            @Override
            public void done(String json, BmobException e) {
                closeLoadingDialog();
                if (e == null) {
                    try {
                        UserInfo myUser = AppData.getGson().fromJson(json, UserInfo.class);
                        if (myUser.getUserId() > 0) {
                            loginSucessComplate(myUser);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    //获得用户资料后登录
    private void loginSucessComplate(UserInfo user) {
        MToast.showShort(mContext, "登录成功");
        AppData.setMyUserInfo(user);
        // Posts UserEvent with type 1, where profile edits use 3, then a PhotoDocEvent with 0 and
        // null.
        EventBus.getDefault().post(new MDroidEvent.UserEvent(user, 1));
        EventBus.getDefault().post(new PhotoEvent.PhotoDocEvent(0, null));
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_login;
    }

    //验证码倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Runs both when the countdown ends and when the handler calls it after a failed
            // request.
            btn_getcode.setText("重新验证");
            btn_getcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_getcode.setClickable(false);
            // For example, 59500 ms left shows "59秒", since integer division drops the remainder.
            btn_getcode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
