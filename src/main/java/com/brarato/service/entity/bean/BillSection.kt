package com.brarato.service.entity.bean

import com.brarato.modules.billcenter.service.entity.response.Bill
import com.chad.library.adapter.base.entity.SectionEntity

/**
 * A row of a bill section list: a header with its title, or an item holding one bill.
 */
class BillSection : SectionEntity<Bill> {
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
    constructor(t: Bill) : super(t)
}
