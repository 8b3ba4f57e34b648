/*
 * Plain event class holding one RentResponse.PrListBean, exposed as bean.
 */
package com.brarato.service.entity.event

import com.brarato.service.entity.response.RentResponse

class RentInfoBackToRentInfoEvent(val bean: RentResponse.PrListBean)
