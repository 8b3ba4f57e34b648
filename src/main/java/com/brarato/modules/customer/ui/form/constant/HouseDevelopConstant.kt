/*
 * Holds string keys for form elements; several constant names match those in CustomConstant but
 * map to different strings (ELEMENT_FULLNAME is "name" here and "fullName" there), so importing
 * from the wrong companion changes the key.
 */
package com.brarato.modules.customer.ui.form.constant

class HouseDevelopConstant {
    companion object {
        const val ELEMENT_FULLNAME = "name"
        const val ELEMENT_MOBILE_PHONE = "phone"
        const val ELEMENT_STATUS = "status"
        const val ELEMENT_CHANNEL = "channel"
        const val ELEMENT_PRIORITY = "priority"
        const val ELEMENT_RESOURCE_TYPE = "sourceType"
        const val ELEMENT_ADDRESS = "address"
        const val ELEMENT_HOUSE_MODEL = "houseModel"
        const val ELEMENT_HOUSE_STATE = "houseState"
        const val ELEMENT_AREA = "area"
        const val ELEMENT_YEARS = "years"
        const val ELEMENT_IMAGES = "images"
    }
}
