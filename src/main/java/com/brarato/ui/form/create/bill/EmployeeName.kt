/*
 * Converter that gives an employee's first name as the picker's display text.
 */
package com.brarato.ui.form.create.bill

import com.brarato.form.model.helpers.Convert
import com.brarato.service.entity.response.Employee

internal object EmployeeName : Convert<Employee, String> {
    override fun apply(employee: Employee): String {
        return employee.firstName
    }
}
