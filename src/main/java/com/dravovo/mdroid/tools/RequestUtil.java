package com.dravovo.mdroid.tools;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * GET requests through xUtils, and reading one key out of a JSON object.
 */
public class RequestUtil {

    /**
     * The response text reaches back on the main thread; a failed request hands on "", which the
     * parsers report as an error.
     */
    public static <T> void requestGet(RequestParams params, final ApiCallback<T> back) {
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The body is passed on as is, whatever it holds.
                back.onComplete(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.e(ex.getMessage());
                // An error thrown from inside onSuccess is not passed on, so back hears only once.
                if (!isOnCallback) {
                    back.onComplete("");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The JSON text of the value under key in the object json, or "" when the key is absent.
     */
    public static String getJsonString(String json, String key) {
        // Throws when json is not a JSON object.
        JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(key);
        // JSON text: a string value keeps its quotes, and a JSON null gives "null".
        return value == null ? "" : value.toString();
    }
}
