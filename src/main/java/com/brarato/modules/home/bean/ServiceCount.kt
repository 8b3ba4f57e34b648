/*
 * Holds six integer counts, including appointments, deliveries, repairs and complaints.
 */
package com.brarato.modules.home.bean

data class ServiceCount(
    val appointCount: Int,
    val toBeDeliveryCount: Int,
    val clearCount: Int,
    val repairCount: Int,
    val reserveCount: Int,
    val complaintCount: Int
)
