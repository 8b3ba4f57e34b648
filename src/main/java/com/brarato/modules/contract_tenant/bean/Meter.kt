package com.brarato.modules.contract_tenant.bean

import java.io.Serializable

/**
 * 仪表: typeId 见 MeterType, feeMeter 交割时的读数
 */
data class Meter(val id: Int = 0, val typeId: Int = 0, val feeMeter: Float? = null) : Serializable
