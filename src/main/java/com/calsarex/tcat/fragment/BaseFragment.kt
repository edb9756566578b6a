/*
 * Base for fragments: gives each a shared SPUtils handle, requires a paged getData and offers a
 * confirm dialog.
 */
package com.calsarex.tcat.fragment

import android.content.DialogInterface
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import com.calsarex.tcat.utils.SPUtils

abstract class BaseFragment : Fragment() {
    var spUtils = SPUtils.getInstance()

    abstract fun getData(page: Int)

    /**
     * y runs only from the 确定 button, placed in the negative slot; 取消 only dismisses.
     */
    fun showChioceDialog(s: String, y: DialogInterface.OnClickListener) {
        AlertDialog.Builder(activity)
                .setMessage(s)
                .setNegativeButton("确定", y)
                .setNeutralButton("取消", null)
                .show()
    }
}
