// Stand-in for the Bmob cloud SDK that keeps data in the app's own storage (files/bmob/).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/** Result of fetching the current user; called on the main thread. */
public abstract class FetchUserInfoListener<T> {
    public abstract void done(T result, BmobException e);
}
