/*
 * Pairs one bill's info result with its payments result.
 */
package com.brarato.modules.billcenter.service.entity.response

class PaymentZipResponse(
    var paymentInfoResponse: PaymentInfoResponse,
    var paymentPaysResponse: PaymentPaysResponse
)
