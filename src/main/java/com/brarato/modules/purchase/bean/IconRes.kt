/*
 * Maps a service type code to the drawable used as that service's icon.
 */
package com.brarato.modules.purchase.bean

import com.brarato.R

/**
 * Each code listed gets its own drawable. Any other code falls back to the flowrate icon,
 * including gaps such as 8, 10 to 12, 14, 17 and 30, and numbers outside 4 to 33.
 */
fun getIconRes(type: Int): Int {
    return when (type) {
        4 -> R.drawable.service_item_house
        5 -> R.drawable.service_item_lock
        6 -> R.drawable.service_item_ammeter
        7 -> R.drawable.service_item_water_cold
        9 -> R.drawable.service_item_wx
        13 -> R.drawable.service_item_sign
        15 -> R.drawable.service_item_auth
        16 -> R.drawable.service_item_wxcx
        18 -> R.drawable.service_item_water_hot
        19 -> R.drawable.service_item_web
        20 -> R.drawable.service_item_app_c
        21 -> R.drawable.service_item_sms
        22 -> R.drawable.service_item_face
        23 -> R.drawable.service_item_app_b
        24 -> R.drawable.service_item_24
        25 -> R.drawable.service_item_25
        26 -> R.drawable.service_item_26
        27 -> R.drawable.service_item_27
        28 -> R.drawable.service_item_28
        29 -> R.drawable.service_item_alipay
        31 -> R.drawable.service_item_31
        32 -> R.drawable.service_item_32
        33 -> R.drawable.service_item_33
        else -> R.drawable.service_item_flowrate
    }
}
