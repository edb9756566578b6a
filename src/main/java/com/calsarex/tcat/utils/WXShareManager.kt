package com.calsarex.tcat.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Image shares to WeChat; WXEntryActivity passes WeChat's answer back through onResp.
 */
class WXShareManager private constructor() {
    /**
     * shareImage before init fails, since api is lateinit.
     */
    private lateinit var api: IWXAPI
    private var listener: ShareResultListener? = null

    enum class ShareType { FRIENDS, FRIENDSCIRCLE, FAVOURITE }

    interface ShareResultListener {
        fun onShareResult(result: Boolean)
    }

    companion object {
        private val single by lazy { WXShareManager() }

        fun get() = single
    }

    // The app id is given by the caller's registerApp.
    fun init(context: Context): IWXAPI {
        api = WXAPIFactory.createWXAPI(context, null)
        return api
    }

    fun shareImage(imageData: ByteArray, title: String, description: String, type: ShareType, listener: ShareResultListener) {
        // Only one listener waits at a time; a later share replaces an earlier one that has had no
        // answer.
        this.listener = listener
        val msg = WXMediaMessage(WXImageObject(imageData))
        msg.title = title
        msg.description = description
        val bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.size)
        // The thumbnail is 120 wide with the image's ratio; for example, 1080×1920 gives 120×213
        // after integer division.
        msg.setThumbImage(Bitmap.createScaledBitmap(bmp, 120, 120 * bmp.height / bmp.width, true))
        val req = SendMessageToWX.Req()
        // A timestamp marks each request.
        req.transaction = "img" + System.currentTimeMillis()
        req.message = msg
        req.scene = when (type) {
            ShareType.FRIENDS -> SendMessageToWX.Req.WXSceneSession
            ShareType.FRIENDSCIRCLE -> SendMessageToWX.Req.WXSceneTimeline
            ShareType.FAVOURITE -> SendMessageToWX.Req.WXSceneFavorite
        }
        // Without WeChat nothing answers, so the share has failed here.
        if (!api.sendReq(req)) onResp(null)
    }

    fun onResp(resp: BaseResp?) {
        // A null answer or any code other than ERR_OK reports false.
        listener?.onShareResult(resp?.errCode == BaseResp.ErrCode.ERR_OK)
        // Cleared so a repeated answer reaches no one.
        listener = null
    }
}
