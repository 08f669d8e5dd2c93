/*
 * Adds SMS verification to the base activity: initHandler builds a Handler, initSmsSDK registers
 * an SMSSDK callback that forwards each event, result and data into that handler, and the handler
 * turns get-code and submit-code outcomes into error toasts and SmsCodeListener calls. initHandler
 * must run before any SMS event arrives, because the callback posts to mHandler without a check;
 * onDestroy unregisters only if initSmsSDK ran.
 */
package com.dravovo.mdroid.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.dravovo.mdroid.tools.MToast;

import org.json.JSONObject;

/**
 * 登录逻辑
 */
public abstract class MBaseLoginActivity extends MBaseActivity {
    protected final String country = "86";
    protected int openType = 0;
    protected boolean isRegister = false; // 区分注册 还是重置密码
    /**
     * True once initSmsSDK has registered mEventHandler; onDestroy uses it to decide whether to
     * unregister.
     */
    protected boolean ready;
    protected EventHandler mEventHandler;
    protected Handler mHandler;
    protected int opSmsCode = 0;// 0 获取验证码 1 验证验证码

    protected void initSmsSDK() {

        mEventHandler = new EventHandler() {
            // Whatever thread the SDK calls this on, the work moves to mHandler's thread, carrying
            // event in arg1, result in arg2 and data in obj.
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                mHandler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(mEventHandler); //注册短信回调
        ready = true;
    }

    protected void initHandler() {
        // A Handler without an explicit Looper binds to the calling thread's looper, so this must
        // be called from the main thread for the toasts and dialog calls.
        mHandler = new Handler(msg -> {
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                // A successful code request reports nothing; only RESULT_ERROR reaches the
                // listener, as type 1 with false.
                if (result == SMSSDK.RESULT_COMPLETE) {// 验证码获取成功
                } else {
                    if (result == SMSSDK.RESULT_ERROR) {
                        showSMSError(data);
                        if (listener != null) {
                            listener.onSmsCodeResult(1,false);
                        }
                    }
                }
            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                if (result == SMSSDK.RESULT_COMPLETE) {// 验证码验证成功
                    if(listener!=null){
                        listener.onSmsCodeResult(2,true);
                    }
                } else {
                    // Any submit result other than complete closes the loading dialog, shows the
                    // error and reports type 2 with false.
                    closeLoadingDialog();
                    showSMSError(data);// 默认错误提示框

                    if(listener!=null){
                        listener.onSmsCodeResult(2,false);
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering happens before super.onDestroy. It removes only this screen's handler.
        if (ready) SMSSDK.unregisterEventHandler(mEventHandler);
        super.onDestroy();
    }

    protected void showSMSError(Object data) {
        try {
            ((Throwable) data).printStackTrace();
            Throwable throwable = (Throwable) data;
            // The Throwable's message is read as JSON text, and detail is preferred over
            // description, so with both set the toast shows detail; a non-Throwable or non-JSON
            // message ends in the catch and shows nothing.
            JSONObject object = new JSONObject(throwable.getMessage());
            object.optString("status");
            String description = object.optString("description");//错误描述
            String detail = object.optString("detail");//错误详情
            if (!TextUtils.isEmpty(detail)) {
                MToast.showShort(mContext, detail);
            } else if (!TextUtils.isEmpty(description)) {
                MToast.showShort(mContext, description);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Optional; when unset, results only produce toasts.
     */
    private SmsCodeListener listener;

    public void setOnSmsCodeListener(SmsCodeListener listener){
        this.listener=listener;
    }

    public interface SmsCodeListener {
        /**
         * @param type 短信类型 1 获取验证码 2 验证
         */
        public void onSmsCodeResult(int type, boolean result);

    }
}
