package com.brarato.modules.usercenter.bean

/**
 * 下拉选项: 客源类型, 户型需求, 其他需求
 */
class Options(val flatmateTypes: List<Option>, val demandHouseTypes: List<Option>, val demandPoints: List<Option>) {
    class Option(val code: String, val name: String)
}
