/*
 * Data holder whose fields all have defaults except images, which must be passed and may be null.
 */
package com.brarato.modules.contract.service.entity.response

data class EditLivingCostsItem (
    val feeMeter: Float = 0f,
    val images: List<ImagesItem>?,
    val balance: Float = 0f,
    val paymentMode: Int = 0, //支付方式 0预交费 1邮箱缴费
    val familyNo: String = "", //账户号
    val remark: String = "", //备注
    val typeId: Int = 0
)
