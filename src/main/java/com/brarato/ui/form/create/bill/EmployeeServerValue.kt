/*
 * Converter that sends the chosen employee's id as a one-entry map keyed by the element's tag.
 * When no employee is chosen, the id sent is null.
 */
package com.brarato.ui.form.create.bill

import com.brarato.form.model.Element
import com.brarato.form.model.helpers.Convert
import com.brarato.service.entity.response.Employee

internal object EmployeeServerValue : Convert<Element<Employee>, HashMap<String, Any?>> {
    override fun apply(element: Element<Employee>): HashMap<String, Any?> {
        return hashMapOf(
            element.tag to element.value?.employeeId
        )
    }
}
