// Server stand-in: the endpoints of this area (see StandInServer).
package com.brarato.server.routes

import com.brarato.server.Routes
import com.brarato.server.StandInServer
import com.brarato.server.badRequest
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date

object BillRoutes : Routes {
    override fun register(server: StandInServer) {
        fun unpaid(contractId: Int) = StandInServer.store.table("bills")
            .filter { it.get("contractId").asInt == contractId && it.get("status").asInt == 2 }

        // 退租结账信息: the contract's unpaid bills
        server.get("bills/checkout/{contractId}") { call ->
            val c = StandInServer.store.byId("contracts", call.pathInt("contractId"))
            val bills = unpaid(c.get("id").asInt)
            mapOf("unPaidPaymentCount" to bills.size, "unPaidPayment" to bills.sumOf { it.get("leftPayment").asDouble },
                "rentStart" to c.get("rentStart")?.asString, "rentEnd" to c.get("conRentEnd")?.asString)
        }
        // 退房不结账: the contract becomes checked out, unsettled
        server.post("bills/checkout") { call ->
            val body = call.body()
            val c = StandInServer.store.byId("contracts", body.get("contractId")?.asInt ?: badRequest("缺少合同"))
            if (c.get("btnCheckOut")?.asInt != 1) badRequest("该合同不能退租")
            mapOf("status" to 3, "conType" to 3, "btnCheckOut" to 0, "btnPay" to 1, "btnReset" to 0, "btnDel" to 0,
                "settleFlag" to 1, "unrentStatus" to 1, "awayStatus" to 1).forEach { (k, v) -> c.addProperty(k, v) }
            c.addProperty("statusStr", "已退租")
            c.addProperty("unrentStatusStr", "未结账")
            body.get("rentEnd")?.takeIf { it.isJsonPrimitive }?.let { c.add("conRentEnd", it) }
            null
        }
    

        // 账单详情 (BillDetailActivity): a bill of "bills" with its details in "billInfo"
        fun bill(id: Int) = StandInServer.store.byId("bills", id)
        fun info(id: Int) = StandInServer.store.table("billInfo").firstOrNull { it.get("id").asInt == id }
            ?: JsonObject().also { it.addProperty("id", id); StandInServer.store.table("billInfo").add(it) }
        fun todo(id: Int) = bill(id).also { if (it.get("status").asInt != 2) badRequest("账单不是待处理状态") }
        val now = { SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date()) }

        server.get("payments/{id}") { call ->
            val id = call.pathInt("id")
            bill(id).deepCopy().apply {
                info(id).entrySet().filter { it.key != "pays" }.forEach { (k, v) -> add(k, v) }
                if (get("hasPay") == null) addProperty("hasPay", 1)
                if (get("recePayment") == null) addProperty("recePayment", get("payment").asDouble - get("leftPayment").asDouble)
            }
        }
        server.get("payments/{id}/pays") { call -> mapOf("data" to (info(call.pathInt("id")).get("pays") ?: JsonArray())) }
        server.put("payments/{id}/void") { call ->
            val id = call.pathInt("id")
            todo(id).addProperty("status", 6)
            info(id).apply { addProperty("wasteDate", now()); addProperty("operateAccount", "当前账号") }
            null
        }
        server.put("payments/{id}/revoke") { call ->
            val b = bill(call.pathInt("id"))
            if (b.get("status").asInt != 1) badRequest("账单不是已完成状态")
            b.addProperty("status", 2)
            b.add("leftPayment", b.get("payment"))
            info(b.get("id").asInt).apply { remove("pays"); addProperty("recePayment", 0) }
            null
        }
        server.post("payments/notice") { call ->
            val body = call.body()
            val ids = body.getAsJsonArray("noticeIds")?.map { it.asInt } ?: badRequest("请选择账单")
            ids.forEach { todo(it) }
            StandInServer.store.table("notices").add(body.deepCopy().apply { addProperty("time", now()) })
            null
        }
        server.put("payments/{id}/deadline") { call ->
            val date = call.body().get("deadLine")?.asString ?: ""
            if (!date.matches(Regex("\\d{4}-\\d{2}-\\d{2}"))) badRequest("日期格式不正确")
            todo(call.pathInt("id")).addProperty("deadLine", date)
            null
        }
        server.put("payments/{id}/remark") { call ->
            val id = call.pathInt("id")
            bill(id)
            info(id).addProperty("remark", call.body().get("description")?.asString ?: "")
            null
        }
        server.put("payments/{id}/enclosure") { call ->
            val id = call.pathInt("id")
            todo(id)
            info(id).addProperty("enclosure", call.body().get("enclosure")?.asString ?: "[]")
            null
        }
    }
}
