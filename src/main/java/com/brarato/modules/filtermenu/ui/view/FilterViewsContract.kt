/*
 * Builds the contract list filters for checkout status and signing type. Each offers every
 * constant of its enum, shows typeName both in the list and as the chosen value, and sends typeId
 * under its own key, awayStatus or signType, with null when nothing is chosen.
 */
package com.brarato.modules.filtermenu.ui.view

import android.app.Activity
import com.brarato.filter.elements.FilterView
import com.brarato.filter.elements.ListFilterView
import com.brarato.modules.filtermenu.data.ContractRentEnum
import com.brarato.modules.filtermenu.data.ContractSignTypeEnum

/**
 * Holds no state, so every call builds a fresh, independent filter view.
 */
object FilterViewsContract {

    /**
     * 结账状态，发 awayStatus
     */
    fun createFilterViewContractRentType(activity: Activity): FilterView<ContractRentEnum> =
            ListFilterView.createInstance(activity, 1)
                    .setOptions(ContractRentEnum.values().toList())
                    .setOptionToString { it.typeName }
                    .setDisplayValue { it.typeName }
                    .setValueToServer { mapOf("awayStatus" to it?.typeId) }
                    .setTitle("结账状态")
                    .build()

    /**
     * 签约方式，发 signType
     */
    fun createFilterContractSignType(activity: Activity): FilterView<ContractSignTypeEnum> =
            ListFilterView.createInstance(activity, 2)
                    .setOptions(ContractSignTypeEnum.values().toList())
                    .setOptionToString { it.typeName }
                    .setDisplayValue { it.typeName }
                    .setValueToServer { mapOf("signType" to it?.typeId) }
                    .setTitle("签约方式")
                    .build()
}
