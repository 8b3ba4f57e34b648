// Server stand-in: the service shop and its orders (PurchaseApi). Payment services are outside, so an
// order stays unpaid (status 1) whatever the app sends; cancelling turns an unpaid order to 3.
package com.brarato.server.routes

import com.brarato.server.Routes
import com.brarato.server.StandInServer
import com.brarato.server.Store
import com.brarato.server.badRequest
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Orders live in the shared orders table that CheckoutRoutes also reads. A new order is refused
 * while any order has status 1 or any chosen service has buyStatus 2. Each line price is the unit
 * price times its units; for example, a house item with resourceCount 500, buyStatus 0 and
 * duration 2 counts 2 × (500 − 300) = 400 units. leftTime splits the minutes left of the 24 hours
 * into days, hours and minutes.
 */
object PurchaseRoutes : Routes {
    private val statusStr = mapOf(1 to "待支付", 2 to "已支付", 3 to "已取消")
    private val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    private val orders get() = StandInServer.store.table("orders")

    fun order(id: Int): JsonObject = StandInServer.store.byId("orders", id, "orderId")

    /** An order as OrderDetail: the status text and the time left of the 24 hours to pay. */
    fun detail(o: JsonObject): JsonObject = o.deepCopy().apply {
        addProperty("statusStr", statusStr[o["status"].asInt])
        val left = maxOf(0L, time.parse(o["createTime"].asString).time + 86_400_000 - System.currentTimeMillis()) / 60_000
        add("leftTime", JsonArray().apply { add(left / 1440); add(left / 60 % 24); add(left % 60) })
    }

    private fun item(o: JsonObject): JsonObject {
        val services = o.getAsJsonArray("services").map { it.asJsonObject }
        return JsonObject().apply {
            listOf("orderId", "orderNo", "createTime", "payAmount", "payType", "status").forEach { add(it, o[it]) }
            addProperty("statusStr", statusStr[o["status"].asInt])
            add("feeNames", JsonArray().apply { services.forEach { add(it["typeStr"]) } })
            add("type", if (services.size == 1) services[0]["type"] else null)
            addProperty("typeStr", services.joinToString("、") { it["typeStr"].asString })
        }
    }

    /** Price of one item as the shop computes it: houses by year beyond the first free 300, combo and flow rate by duration, others by count. */
    private fun amount(s: JsonObject, price: String): Double {
        val d = s["duration"]?.asInt ?: 0
        val units = when (s["parentType"].asInt) {
            1 -> d * maxOf((s["resourceCount"]?.asInt ?: 0) - if (s["buyStatus"].asInt == 0) 300 else 0, 0)
            2, 6 -> d
            else -> s["count"]?.asInt ?: 0
        }
        return s[price].asDouble * units
    }

    override fun register(server: StandInServer) {
        server.get("service-purchase") { StandInServer.store.table("services") }
        server.get("service-purchased") { StandInServer.store.table("purchased") }
        server.get("service-purchase-orders") { orders.sortedByDescending { it["createTime"].asString }.map(::item) }
        server.get("service-purchased-history/{type}") { call ->
            val type = call.pathInt("type")
            orders.filter { o -> o.getAsJsonArray("services").any { it.asJsonObject["type"].asInt == type } }.map(::item)
        }
        server.get("service-purchase-order-detail/{orderId}") { detail(order(it.pathInt("orderId"))) }
        server.put("sys-cost-logs/cancel-order/{orderId}") { call ->
            val o = order(call.pathInt("orderId"))
            if (o["status"].asInt != 1) badRequest("订单不是待支付状态，不能取消")
            o.addProperty("status", 3)
            o.addProperty("orderCancel", "用户取消")
            null
        }
        server.post("service-purchase-order") { call ->
            val items = call.body().getAsJsonArray("purchaseItems")?.map { it.asJsonObject }
            if (items.isNullOrEmpty()) badRequest("请选择服务")
            val known = StandInServer.store.table("services")
            val stored = items.map { s -> known.firstOrNull { it["type"] == s["type"] } ?: badRequest("服务不存在") }
            val unpaid = orders.firstOrNull { it["status"].asInt == 1 }
            when {
                stored.any { it["buyStatus"].asInt == 2 } -> mapOf("code" to 1, "msg" to "部分服务已购买", "orderId" to 0, "orderNo" to "", "payAmount" to 0, "payUrl" to "")
                unpaid != null -> mapOf("code" to 2, "msg" to "您有一笔待支付的订单，请先完成支付或取消", "orderId" to unpaid["orderId"].asInt,
                    "orderNo" to unpaid["orderNo"].asString, "payAmount" to unpaid["payAmount"].asDouble, "payUrl" to "")
                else -> {
                    val id = StandInServer.store.nextId("orders", "orderId")
                    val now = Date()
                    val services = JsonArray()
                    items.forEachIndexed { i, s ->
                        val row = stored[i].deepCopy()
                        listOf("count", "duration", "resourceCount").forEach { k -> row.add(k, s[k]) }
                        services.add(JsonObject().apply {
                            listOf("type", "typeStr", "parentType", "unitType").forEach { k -> add(k, row[k]) }
                            addProperty("typeDesc", row["typeStr"].asString)
                            addProperty("combo", if (row["parentType"].asInt == 2) 1 else 0)
                            addProperty("detailId", id * 10 + i)
                            addProperty("startDate", ""); addProperty("endDate", "")
                            addProperty("payAmount", amount(row, "unitPrice"))
                            addProperty("orderAmount", amount(row, "originPrice"))
                            addProperty("duration", "${row["duration"]?.asInt ?: 0}${if (row["parentType"].asInt == 6) "季度" else "年"}")
                            // 数量: houses by count of houses, flow rate by messages, the rest by count
                            addProperty("resourceSum", "${when (row["parentType"].asInt) { 1 -> row["resourceCount"].asInt
                                6 -> row["pushCount"].asInt * row["duration"].asInt; else -> row["count"].asInt }}")
                        })
                    }
                    val o = JsonObject().apply {
                        addProperty("orderId", id)
                        addProperty("orderNo", "SO" + SimpleDateFormat("yyyyMMddHHmmss").format(now) + id)
                        addProperty("createTime", time.format(now))
                        addProperty("status", 1); addProperty("payType", 1); addProperty("payTypeStr", "支付宝")
                        addProperty("payAmount", services.sumOf { it.asJsonObject["payAmount"].asDouble })
                        addProperty("orderCancel", "")
                        add("services", services)
                    }
                    orders.add(o)
                    mapOf("code" to 0, "msg" to "", "orderId" to id, "orderNo" to o["orderNo"].asString,
                        "payAmount" to o["payAmount"].asDouble, "payUrl" to CheckoutRoutes.payUrl(call, id))
                }
            }
        }
    }
}
