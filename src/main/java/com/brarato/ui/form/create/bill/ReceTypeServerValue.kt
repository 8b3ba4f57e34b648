/*
 * Converter that sends the chosen payment method's getID result in a one-entry map keyed by the
 * element's tag. When nothing is chosen, the value sent is null.
 */
package com.brarato.ui.form.create.bill

import com.brarato.form.model.Element
import com.brarato.form.model.helpers.Convert
import com.brarato.service.entity.litepal.IdentifiableModel

internal object ReceTypeServerValue : Convert<Element<IdentifiableModel>, HashMap<String, Any?>> {
    override fun apply(element: Element<IdentifiableModel>): HashMap<String, Any?> {
        return hashMapOf(
            element.tag to element.value?.getID()
        )
    }
}
