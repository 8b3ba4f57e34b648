package com.brarato.modules.filtermenu.data.event

/**
 * 列表按搜索关键字筛选
 */
class FilterBySearchEvent(val searchKey: String)
