// Server stand-in: the endpoints of this area (see StandInServer).
package com.brarato.server.routes

import com.brarato.server.Call
import com.brarato.server.Routes
import com.brarato.server.StandInServer
import com.brarato.server.badRequest
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * Reads and edits the contracts, contract_persons, bills and flatmates tables of the shared store
 * in place. Deleting a contract also drops its bills, and a flatmate edit copies the name and
 * phone onto that flatmate's contracts. The logo is drawn on each call as a plain 48 by 48 square
 * of one colour.
 */
object ContractRoutes : Routes {

    // not matched by equality: paging, the search key and the checkout date range
    private val pagingKeys = setOf("page", "size", "offset", "limit", "pageNo", "pageSize", "searchKey", "startTime", "endTime")

    override fun register(server: StandInServer) {
        val store = { StandInServer.store }
        fun contract(call: Call, key: String = "contractId") = store().byId("contracts", call.pathInt(key))

        server.get("contracts/{contractId}") { contract(it) }
        server.get("fm-contracts/{contractId}") { contract(it) }
        server.get("contracts/{contractId}/pending-payment") { call ->
            val c = contract(call)
            val flag = c.get("pendingFlag")?.asInt ?: 0
            mapOf("flag" to flag, "message" to c.get("pendingMessage")?.asString,
                "costRecordId" to if (flag != 0) c.get("costRecordId")?.asInt else null)
        }
        server.delete("contracts/{id}") { call ->
            val c = contract(call, "id")
            if (c.get("btnDel")?.asInt != 1) badRequest("该合同不能删除")
            store().table("contracts").remove(c)
            store().table("bills").removeIf { it.get("contractId").asInt == c.get("id").asInt }
            null
        }
        server.get("contracts/{id}/info") { call ->
            val c = contract(call, "id")
            JsonObject().apply {
                listOf("id", "houseId", "roomId", "bizType", "rentStart", "price", "deposit").forEach { add(it, c.get(it)) }
                add("rentEnd", c.get("conRentEnd"))
            }
        }
        server.get("contracts/{id}/person") { call ->
            val c = contract(call, "id")
            person(c).deepCopy().apply { listOf("billType", "binding", "status").forEach { add(it, c.get(it)) } }
        }
        server.put("contracts/{contractId}/person") { call ->
            val c = contract(call)
            if (c.get("binding")?.asInt != 0 || c.get("status")?.asInt == 5) badRequest("该合同不能修改")
            val p = person(c)
            call.body().entrySet().forEach { (k, v) -> p.add(k, v) }
            if (p.has("firstName")) c.add("firstName", p.get("firstName"))
            // the attachments are sent as imageList and read back as serverImage
            p.get("imageList")?.let { p.add("serverImage", it) }
            null
        }
        server.get("contracts/{contractId}/bills") { call ->
            val id = call.pathInt("contractId")
            val bills = store().table("bills").filter { it.get("contractId").asInt == id }
            val offset = call.queryInt("offset") ?: 0
            mapOf("data" to bills.drop(offset).take(call.queryInt("limit") ?: 20))
        }
        server.get("fm-contracts") { call ->
            val url = call.request.requestUrl
            val filters = url.queryParameterNames().filter { it !in pagingKeys }
            val billType = call.queryInt("billType") ?: 1
            val key = call.query("searchKey").orEmpty()
            val rows = store().table("contracts").filter { c ->
                (c.get("billType").asInt == billType) &&
                        filters.all { f -> !c.has(f) || url.queryParameter(f) == "99" || c.get(f).asString == url.queryParameter(f) } &&
                        c.get("conRentEnd").asString in (call.query("startTime") ?: "")..(call.query("endTime") ?: "9") &&
                        (key.isEmpty() || listOf("addressFull", "firstName", "mobilePhone").any { c.get(it)?.asString?.contains(key) == true })
            }.map { c -> c.deepCopy().apply { add("contractId", c.get("id")); add("fullAddress", c.get("addressFull")) } }
            mapOf("data" to call.page(rows))
        }
        server.get("fm-contracts/{contractId}/qrcode") { call ->
            val c = contract(call)
            mapOf("qrCodeContent" to "contract:${c.get("id").asInt}", "onlineFlag" to (c.get("onlineFlag")?.asInt ?: 0), "title" to c.get("addressFull").asString,
                "message1" to (c.get("message1")?.asString ?: "请租客扫码签署合同"), "onlineContractId" to c.get("onlineContractId")?.asInt,
                "processImageUrl" to c.get("processImageUrl")?.let { call.request.requestUrl.resolve(it.asString).toString() },
                "logoUrl" to call.request.requestUrl.resolve("/files/logo.png").toString())
        }
        server.post("fm-contracts/{contractId}/notice") { call ->
            contract(call).addProperty("canSendMsg", 1)
            null
        }
        server.get("flatmates/relations") { store().table("relations").first() }
        server.get("flatmates/{flatmateId}") { call -> store().byId("flatmates", call.pathInt("flatmateId")) }
        server.put("flatmates/{flatmateId}") { call ->
            val f = store().byId("flatmates", call.pathInt("flatmateId"))
            val body = call.body()
            if (body.get("firstName")?.asString.isNullOrEmpty() && !f.has("firstName")) badRequest("请输入承租人姓名")
            body.entrySet().forEach { (k, v) -> f.add(k, v) }
            store().table("contracts").filter { it.get("flatmateId")?.asInt == f.get("id").asInt }.forEach {
                it.add("firstName", f.get("firstName"))
                it.add("mobilePhone", f.get("mobilePhone"))
            }
            null
        }

        // QrCodeActivity: the company logo drawn in the middle of the signing QR code
        server.get("files/logo.png") {
            val out = ByteArrayOutputStream()
            val logo = BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB)
            logo.createGraphics().apply { color = Color(0x2F7CF6); fillRect(0, 0, 48, 48) }
            ImageIO.write(logo, "png", out)
            MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(out.toByteArray()))
        }
    }

    private fun person(c: JsonObject): JsonObject = StandInServer.store.table("contract_persons")
        .firstOrNull { it.get("contractId").asInt == c.get("id").asInt }
        ?: JsonObject().also { it.add("contractId", c.get("id")); StandInServer.store.table("contract_persons").add(it) }
}
