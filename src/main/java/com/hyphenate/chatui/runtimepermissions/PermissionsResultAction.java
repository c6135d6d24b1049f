/*
 * Callback through which PermissionsManager reports the outcome of a permission request.
 */
package com.hyphenate.chatui.runtimepermissions;

/**
 * 运行时权限申请的结果：全部授予时 onGranted，否则对每个被拒绝的权限 onDenied
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
