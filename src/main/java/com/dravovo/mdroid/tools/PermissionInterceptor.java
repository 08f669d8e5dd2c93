package com.dravovo.mdroid.tools;

import android.content.Context;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * The app's handling of a refused permission: a refusal that may be asked again is told in a toast,
 * then the request's callback hears of it.
 */
public class PermissionInterceptor implements IPermissionInterceptor {

    @Override
    public void deniedPermissions(Context context, List<String> denied, boolean never, OnPermissionCallback callback) {
        // A permanent refusal gets no toast; the callback still hears of it, with never set.
        if (!never) {
            MToast.showShort(context, "授权失败，请正确授予权限");
        }
        callback.onDenied(denied, never);
    }
}
