// Server stand-in: the endpoints of this area (see StandInServer).
package com.brarato.server.routes

import com.brarato.server.ApiError
import com.brarato.server.Call
import com.brarato.server.Routes
import com.brarato.server.StandInServer
import com.brarato.server.badRequest
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.util.Base64
import java.util.UUID

object CommonRoutes : Routes {
    override fun register(server: StandInServer) {
        // UpgradeChecker: the newest version above the installed one; forced if any newer one is
        server.get("commons/version") { call ->
            val installed = server.store.table("app").first()["version"].asString
            val newer = server.store.table("versions").filter { compare(it["version"].asString, installed) > 0 }
            val latest = newer.maxWithOrNull { a, b -> compare(a["version"].asString, b["version"].asString) }
            val version = latest?.get("version")?.asString ?: installed
            mapOf("hasNewVersion" to (latest != null), "forceUpgrade" to newer.any { it["forceUpgrade"].asBoolean },
                "changeLog" to (latest?.get("changeLog")?.asString ?: ""), "version" to version,
                "downloadURL" to call.request.requestUrl.resolve("apk/$version").toString())
        }
        server.get("commons/apk/{version}") { call ->
            server.store.table("versions").firstOrNull { it["version"].asString == call.path("version") }
                ?: throw ApiError(404, "404", "没有这个版本")
            MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody(Buffer().write(ByteArray(10 * 1024) { it.toByte() }))
        }
        // Uploader: a token in Qiniu's form (key:sign:base64 policy), good for one hour
        server.get("commons/upload-token") {
            val deadline = System.currentTimeMillis() / 1000 + 3600
            val policy = Base64.getUrlEncoder().encodeToString("{\"scope\":\"brarato\",\"deadline\":$deadline}".toByteArray())
            // Unlike Qiniu, the middle part is a random UUID and not the URL-safe Base64 HMAC-SHA1
            // signature of the encoded policy, so no secret key is involved.
            val token = "standin:${UUID.randomUUID()}:$policy"
            server.store.table("uptokens").add(JsonObject().apply { addProperty("token", token) })
            mapOf("uptoken" to token)
        }
        // The Qiniu form upload (multipart: token, key, file) answering the file's name and type
        server.post("commons/upload") { call ->
            val parts = multipart(call)
            val token = parts["token"]?.second
            // A token is accepted only if it matches, as a whole string, one handed out by
            // commons/upload-token. The deadline in its policy is never read, so an expired token
            // still uploads here, where Qiniu would reject it.
            if (server.store.table("uptokens").none { it["token"].asString == token })
                throw ApiError(401, "401", "上传凭证无效")
            val key = parts["key"]?.second ?: badRequest("缺少 key")
            val file = parts["file"] ?: badRequest("缺少文件")
            val row = JsonObject().apply {
                addProperty("name", key)
                addProperty("fileName", file.first)
                addProperty("extName", "." + key.substringAfterLast('.'))
                addProperty("size", file.second.length)
            }
            server.store.table("uploads").add(row)
            row
        }
        // HouseImageApi: the pictures of a house (not of its rooms) or of a room
        server.get("houses/{houseId}/images") { call -> images(call) { it["houseId"].asInt == call.pathInt("houseId") && it["roomId"].isJsonNull } }
        server.get("rooms/{roomId}/images") { call -> images(call) { !it["roomId"].isJsonNull && it["roomId"].asInt == call.pathInt("roomId") } }
    }

    private fun images(call: Call, filter: (JsonObject) -> Boolean) = mapOf("data" to StandInServer.store.table("images").filter(filter)
        .map { mapOf("imageOriginUrlFull" to call.request.requestUrl.resolve("/files/${it["name"].asString}").toString()) })

    private fun compare(a: String, b: String): Int {
        val x = a.split('.').map { it.toInt() }
        val y = b.split('.').map { it.toInt() }
        return (0 until maxOf(x.size, y.size)).map { (x.getOrNull(it) ?: 0) - (y.getOrNull(it) ?: 0) }.firstOrNull { it != 0 } ?: 0
    }

    /** name -> (file name, content as Latin-1 text) */
    private fun multipart(call: Call): Map<String, Pair<String?, String>> {
        val boundary = call.request.getHeader("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) badRequest("不是 multipart 请求")
        return call.request.body.readString(Charsets.ISO_8859_1).split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            name to (Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1) to
                part.substringAfter("\r\n\r\n").removeSuffix("\r\n"))
        }.toMap()
    }
}
