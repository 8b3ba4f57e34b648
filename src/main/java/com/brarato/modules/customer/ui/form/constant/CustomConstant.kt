/*
 * Holds the string keys that identify the customer creation form's elements; CreateCustomForm
 * passes them to the element factories, so any code reading values back from the built form must
 * use these exact strings.
 */
package com.brarato.modules.customer.ui.form.constant

class CustomConstant {
    companion object {
        const val ELEMENT_FULLNAME = "fullName"
        const val ELEMENT_MOBILE_PHONE = "mobilePhone"
        const val ELEMENT_FLATMATE_TYPE = "flatmateType"
        const val ELEMENT_CHANNEL = "channel"
        const val ELEMENT_RESOURCE_TYPE = "recourceType"
        const val ELEMENT_DEMAND_STATE = "demandState"
        const val ELEMENT_DEMAND_START_PRICE = "demandStartPrice"
        const val ELEMENT_DEMAND_END_PRICE = "demandEndPrice"
        const val ELEMENT_DEMAND_DISTRICT = "demandDistrict"
        const val ELEMENT_DEMAND_MONTH = "demandMonth"
        const val ELEMENT_RENT_START = "rentStart"
        const val ELEMENT_DEMAND_HOUSE_TYPE_LIST = "demandHouseTypeList"
        const val ELEMENT_DEMAND_POINT_LIST = "demandPointList"
    }
}
