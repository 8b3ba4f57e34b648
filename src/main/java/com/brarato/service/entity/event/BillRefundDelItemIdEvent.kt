/*
 * Event object carrying a single integer id.
 */
package com.brarato.service.entity.event

class BillRefundDelItemIdEvent(val id: Int)
