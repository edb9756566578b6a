/*
 * Shows an invite QR code fetched with the stored token and lets the user share or save it as an
 * image. A progress dialog covers the screen from the start of onCreate until the request delivers
 * a result or fails. invite and closeshare show and hide the share panel rl_share. share and save
 * first render rl_code_img into a bitmap through makingView2Bitmap, then hand that bitmap to the
 * sharing or saving helper.
 */
package com.calsarex.tcat.activity

import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.calsarex.tcat.R
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.Utils
import com.calsarex.tcat.utils.WXShareManager
import com.telsavia.xinquyingjzb.model.HttpMethod
import kotlinx.android.synthetic.main.activity_invite_friend.*
import rx.Subscriber

class InviteFriendActivity : BaseActivity() {

    /**
     * Created non-cancelable in onCreate and dismissed in either onNext or onError.
     */
    lateinit var pd: ProgressDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        pd = ProgressDialog.show(this, "", "请稍后", false, false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_friend)
        HttpMethod.httpMethod.invite(spUtils.getString("token"), object : Subscriber<Entity.Invite>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {
                pd.dismiss()
            }

            // Utils.stringToBitmap turns the img field into the QR bitmap. The expiry line
            // interpolates date and day, and a null response prints "null" in both places.
            override fun onNext(t: Entity.Invite?) {

                iv_QRCode.setImageBitmap(Utils.stringToBitmap(t?.img))
                time.text = "二维码过期时间：${t?.date},有效期${t?.day}天"
                pd.dismiss()
            }

        })

    }

    fun invite(v:View){
        rl_share.visibility=View.VISIBLE
    }

    fun closeshare(v:View){
        rl_share.visibility=View.GONE
    }

    /**
     * Picks the share target by comparing the clicked view with fx1, fx2 and fx3, which map to
     * FRIENDS, FRIENDSCIRCLE and FAVOURITE; any other view does nothing. Each branch renders
     * rl_code_img again, converts it with bmpToByteArray, and hides the share panel once a result
     * is reported, whether true or false.
     */
    fun share(v:View){
        if (v==fx1){
            WXShareManager.get().shareImage(
                    Utils.bmpToByteArray(
                            makingView2Bitmap(
                                    findViewById<RelativeLayout>(R.id.rl_code_img)
                            )!!, true),
                    "快来券猫省钱", "超值优惠券，红包抢不停", WXShareManager.ShareType.FRIENDS,object :WXShareManager.ShareResultListener{
                override fun onShareResult(it: Boolean) {
                    rl_share.visibility=View.GONE
                }
            })
        }else if (v==fx2){
            WXShareManager.get().shareImage(Utils.bmpToByteArray(
                    makingView2Bitmap(
                            findViewById<RelativeLayout>(R.id.rl_code_img)
                    )!!, true),
                    "快来券猫省钱", "超值优惠券，红包抢不停", WXShareManager.ShareType.FRIENDSCIRCLE,object :WXShareManager.ShareResultListener{
                override fun onShareResult(it: Boolean) {
                    rl_share.visibility=View.GONE
                }
            })
        }else if (v==fx3){
            WXShareManager.get().shareImage(Utils.bmpToByteArray(
                    makingView2Bitmap(
                            findViewById<RelativeLayout>(R.id.rl_code_img)
                    )!!, true),
                    "快来券猫省钱", "超值优惠券，红包抢不停", WXShareManager.ShareType.FAVOURITE,object :WXShareManager.ShareResultListener{
                override fun onShareResult(it: Boolean) {
                    rl_share.visibility=View.GONE
                }
            })
        }
    }

    /**
     * If rendering or saving throws any exception, the failure toast is shown and the stack trace
     * is printed; otherwise the success toast appears.
     */
    fun save(v:View){
        try {
            Utils.saveBitmap(makingView2Bitmap(findViewById<RelativeLayout>(R.id.rl_code_img)))
            Toast.makeText(this, "图片保存成功", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }
    /**
     * Draws the view onto a new ARGB_8888 bitmap of its current size, so the view must already be
     * laid out. For example, a 300x400 view gives a 300x400 bitmap, while a zero width or height
     * makes createBitmap throw. A null view returns null.
     */
    private fun makingView2Bitmap(view: View?): Bitmap? {
        return if (view == null)
            null
        else {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val c = Canvas(bitmap)
            view.draw(c)
            bitmap
        }
    }
}
