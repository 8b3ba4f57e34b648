/*
 * Maps each contract action to one permission check. billType 5 selects the prefix FL and any
 * other value FM. The action suffix is appended, and hasPermission decides.
 * payNowOrBookPayPermission turns two of these checks into the list of settlement-time choices the
 * user may pick.
 */
package com.brarato.service.permission

import com.brarato.ext.hasPermission

/**
 * 合同权限：billType 5 业主合同(FL)，其它为租客合同(FM)
 */
object ContractPermission {

    /**
     * For example, billType 5 with "CON_D" gives "FLCON_D", while billType 1 gives "FMCON_D".
     */
    private fun code(billType: Int, action: String) = (if (billType == 5) "FL" else "FM") + action

    fun hasViewBillPermission(billType: Int) = hasPermission(code(billType, "CONPAY_R"))

    fun hasViewPersonInfoPermission(billType: Int) = hasPermission(code(billType, "CONINFO_R"))

    fun hasEditPersonInfoPermission(billType: Int) = hasPermission(code(billType, "CONINFO_M"))

    fun hasCheckOutContractPermission(billType: Int) = hasPermission(code(billType, "CONOUT_A"))

    fun hasRenewContractPermission(billType: Int) = hasPermission(code(billType, "CONRENEW_A"))

    fun hasResetContractPermission(billType: Int) = hasPermission(code(billType, "CONRESET_A"))

    fun hasDeleteContractPermission(billType: Int) = hasPermission(code(billType, "CON_D"))

    fun hasUnrentContractPermission(billType: Int) = hasPermission(code(billType, "CONSETTLE_A"))

    /**
     * Both settle checks feed payNowOrBookPayPermission. With only this one granted it returns
     * [1], with both [1, 2], and with neither an empty list.
     */
    fun hasUnrentPayPermission(billType: Int) = hasPermission(code(billType, "CONSETTLE_P"))

    // 结算时间可选: 1 现在收付款 (结算收付款权限), 2 预约 (结算权限)
    fun payNowOrBookPayPermission(billType: Int) =
        listOfNotNull(1.takeIf { hasUnrentPayPermission(billType) }, 2.takeIf { hasUnrentContractPermission(billType) })

    // 预定
    fun hasBookPermission() = hasPermission("FMCONINFOY_A")
}
