/*
 * Event data class that wraps one mutable string-keyed request map.
 */
package com.brarato.service.entity.event

data class FlowRequestMapEvent(val map: HashMap<String, Any>)
