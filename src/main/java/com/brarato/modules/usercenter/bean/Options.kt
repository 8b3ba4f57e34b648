package com.brarato.modules.usercenter.bean

import com.brarato.service.entity.litepal.BankData
import com.brarato.service.entity.litepal.ChannelData
import com.brarato.service.entity.litepal.CityData
import com.brarato.service.entity.litepal.DemandHouseTypeData
import com.brarato.service.entity.litepal.DemandPointData
import com.brarato.service.entity.litepal.FlatmateTypeData
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.ui.widget.filterBranch.DepartmentBean

/**
 * 下拉选项: lists 按名 (付款周期 cycle, 收款方式 receType, 押金收款方式 receType:1, bill, billCost);
 * 客源类型, 户型需求, 其他需求; 部门, 城市; 租客来源, 银行
 */
class Options(
        val lists: Map<String, List<IdentifiableModel>>,
        val flatmateTypes: List<FlatmateTypeData>,
        val demandHouseTypes: List<DemandHouseTypeData>,
        val demandPoints: List<DemandPointData>,
        val departments: List<DepartmentBean>,
        val cities: List<CityData>,
        val channels: List<ChannelData>,
        val banks: List<BankData>
)
