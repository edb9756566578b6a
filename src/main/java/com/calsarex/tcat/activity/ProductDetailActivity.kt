/*
 * Shows one product's detail screen. onCreate opens a blocking progress dialog and calls getData,
 * which loads the product named by the "id" intent extra, fills the title, prices, coupon and
 * sales, then asks for the share status, and in parallel loads similar goods into a list. The
 * methods taking a View load detail images, fetch a share QR image, toggle and close the share
 * panels, record the share choice, render the top layout as a bitmap for WeChat sharing and open
 * the purchase page. tkUrl and goodsId are filled only by a successful detail response, so the
 * share and buy actions depend on it arriving first. pd is replaced by each loading action and
 * dismissed in that action's callbacks.
 */
package com.calsarex.tcat.activity

import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.calsarex.tcat.R
import com.calsarex.tcat.adapter.ProductsListAdapter
import com.calsarex.tcat.customview.MTextView
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.AliBcUtils
import com.calsarex.tcat.utils.GlideUtils
import com.calsarex.tcat.utils.Utils
import com.calsarex.tcat.utils.WXShareManager
import com.telsavia.xinquyingjzb.model.HttpMethod

import org.jetbrains.anko.dip

import rx.Subscriber

class ProductDetailActivity : BaseActivity(), WXShareManager.ShareResultListener {
    /**
     * Only logs; every shareImage call in share passes its own listener instead of this one.
     */
    override fun onShareResult(result: Boolean) {
        com.tencent.mm.opensdk.utils.Log.e("---- onShareResult ----", "回调成功")
    }

    private lateinit var mClipboardManager: ClipboardManager
    lateinit var pd: ProgressDialog
    /**
     * Stays empty until the detail response arrives; toBuy passes whatever it holds at that
     * moment.
     */
    var tkUrl = ""
    /**
     * Sent by getShare, goodsInvite and both updateShare calls, so those send an empty id if the
     * detail request has not succeeded yet.
     */
    var goodsId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_detail)
        mClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The dialog cannot be cancelled; only getData's detail callbacks dismiss it, not the
        // similar-goods request.
        pd = ProgressDialog.show(this, "", "请稍后", false, false)
        getData()
        // Copies the title without its first three characters, the "0  " prefix that getData puts
        // under the shop icon. Returning false leaves the long click unconsumed.
        findViewById<MTextView>(R.id.tv_pro_title).setOnLongClickListener { v ->
            // 跳过标题前的图标占位符 "0  "
            mClipboardManager.setPrimaryClip(ClipData.newPlainText("text", findViewById<MTextView>(R.id.tv_pro_title).mText.toString().substring(3)))
            Toast.makeText(this@ProductDetailActivity, "复制成功", Toast.LENGTH_SHORT).show()
            false
        }
    }

    fun getData() {
        // The detail request and the similar-goods request below are both started here, with no
        // ordering between their responses.
        HttpMethod.httpMethod.goodsDetail(spUtils.getString("token"), intent.getStringExtra("id"), object : Subscriber<Entity.GoodsDetail>() {
            override fun onCompleted() {
            }

            // Every failure is treated as a delisted item and closes the screen.
            override fun onError(e: Throwable?) {
                pd.dismiss()
                Toast.makeText(this@ProductDetailActivity, "该宝贝已下架", Toast.LENGTH_SHORT).show()
                finish()
            }

            override fun onNext(t: Entity.GoodsDetail?) {
                // A null body or null goods is handled the same way as an error.
                if (t?.goods == null) {
                    pd.dismiss()
                    Toast.makeText(this@ProductDetailActivity, "该宝贝已下架", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    pd.dismiss()
                    // Kotlin's toString on a null value gives the text "null", so a missing tkUrl
                    // or goodsId becomes that literal string.
                    tkUrl = t?.goods?.tkUrl.toString()
                    goodsId = t?.goods?.goodsId.toString()
                    // Nested so it uses the goodsId that was just stored.
                    HttpMethod.httpMethod.getShare(spUtils.getString("token"), goodsId, object : Subscriber<Entity.NumStatus>() {
                        override fun onNext(numStatus: Entity.NumStatus?) {
                            // With status 1 the button is activated, with another nonzero status
                            // it is left as it is, and with 0 it follows goods.shareStatus == "1".
                            // A null numStatus compares unequal to 0, then null == 1 is false, so
                            // nothing changes.
                            if (numStatus?.status != 0)
                                numStatus?.status.let {
                                    if (it == 1)
                                        findViewById<TextView>(R.id.cb_toshare).isActivated = true
                                }
                            else
                                findViewById<TextView>(R.id.cb_toshare).isActivated = t?.goods?.shareStatus == "1"
                        }

                        override fun onCompleted() {
                        }

                        override fun onError(e: Throwable?) {
                        }
                    })
                    GlideUtils.loadFillImageForUrl(this@ProductDetailActivity, findViewById<ImageView>(R.id.iv_img), t?.goods?.goodsPic)
                    // Removes every dash from the title, e.g. "A-B" becomes "AB", before it is
                    // shown.
                    t?.goods?.goodsTitle = t?.goods?.goodsTitle?.replace("-", "")
                    // isTmall == 1 selects the tm1 icon; any other value, null included, selects
                    // tb1.
                    if (t?.goods?.isTmall == 1) {
                        findViewById<MTextView>(R.id.tv_pro_title)?.let {
                            // The image span replaces the single "0" at index 0, and the two
                            // spaces after it separate the icon from the title text.
                            val spannableString = SpannableString("0  " + "${t?.goods?.goodsTitle}")
                            val drawable = resources.getDrawable(R.drawable.tm1)
                            // dip converts dp to pixels for the current screen density.
                            drawable.setBounds(0, 0, dip(30), dip(14))
                            val span = ImageSpan(drawable)
                            spannableString.setSpan(span, 0, "0".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            it.setMText(spannableString)
                        }
                    } else {
                        findViewById<MTextView>(R.id.tv_pro_title)?.let {
                            val spannableString = SpannableString("0  " + "${t?.goods?.goodsTitle}")
                            val drawable = resources.getDrawable(R.drawable.tb1)
                            drawable.setBounds(0, 0, dip(30), dip(14)) //左、上边距为0，宽高分别为30dp和14dp
                            val span = ImageSpan(drawable)
                            spannableString.setSpan(span, 0, "0".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            it.setMText(spannableString)
                        }
                    }
                    // The coupon label shows only for a price above zero; a null or zero price
                    // hides it.
                    if (t?.goods?.coupon?.couponPrice != null && t?.goods?.coupon?.couponPrice!! > 0) {
                        findViewById<TextView>(R.id.tv_securities)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_securities)?.let {
                            it.text = "${t?.goods?.coupon?.couponPrice.toString()}元优惠券"
                        }

                    } else
                        findViewById<TextView>(R.id.tv_securities)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_price)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_price)?.let {
                        // A null price is interpolated as "null"; e.g. 59.9 gives "￥59.9".
                        it.text = "￥${t?.goods?.goodsPrice}"
                    }
                    findViewById<TextView>(R.id.tv_robbed_price)?.let {
                        it.text = "${t?.goods?.goodsDiscountPrice}"
                    }
                    findViewById<TextView>(R.id.tv_robbed)?.let {
                        it.text = "月销${t?.goods?.goodsSales}"
                    }
                    findViewById<TextView>(R.id.tv_expect)?.let {
                        it.text = "自购分享红包${t?.goods?.expectCommission}元"
                    }
                    // Assigning flags replaces all paint flags with strike-through plus
                    // anti-alias, so the original price appears crossed out.
                    findViewById<TextView>(R.id.tv_price)?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                }
            }
        })
        // The layout manager is set here so it is present before the adapter arrives.
        findViewById<RecyclerView>(R.id.rv_content_list).layoutManager = LinearLayoutManager(this)
        HttpMethod.httpMethod.goodsSameList(intent.getStringExtra("id"), object : Subscriber<Entity.ListEntity<Entity.GoodsEntity>>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }

            override fun onNext(t: Entity.ListEntity<Entity.GoodsEntity>?) {
                findViewById<RecyclerView>(R.id.rv_content_list).let {
                    // A null list gives the adapter null data.
                    val adapter = ProductsListAdapter(R.layout.item_products_list, t?.list?.toMutableList())
                    // Opens another instance of this screen on top for the tapped item's goodsId.
                    adapter.setOnItemClickListener { adapter, view, position ->
                        startActivity(Intent(this@ProductDetailActivity, ProductDetailActivity::class.java).putExtra("id", t?.list?.get(position)?.goodsId))
                    }
                    it.adapter = adapter
                }
            }
        })
    }

    fun toMain(v: View) {
        // CLEAR_TOP closes any activities above an existing MainActivity in the task.
        startActivity(Intent(this, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    /**
     * Shows its own dialog, which both onCompleted and onError dismiss.
     */
    fun loadImages(v: View) {
        pd = ProgressDialog.show(this, "", "正在加载宝贝详情，请稍后", false, false)
        HttpMethod.httpMethod.goodsImages(spUtils.getString("token"), intent.getStringExtra("id"), object : Subscriber<Entity.Images>() {
            override fun onCompleted() {
                pd.dismiss()
            }

            override fun onError(e: Throwable?) {
                pd.dismiss()
            }

            override fun onNext(t: Entity.Images?) {
                // Clearing first keeps repeated taps from stacking duplicate images.
                findViewById<LinearLayout>(R.id.ll_img).removeAllViews()
                t?.images?.forEach {
                    findViewById<LinearLayout>(R.id.ll_img).addView(newProImg(it.toString()))
                }
            }
        })
    }

    fun toShare(v: View) {
        pd = ProgressDialog.show(this, "", "请稍后", false, false)
        // The false flag is passed unchanged to goodsInvite; the returned image fills the QR view
        // and both overlays become visible.
        HttpMethod.httpMethod.goodsInvite(spUtils.getString("token"), goodsId, false, object : Subscriber<Entity.Invite>() {
            override fun onCompleted() {
                pd.dismiss()
            }

            override fun onError(e: Throwable?) {
                pd.dismiss()
            }

            override fun onNext(t: Entity.Invite?) {
                GlideUtils.loadImageForUrl2(this@ProductDetailActivity, findViewById<ImageView>(R.id.iv_goods_QRCode), t?.img)
                findViewById<RelativeLayout>(R.id.ll_goods_QRCode).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_share).visibility = View.VISIBLE
            }
        })
    }

    fun toFriend(v: View) {
        // Toggles the share panel; INVISIBLE counts as not GONE and switches to GONE.
        findViewById<LinearLayout>(R.id.ll_share).visibility = if (findViewById<LinearLayout>(R.id.ll_share).visibility == View.GONE) View.VISIBLE else View.GONE
    }

    /**
     * Records true through updateShare; on success the button is activated unless the tapped view
     * is tv_noshare. On error the panel stays open.
     */
    fun closePop(v: View) {
        HttpMethod.httpMethod.updateShare(spUtils.getString("token"), goodsId, true, object : Subscriber<Entity.Status>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }

            override fun onNext(t: Entity.Status?) {
                findViewById<TextView>(R.id.cb_toshare).isActivated = v.id != R.id.tv_noshare
                findViewById<LinearLayout>(R.id.ll_share).visibility = View.GONE
            }
        })
    }

    /**
     * Records false through updateShare, yet still activates the button on success.
     */
    fun closePopshare(v: View) {
        HttpMethod.httpMethod.updateShare(spUtils.getString("token"), goodsId, false, object : Subscriber<Entity.Status>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }

            override fun onNext(t: Entity.Status?) {
                findViewById<TextView>(R.id.cb_toshare).isActivated = true
                findViewById<LinearLayout>(R.id.ll_share).visibility = View.GONE
            }
        })
    }

    /**
     * Hides both the share overlay and the QR view.
     */
    fun closeshare(v: View) {
        findViewById<RelativeLayout>(R.id.rl_share).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.ll_goods_QRCode).visibility = View.GONE
    }

    /**
     * Draws the view at its current size into an ARGB_8888 bitmap and returns null for a null
     * view. The view must already be laid out, because createBitmap rejects a zero width or
     * height.
     */
    private fun makingView2Bitmap(view: View?): Bitmap? {
        return view?.let {
            val bm = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val c = Canvas(bm)
            view.draw(c)
            bm
        }
    }

    /**
     * Compares the tapped view with fx1, fx2 and fx3 to pick friends, moments or favourites; any
     * other view does nothing. Each renders rl_top, and the callback hides the share overlay and
     * shows the QR view again.
     */
    fun share(v: View) {
        when (v) {
            findViewById<TextView>(R.id.fx1) -> {
                WXShareManager.get().shareImage(Utils.bmpToByteArray(makingView2Bitmap(findViewById<LinearLayout>(R.id.rl_top))!!, true), "快来券猫省钱", "超值优惠券，红包抢不停", WXShareManager.ShareType.FRIENDS, object : WXShareManager.ShareResultListener {
                    override fun onShareResult(it: Boolean) {
                        findViewById<RelativeLayout>(R.id.rl_share).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.ll_goods_QRCode).visibility = View.VISIBLE
                    }


                })
            }
            findViewById<TextView>(R.id.fx2) -> WXShareManager.get().shareImage(Utils.bmpToByteArray(makingView2Bitmap(findViewById<LinearLayout>(R.id.rl_top))!!, true), "快来券猫省钱", "超值优惠券，红包抢不停", WXShareManager.ShareType.FRIENDSCIRCLE, object : WXShareManager.ShareResultListener {
                override fun onShareResult(it: Boolean) {
                    findViewById<RelativeLayout>(R.id.rl_share).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.ll_goods_QRCode).visibility = View.VISIBLE
                }

            })
            findViewById<TextView>(R.id.fx3) -> WXShareManager.get().shareImage(Utils.bmpToByteArray(makingView2Bitmap(findViewById<LinearLayout>(R.id.rl_top))!!, true), "快来券猫省钱", "超值优惠券，红包抢不停", WXShareManager.ShareType.FAVOURITE, object : WXShareManager.ShareResultListener {
                override fun onShareResult(it: Boolean) {
                    findViewById<RelativeLayout>(R.id.rl_share).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.ll_goods_QRCode).visibility = View.VISIBLE
                }

            })
        }
    }

    /**
     * Opens the tkUrl stored by getData.
     */
    fun toBuy(v: View) {
        AliBcUtils.showWebPage(this, tkUrl)
    }

    /**
     * Builds one detail image view for the ll_img column, sized MATCH_PARENT in both directions,
     * with the image loaded from url.
     */
    fun newProImg(url: String): ImageView {
        val linT = ImageView(this@ProductDetailActivity)
        val param = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        linT.layoutParams = param
        GlideUtils.loadWrapImageForUrl(this@ProductDetailActivity, linT, url)
        return linT
    }
}
