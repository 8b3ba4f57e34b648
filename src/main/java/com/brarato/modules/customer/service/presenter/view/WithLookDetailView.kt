/*
 * Callbacks a presenter uses to push customer detail, follow-up records and a successful give-up
 * to the screen.
 */
package com.brarato.modules.customer.service.presenter.view

import com.brarato.service.entity.response.CustomerInfo
import com.brarato.service.entity.response.FollowUpInfoResponse

interface WithLookDetailView {
    fun customerInfo(customerInfo: CustomerInfo)

    fun followList(follows: MutableList<FollowUpInfoResponse>)

    fun giveUpSucceed()
}
