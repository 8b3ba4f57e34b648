// Server stand-in: the endpoints of this area (see StandInServer).
package com.brarato.server.routes

import com.brarato.server.Routes
import com.brarato.server.StandInServer
import com.brarato.server.Store
import com.brarato.server.badRequest
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date

object BillRoutes : Routes {
    override fun register(server: StandInServer) {
        fun unpaid(contractId: Int) = StandInServer.store.table("bills")
            .filter { it.get("contractId").asInt == contractId && it.get("status").asInt == 2 }
        // a checked-out contract's bills read contractStatus 5, so that its refund bills open
        fun checkedOut(contractId: Int) = StandInServer.store.table("bills")
            .filter { it.get("contractId").asInt == contractId }.forEach { it.addProperty("contractStatus", 5) }

        // 退租结账信息: the unpaid bills due by the checkout date (收), the deposit to refund (付)
        server.get("bills/checkout/{contractId}") { call ->
            val c = StandInServer.store.byId("contracts", call.pathInt("contractId"))
            val id = c.get("id").asInt
            val end = call.query("rentEnd")?.takeIf { it.isNotEmpty() } ?: c.get("conRentEnd")?.asString
            val bills = unpaid(id)
            val items = bills.filter { end == null || it.get("deadLine").asString <= end }.map {
                mapOf("id" to it.get("id").asInt, "typeId" to it.get("payType").asInt, "typeName" to it.get("typeName").asString,
                    "hasPay" to 1, "amount" to it.get("leftPayment").asDouble, "rentEnd" to it.get("deadLine").asString)
            } + listOfNotNull(c.get("deposit")?.asDouble?.takeIf { it > 0 }?.let {
                mapOf("typeId" to 2, "typeName" to "退押金", "hasPay" to 2, "payType" to 3, "amount" to it, "preAmount" to it, "editFlag" to 0)
            })
            mapOf("unPaidPaymentCount" to bills.size, "unPaidPayment" to bills.sumOf { it.get("leftPayment").asDouble },
                "rentStart" to c.get("rentStart")?.asString, "rentEnd" to end, "billType" to c.get("billType").asInt,
                "rentConType" to (c.get("rentConType")?.asInt ?: 0), "decorateFlag" to c.get("decorateFlag")?.asInt,
                "unrentId" to StandInServer.store.table("settle_approvals").firstOrNull { it.get("contractId").asInt == id }?.get("unrentId")?.asInt,
                "prList" to items)
        }
        // 退租结账: the bills listed are closed into one settlement bill, paid now (1) or booked; the contract is settled
        server.post("bills/settle") { call ->
            val body = call.body()
            val c = StandInServer.store.byId("contracts", body.get("contractId")?.asInt ?: badRequest("缺少合同"))
            if (c.get("btnCheckOut")?.asInt != 1 && c.get("btnPay")?.asInt != 1) badRequest("该合同不能结账")
            val end = body.get("rentEnd")?.takeIf { it.isJsonPrimitive }?.asString ?: ""
            if (!end.matches(Regex("\\d{4}-\\d{2}-\\d{2}"))) badRequest("请选择退租时间")
            val items = body.getAsJsonArray("prList")?.map { it.asJsonObject } ?: emptyList()
            val total = items.sumOf { it.get("amount").asDouble * (if (it.get("hasPay").asInt == 1) 1 else -1) }
            val bills = StandInServer.store.table("bills")
            val settleId = StandInServer.store.nextId("bills")
            val now = body.get("ifNowPay")?.takeIf { it.isJsonPrimitive }?.asInt == 1
            items.mapNotNull { i -> unpaid(c.get("id").asInt).firstOrNull { it.get("id").asInt == i.get("id")?.asInt } }.forEach {
                it.addProperty("status", 1); it.addProperty("leftPayment", 0); it.addProperty("settleId", settleId)
            }
            bills.add(Store.gson.toJsonTree(mapOf("id" to settleId, "contractId" to c.get("id").asInt, "contractStatus" to 5,
                "status" to if (now) 1 else 2, "paySource" to 1, "payType" to 1, "paymentType" to 7, "typeName" to "退租结算",
                "splitStatus" to 0, "deadLine" to (body.get("payDate")?.takeIf { it.isJsonPrimitive }?.asString?.take(10) ?: end),
                "payment" to Math.abs(total), "leftPayment" to if (now) 0.0 else Math.abs(total), "settleId" to settleId)).asJsonObject)
            // its detail: the items, 备注 (sent as description) and the receiving account entered
            StandInServer.store.table("billInfo").add(JsonObject().apply {
                addProperty("id", settleId); add("recordList", body.get("prList")); add("remark", body.get("description"))
                listOf("payee", "accountNo", "bankId").forEach { add(it, body.get(it)) }
            })
            mapOf("status" to 3, "conType" to 3, "btnCheckOut" to 0, "btnPay" to 0, "btnReset" to 0, "btnDel" to 0,
                "settleFlag" to 2, "awayStatus" to 2).forEach { (k, v) -> c.addProperty(k, v) }
            c.addProperty("statusStr", "已退租")
            c.addProperty("unrentStatusStr", "已结账")
            checkedOut(c.get("id").asInt)
            c.addProperty("conRentEnd", end)
            null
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
            checkedOut(c.get("id").asInt)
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
