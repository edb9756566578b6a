/*
 * Reports whether any requested runtime permission is still denied, checking each one through
 * ContextCompat against the application context.
 */
package com.elberix.elberix.utils

import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat

/**
 * 检查权限的工具类
 */
class PermissionsChecker(context: Context) {
    /**
     * Holding the application context rather than the one passed in keeps an Activity from being
     * retained by this checker.
     */
    private val mContext: Context = context.applicationContext

    /**
     * 判断权限集合
     *
     * @param permissions
     * @return 如果所有必须的权限都已授予，那么它返回false，否则返回true
     */
    fun lacksPermissions(permissions: Array<String>): Boolean {
        // Stops at the first denied permission; an empty array returns false.
        permissions.forEach {
            if (lacksPermission(it)) {
                return true
            }
        }
        return false
    }

    /**
     * 判断是否缺少权限
     *
     * @param permission
     * @return 返回true代表没有被授权, 返回false代表已经授权
     */
    private fun lacksPermission(permission: String) = ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED
}
