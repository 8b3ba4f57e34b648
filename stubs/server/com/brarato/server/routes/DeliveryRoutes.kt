// Server stand-in: the endpoints of this area (see StandInServer).
package com.brarato.server.routes

import com.brarato.server.Call
import com.brarato.server.Routes
import com.brarato.server.StandInServer
import com.brarato.server.badRequest

/**
 * Delivery needs deliveryStatus 2. It writes each posted feeMeter onto the matching meter, then
 * sets the contract's deliveryStatus to 1.
 */
object DeliveryRoutes : Routes {

    override fun register(server: StandInServer) {
        val store = { StandInServer.store }

        server.get("meters") { call ->
            val houseId = call.queryInt("houseId") ?: badRequest("缺少 houseId")
            val roomId = call.queryInt("roomId") ?: 0
            val meters = store().table("meters").filter { it.get("houseId").asInt == houseId }
            mapOf("data" to meters.filter { it.get("roomId").asInt == roomId },
                "otherData" to meters.filter { it.get("roomId").asInt == 0 && roomId != 0 })
        }
        server.post("fm-contracts/{contractId}/delivery") { call: Call ->
            val c = store().byId("contracts", call.pathInt("contractId"))
            if (c.get("deliveryStatus")?.asInt != 2) badRequest("该合同已交割")
            val body = call.body()
            if (body.get("deliveryDate")?.asString.isNullOrEmpty()) badRequest("请选择交割日期")
            val costs = body.getAsJsonArray("livingCosts")
            costs.map { it.asJsonObject }.forEach { cost ->
                store().table("meters").firstOrNull { it.get("id").asInt == cost.get("id").asInt }?.add("feeMeter", cost.get("feeMeter"))
            }
            c.addProperty("deliveryStatus", 1)
            c.add("deliveryDate", body.get("deliveryDate"))
            c.add("livingCosts", costs)
            null
        }
    }
}
