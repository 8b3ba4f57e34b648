/*
 * Every constructor parameter has a default, so an instance can be built with none supplied. The
 * button flags such as btnRenew, btnReset and btnDel are plain Ints. Lists that may be absent are
 * nullable, while contractImage and roomItems default to empty.
 */
package com.brarato.modules.contract.service.entity.response

import com.brarato.modules.contract_tenant.bean.Meter
import com.brarato.modules.contract_tenant.bean.RoomItem

/**
 * 合同详情
 */
data class ContractDetailResponse(
    val id: Int = 0,
    val status: Int = 0,
    val statusStr: String = "",
    val unrentStatusStr: String? = null,
    /**
     * 1 租客合同 5 业主合同
     */
    val billType: Int = 0,
    val contractType: Int = 0,
    val flatmateId: Int = 0,
    val binding: Int = 0,
    val bizType: Int = 0,
    val houseId: Int = 0,
    val roomId: Int = 0,
    val canSendMsg: Int = 0,
    val btnCheckOut: Int = 0,
    val btnRenew: Int = 0,
    val btnReset: Int = 0,
    val btnDel: Int = 0,
    val btnPay: Int = 0,
    val addressFull: String = "",
    val firstName: String = "",
    val mobilePhone: String = "",
    val rentContainFee: List<String>? = null,
    val contractImage: List<String> = listOf(),
    val remark: String? = null,
    val contractPdf: String? = null,
    val rentStart: String = "",
    val conRentEnd: String = "",
    val payType: String? = null,
    val payMethod: String? = null,
    val payTime: String? = null,
    val signName: String = "",
    val actSginTime: String = "",
    val contractTag: String = "",
    val contractNum: String = "",
    val rentType: Int = 0,
    val price: Float = 0f,
    val deposit: Float = 0f,
    val depositFee: List<DepositFee>? = null,
    val addFee: List<AddFee>? = null,
    val deliveryStatus: Int = 0,
    val deliveryDate: String? = null,
    val roomItems: List<RoomItem> = listOf(),
    val livingCosts: List<Meter>? = null
) {
    /**
     * Unlike the other amounts, price here is nullable, so a deposit line can carry no sum.
     */
    data class DepositFee(val typeName: String = "", val price: Float? = null)

    /**
     * One extra fee: an amount, a cycle code and optional text descriptions of both.
     */
    data class AddFee(
        val fee: Float = 0f,
        val feeCycle: Int = 0,
        val feeTypeDesc: String? = null,
        val feeCycleDesc: String? = null
    )
}
