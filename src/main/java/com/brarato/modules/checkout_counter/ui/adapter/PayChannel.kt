/*
 * Holds one payment option row; channelTip and bankDisable change after creation.
 */
package com.brarato.modules.checkout_counter.ui.adapter

data class PayChannel(
    val channelName: String,
    val payType: Int,
    val channelImageResource: Int,
    var channelTip: String,
    var bankDisable: Boolean = false
)
