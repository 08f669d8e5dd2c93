// Small replacement for the XXPermissions library: a hook an app sets on a request to handle
// its refusals before the callback hears of them.
package com.hjq.permissions;

import android.content.Context;

import java.util.List;

public interface IPermissionInterceptor {

    /** Some asked permissions were refused (never: not to be asked again); by default the callback is told. */
    default void deniedPermissions(Context context, List<String> denied, boolean never, OnPermissionCallback callback) {
        callback.onDenied(denied, never);
    }
}
