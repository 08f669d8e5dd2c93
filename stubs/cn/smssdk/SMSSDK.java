// Stand-in for SMSSDK: no SMS is sent; codes are kept locally and written to the log.
package cn.smssdk;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Results reach every registered handler's afterEvent directly on the calling thread, before
 * getVerificationCode / submitVerificationCode return. The callers hand them on to a Handler.
 * Errors are a Throwable whose message is JSON: {"status":..,"detail":".."}.
 */
public final class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = EventHandler.EVENT_GET_VERIFICATION_CODE;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = EventHandler.EVENT_SUBMIT_VERIFICATION_CODE;
    public static final int RESULT_COMPLETE = EventHandler.RESULT_COMPLETE;
    public static final int RESULT_ERROR = EventHandler.RESULT_ERROR;

    private static final String TAG = "SMSSDK";
    private static final CopyOnWriteArrayList<EventHandler> HANDLERS = new CopyOnWriteArrayList<>();
    /** Last code sent, by country + phone. */
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Random RANDOM = new Random();

    private SMSSDK() {
    }

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    /**
     * "Sends" a new random 4-digit code: it is kept for that phone and logged as
     * "code for <phone>: <code>". Reports RESULT_COMPLETE with Boolean.TRUE, or RESULT_ERROR when
     * the phone is empty or not all digits.
     */
    public static void getVerificationCode(String country, String phone) {
        if (TextUtils.isEmpty(phone) || !TextUtils.isDigitsOnly(phone)) {
            dispatch(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, error(603, "手机号码格式错误"));
            return;
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        synchronized (CODES) {
            CODES.put(key(country, phone), code);
        }
        Log.i(TAG, "code for " + phone + ": " + code);
        dispatch(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.TRUE);
    }

    /**
     * Checks the code against the one kept for that phone. A match uses the code up and reports
     * RESULT_COMPLETE with a HashMap of "phone" and "country"; otherwise RESULT_ERROR with
     * {"status":468,"detail":"验证码错误"}.
     */
    public static void submitVerificationCode(String country, String phone, String code) {
        String key = key(country, phone);
        boolean match;
        synchronized (CODES) {
            String kept = CODES.get(key);
            match = kept != null && kept.equals(code);
            if (match) {
                CODES.remove(key);
            }
        }
        if (match) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("phone", phone);
            data.put("country", country);
            dispatch(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            dispatch(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error(468, "验证码错误"));
        }
    }

    private static String key(String country, String phone) {
        return (country == null ? "" : country) + "-" + phone;
    }

    private static Throwable error(int status, String detail) {
        return new Throwable("{\"status\":" + status + ",\"detail\":\"" + detail + "\"}");
    }

    /**
     * Handlers run at once on the caller's thread, whereas the real SMSSDK reports on a background
     * thread after its server replies.
     */
    private static void dispatch(int event, int result, Object data) {
        for (EventHandler handler : HANDLERS) {
            handler.afterEvent(event, result, data);
        }
    }
}
