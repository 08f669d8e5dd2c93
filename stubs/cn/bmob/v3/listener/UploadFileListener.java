// Stand-in for the Bmob cloud SDK that keeps data in the app's own storage (files/bmob/).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/** Result of a file upload; called on the main thread (onProgress(100) comes just before done). */
public abstract class UploadFileListener {
    public abstract void done(BmobException e);

    public void onProgress(Integer value) {
    }
}
