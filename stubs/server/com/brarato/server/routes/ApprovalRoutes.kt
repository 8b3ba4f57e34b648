// Server stand-in: the endpoints of this area (see StandInServer).
package com.brarato.server.routes

import com.brarato.server.Routes
import com.brarato.server.StandInServer
import com.brarato.server.badRequest
import com.google.gson.JsonObject

/** Contract approvals (status 1 待审批, 5 已通过, 10 已驳回) and contracts waiting for the tenant. */
object ApprovalRoutes : Routes {
    override fun register(server: StandInServer) {
        val approvals = { StandInServer.store.table("approvals") }
        fun byContract(id: Int): JsonObject = approvals().firstOrNull { it.get("contractId").asInt == id } ?: badRequest("合同不存在")
        fun decide(a: JsonObject, status: Int) {
            if (a.get("status").asInt != 1) badRequest("该审批已处理")
            if (status != 5 && status != 10) badRequest("status 无效")
            a.addProperty("status", status)
        }

        server.get("contract-approvals/{id}") { StandInServer.store.byId("approvals", it.pathInt("id")) }
        server.post("contract-approvals/action") { call ->
            val body = call.body()
            val ids = body.getAsJsonArray("ids") ?: badRequest("ids 不能为空")
            ids.forEach { id ->
                val a = StandInServer.store.byId("approvals", id.asInt)
                decide(a, body.get("status").asInt)
                body.get("reviewDesc")?.let { a.add("reviewDesc", it) }
            }
            null
        }
        server.get("pro-contracts/{contractId}") { byContract(it.pathInt("contractId")) }
        server.post("pro-contracts/{contractId}/apply") { call ->
            decide(byContract(call.pathInt("contractId")), call.body().get("status").asInt)
            null
        }
        server.post("pro-contracts/{contractId}/cancel") { call ->
            approvals().remove(byContract(call.pathInt("contractId")))
            null
        }
        server.post("pro-contracts/{contractId}/resend") { call ->
            byContract(call.pathInt("contractId")).addProperty("restHour", 48)
            null
        }
    }
}
