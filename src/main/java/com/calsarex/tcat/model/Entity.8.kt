package com.calsarex.tcat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// Nested response models for members, WeChat login, status results,
// guide types and payment info.
class Entity {
    /**
     * Fields are nullable because Gson leaves any key missing from the JSON as null, without going
     * through Kotlin's null checks.
     */
    data class MemberMessage(
            @SerializedName("money") var money: Double?,
            @SerializedName("nickname") var nickname: String?,
            @SerializedName("profile_pic") var profilePic: String?,
            @SerializedName("rank") var rank: String?,
            @SerializedName("is_partner") var isPartner:  Boolean?,
            @SerializedName("id") var id: Int?

    ) : Serializable

    data class WxLogin(
            @SerializedName("access_token") var accessToken: String?,
            @SerializedName("expires_in") var expiresIn: Int?,
            @SerializedName("refresh_token") var refreshToken: String?,
            @SerializedName("openid") var openid: String?,
            @SerializedName("scope") var scope: String?,
            @SerializedName("unionid") var unionid: String?
    ) : Serializable

    data class Login(
            @SerializedName("token") var token: String?
    )

    data class Status(
            @SerializedName("status") var status: String?,
            @SerializedName("msg") var msg: String?
    ) : Serializable

    /**
     * Same "status" key as Status, but typed Int. Gson throws on a non-numeric status string here,
     * so pick the model that matches the endpoint's reply.
     */
    data class NumStatus(
            @SerializedName("status") var status: Int?,
            @SerializedName("msg") var msg: String?
    ) : Serializable

    /**
     * The JSON keys differ in style: "videoList" is camelCase, "guidetype_list" uses underscores.
     */
    data class GuidetypeList(
            @SerializedName("videoList") var videoList: List<Video>?,
            @SerializedName("guidetype_list") var guidetypeList: List<Guidetype>?
    )

    data class Guidetype(
            @SerializedName("ico") var ico: String?,
            @SerializedName("name") var name: String?,
            @SerializedName("id") var id: Int?
    )

    data class PayInfo(
            @SerializedName("alipay") var alipay: AlipayItem?
    )

    data class AlipayItem(
            @SerializedName("num") var num: String?,
            @SerializedName("name") var name: String?
    ) : Serializable
}
