// Server stand-in: the endpoints of this area (see StandInServer). 客源: recourceType 1 私客, 2 公客;
// status (shown as demandState) 1 正常, 2 急求, 3 暂缓, 4 无效.
package com.brarato.server.routes

import com.brarato.server.Routes
import com.brarato.server.StandInServer
import com.brarato.server.badRequest
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Customers are listed newest id first, and new ones take store.nextId. Every create or edit needs
 * flatmateType. A follow-up is stored with the current user's name and the time. actionType 5 sets
 * recourceType to 2, and to-private sets it back to 1.
 */
object CustomerRoutes : Routes {

    private val fields = listOf("fullName", "mobilePhone", "flatmateType", "recourceType", "channel", "status",
        "demandStartPrice", "demandEndPrice", "demandDistrict", "demandMonth", "rentStart",
        "demandHouseTypeList", "demandPointList")

    override fun register(server: StandInServer) {
        server.get("customers") { call ->
            val type = call.queryInt("recourceType")
            val rows = StandInServer.store.table("customers").filter { type == null || it.get("recourceType").asInt == type }
                .sortedByDescending { it.get("id").asInt }
            mapOf("data" to call.page(rows), "total" to rows.size)
        }
        server.get("customers/{id}") { StandInServer.store.byId("customers", it.pathInt("id")) }
        server.get("customers/{id}/follow-ups") { call ->
            val id = StandInServer.store.byId("customers", call.pathInt("id")).get("id").asInt
            StandInServer.store.table("followUps").filter { it.get("tfpId").asInt == id }
        }
        server.post("customers") { call ->
            val store = StandInServer.store
            val row = JsonObject()
            row.addProperty("id", store.nextId("customers"))
            fill(row, call.body())
            store.table("customers").add(row)
            row
        }
        server.put("customers/{id}") { call -> fill(StandInServer.store.byId("customers", call.pathInt("id")), call.body()) }
        // 跟进: actionType 5 放弃跟进 turns a private customer public
        server.post("customers/actions") { call ->
            val body = call.body()
            val comment = body.get("comment")?.asString
            if (comment.isNullOrBlank()) badRequest("请填写跟进记录")
            val store = StandInServer.store
            val customer = store.byId("customers", body.get("tfpId")?.asInt ?: 0)
            val action = body.get("actionType")?.asInt ?: badRequest("请选择跟进方式")
            if (action == 5) customer.addProperty("recourceType", 2)
            val user = UserRoutes.currentUser()
            store.table("followUps").add(JsonObject().apply {
                addProperty("id", store.nextId("followUps"))
                addProperty("tfpId", customer.get("id").asInt)
                addProperty("actionType", action)
                addProperty("comment", comment)
                addProperty("employeeName", user.get("userName").asString)
                addProperty("createTime", SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date()))
            })
            customer
        }
        server.put("customers/{id}/to-private") { call ->
            StandInServer.store.byId("customers", call.pathInt("id")).apply { addProperty("recourceType", 1) }
        }
    }

    /** 客源类型 is required; the other fields may be left empty. */
    private fun fill(row: JsonObject, body: JsonObject): JsonObject {
        if (body.get("flatmateType")?.isJsonNull != false) badRequest("请选择客源类型")
        fields.filter { body.has(it) }.forEach { row.add(it, body.get(it)) }
        if (body.has("status")) row.add("demandState", body.get("status"))
        return row
    }
}
