/*
 * Event data: four integer type codes defaulting to 0, plus minimum and maximum as strings.
 */
package com.brarato.service.entity.event

data class FlowFilterEvent(val payType: Int = 0, val paymentType: Int = 0, val tranType: Int = 0, val bizType: Int = 0,
                           val minimum: String, val maximum: String)
