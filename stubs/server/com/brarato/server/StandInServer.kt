// Stand-in for the app's backend, which can't be had here: an HTTP server on loopback (OkHttp's
// MockWebServer with a dispatcher) over an in-memory store seeded from stubs/server-data/seed/*.json.
// Each endpoint does its real work on the store; a bad request gets a non-2xx {errorCode, message}.
package com.brarato.server

import com.brarato.server.routes.ApprovalRoutes
import com.brarato.server.routes.BillRoutes
import com.brarato.server.routes.CheckoutRoutes
import com.brarato.server.routes.CommonRoutes
import com.brarato.server.routes.ContractRoutes
import com.brarato.server.routes.CustomerRoutes
import com.brarato.server.routes.DeliveryRoutes
import com.brarato.server.routes.FilterRoutes
import com.brarato.server.routes.HomeRoutes
import com.brarato.server.routes.PurchaseRoutes
import com.brarato.server.routes.SettleApproveRoutes
import com.brarato.server.routes.UserRoutes
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress

object StandInServer {

    private var server: MockWebServer? = null
    private val routes = mutableListOf<Route>()
    lateinit var store: Store
        private set

    init {
        listOf(CommonRoutes, UserRoutes, HomeRoutes, CustomerRoutes, ContractRoutes, BillRoutes,
            ApprovalRoutes, SettleApproveRoutes, PurchaseRoutes, CheckoutRoutes, FilterRoutes, DeliveryRoutes).forEach { it.register(this) }
    }

    /** Starts the server once, seeds the store anew and returns the base URL the app talks to. */
    fun start(): String {
        store = Store.seeded()
        val running = server ?: MockWebServer().also {
            it.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
            }
            it.start(InetAddress.getByName("127.0.0.1"), 0)
            server = it
        }
        return running.url("/api/v1/").toString()
    }

    fun get(pattern: String, handler: (Call) -> Any?) = route("GET", pattern, handler)
    fun post(pattern: String, handler: (Call) -> Any?) = route("POST", pattern, handler)
    fun put(pattern: String, handler: (Call) -> Any?) = route("PUT", pattern, handler)
    fun delete(pattern: String, handler: (Call) -> Any?) = route("DELETE", pattern, handler)

    private fun route(method: String, pattern: String, handler: (Call) -> Any?) {
        routes.add(Route(method, pattern.trim('/').split('/'), handler))
    }

    @Synchronized
    private fun handle(request: RecordedRequest): MockResponse {
        val url = request.requestUrl
        val path = url.encodedPath().removePrefix("/api/v1/").trim('/').split('/').map { java.net.URLDecoder.decode(it, "UTF-8") }
        for (route in routes) {
            val vars = route.match(request.method, path) ?: continue
            return try {
                route.handler(Call(request, vars)).let { it as? MockResponse ?: json(200, it) }
            } catch (e: ApiError) {
                json(e.code, mapOf("errorCode" to e.errorCode, "message" to e.message))
            } catch (e: RuntimeException) {
                e.printStackTrace()
                json(500, mapOf("errorCode" to "500", "message" to "服务器出错: $e"))
            }
        }
        return json(404, mapOf("errorCode" to "404", "message" to "没有这个接口: ${request.method} ${url.encodedPath()}"))
    }

    private fun json(code: Int, body: Any?): MockResponse = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(if (body == null || body == Unit) "" else Store.gson.toJson(body))

    class Route(val method: String, private val parts: List<String>, val handler: (Call) -> Any?) {
        fun match(method: String, path: List<String>): Map<String, String>? {
            if (method != this.method || path.size != parts.size) return null
            val vars = mutableMapOf<String, String>()
            parts.forEachIndexed { i, part ->
                if (part.startsWith("{")) vars[part.trim('{', '}')] = path[i] else if (part != path[i]) return null
            }
            return vars
        }
    }
}

/** A failed request: answered with [code] and {errorCode, message}. */
class ApiError(val code: Int, val errorCode: String, override val message: String) : RuntimeException(message)

fun badRequest(message: String): Nothing = throw ApiError(400, "400", message)

fun notFound(message: String = "数据不存在"): Nothing = throw ApiError(404, "404", message)

/** The endpoints of one area, registered on the server. */
interface Routes {
    fun register(server: StandInServer)
}
