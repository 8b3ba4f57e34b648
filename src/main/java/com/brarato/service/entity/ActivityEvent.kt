package com.brarato.service.entity

import com.brarato.enumpackage.EventBusEnum

// An EventBus message between pages.
class ActivityEvent(val message: EventBusEnum, val `object`: Any? = null)
