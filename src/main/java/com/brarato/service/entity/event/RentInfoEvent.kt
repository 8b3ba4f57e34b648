/*
 * Event data class pairing a title string with an integer hasPay.
 */
package com.brarato.service.entity.event

data class RentInfoEvent(val title: String,val hasPay : Int)
