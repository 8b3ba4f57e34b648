/*
 * String keys for bill request bodies, grouped as reminder notices, monthly bill reminders and a
 * new month's rent start and end.
 */
package com.brarato.modules.billcenter.constant

class BillRequestConstant {

    companion object {
        //催账提醒
        const val KEY_NOTICE_IDS = "noticeIds"
        const val KEY_ACTION_TYPE = "actionType"

        //月账单提醒
        const val KEY_NOTICE_USEMODEL = "useModel"
        /**
         * Holds the same key string as KEY_ACTION_TYPE, so either constant names the same field.
         */
        const val KEY_NOTICE_ACTIONTYPE = "actionType"

        //新一个月月账单
        const val KEY_RENT_START = "rentStart"
        const val KEY_RENT_END = "rentEnd"


    }

}
