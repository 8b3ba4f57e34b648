/*
 * Pairs a status code with a mutable list of bill sections.
 */
package com.brarato.modules.contract.service.entity.response

import com.brarato.service.entity.bean.BillSection

data class BillSectionBean(val status: Int, val billSection: ArrayList<BillSection>)
