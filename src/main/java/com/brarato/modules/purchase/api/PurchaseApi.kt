/*
 * Declares the purchase endpoints for Retrofit as suspend functions, so each one must be called
 * from a coroutine and returns the parsed response body. The calls cover checking purchase status,
 * listing services that can be bought, posting an OrderParam to create an order, listing pending
 * and past orders, and then reading or cancelling one order by its orderId.
 */
package com.brarato.modules.purchase.api

import com.brarato.modules.purchase.bean.OrderDetail
import com.brarato.modules.purchase.bean.OrderItem
import com.brarato.modules.purchase.bean.OrderParam
import com.brarato.modules.purchase.bean.OrderPurchased
import com.brarato.modules.purchase.bean.OrderResponse
import com.brarato.modules.purchase.bean.PurchaseStatus
import com.brarato.modules.purchase.bean.ServiceItem

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Paths are relative, so each is resolved against the base URL of the Retrofit instance that
 * creates this interface.
 */
interface PurchaseApi {
    /**
     * 查询购买状态
     */
    @GET("service-purchase-status")
    suspend fun purchaseStatus(): PurchaseStatus

    /**
     * 购买服务列表
     */
    @GET("service-purchase")
    suspend fun getServiceList(): MutableList<ServiceItem>

    /**
     * 查询已购买服务列表
     */
    @GET("service-purchased")
    suspend fun purchasedList(): MutableList<OrderPurchased>

    /**
     * 查询历史购买列表
     */
    @GET("service-purchased-history/{type}")
    suspend fun history(@Path("type") type: Int): MutableList<OrderItem>

    /**
     * 查询待支付消费单列表
     */
    @GET("service-purchase-orders")
    suspend fun orderList(): MutableList<OrderItem>

    /**
     * 查询服务消费单详情
     */
    @GET("service-purchase-order-detail/{orderId}")
    suspend fun orderDetail(@Path("orderId") orderId: Int): OrderDetail

    /**
     * 创建订单购买
     */
    @POST("service-purchase-order")
    suspend fun postOrder(@Body params: OrderParam): OrderResponse

    /**
     * 取消订单购买
     */
    @PUT("sys-cost-logs/cancel-order/{orderId}")
    suspend fun cancelOrder(@Path("orderId") orderId: Int)
}
