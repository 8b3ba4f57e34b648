// Server stand-in: the endpoints the filter menus call (see StandInServer).
package com.brarato.server.routes

import com.brarato.server.Routes
import com.brarato.server.StandInServer
import com.brarato.server.Store
import com.brarato.server.badRequest
import com.google.gson.JsonObject

/**
 * Builds the position tree by recursion from parentId 0, keeping rows that have no aptType.
 */
object FilterRoutes : Routes {
    override fun register(server: StandInServer) {
        // 城市 → 区域 → 楼盘 (楼盘只取该出租类型的)
        server.get("positions") { call ->
            val aptType = call.queryInt("aptType") ?: badRequest("缺少出租类型")
            val rows = StandInServer.store.table("positions")
            fun children(parentId: Int): List<JsonObject> = rows
                .filter { it.get("parentId").asInt == parentId && (it.get("aptType")?.asInt ?: aptType) == aptType }
                .map { row ->
                    row.deepCopy().apply {
                        remove("parentId")
                        remove("aptType")
                        add("areaList", Store.gson.toJsonTree(children(row.get("id").asInt)))
                    }
                }
            children(0)
        }
    }
}
