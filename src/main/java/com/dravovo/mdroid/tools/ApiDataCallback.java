package com.dravovo.mdroid.tools;

/**
 * Result of an API call: onSuccess with the data, or onError with a code and a message.
 */
public interface ApiDataCallback<T> {

    void onSuccess(T data);

    void onError(int code, String msg);
}
