package com.dravovo.mdroid.tools;

/**
 * Raw result of an HTTP request, handed over as the response text.
 */
public interface ApiCallback<T> {

    void onComplete(String result);
}
