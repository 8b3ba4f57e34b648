package com.brarato.modules.filtermenu.data.bean

/**
 * 城市 → 区域 → 楼盘，同一结构嵌套
 */
class CityArea(val id: Int, val name: String, val buildingId: Int, val areaList: List<CityArea>?)
