// Stands in for the app's API server (http://api.service.example): every base-URL endpoint of HttpInterface, state in memory seeded from /api-data.json.
package com.calsarex.tcat.host

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLConnection
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.math.abs

class ApiServer {
    class Cat(var id: Int = 0, var name: String = "")
    class Goods(var id: Int = 0, var goodsId: String = "", var title: String = "", var pic: String = "", var price: Double = 0.0, var coupon: Int = 0,
                var condition: Double = 0.0, var couponStart: String = "", var sales: Int = 0, var rate: Double = 0.0, var tmall: Int = 0,
                var category: Int = 0, var shop: String = "", var added: String = "", var images: List<String> = listOf())
    class Entry(var time: String = "", var money: Double = 0.0, var type: String = "")
    class Draw(var money: Double = 0.0, var alipayNo: String = "", var name: String = "", var time: String = "", var status: String = "")
    class Member(var id: Int = 0, var code: String = "", var token: String = "", var nickname: String = "", var face: String = "", var rank: Int = 0,
                 var inviter: Int = 0, var inviteCode: String = "", var joined: String = "", var alipayNo: String = "", var alipayName: String = "",
                 var partner: Int = 0, var red: MutableList<Entry> = mutableListOf(), var draws: MutableList<Draw> = mutableListOf(),
                 var footprints: MutableList<String> = mutableListOf(), var shares: MutableMap<String, Boolean> = mutableMapOf(), var inviteUntil: Long = 0)
    class Order(var id: Int = 0, var no: String = "", var member: Int = 0, var goods: String = "", var hoursAgo: Double = 0.0, var status: Int = 0,
                var shared: Int = 0, var anonymity: Int = 1, var time: Long = 0, var shareDays: Int = 0, var sharedAt: Long = 0)
    class Plate(var id: Int = 0, var name: String = "", var ico: String = "", var type: Int = 0, var url: String = "", var goods: List<String> = listOf())
    class Book(var id: String = "", var title: String = "", var content: String = "")
    class Guide(var id: Int = 0, var name: String = "", var ico: String = "", var books: List<Book> = listOf())
    class Video(var url: String = "", var title: String = "")
    class Condition(var id: Int = 0, var name: String = "", var must: Int = 0)
    class Partner(var friendNum: Int = 0, var qinqinNum: Int = 0, var rate: Double = 0.0, var businessRate: Double = 0.0, var rankingShow: Int = 0,
                  var conditions: List<Condition> = listOf())
    class Ad(var img: String = "", var url: String = "", var type: Int = 0, var goods: String = "")
    class Data(var members: MutableList<Member> = mutableListOf(), var goods: List<Goods> = listOf(), var categories: List<Cat> = listOf(),
               var plates: List<Plate> = listOf(), var orders: MutableList<Order> = mutableListOf(), var searches: MutableMap<String, Int> = mutableMapOf(),
               var guides: List<Guide> = listOf(), var videos: List<Video> = listOf(), var faq: Map<String, List<Book>> = mapOf(),
               var version: Map<String, String> = mapOf(), var ad: Ad = Ad(), var qq: String = "", var inviteDays: Int = 7, var itemUrl: String = "",
               var partner: Partner = Partner())
    private class Req(val path: String, val p: Map<String, String>, val files: Map<String, Pair<String, ByteArray>>, val token: String)
    private class Fail(val code: Int, msg: String) : Exception(msg)

    private val gson = GsonBuilder().serializeNulls().create()
    private val ranks = listOf("券猫好友", "券猫亲亲", "券猫合伙人")
    private val files = HashMap<String, ByteArray>()
    private lateinit var d: Data
    private var http: HttpServer? = null
    private var base = ""

    fun start(port: Int = 0): String {
        System.setProperty("java.awt.headless", "true")
        d = ApiServer::class.java.getResourceAsStream("/api-data.json")!!.reader(Charsets.UTF_8).use { gson.fromJson(it, Data::class.java) }
        val now = System.currentTimeMillis()
        d.orders.forEach { it.time = now - (it.hoursAgo * 3600_000).toLong(); it.sharedAt = it.time }
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        s.createContext("/") { handle(it) }
        s.start()
        http = s
        base = "http://127.0.0.1:${s.address.port}"
        return base
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.rawPath
        files[path]?.let { return send(ex, 200, URLConnection.guessContentTypeFromName(path) ?: "application/octet-stream", it).also { println("api: GET $path -> file") } }
        val p = LinkedHashMap<String, String>()
        val parts = HashMap<String, Pair<String, ByteArray>>()
        ex.requestURI.rawQuery?.let { form(it, p) }
        val body = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        if (type.startsWith("application/x-www-form-urlencoded")) form(String(body, Charsets.UTF_8), p)
        if (type.startsWith("multipart/")) multipart(body, type.substringAfter("boundary=").trim('"'), p, parts)
        val token = p["token"].orEmpty().ifEmpty { ex.requestHeaders.getFirst("token").orEmpty() }
        var st = 200
        val (code, msg, data) = try {
            Triple(1, "success", route(Req(path, p, parts, token)))
        } catch (f: Fail) {
            if (f.code == 404) st = 404
            Triple(if (f.code == 404) 0 else f.code, f.message, null)
        } catch (e: Exception) {
            e.printStackTrace()
            st = 500
            Triple(0, e.toString(), null)
        }
        println("api: ${ex.requestMethod} $path ${p + parts.mapValues { "<${it.value.first}: ${it.value.second.size} bytes>" }} token=$token -> $code${if (code == 1) "" else " $msg"}")
        send(ex, st, "application/json; charset=utf-8", gson.toJson(mapOf("code" to code, "msg" to msg, "data" to data)).toByteArray(Charsets.UTF_8))
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun form(s: String, p: MutableMap<String, String>) = s.split('&').filter { it.isNotEmpty() }.forEach {
        p[dec(it.substringBefore('='))] = dec(it.substringAfter('=', ""))
    }

    private fun dec(s: String) = try { URLDecoder.decode(s, "UTF-8") } catch (e: IllegalArgumentException) { s }

    private fun multipart(body: ByteArray, boundary: String, p: MutableMap<String, String>, parts: MutableMap<String, Pair<String, ByteArray>>) {
        String(body, Charsets.ISO_8859_1).split("--$boundary").forEach { chunk ->
            val head = chunk.substringBefore("\r\n\r\n", "")
            val name = Regex(";\\s*name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@forEach
            val bytes = chunk.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            if (file == null) p[name] = String(bytes, Charsets.UTF_8) else parts[name] = file to bytes
        }
    }

    private fun route(r: Req): Any? = when (r.path) {
        "/api/login" -> {
            val code = r.p["wechat_code"].orEmpty().trim()
            if (code.isEmpty()) throw Fail(0, "缺少微信授权码")
            val m = d.members.firstOrNull { it.code == code } ?: Member(id = (d.members.maxOfOrNull { it.id } ?: 10000) + 1, code = code,
                    token = UUID.randomUUID().toString().replace("-", ""), joined = date(System.currentTimeMillis())).also {
                it.nickname = "券猫会员${it.id}"
                it.inviteCode = "TC${it.id}"
                d.members.add(it)
            }
            mapOf("token" to m.token)
        }
        "/api/member_message" -> member(r).let { mapOf("money" to balance(it), "nickname" to it.nickname, "profile_pic" to it.face, "rank" to ranks[it.rank], "is_partner" to (it.rank == 2), "id" to it.id) }
        "/api/member/modify" -> {
            val m = member(r)
            val nick = r.p["nickname"].orEmpty().trim()
            val face = r.files["face"]?.takeIf { it.second.isNotEmpty() }
            if (nick.isEmpty() && face == null) status(false, "昵称不能为空") else {
                if (nick.isNotEmpty()) m.nickname = nick
                face?.let {
                    val path = "/files/face-${m.id}-${files.size}.${it.first.substringAfterLast('.', "jpg")}"
                    files[path] = it.second
                    m.face = base + path
                }
                status(true, "修改成功")
            }
        }
        "/api/categorys" -> mapOf("category_list" to d.categories.map { mapOf("name" to it.name, "id" to it.id) })
        "/api/plates" -> mapOf("plate_list" to d.plates.map { mapOf("ico" to it.ico, "name" to it.name, "id" to it.id, "url" to it.url, "type" to it.type) })
        "/api/plate_list" -> list(r, d.plates.firstOrNull { it.id.toString() == r.p["id"] }?.goods.orEmpty().mapNotNull { goods(it) }.map { entity(it) })
        "/api/goods" -> list(r, sort(d.goods.filter { r.p["category_id"].orEmpty() in listOf("", "0", it.category.toString()) }, r.p["sort_type"]?.toIntOrNull() ?: 0).map { entity(it) })
        "/api/goods/search" -> {
            val key = r.p["key"].orEmpty().trim()
            if (page(r) == 1) record(key)
            val found = match(key).filter { r.p["hasCoupon"] != "true" || it.coupon > 0 }
            list(r, sort(found, mapOf("1" to 2, "2" to 3, "3" to 4, "4" to 5)[r.p["sort"]] ?: 0).map { entity(it) })
        }
        "/api/hot_keyword" -> mapOf("hot_keyword" to (d.searches.entries.filter { match(it.key).isNotEmpty() }.sortedByDescending { it.value }.map { it.key } + d.categories.map { it.name }).distinct().take(10))
        "/api/search/tip" -> r.p["keyword"].orEmpty().trim().let { k ->
            mapOf("result" to if (k.isEmpty()) listOf() else (d.searches.entries.filter { it.key.contains(k, true) }.sortedByDescending { it.value }.map { it.key } + match(k).map { it.title.take(16) }).distinct().take(10))
        }
        "/api/member/apply_search" -> member(r).let { r.p["key"].orEmpty().trim().let { k -> if (k.isEmpty()) status(false, "请输入搜索内容") else status(true, "已记录").also { record(k) } } }
        "/api/goods_detail" -> {
            val m = if (r.token.isEmpty()) null else member(r)
            val g = goods(r.p["goods_id"])
            if (g != null && m != null) m.footprints.run { remove(g.goodsId); add(0, g.goodsId) }
            mapOf("goods" to g?.let { detail(it, m) })
        }
        "/api/goods_same_list" -> goods(r.p["goods_id"]).let { g -> mapOf("page_no" to 1, "list" to if (g == null) listOf() else d.goods.filter { it.category == g.category && it !== g }.sortedBy { abs(disc(it) - disc(g)) }.take(10).map { entity(it) }) }
        "/api/goods/images" -> mapOf("images" to goods(r.p["goods_id"])?.let { it.images.ifEmpty { listOf(it.pic) } }.orEmpty())
        "/api/goods/share" -> member(r).let { mapOf("status" to when (it.shares[r.p["goods_id"]]) { true -> 1; false -> 2; null -> 0 }, "msg" to "") }
        "/api/goods/updateShare" -> member(r).let { m -> goods(r.p["goods_id"])?.let { m.shares[it.goodsId] = r.p["cancel"] != "true"; status(true, "修改成功") } ?: status(false, "宝贝不存在") }
        "/api/footprint" -> member(r).let { m -> list(r, m.footprints.mapNotNull { goods(it) }.map { entity(it) }) }
        "/api/footprint/del" -> member(r).let { m ->
            val id = r.p["goods_id"].orEmpty()
            if (id.isEmpty()) status(true, "已清空").also { m.footprints.clear() } else if (m.footprints.remove(id)) status(true, "已删除") else status(false, "记录不存在")
        }
        // A member who has already looked at the advertised goods gets the image ad instead.
        "/api/popup_adver" -> (if (d.ad.type == 1 && d.ad.goods in member(r).footprints) 2 else d.ad.type).let { type -> mapOf("img" to d.ad.img, "url" to d.ad.url, "type" to type, "goods" to goods(d.ad.goods)?.takeIf { type == 1 }?.let {
            mapOf("goods_id" to it.goodsId, "goods_pic" to it.pic, "goods_title" to it.title, "is_tmall" to it.tmall, "goods_sales" to it.sales, "goods_price" to it.price,
                    "goods_discount_price" to disc(it), "coupon_price" to it.coupon, "expect_commission" to comm(it))
        }) }
        "/api/version" -> d.version
        "/api/customer" -> mapOf("QQ" to d.qq)
        "/api/guidetype/list" -> mapOf("videoList" to d.videos, "guidetype_list" to d.guides.map { mapOf("ico" to it.ico, "name" to it.name, "id" to it.id) })
        "/api/guidebook/list" -> d.guides.firstOrNull { it.id.toString() == r.p["type_id"] }?.books.orEmpty().let { if (r.p["page_no"].isNullOrEmpty()) it else page(r, it) }
        "/api/wallet" -> member(r).let { m ->
            val l = ledger(m)
            mapOf("total_income" to page(r, l.filter { if (r.p["type"] == "1") it.money < 0 else it.money > 0 }), "balance" to balance(m),
                    "order_profit" to sum(l.filter { it.type == "订单返现" }), "red_package" to sum(m.red), "total_money" to sum(l.filter { it.money > 0 }),
                    "spare" to orders(m).count { it.status == 1 || it.status == 2 })  // the orders paid and not yet settled
        }
        "/api/wallet/list" -> member(r).let { mapOf("money" to balance(it), "page_no" to page(r), "list" to page(r, ledger(it))) }
        "/api/member/payInfo" -> member(r).let { mapOf("alipay" to if (it.alipayNo.isEmpty()) null else mapOf("num" to it.alipayNo, "name" to it.alipayName)) }
        "/api/apply_withdrawal" -> member(r).let { m ->
            val money = r.p["money"]?.toDoubleOrNull()
            val no = r.p["alipay_no"].orEmpty().trim()
            val name = r.p["real_name"].orEmpty().trim()
            when {
                money == null || no.isEmpty() || name.isEmpty() -> status(false, "请完整填写提现信息")
                money < 10 -> status(false, "提现金额不能少于10元")
                m2(money) > balance(m) -> status(false, "余额不足")
                else -> status(true, "提交成功").also {
                    m.draws.add(Draw(m2(money), no, name, date(System.currentTimeMillis()), "处理中"))
                    m.alipayNo = no
                    m.alipayName = name
                }
            }
        }
        "/api/withdrawal/history" -> member(r).let { m -> list(r, m.draws.sortedByDescending { it.time }.map { mapOf("money" to it.money, "num" to it.alipayNo, "time" to it.time, "status" to it.status) }) }
        "/api/invite" -> member(r).let { m ->
            val now = System.currentTimeMillis()
            if (m.inviteUntil < now) m.inviteUntil = now + d.inviteDays * 86400_000L
            val goodsId = r.p["goods_id"].orEmpty()
            val png = qr("${m.inviteCode}|$goodsId")
            val img = if (r.p["base64"] == "false") "/files/qr-${m.inviteCode}-$goodsId.png".let { files[it] = png; base + it } else Base64.getEncoder().encodeToString(png)
            mapOf("date" to SimpleDateFormat("yyyy-MM-dd").format(Date(m.inviteUntil)), "img" to img, "day" to d.inviteDays)
        }
        "/api/orders" -> member(r).let { m -> list(r, orders(m).map { o -> goods(o.goods).let { g -> mapOf("sold" to g?.sales, "img" to g?.pic, "coupon" to g?.coupon, "discounts" to g?.let { disc(it).toInt() }, "id" to o.id, "platform" to g?.tmall) } }) }
        "/api/myorder/list" -> member(r).let { m -> list(r, orders(m).map { myorder(it) }) }
        "/api/order/apply_order" -> member(r).let { m ->
            val no = r.p["order_no"].orEmpty().trim()
            when {
                !no.matches(Regex("\\d{1,30}")) -> mapOf("status" to 0, "msg" to "订单号格式不正确")
                d.orders.any { it.no == no } -> mapOf("status" to 0, "msg" to "该订单号已提交过")
                else -> mapOf("status" to 1, "msg" to "补录成功").also {
                    d.orders.add(Order(id = (d.orders.maxOfOrNull { it.id } ?: 0) + 1, no = no, member = m.id, time = System.currentTimeMillis()))
                }
            }
        }
        "/api/order/del" -> member(r).let { m -> order(m, r)?.let { d.orders.remove(it); status(true, "已删除") } ?: status(false, "订单不存在") }
        "/api/order/share" -> member(r).let { m ->
            val o = order(m, r)?.takeIf { it.status == 1 && it.shared == 0 }
            val days = mapOf("1" to 1, "2" to 3, "3" to 7)[r.p["share_time"]]
            if (o == null || days == null) status(false, "该订单不能分享") else status(true, "分享成功").also {
                o.shared = 1
                o.anonymity = r.p["anonymity_way"]?.toIntOrNull() ?: 1
                o.shareDays = days
                o.sharedAt = System.currentTimeMillis()
            }
        }
        "/api/moments/share_list" -> member(r).let { m ->
            // A share stays in the feed for the days chosen with it.
            val now = System.currentTimeMillis()
            list(r, d.orders.filter { it.shared == 1 && it.member != m.id && now < it.sharedAt + it.shareDays * 86400_000L }.sortedByDescending { it.sharedAt }.mapNotNull { o ->
                val who = d.members.first { it.id == o.member }
                goods(o.goods)?.let { entity(it, when (o.anonymity) { 1 -> who.nickname; 2 -> who.nickname.take(1) + "**"; 3 -> "匿名会员"; else -> ranks[who.rank] }) }
            })
        }
        "/api/partners" -> member(r).let { m ->
            val fr = friends(m)
            val rank = r.p["rank"].orEmpty()
            mapOf("partner_num" to fr.count { it.rank == 2 }, "friends_num" to fr.count { it.rank == 0 }, "kiss_num" to fr.count { it.rank == 1 }, "total_num" to fr.size, "page_no" to page(r),
                    "list" to page(r, fr.filter { rank.isEmpty() || it.rank.toString() == rank }.sortedByDescending { it.joined }.map { mapOf("name" to it.nickname, "face" to it.face, "rank" to it.rank, "time" to it.joined) }))
        }
        "/api/partner/isReach" -> member(r).let { m ->
            val fr = friends(m)
            val pc = d.partner
            val st = when {
                m.rank == 2 || m.partner == 2 -> 3
                m.partner == 1 -> 2
                fr.size >= pc.friendNum || fr.count { it.rank >= 1 } >= pc.qinqinNum -> 1
                else -> 0
            }
            mapOf("condition" to pc.conditions.map { mapOf("is_must" to it.must, "name" to it.name, "id" to it.id) }, "qinqin_num" to pc.qinqinNum, "friend_num" to pc.friendNum, "status" to st)
        }
        "/api/partner/apply" -> member(r).let { m ->
            val fr = friends(m)
            val params: Map<String, String>? = try { gson.fromJson(r.p["params"].orEmpty(), object : TypeToken<Map<String, String>>() {}.type) } catch (e: Exception) { null }
            val missing = d.partner.conditions.firstOrNull { it.must == 1 && params?.get(it.name).isNullOrBlank() }
            when {
                m.rank == 2 || m.partner != 0 -> status(false, "您已提交过申请")
                fr.size < d.partner.friendNum && fr.count { it.rank >= 1 } < d.partner.qinqinNum -> status(false, "您暂未达到申请条件")
                params == null || missing != null -> status(false, "请填写${missing?.name ?: "申请信息"}")
                else -> status(true, "申请成功").also { m.partner = 1 }
            }
        }
        "/api/partner/total" -> member(r).let { m ->
            val fl = income(m, false)
            val all = fl + income(m, true)
            mapOf("today_detail" to detail(fl, range(1)), "total_income" to s2(settled(all, range(0))), "current_month_detail" to detail(fl, range(3)),
                    "yesterday_detail" to detail(fl, range(2)), "current_month_income" to s2(settled(all, range(3))), "ranking_show" to d.partner.rankingShow,
                    "business_detail" to income(m, true).let { b -> mapOf("last_month_order_num" to b.count { it.first.status == 4 && it.first.time in range(4) }, "last_month_stelle_price" to settled(b, range(4)),
                            "curr_month_order_num" to b.count { it.first.status == 4 && it.first.time in range(3) }, "curr_month_stelle_price" to settled(b, range(3))) },
                    "last_month_income" to s2(settled(all, range(4))))
        }
        "/api/partner/incomedetail" -> member(r).let { detail(income(it, false), range(r.p["date_type"]?.toIntOrNull() ?: 1)) }
        "/api/partner/incomedetail_list" -> member(r).let { m ->
            val rg = range(r.p["date_type"]?.toIntOrNull() ?: 1)
            val sts = if (r.p["list_type"] == "2") listOf(4) else listOf(1, 2, 4)
            list(r, income(m, false).filter { it.first.time in rg && it.first.status in sts }.sortedByDescending { it.first.time }.map { (o, v) ->
                val who = d.members.first { it.id == o.member }
                mapOf("name" to who.nickname, "profile_pic" to who.face, "rank" to who.rank, "money" to v, "time" to date(o.time))
            })
        }
        "/api/partner/incometotal" -> member(r).let { m ->
            val all = income(m, false) + income(m, true)
            val rg = range(mapOf("1" to 4, "2" to 3)[r.p["type"]] ?: 0)
            val inRg = all.filter { it.first.time in rg }
            mapOf("finance_total" to mapOf("devote_extract" to m2(inRg.filter { it.first.status == 1 || it.first.status == 2 }.sumOf { it.second }), "under_extract" to settled(all, rg), "stelle_income" to settled(all, range(0))),
                    "order_total" to mapOf("partake_num" to inRg.count { it.first.status != 0 }, "stelle_order_num" to inRg.count { it.first.status == 4 }, "fail_order_num" to inRg.count { it.first.status == 3 }),
                    "real_income" to s2(settled(all, rg)))
        }
        "/api/partner/business/detail" -> member(r).let { m ->
            list(r, friends(m).filter { friends(it).isNotEmpty() }.map { f ->
                val v = friends(f).flatMap { orders(it) }.filter { it.status == 4 }.sumOf { share(it, d.partner.businessRate) }
                mapOf("nickname" to f.nickname, "face" to f.face, "rank" to ranks[f.rank], "money" to m2(v), "count" to friends(f).size)
            })
        }
        "/api/partner/ranking_list" -> member(r).let {
            d.members.filter { it.rank == 2 || it.partner == 2 }.map { it to settled(income(it, false) + income(it, true), range(0)) }.sortedByDescending { it.second }
                    .mapIndexed { i, (p, v) -> mapOf("no" to i + 1, "nickname" to p.nickname, "profit" to v) }
        }
        else -> Regex("/api/([^/]*)/faq_list").matchEntire(r.path)?.let { mapOf("page_no" to 1, "list" to d.faq[it.groupValues[1]].orEmpty()) } ?: throw Fail(404, "no such endpoint")
    }

    private fun member(r: Req) = d.members.firstOrNull { r.token.isNotEmpty() && it.token == r.token } ?: throw Fail(3, "请重新登录")
    private fun status(ok: Boolean, msg: String) = mapOf("status" to if (ok) "1" else "0", "msg" to msg)
    private fun page(r: Req) = r.p["page_no"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
    private fun <T> page(r: Req, l: List<T>) = l.drop((page(r) - 1) * 10).take(10)
    private fun list(r: Req, l: List<Any>) = mapOf("page_no" to page(r), "list" to page(r, l))
    private fun m2(x: Double) = Math.round(x * 100) / 100.0
    private fun s2(x: Double) = String.format(Locale.US, "%.2f", x)
    private fun date(t: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(t))
    private fun goods(id: String?) = d.goods.firstOrNull { it.goodsId == id }
    private fun disc(g: Goods) = m2(maxOf(g.price - g.coupon, 0.0))
    private fun comm(g: Goods) = m2(disc(g) * g.rate / 100)
    private fun record(k: String) { if (k.isNotEmpty()) d.searches[k] = (d.searches[k] ?: 0) + 1 }
    private fun catName(g: Goods) = d.categories.firstOrNull { it.id == g.category }?.name.orEmpty()
    private fun match(key: String) = key.split(Regex("\\s+")).filter { it.isNotEmpty() }.let { t ->
        d.goods.filter { g -> t.all { g.title.contains(it, true) || catName(g).contains(it, true) || g.shop.contains(it, true) } }
    }

    // Index sorts: 0 catalogue, 1 newest, 2 sales, 3 commission, 4 price down, 5 price up (search codes map onto these).
    private fun sort(l: List<Goods>, s: Int) = when (s) {
        1 -> l.sortedByDescending { it.added }
        2 -> l.sortedByDescending { it.sales }
        3 -> l.sortedByDescending { comm(it) }
        4 -> l.sortedByDescending { disc(it) }
        5 -> l.sortedBy { disc(it) }
        else -> l.sortedBy { it.id }
    }

    private fun entity(g: Goods, from: String? = null) = mapOf("goods_pic" to g.pic, "goods_title" to g.title, "goods_price" to s2(g.price), "goods_id" to g.goodsId,
            "coupon_price" to g.coupon, "id" to g.id, "goods_sales" to g.sales, "goods_discount_price" to s2(disc(g)), "expect_commission" to s2(comm(g)), "is_tmall" to g.tmall, "from_username" to from)

    private fun detail(g: Goods, m: Member?) = mapOf("coupon" to (if (g.coupon > 0) mapOf("coupon_condition" to g.condition, "coupon_price" to g.coupon, "coupon_start_time" to g.couponStart) else null),
            "goods_pic" to g.pic, "goods_title" to g.title, "tk_url" to d.itemUrl + g.goodsId, "goods_price" to s2(g.price), "goods_id" to g.goodsId,
            "share_status" to if (m?.shares?.get(g.goodsId) == true) "1" else "0", "is_tmall" to g.tmall, "goods_images" to g.images.ifEmpty { listOf(g.pic) },
            "goods_sales" to g.sales, "expect_commission" to comm(g), "goods_discount_price" to s2(disc(g)))

    private fun orders(m: Member) = d.orders.filter { it.member == m.id }.sortedByDescending { it.time }
    private fun order(m: Member, r: Req) = d.orders.firstOrNull { it.member == m.id && (it.id.toString() == r.p["order_id"] || it.no == r.p["order_no"]) }
    private fun commission(o: Order) = goods(o.goods)?.let { comm(it) } ?: 0.0
    private fun myorder(o: Order) = mapOf("order_no" to o.no, "order_date" to date(o.time), "order_status" to o.status, "share_status" to o.shared,
            "order_commission" to if (o.status == 4) commission(o) else 0.0, "order_id" to o.id, "expect_commission" to commission(o),
            "goods" to goods(o.goods)?.let { mapOf("shop" to it.shop, "pic" to it.pic, "title" to it.title, "is_tmall" to it.tmall, "coupon_price" to it.coupon.takeIf { c -> c > 0 },
                    "price" to it.price, "discount_price" to disc(it), "sales" to it.sales, "expect_commission" to comm(it)) })

    private fun ledger(m: Member) = (orders(m).filter { it.status == 4 }.map { Entry(date(it.time), commission(it), "订单返现") } + m.red +
            m.draws.filter { it.status != "提现失败" }.map { Entry(it.time, -it.money, "提现") }).sortedByDescending { it.time }
    private fun sum(l: List<Entry>) = m2(l.sumOf { it.money })
    private fun balance(m: Member) = sum(ledger(m))

    private fun friends(m: Member) = d.members.filter { it.inviter == m.id }
    private fun share(o: Order, rate: Double) = m2(commission(o) * rate)
    // The member's partner share of each order placed by friends, or by friends' friends (business).
    private fun income(m: Member, business: Boolean) = (if (business) friends(m).flatMap { friends(it) } else friends(m)).flatMap { orders(it) }
            .map { it to share(it, if (business) d.partner.businessRate else d.partner.rate) }
    private fun settled(l: List<Pair<Order, Double>>, rg: LongRange) = m2(l.filter { it.first.status == 4 && it.first.time in rg }.sumOf { it.second })
    private fun detail(l: List<Pair<Order, Double>>, rg: LongRange) = l.filter { it.first.time in rg }.let { p ->
        mapOf("stelle_order_num" to p.count { it.first.status == 4 }, "payment_order_num" to p.count { it.first.status in listOf(1, 2, 4) },
                "fee_price" to m2(p.filter { it.first.status in listOf(1, 2, 4) }.sumOf { it.second }), "stelle_price" to settled(p, rg))
    }

    // 0 all time, 1 today, 2 yesterday, 3 this month, 4 last month.
    private fun range(k: Int): LongRange {
        if (k !in 1..4) return Long.MIN_VALUE..Long.MAX_VALUE
        val c = Calendar.getInstance()
        listOf(Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND).forEach { c.set(it, 0) }
        if (k >= 3) c.set(Calendar.DAY_OF_MONTH, 1)
        if (k == 2) c.add(Calendar.DAY_OF_MONTH, -1)
        if (k == 4) c.add(Calendar.MONTH, -1)
        val from = c.timeInMillis
        c.add(if (k >= 3) Calendar.MONTH else Calendar.DAY_OF_MONTH, 1)
        return from until c.timeInMillis
    }

    // The text as a QR code (zxing's modules, 8 px each), as PNG bytes.
    private fun qr(text: String): ByteArray {
        val s = 8
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0)
        val img = BufferedImage(m.width * s, m.height * s, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, img.width, img.height)
        g.color = Color.BLACK
        for (y in 0 until m.height) for (x in 0 until m.width) if (m[x, y]) g.fillRect(x * s, y * s, s, s)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }
}
