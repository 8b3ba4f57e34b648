// Server stand-in: the checkout counter (CheckoutCounterApi). The pay services are outside: no answer
// here marks an order paid; a bank-transfer record is kept as submitted and the order stays unpaid.
package com.brarato.server.routes

import com.brarato.server.Call
import com.brarato.server.Routes
import com.brarato.server.StandInServer
import com.brarato.server.badRequest
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

object CheckoutRoutes : Routes {

    /** The H5 pay page of an order; the pay service behind it is outside. */
    fun payUrl(call: Call, orderId: Int): String =
        call.request.requestUrl.newBuilder().encodedPath("/api/v1/pay/h5").query("orderId=$orderId").build().toString()

    private fun unpaid(id: Int): JsonObject = PurchaseRoutes.order(id).also {
        if (it["status"].asInt != 1) badRequest("订单不是待支付状态")
    }

    override fun register(server: StandInServer) {
        server.get("service-purchase-to-pay/{orderId}") { call ->
            val o = PurchaseRoutes.detail(PurchaseRoutes.order(call.pathInt("orderId")))
            val open = o["status"].asInt == 1
            o.addProperty("code", if (open) 0 else 1)
            o.addProperty("msg", if (open) "" else "订单${o["statusStr"].asString}，无需支付")
            o.addProperty("payUrl", payUrl(call, o["orderId"].asInt))
            o
        }
        // the page hands over to the pay app, which stays outside: the order is not paid here
        server.get("pay/h5") { call ->
            val o = unpaid(call.queryInt("orderId") ?: badRequest("缺少订单"))
            MockResponse().setResponseCode(302).setHeader("Location", "alipays://platformapi/startapp?orderId=${o["orderId"].asInt}")
        }
        server.post("service-purchase-payType") { call ->
            val b = call.body()
            val type = b["payType"]?.asInt ?: badRequest("缺少支付方式")
            if (type !in 1..3) badRequest("支付方式不正确")
            unpaid(b["orderId"]?.asInt ?: badRequest("缺少订单")).addProperty("payType", type)
            null
        }
        server.get("service-purchase-order-status/{orderId}") { call ->
            PurchaseRoutes.order(call.pathInt("orderId")).let { o ->
                JsonObject().apply { listOf("orderId", "orderNo", "payAmount", "payType", "status", "payTime").forEach { add(it, o[it]) } }
            }
        }
        server.get("sys-cost-logs/order-qrcode") { call ->
            val o = unpaid(call.queryInt("orderId") ?: badRequest("缺少订单"))
            val payer = StandInServer.store.table("payer").first()
            payer.deepCopy().apply {
                addProperty("imageUrl", ""); addProperty("logoUrl", call.request.requestUrl.resolve("/files/logo.png").toString())
                add("orderAmount", o["payAmount"])
                add("services", JsonArray().apply {
                    o.getAsJsonArray("services").forEach { s ->
                        add(JsonObject().apply { listOf("type", "typeDesc", "typeStr").forEach { add(it, s.asJsonObject[it]) } })
                    }
                })
            }
        }
        server.get("yxr/bank-account/{type}") { call ->
            val type = call.pathInt("type")
            StandInServer.store.table("bankAccounts").firstOrNull { it["type"].asInt == type } ?: badRequest("没有收款账户")
        }
        server.post("sys-cost-logs/commit-order") { call ->
            val b = call.body()
            val o = unpaid(b["id"]?.asInt ?: badRequest("缺少订单"))
            listOf("payer" to "请填写付款方户名", "payAccount" to "请填写付款方账号", "expReceiptDate" to "请选择转账日期").forEach { (k, msg) ->
                if (b[k]?.takeIf { !it.isJsonNull }?.asString.isNullOrBlank()) badRequest(msg)
            }
            val account = StandInServer.store.table("bankAccounts").first()
            listOf("accountName", "accountNo", "accountBank").forEach { o.add(it, account[it]) }
            listOf("payer", "payAccount", "expReceiptDate").forEach { o.add(it, b[it]) }
            o.addProperty("payType", 3)
            o.addProperty("payTypeStr", "对公转账")
            StandInServer.store.table("transfers").add(b.deepCopy().apply { addProperty("status", "submitted") })
            null
        }
    }
}
