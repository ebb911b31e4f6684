/*
 * Holds the optional callbacks that the permission result classes call. onGranted is set through
 * setOnGranted, and onDenied is assigned directly.
 */
package ui.adapter

/**
 * @desc   权限申请回调的封装类。
 */
class PermissionCallbacks {
    internal var onGranted: ((String) -> Unit)? = null  // 权限授予成功回调
    var onDenied: (() -> Unit)? = null                  // 权限被永久拒绝回调

    /**
     * 设置权限授予成功的回调函数
     */
    fun setOnGranted(granted: (String) -> Unit) {
        this.onGranted = granted
    }
}
