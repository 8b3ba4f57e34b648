/*
 * Wraps BillService calls for one bill: each method builds a request, passes it to enqueue tied to
 * the given lifecycle provider, and invokes the listener from enqueue's result callback.
 * getBillInfo sends the info and payments requests together and reports once, after both have
 * answered.
 */
package com.brarato.modules.billcenter.service.presenter

import android.content.Context
import com.trello.rxlifecycle3.LifecycleProvider
import com.brarato.base.net.BaseHttpMethod
import com.brarato.base.net.callback.enqueue
import com.brarato.modules.billcenter.constant.BillRequestConstant
import com.brarato.modules.billcenter.service.api.BillService
import com.brarato.modules.billcenter.service.entity.response.PaymentInfoResponse
import com.brarato.modules.billcenter.service.entity.response.PaymentPaysResponse
import com.brarato.modules.billcenter.service.entity.response.PaymentZipResponse
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class BillDetailModel(
    val context: Context,
    val provider: LifecycleProvider<*>
) {

    /**
     * One service proxy per model instance, created from the shared BaseHttpMethod instance.
     */
    private val service = BaseHttpMethod
        .getInstance()
        .create(BillService::class.java)

    fun getBillInfo(paymentId: Int, settleId: String?, listener: (PaymentZipResponse) -> Unit) {
        // zip pairs the first item of each request into one PaymentZipResponse; if either request
        // fails, the combined stream fails without producing a pair.
        val observable = Observable.zip(
            service.getPaymentInfo(paymentId.toLong(), settleId),
            service.getPaymentPays(paymentId.toLong(), settleId),
            BiFunction<PaymentInfoResponse, PaymentPaysResponse, PaymentZipResponse> { t1, t2 ->
                PaymentZipResponse(t1, t2)
            }
        )
        observable.enqueue(provider, false) { listener(it) }
    }

    fun voidBill(paymentId: Int, listener: () -> Unit) {
        service.voidBill(paymentId).enqueue(provider, false) { listener() }
    }

    fun revokeBill(paymentId: Int, listener: () -> Unit) {
        service.revokeBill(paymentId).enqueue(provider, false) { listener() }
    }

    fun sendMessage(
        noticeId: Int,
        actionType: Int, useModel: Int, listener: () -> Unit
    ) {

        // The single noticeId is wrapped in a list under noticeIds, so the body has the same shape
        // as a request for several notices.
        val data = hashMapOf<String, Any?>(
            BillRequestConstant.KEY_NOTICE_IDS to listOf(
                noticeId
            ),
            BillRequestConstant.KEY_NOTICE_ACTIONTYPE to actionType,
            BillRequestConstant.KEY_NOTICE_USEMODEL to useModel
        )
        service.sendMessageForRecent(data).enqueue(provider, false) { listener() }
    }

    fun changeDeadline(id: Int, date: String, listener: () -> Unit) {
        // The date string is sent unchanged under the key deadLine; its format is not checked
        // here.
        val map = mapOf("deadLine" to date)
        service.changeDeadline(id, map).enqueue(provider, false) { listener() }
    }
}
