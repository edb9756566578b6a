/*
 * Decides on each resume whether to skip straight to MainActivity, to sign in with a saved WeChat
 * code, or to show the login screen. If a stored "token" is present, MainActivity opens after an
 * RxTimerUtil timer. Otherwise a stored "WxToken" goes to HttpMethod.login, and a non-empty token
 * in the reply is saved and opens MainActivity. The login method starts the WeChat authorization
 * request. The isLogin flag stops a second login request from starting while one is still running.
 */
package com.calsarex.tcat.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.Toast
import com.ali.auth.third.ui.context.CallbackContext
import com.calsarex.tcat.R
import com.calsarex.tcat.TCatApplication
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.SPUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.elberix.elberix.utils.RxTimerUtil
import com.telsavia.xinquyingjzb.model.HttpMethod
import kotlinx.android.synthetic.main.activity_login.*
import rx.Subscriber

class LoginActivity : AppCompatActivity() {
    var spUtils = SPUtils.getInstance()
    /**
     * Set just before the login request and cleared on error or on an empty token, so repeated
     * resumes do not send the WeChat code twice. It stays true after a success because the
     * activity finishes.
     */
    var isLogin = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

    }

    lateinit var topAuthCode: String
    lateinit var nick: String
    lateinit var avatarUrl: String
    lateinit var openId: String
    lateinit var openSid: String
    lateinit var topAccessToken: String
    lateinit var topExpireTime: String
    lateinit var userid: String
    /**
     * Created only when a login request starts, and dismissed in both onError and onNext, so it is
     * always set before any callback uses it.
     */
    lateinit var pd: ProgressDialog

    override fun onResume() {
        super.onResume()
        // The "null" string check also turns away a "null" token saved by an earlier version.
        if (spUtils.getString("token") != "null" && spUtils.getString("token").length>0)
        {
            RxTimerUtil.timer(1L, object : RxTimerUtil.IRxNext{
                override fun doNext(number: Long) {
                    startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                            finish()
                }

            })
        }else{
            if (spUtils.getString("WxToken").length>0&&!isLogin) {
                pd = ProgressDialog.show(this, "", "请稍后",false,false)
                // Stores an empty token while the request runs, so nothing left from before counts
                // as a login.
                spUtils.put("token", "")
                iv_splash.visibility = View.GONE
                isLogin = true
                Log.i("wechat_code", spUtils.getString("WxToken"))
                Log.i("Token", spUtils.getString("token"))
                HttpMethod.httpMethod.login(spUtils.getString("WxToken"), object : Subscriber<Entity.Login>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable?) {
                        pd.dismiss()
                        isLogin = false
                        e?.printStackTrace()
                    }

                    override fun onNext(t: Entity.Login?) {
                        // The token is stored before the check below, so a missing token is saved as
                        // empty and overwrites any earlier one.
                        spUtils.put("token", t?.token.orEmpty())
                        if (t != null && t.token.orEmpty().length > 0) {
                            startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                            finish()
                        } else {
                            isLogin = false
                        }
                        pd.dismiss()
                    }

                })
            }else{
                // With neither a token nor a WeChat code saved, the splash is hidden so the login
                // button shows.
                if (spUtils.getString("WxToken") == null||spUtils.getString("WxToken").length==0)
                {
                    iv_splash.visibility = View.GONE
                }
            }
        }
    }

    fun login(view: View = View(this)) {

        var req = SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "tcat_test";
        // Shows a toast instead of sending the request when WeChat is missing or its supported API
        // is older than the SDK's Build.SDK_INT. Otherwise the request goes out through the
        // app-wide wxApi.
        if (!TCatApplication.wxApi.isWXAppInstalled() || TCatApplication.wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.SDK_INT)
        {
            val msg = "您尚未安装微信"

            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        else {
            TCatApplication.wxApi.sendReq(req)
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passes every result on to CallbackContext.
        CallbackContext.onActivityResult(requestCode, resultCode, data)
    }
}
