package com.dravovo.mdroid.tools;

import com.hjq.permissions.IPermissionInterceptor;

/**
 * The app's permission interceptor: asks in the permission library's own way.
 */
public class PermissionInterceptor implements IPermissionInterceptor {
}
