/*
 * Holds a named entry's device total with online, offline and low-power counts.
 */
package com.brarato.modules.home.bean

data class DeviceCount(
        val id: Int,
        val name: String,
        val totalNum: Int,
        val onLineNum: Int,
        val offLineNum: Int,
        val lowPowerNum: Int
)
