/*
 * Attaches the token saved in SPUtils as a "token" header to each request passing through the
 * OkHttp client, then logs the URL, the token header and any form fields. The request is sent
 * before the log line is built, so logging happens after the reply arrives. Token and secret
 * values are masked as ***.
 */
package com.telsavia.xinquyingjzb.model

import android.util.Log

import com.calsarex.tcat.utils.SPUtils

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

class OAuthIntercepter : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val token = SPUtils.getInstance().getString("token")

        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder().addHeader("token", token)
                .method(originalRequest.method(), originalRequest.body())

        val request = requestBuilder.build()
        // If proceed throws, the exception leaves intercept before anything is logged.
        val response = chain.proceed(request)

        val sb = StringBuilder()
        val formBody = request.body()
        //判断是不是表单
        if (formBody is FormBody) {
            for (i in 0 until formBody!!.size()) {
                // token 值不写入日志
                val value = if (formBody!!.encodedName(i) == "token") "***" else formBody!!.encodedValue(i)
                sb.append(formBody!!.encodedName(i) + "=" + value + ",")
            }
            // Drops the trailing comma, so "a=1,b=2," becomes "a=1,b=2"; an empty form leaves nothing to drop.
            if (sb.isNotEmpty()) sb.delete(sb.length - 1, sb.length)
        }

        //拦截请求后，打印相关的日志（地址里的 token 与 secret 值同样不写入）：
        val url = request.url().newBuilder().apply { listOf("token", "secret").filter { request.url().queryParameter(it) != null }.forEach { setQueryParameter(it, "***") } }.build()
        // Each token header value is replaced, so one header prints as [***] and shows only how
        // many were sent.
        val print = "url:" + url + " head token:" + request.headers("token").map { "***" }.toString() + " RequestParams:{" + sb.toString() + "}"
        Log.d("OkHttp", print)

        return response
    }
}
