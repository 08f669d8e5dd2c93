/*
 * Rebinds the signed-in user's mobile number after SMS verification. Get-code asks the SMS SDK to
 * send a code and starts a 60-second countdown that disables the button. Submit checks the input,
 * shows a loading dialog and asks the SDK to check the code. SDK callbacks reach an EventHandler
 * and are forwarded as Messages to mHandler, which is created before that handler is registered.
 * mHandler either resets the countdown on a send error or, after a successful check, updates the
 * stored user record and posts a user event before closing.
 */
package com.smile.zjz.ui.user;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.dravovo.mdroid.api.ApiUserDb;
import com.dravovo.mdroid.event.MDroidEvent;
import com.dravovo.mdroid.model.UserInfo;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.tools.StringUtils;
import com.dravovo.mdroid.widget.MButton;
import com.smile.zjz.AppData;
import com.smile.zjz.R;
import com.smile.zjz.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * @description Change mobile
 */
public class BindMobileActivity extends BaseActivity {

	@ViewInject(R.id.et_mobile)
	private EditText et_mobile;

	@ViewInject(R.id.et_code)
	private EditText et_code;

	@ViewInject(R.id.btn_getcode)
	private Button btn_getcode;

	@ViewInject(R.id.btn_submit)
	private MButton btn_submit;

	private TimeCount timer;

	private Handler mHandler;

	private boolean hasVerCode;

	/**
	 * Country code sent with every SMS request.
	 */
	private final String country = "86";

	/**
	 * Set once the SMS handler is registered, so onDestroy only unregisters a handler that exists.
	 */
	private boolean ready;

	private EventHandler mEventHandler;

	/**
	 * Set by doVerify just before the code is submitted; verifySuccess writes this value into the
	 * user record.
	 */
	private String mobile;

	private String code;

	@Override
	protected void initView() {
		setActionBarTitle("\u6362\u7ed1\u624b\u673a\u53f7");
		showLeftIcon();

		btn_submit.setNormalBackgroundColor(AppData.getThemeColor());
		// Caps the number field at 11 characters.
		et_mobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		initEvent();
		// Counts down 60 s, ticking once per second; TimeCount updates the button.
		timer = new TimeCount(60000, 1000);
		initHandler();
		initSmsSDK();
	}

	private void initEvent() {
		btn_getcode.setOnClickListener(v -> {
			onGetCodeClick();
		});
		btn_submit.setOnClickListener(v -> {
			doVerify();
		});
	}

	private void doVerify() {
		mobile = et_mobile.getText().toString().trim();
		code = et_code.getText().toString();
		if (!StringUtils.isMobile(mobile)) {
			MToast.showShort(mContext, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
			return;
		}
		// Locally only a minimum length of 4 is checked; the SMS service decides whether the code
		// is correct.
		if (code.length() < 4) {
			MToast.showShort(mContext, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u9a8c\u8bc1\u7801");
			return;
		}
		// The dialog stays open until mHandler reports a failure or the user update completes.
		showLoadingDialog("");
		SMSSDK.submitVerificationCode(country, mobile, code);
	}

	private void onGetCodeClick() {
		mobile = et_mobile.getText().toString().trim();
		if (!StringUtils.isMobile(mobile)) {
			MToast.showShort(mContext, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
			return;
		}
		// request an SMS verification code
		SMSSDK.getVerificationCode(country, mobile);
		// The countdown starts at once, before the SDK confirms sending; an error result cancels
		// it.
		timer.start();
	}
	
	private void initSmsSDK() {
		// forward SMS SDK callbacks to the main-thread handler
		mEventHandler = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				// The event type goes in arg1, the result code in arg2 and the payload in obj;
				// handleMessage unpacks them from the same fields.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				mHandler.sendMessage(msg);
			}
		};
		SMSSDK.registerEventHandler(mEventHandler);
		ready = true;
	};

	@Override
	protected void onDestroy() {
		if (ready) {
			SMSSDK.unregisterEventHandler(mEventHandler);
		}
		super.onDestroy();
	}
	
	private void initHandler() {
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				int event = msg.arg1;
				int result = msg.arg2;
				Object data = msg.obj;
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					if (result == SMSSDK.RESULT_COMPLETE) {// code sent
						hasVerCode = true;
					} else if (result == SMSSDK.RESULT_ERROR) {// invalid number
						// cancel stops the ticks without calling onFinish, so onFinish is called
						// directly to re-enable the button at once.
						timer.cancel();
						timer.onFinish();
						MToast.showShort(mContext, "\u975e\u6cd5\u7684\u624b\u673a\u53f7");
					}
				} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					if (result == SMSSDK.RESULT_COMPLETE) {// code accepted
						verifySuccess();
					} else {
						// Hides the loading dialog shown by doVerify before any error is reported.
						closeLoadingDialog();
						try {
							((Throwable) data).printStackTrace();
							Throwable throwable = (Throwable) data;
							// the error message is JSON; show its detail text
							JSONObject jsonObject = new JSONObject(
									throwable.getMessage());
							String des = jsonObject.optString("error");
							String detail = jsonObject.optString("detail");
							// When detail is empty or the message is not JSON, no toast is shown
							// and the error only goes to the stack trace.
							if (!TextUtils.isEmpty(detail)) {
								MToast.showShort(mContext, detail);
								return false;
							}
						} catch (Exception e) {
						}
					}
				}
				return false;
			}
		});
	}

	private void verifySuccess() {
		// Changes the cached user object in place: username and mobile become the new number, and
		// the password is derived from it through ApiUserDb.getUserPwd.
		UserInfo info = AppData.getMyUserInfo();
		info.setUsername(mobile);
		info.setPassword(ApiUserDb.getUserPwd(mobile));
		info.setMobilePhoneNumber(mobile);
		// Saves the changed fields to the Bmob backend; done receives null on success.
		info.update(new UpdateListener() {
			@Override
			public void done(BmobException e) {
				closeLoadingDialog();
				if (e == null) {
					MToast.showShort(mContext, "\u7ed1\u5b9a\u6210\u529f");
					// The cache is replaced only on success, then a UserEvent with code 3 is
					// posted for subscribers.
					AppData.setMyUserInfo(info);
					EventBus.getDefault().post(new MDroidEvent.UserEvent(info, 3));
					finish();
				} else {
					// 202: username already taken
					if (e.getErrorCode() == 202) {
						MToast.showShort(mContext, "\u8be5\u624b\u673a\u53f7\u5df2\u5b58\u5728");
					} else {
						MToast.showShort(mContext, "\u7ed1\u5b9a\u5931\u8d25:" + e.getMessage());
					}
				}
			}
		});
	}

	/**
	 * Drives the get-code button: each tick disables it and shows the remaining whole seconds plus
	 * a suffix, e.g. 59000 ms left shows 59, and finishing re-enables it with a fixed label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_getcode.setText("\u91cd\u65b0\u9a8c\u8bc1");
			btn_getcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_getcode.setClickable(false);
			btn_getcode.setText(millisUntilFinished / 1000 + "\u79d2");
		}
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_bind_mobile;
	}
}
