// Server stand-in: the endpoints of this area (see StandInServer).
package com.brarato.server.routes

import com.brarato.server.Routes
import com.brarato.server.StandInServer
import com.brarato.server.badRequest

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
    }
}
