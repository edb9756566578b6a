/*
 * Binds one order record to each list row, showing its number, time, picture, title, platform
 * badge, shop, status label and commission text. BaseQuickAdapter calls convert for every row it
 * shows. Because rows are recycled, the optional views are first hidden and then shown again only
 * for the order's state. orderStatus picks the commission text and whether the share or delete
 * control appears. A confirmed delete sends a server request and, on success, drops the order from
 * the adapter's data and redraws the list.
 */
package com.calsarex.tcat.adapter

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calsarex.tcat.R
import com.calsarex.tcat.activity.ShareOrderActivity
import com.calsarex.tcat.customview.AlignTextView
import com.calsarex.tcat.model.Entity.Myorder
import com.calsarex.tcat.model.Entity.Status
import com.calsarex.tcat.utils.GlideUtils
import com.calsarex.tcat.utils.SPUtils
import com.telsavia.xinquyingjzb.model.HttpMethod
import org.jetbrains.anko.alert
import org.jetbrains.anko.sdk25.coroutines.onClick
import rx.Subscriber
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class OrdersListAdapter(
                             layoutResId: Int,
                             data: List<Myorder>? ) : BaseQuickAdapter<Myorder, BaseViewHolder>(layoutResId, data) {
    /**
     * The whole body sits in one try block, so an exception part way leaves the views set before
     * it in place and the rest still holding the previous row's values.
     */
    override fun convert(helper: BaseViewHolder?, item: Myorder?) {


        try {

            helper?.itemView?.findViewById<TextView>(R.id.tv_order_no)?.text = "订单编号：" + item?.orderNo

            helper?.itemView?.findViewById<TextView>(R.id.tv_time)?.text = "" + item?.orderDate


            // Hidden here on every bind so a recycled row never keeps a button or note from
            // another order; the status branches below show them again.
            helper?.itemView?.findViewById<TextView>(R.id.tv_share_btn1)?.visibility = View.GONE

            helper?.itemView?.findViewById<TextView>(R.id.tv_share_info)?.visibility = View.GONE


            // Status 0 gets the loading drawable instead. Any other value loads the goods picture,
            // and so does a null item, because null != 0.
            if (item?.orderStatus != 0) {

                GlideUtils.loadImageForUrl(mContext, helper?.itemView?.findViewById<ImageView>(R.id.iv_order_img), item?.goods?.pic)
            }
            if (item?.orderStatus == 0) {
                helper?.itemView?.findViewById<ImageView>(R.id.iv_order_img)?.setImageResource(R.drawable.loading)

            }

            // A null goods or title also counts as empty, so the pending-confirmation text is
            // shown.
            if (item?.goods?.title.isNullOrEmpty()) {

                helper?.itemView?.findViewById<AlignTextView>(R.id.tv_info)?.text = "购买信息正在确认，请在五分钟后查看此订单"

            } else {


                helper?.itemView?.findViewById<AlignTextView>(R.id.tv_info)?.text = "" + item?.goods?.title
            }



            // Both badges start hidden and at most one is shown; an isTmall value other than 0 or
            // 1 leaves both hidden.
            helper?.itemView?.findViewById<ImageView>(R.id.iv_tm)?.visibility = View.GONE

            helper?.itemView?.findViewById<ImageView>(R.id.iv_tb)?.visibility = View.GONE


            if (item?.goods?.isTmall == 1) {//天猫

                helper?.itemView?.findViewById<ImageView>(R.id.iv_tm)?.visibility = View.VISIBLE


            } else if (item?.goods?.isTmall == 0) { //淘宝

                helper?.itemView?.findViewById<ImageView>(R.id.iv_tb)?.visibility = View.VISIBLE

            }


            helper?.itemView?.findViewById<TextView>(R.id.tv_shop_name)?.text = item?.goods?.shop


            // A status outside 0..4, or null, leaves the label empty.
            var orderString: String = ""

            when (item?.orderStatus) {    //枚举： 0：下单（待确认）, 1：付款, 2：确认收货, 3：失效（不满足条件）, 4：已结算
                0 -> {
                    orderString = "待确认"
                }
                1 -> {
                    orderString = "已付款"
                }
                2 -> {
                    orderString = "已签收"
                }

                3 -> {
                    orderString = "已失效"
                }
                4 -> {
                    orderString = "已奖励"
                }
            }

            helper?.itemView?.findViewById<TextView>(R.id.tv_type)?.text = orderString


            val tip1 = "预计分享赚%.2f元"

            val tip2 = "分享赚%.2f元,已存入钱包"

            val strCo1 = String.format(tip1, item?.expectCommission)

            val strCo2 = String.format(tip2, item?.orderCommission)

            val sps1 = SpannableStringBuilder(strCo1)
            val sps2 = SpannableStringBuilder(strCo2)
//SpannableStringBuilder赋完整的值,起始位置，结束位置，Flag
            sps1.setSpan(ForegroundColorSpan(Color.parseColor("#757575")), 0, strCo1.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            sps2.setSpan(ForegroundColorSpan(Color.parseColor("#757575")), 0, strCo2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)


            // Example: expectCommission 1.3 gives "预计分享赚1.30元", length 10. The span runs from 5 to
            // lastIndex 9, exclusive, so it covers "1.30" and leaves "元" gray.
            sps1.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.colorAccent)), 5, strCo1.lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Example: orderCommission 1.3 gives "分享赚1.30元,已存入钱包", length 14. The end is 13 - 6 =
            // 7, so indices 3 to 6 hold "1.30". The offsets only fit while the fixed text around
            // the amount stays this long.
            sps2.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.colorAccent)), 3, strCo2.lastIndex - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            //根据订单已分享元素，执行分享赚或者再次分享
            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val curDate = Date(System.currentTimeMillis())//获取当前时间
            val curTime = curDate.time
            // A null orderDate, or one not in "yyyy-MM-dd HH:mm:ss" form, counts as older than six
            // hours, so the rest of the row is still bound.
            val date = try { df.parse(item?.orderDate) } catch (e: Exception) { Date(0) }//订单创建时间
            val sdate = date.time
            // Milliseconds since the order was created. A future orderDate makes this negative,
            // which still passes the six-hour check.
            val nowTimeDif = curTime - sdate

            // Set by statuses 3, 4 and any unlisted status; it decides whether the delete button
            // appears.
            var delFlag: Boolean = false

            helper?.itemView?.findViewById<TextView>(R.id.tv_share_btn2)?.visibility = View.GONE


            when (item?.orderStatus) {    //枚举： 0：下单（待确认）, 1：付款, 2：确认收货, 3：失效（不满足条件）, 4：已结算

                1 -> {
                    //也是分享赚钱


                    helper?.itemView?.findViewById<TextView>(R.id.tv_mon_info)?.text = sps1 //"预计分享赚1.3元"


                    // Any shareStatus other than 0, null included, takes the already-shared
                    // branch.
                    if (item?.shareStatus == 0) { //未分享

                        // 1000 * 60 * 60 * 6 = 21,600,000 ms. This fits in Int and is widened for
                        // the Long comparison.
                        if (nowTimeDif <= 1000 * 60 * 60 * 6) {//小于6小时

                            helper?.itemView?.findViewById<TextView>(R.id.tv_share_btn2)?.visibility = View.VISIBLE

                            helper?.itemView?.findViewById<TextView>(R.id.tv_share_btn2)?.onClick { _ ->

                                try {
                                    // The order goes to the share screen under the extra key
                                    // "item". A failed cast or a failed start is caught and only
                                    // printed.
                                    mContext.startActivity(Intent(mContext, ShareOrderActivity::class.java).putExtra("item", item as Serializable))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        }
                    } else { //已分享

                        helper?.itemView?.findViewById<TextView>(R.id.tv_share_info)?.visibility = View.VISIBLE

                        helper?.itemView?.findViewById<TextView>(R.id.tv_share_info)?.text = "已分享到券猫朋友圈"
                    }
                }


                2 -> {         //也是分享赚钱


                    helper?.itemView?.findViewById<TextView>(R.id.tv_mon_info)?.text = sps1

                    // An unshared order with status 2 shows only the expected commission, with no
                    // button.
                    if (item?.shareStatus == 1) { //已分享

                        helper?.itemView?.findViewById<TextView>(R.id.tv_share_info)?.visibility = View.VISIBLE

                        helper?.itemView?.findViewById<TextView>(R.id.tv_share_info)?.text = "签收后2个工作日内发放分享奖励"


                    }
                }

                3 -> {
                    helper?.itemView?.findViewById<TextView>(R.id.tv_mon_info)?.text = sps1

                    delFlag = true

                }

                4 -> {
                    helper?.itemView?.findViewById<TextView>(R.id.tv_mon_info)?.text = sps2//"分享赚1.3元,已存入钱包"

                    delFlag = true

                }

                else -> {
                    //分享赚钱


                    helper?.itemView?.findViewById<TextView>(R.id.tv_mon_info)?.text = "分享订单宝贝，领取分享收益!"

                    delFlag = true

                }

            }

            // Only rows that set delFlag get the delete button; the others keep it hidden from the
            // reset above.
            if (delFlag == true) {
                helper?.itemView?.findViewById<TextView>(R.id.tv_share_btn1)?.visibility = View.VISIBLE

                helper?.itemView?.findViewById<TextView>(R.id.tv_share_btn1)?.onClick { _ ->
                    mContext.alert("是否删除这条数据？", "") {
                        positiveButton("确定") { _ ->

                            HttpMethod.httpMethod.orderDel(SPUtils.getInstance().getString("token"), item?.orderNo.toString(), item?.orderId.toString(), object : Subscriber<Status>() {
                                // A failed request is ignored, so the row stays in the list with
                                // no message.
                                override fun onError(e: Throwable?) {
                                }

                                override fun onNext(t: Status?) {
                                    // Only the string "1" counts as success; any other status, or
                                    // a null reply, leaves the list unchanged.
                                    if (t?.status == "1") {

                                        // This removes the item captured by this row's binding,
                                        // found by equality. notifyDataSetChanged then rebinds
                                        // every visible row.
                                        this@OrdersListAdapter.data.remove(item)

                                        this@OrdersListAdapter.notifyDataSetChanged()

                                    }
                                }

                                override fun onCompleted() {

                                }
                            })
                        }
                        negativeButton("取消") {
                        }
                    }.show()


                }
            }
        } catch (e: Exception) {

            e.printStackTrace()
        }
    }

    fun showDialog(item: Myorder) {


    }
}
