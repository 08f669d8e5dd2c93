package com.dravovo.mdroid.tools;

/**
 * Result of a login that may register the account first: onLoginSuccess for an existing account,
 * onRegisterSuccess for a new one, or onError with a code and a message.
 */
public interface ApiLoginCallback<T> {

    void onLoginSuccess(T data);

    void onRegisterSuccess(T data);

    void onError(int code, String msg);
}
