/*
 * Holds key strings for a notice count and a promotion tip.
 */
package com.brarato.constant

class MainConstant {
    companion object {
        const val KEY_NOTICE_COUNT = "noticeCount"
        const val KEY_PROMOTION_TIP = "promotionTip9"
    }
}
