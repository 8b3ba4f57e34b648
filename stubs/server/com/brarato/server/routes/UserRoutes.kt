// Server stand-in: the endpoints of this area (see StandInServer). The signed-in user is the row of
// "users" marked current.
package com.brarato.server.routes

import com.brarato.server.Routes
import com.brarato.server.StandInServer
import com.google.gson.JsonArray
import com.google.gson.JsonObject

object UserRoutes : Routes {

    fun currentUser(): JsonObject = StandInServer.store.table("users").first { it.get("current")?.asBoolean == true }

    override fun register(server: StandInServer) {
        server.get("users/current") { currentUser() }
        server.get("users/company-info") {
            StandInServer.store.byId("companies", currentUser().get("companyId").asInt)
        }
        // 下拉选项: 付款周期, 收款方式 (押金的为 "receType:1"), 账单及费用类型; 客源类型, 户型需求, 其他需求, 部门, 城市, 租客来源, 银行
        server.get("users/options") {
            val store = StandInServer.store
            fun rows(table: String) = JsonArray().apply { store.table(table).forEach { add(it) } }
            JsonObject().apply {
                add("lists", JsonObject().apply {
                    listOf("cycle", "receType", "bill", "billCost").forEach { add(it, rows(it)) }
                    add("receType:1", rows("receTypeDeposit"))
                })
                listOf("flatmateTypes", "demandHouseTypes", "demandPoints", "departments", "cities", "channels", "banks").forEach { add(it, rows(it)) }
            }
        }
        // 员工: flag 1 gives the employees of the user's company still working
        server.get("employees/auto") { call ->
            val company = currentUser().get("companyId").asInt
            val rows = StandInServer.store.table("employees").filter {
                it.get("companyId").asInt == company && (call.query("flag") != "1" || it.get("working").asBoolean)
            }
            mapOf("data" to rows, "total" to rows.size)
        }
        // 购买状态: the services the company has bought; none is bought until paid
        server.get("service-purchase-status") {
            val company = currentUser().get("companyId").asInt
            val bought = StandInServer.store.table("purchased").filter { it.get("companyId").asInt == company }
            mapOf(
                "status" to if (bought.isEmpty()) 0 else 1,
                "statusDesc" to if (bought.isEmpty()) "未购买" else "已购买",
                "serviceList" to bought
            )
        }
    }
}
