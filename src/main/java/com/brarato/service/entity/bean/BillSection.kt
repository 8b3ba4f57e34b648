package com.brarato.service.entity.bean

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * A row of a bill section list: a header with its title, or an item holding one bill.
 */
class BillSection : SectionEntity<Any> {
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
    constructor(t: Any) : super(t)
}
