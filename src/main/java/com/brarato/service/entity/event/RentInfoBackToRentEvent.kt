/*
 * Plain event class holding one RentInfoBean; equality is by reference.
 */
package com.brarato.service.entity.event

import com.brarato.service.entity.bean.RentInfoBean

class RentInfoBackToRentEvent(val rentInfoBean: RentInfoBean)
