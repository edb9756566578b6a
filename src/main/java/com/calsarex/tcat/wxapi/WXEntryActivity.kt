package com.calsarex.tcat.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.calsarex.tcat.TCatApplication
import com.calsarex.tcat.utils.SPUtils
import com.calsarex.tcat.utils.WXShareManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat's answers: a granted login stores its code as "WxToken", a share answer goes to
 * WXShareManager.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent that is not WeChat's gets no answer, so nothing would close the screen.
        if (!TCatApplication.wxApi.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (!TCatApplication.wxApi.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) SPUtils.getInstance().put("WxToken", resp.code)
        } else {
            WXShareManager.get().onResp(resp)
        }
        finish()
    }
}
