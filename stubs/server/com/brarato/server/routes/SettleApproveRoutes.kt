// Server stand-in: the endpoints of this area (see StandInServer).
package com.brarato.server.routes

import com.brarato.server.Routes
import com.brarato.server.StandInServer

/** Settlement (退租结算) approvals: unrentStatus 1 待审批, 2 已通过, 4 已驳回. */
object SettleApproveRoutes : Routes {
    private val special = setOf("page", "size", "verifyFlag", "sort", "startTime", "endTime")

    override fun register(server: StandInServer) {
        server.get("unrent-approvals") { call ->
            val url = call.request.requestUrl
            val done = call.queryInt("verifyFlag") == 1
            val from = call.query("startTime").orEmpty()
            val to = call.query("endTime").orEmpty().ifEmpty { "9999" }
            val rows = StandInServer.store.table("settle_approvals").filter { r ->
                (r.get("unrentStatus").asInt != 1) == done &&
                        r.get("commitTime").asString.let { it >= from && it.take(to.length) <= to } &&
                        url.queryParameterNames().filter { it !in special }
                            .all { k -> !r.has(k) || r.get(k).asString == url.queryParameter(k) }
            }.sortedBy { it.get("commitTime").asString }
            mapOf("data" to call.page(if (call.queryInt("sort") == 2) rows else rows.reversed()))
        }
    }
}
