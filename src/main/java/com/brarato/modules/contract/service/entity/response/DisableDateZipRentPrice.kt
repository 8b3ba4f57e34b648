/*
 * Pairs a wrapped ShieldDatesResponse result with a RentPriceResponse so both travel as one value.
 */
package com.brarato.modules.contract.service.entity.response

import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.RentPriceResponse

data class DisableDateZipRentPrice(
    val disableDates: CommonResponse<ShieldDatesResponse>,
    val rentPrice: RentPriceResponse
)
