/*
 * Value types for the city and area filter: a data class of rental mode, ids and tab name, and a
 * holder for the confirmed city and area entries.
 */
package com.brarato.modules.filtermenu.ui.view.filterview

import com.brarato.filter.models.ListEntity
import com.brarato.modules.filtermenu.data.HouseBizTypeEnum
import com.brarato.service.entity.bean.BaseBean

data class CityAreaFilterBean(val bizType: HouseBizTypeEnum, val cityId: Int, val areaId: Int, val tabName: String)

/** 确认时选中的城市和区域 */
class ConfirmedCityArea(val city: ListEntity<BaseBean>, val area: ListEntity<BaseBean>)
