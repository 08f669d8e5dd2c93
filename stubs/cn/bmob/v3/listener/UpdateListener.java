// Stand-in for the Bmob cloud SDK that keeps data in the app's own storage (files/bmob/).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/** Result of update / delete; e is null on success. Called on the main thread. */
public abstract class UpdateListener {
    public abstract void done(BmobException e);
}
