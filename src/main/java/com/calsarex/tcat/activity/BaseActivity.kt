/*
 * Watches the clipboard each time an activity built on this base resumes, and offers its text
 * either as an order number to submit or as a search keyword. The clipboard manager is set in
 * onCreate and read in onResume and in the dialog handlers. Each offered string is added to
 * TCatApplication.shtSearch so the same text is not offered again. The single dialog field holds
 * the current prompt, and a new prompt replaces it. Small helpers for finishing, confirmation
 * dialogs and list popups are shared with subclasses.
 */
package com.calsarex.tcat.activity

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.calsarex.tcat.R
import com.calsarex.tcat.TCatApplication
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.SPUtils
import com.flyco.roundview.RoundTextView
import com.telsavia.xinquyingjzb.model.HttpMethod

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

import rx.Subscriber

open class BaseActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate, which runs before onResume, so later reads find it set.
     */
    private lateinit var mClipboardManager: ClipboardManager
    var spUtils = SPUtils.getInstance()

    override fun onResume() {
        super.onResume()
        try {
            // Only the first clip item is examined.
            if (mClipboardManager.primaryClip != null && mClipboardManager.primaryClip!!.itemCount > 0) {
                val item = mClipboardManager.primaryClip!!.getItemAt(0)
                val s = item.text.toString()
                if (s != "" && !TCatApplication.shtSearch.contains(s)) {
                    TCatApplication.shtSearch.add(s)
                    showSearchDialog(s)
                }
            }
        } catch (e: Exception) {
            // Any failure while reading the clipboard is only logged, so resuming is never
            // interrupted.
            e.printStackTrace()
        }
    }

    lateinit var dialog: Dialog

    /**
     * * 剪切板识别到的内容
     *
     * @param m 剪切版内容
     */
    fun showSearchDialog(m: String) {
        var keyword = m //剪切板内容
        // The isInitialized check is needed because a lateinit property throws if it is read
        // before its first assignment. Dismissing the old prompt keeps only one visible.
        if (this::dialog.isInitialized) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        dialog = Dialog(this)
        //验证是否是淘宝口令
        val pattern2 = Regex("【\\S{15,}】")
        //验证是否是淘宝订单编号
        val pattern3 = Regex("1\\d{17}")

        // Tested on the raw text, so an 18-digit run starting with 1, such as 100000000000000000,
        // matches even inside longer text.
        val isOrderNum = pattern3.containsMatchIn(keyword)//验证是否是淘宝订单编号

        //从内容中提取出淘口令
        val result2 = pattern2.find(keyword)
        // For "xx【ABCDEFGHIJKLMNOP】yy", the match includes both brackets, and substring(1, length
        // - 1) leaves ABCDEFGHIJKLMNOP. The match needs at least 15 non-whitespace characters
        // between the brackets.
        val content = result2?.value
        if (content != null) {
            keyword = content.substring(1, content.length - 1)
        }
        //验证结束，如果验证成功，赋值给keyword为淘口令并显示在dialog
        keyword = keyword.trim()
        // Blank text shows no dialog, but it has already been recorded in shtSearch.
        if (keyword == "") {
            return
        }
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_yes_no, null)
        val tv = contentView.findViewById<TextView>(R.id.d_content)
        tv.text = keyword
        if (isOrderNum) {
            contentView.findViewById<RoundTextView>(R.id.d_title).text = "您是不是需要提交订单编号"
            contentView.findViewById<TextView>(R.id.d_yes).text = "提交订单编号"
        }
        contentView.findViewById<TextView>(R.id.d_yes).onClick {
            if (isOrderNum) {
                //提交订单编号（只提交匹配到的编号，不带剪切板里的其他文字）
                HttpMethod.httpMethod.applyOrder(SPUtils.getInstance().getString("token"), pattern3.find(m)!!.value, object : Subscriber<Entity.NumStatus>() {
                    override fun onNext(t: Entity.NumStatus?) {
                        // Only status 1 counts as success and opens the order list. Any other
                        // status shows the server's msg.
                        if (t?.status == 1) {
                            Toast.makeText(this@BaseActivity, "补录成功", Toast.LENGTH_SHORT).show()
                            val intent = Intent(contentView.context, MyOrderActivity::class.java)
                            startActivity(intent)
                        } else {
                            Toast.makeText(this@BaseActivity, t?.msg!!, Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable?) {
                        Toast.makeText(this@BaseActivity, "补录失败，请检查订单号是否正确", Toast.LENGTH_SHORT).show()

                    }
                })
            } else {
                // Inside SearchActivity the search reloads in place from page 1 instead of
                // stacking another search screen.
                if (this@BaseActivity is SearchActivity) {
                    //当前活动是搜索页面，直接搜索
                    this@BaseActivity.pageNo = 1
                    findViewById<TextView>(R.id.tv_keyword1).text = keyword
                    this@BaseActivity.loadData()
                } else {
                    //跳转到搜索页面
                    val intent = Intent(contentView.context, SearchActivity::class.java)
                    intent.putExtra("keyword", keyword)
                    startActivity(intent)
                }
            }
            // Clearing the clipboard after either button makes the next onResume read empty text
            // and skip the prompt.
            mClipboardManager.setPrimaryClip(ClipData.newPlainText("text", ""))
            dialog.dismiss()
        }
        contentView.findViewById<TextView>(R.id.d_no).onClick {
            mClipboardManager.setPrimaryClip(ClipData.newPlainText("text", ""))
            dialog.dismiss()
        }
        dialog.setContentView(contentView)
        // A default ColorDrawable is transparent, so only the inflated layout's own background
        // shows.
        dialog.window!!.setBackgroundDrawable(ColorDrawable())
        dialog.show()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    fun back(v: View) {
        finish()
    }

    /**
     * 跳转到搜索页面
     */
    fun tosearch(v: View) {
        // Reports RESULT_OK with an empty intent to the caller before closing.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    /**
     * The confirm listener is attached to the negative button. The neutral cancel button has no
     * listener and only dismisses.
     */
    fun showChioceDialog(s: String, y: DialogInterface.OnClickListener) {
        AlertDialog.Builder(this)
                .setMessage(s)
                .setNegativeButton("确定", y)
                .setNeutralButton("取消", null)
                .show()
    }

    /**
     * * 获取选择dialog，用于展示menu
     *
     * @param data    item数据
     */
    fun getListPopuDialog(context: Context, data: List<String>, listener: AdapterView.OnItemClickListener): PopupWindow {
        val listView = ListView(context);
        val arrayAdapter = ArrayAdapter<String>(context, R.layout.item_list_textview, data)
        listView.adapter = arrayAdapter
        listView.onItemClickListener = listener
        listView.setBackgroundResource(R.drawable.radius5_light_grey_border)
        listView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // A focusable popup takes touches and can be dismissed by touching outside it.
        val popupWindow = PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        // The width is fixed at 100dp, converted to pixels for the screen density. The height
        // follows the list.
        popupWindow.width = dip(100)
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.setBackgroundDrawable(ColorDrawable())
        return popupWindow
    }
}
