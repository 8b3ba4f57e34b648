package com.brarato.service.entity.response

import com.brarato.service.entity.litepal.DemandHouseTypeData
import com.brarato.service.entity.litepal.DemandPointData
import java.io.Serializable

/**
 * 客源: recourceType 1 私客, 2 公客; demandState 1 正常, 2 急求, 3 暂缓, 4 无效
 */
class CustomerInfo(
        val id: Int,
        val fullName: String?,
        val mobilePhone: String?,
        val flatmateType: String?,
        val recourceType: Int,
        val channel: Int?,
        val status: Int?,
        val demandState: Int?,
        val demandStartPrice: Float?,
        val demandEndPrice: Float?,
        val demandDistrict: String?,
        val demandMonth: Int?,
        val rentStart: String?,
        val demandHouseTypeList: List<DemandHouseTypeData>?,
        val demandPointList: List<DemandPointData>?,
        val photoUrlFull: String?
) : Serializable
