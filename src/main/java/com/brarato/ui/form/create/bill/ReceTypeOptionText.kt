/*
 * Converter that uses the payment-method option's own toString result as the picker's display
 * text.
 */
package com.brarato.ui.form.create.bill

import com.brarato.form.model.helpers.Convert
import com.brarato.service.entity.litepal.IdentifiableModel

internal object ReceTypeOptionText : Convert<IdentifiableModel, String> {
    override fun apply(model: IdentifiableModel): String {
        return model.toString()
    }
}
