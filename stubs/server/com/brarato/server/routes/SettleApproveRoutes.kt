// Server stand-in: the endpoints of this area (see StandInServer).
package com.brarato.server.routes

import com.brarato.server.Routes
import com.brarato.server.StandInServer
import com.google.gson.JsonObject

/** Settlement (退租结算) approvals: unrentStatus 1 待审批, 2 已通过, 4 已驳回. */
object SettleApproveRoutes : Routes {
    private val special = setOf("page", "size", "verifyFlag", "sort", "startTime", "endTime", "approvalTimeStart", "approvalTimeEnd")

    private fun text(r: JsonObject, key: String) = r.get(key)?.takeUnless { it.isJsonNull }?.asString

    override fun register(server: StandInServer) {
        server.get("unrent-approvals") { call ->
            val url = call.request.requestUrl
            val done = call.queryInt("verifyFlag") == 1
            // a day (yyyy-MM-dd…) within the query's from and to; either may be left out
            fun within(day: String?, fromKey: String, toKey: String): Boolean {
                val to = call.query(toKey).orEmpty().ifEmpty { "9999" }
                return day.orEmpty() >= call.query(fromKey).orEmpty() && day.orEmpty().take(to.length) <= to
            }
            val rows = StandInServer.store.table("settle_approvals").filter { r ->
                (r.get("unrentStatus").asInt != 1) == done &&
                        within(text(r, "commitTime"), "startTime", "endTime") &&
                        within(text(r, "approvalTime"), "approvalTimeStart", "approvalTimeEnd") &&
                        url.queryParameterNames().filter { it !in special }.all { k -> text(r, k) == url.queryParameter(k) }
            }.sortedBy { it.get("commitTime").asString }
            mapOf("data" to call.page(if (call.queryInt("sort") == 2) rows else rows.reversed()))
        }
    }
}
