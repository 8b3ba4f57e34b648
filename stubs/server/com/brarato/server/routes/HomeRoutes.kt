// Server stand-in: the endpoints of this area (see StandInServer).
package com.brarato.server.routes

import com.brarato.server.Routes
import com.brarato.server.StandInServer
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The dashboard groups devices by typeId and counts the online, offline and lowPower states.
 * Banners and icons come straight from their tables.
 */
object HomeRoutes : Routes {
    override fun register(server: StandInServer) {
        // 首页统计: the stored counts, devices counted from the device table
        server.get("reports/dashboard-statistics") {
            val store = StandInServer.store
            val stats = store.table("dashboard").first().deepCopy()
            val devices = JsonArray()
            store.table("devices").groupBy { it.get("typeId").asInt }.forEach { (typeId, rows) ->
                devices.add(JsonObject().apply {
                    addProperty("id", typeId)
                    addProperty("name", rows[0].get("typeName").asString)
                    addProperty("totalNum", rows.size)
                    addProperty("onLineNum", rows.count { it.get("state").asString == "online" })
                    addProperty("offLineNum", rows.count { it.get("state").asString == "offline" })
                    addProperty("lowPowerNum", rows.count { it.get("state").asString == "lowPower" })
                })
            }
            stats.add("inteligentDeviceCount", devices)
            stats
        }
        server.get("users/app-index-ui") {
            val store = StandInServer.store
            JsonObject().apply {
                addProperty("showYFXFlag", store.table("appIndexUi").first().get("showYFXFlag").asInt)
                add("bannerList", JsonArray().apply { store.table("banners").forEach { add(it) } })
                add("iconList", JsonArray().apply { store.table("icons").forEach { add(it) } })
            }
        }
    }
}
