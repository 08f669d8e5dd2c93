// Small replacement for XXPermissions' IPermissionInterceptor: what an interceptor is; the
// replacement asks in its own way whatever the interceptor.
package com.hjq.permissions;

public interface IPermissionInterceptor {
}
