/*
 * Holds the home dashboard's grouped counts and turns them into ordered HomeAction lists, one per
 * dashboard section: income, outcome, to-do, work orders and approvals. Each getter builds a fresh
 * mutable list on every read by calling count on a fixed HomeAction constant with the matching
 * field. The order of the items is set here, and editing a returned list never changes this
 * object. The approvals list also reads the current user preference each time it is read, so the
 * same data can give different lists.
 */
package com.brarato.modules.home.bean

import com.brarato.common.UserManager

/**
 * HomeCache saves and restores this class through Gson, so its shape must stay in step with JSON
 * that was saved earlier.
 */
data class HomeData(
    val financeCount: FinanceCount,
    val noticeCount: NoticeCount,
    val appNoticeCount: AppNoticeCount,
    val operateCount: OperateCount,
    val serviceCount: ServiceCount,
    val approvalCount: ApprovalCount,
    /**
     * 智能设备信息
     */
    val inteligentDeviceCount: List<DeviceCount>,
    /**
     * 发布未处理的数量
     */
    val approvalPendingCount: Int
) {
    /**
     * 实时收入
     */
    val income
        get() = mutableListOf(
            HomeAction.BILL_INCOME.count(appNoticeCount.income),
            HomeAction.BILL_INCOME_1.count(appNoticeCount.todayIncome),
            HomeAction.BILL_INCOME_7.count(appNoticeCount.sevenIncome)
        )

    /**
     * 实时支出
     */
    val outcome
        get() = mutableListOf(
            HomeAction.BILL_OUTCOME.count(appNoticeCount.outcome),
            HomeAction.BILL_OUTCOME_1.count(appNoticeCount.todayOutcome),
            HomeAction.BILL_OUTCOME_7.count(appNoticeCount.sevenOutcome)
        )

    /**
     * 待办
     */
    val todo
        get() = mutableListOf(
            HomeAction.BILL_CHECKOUT.count(appNoticeCount.soonCheckOut),
            HomeAction.BILL_CHECKIN.count(appNoticeCount.checkIn),
            HomeAction.BILL_OVERDUE.count(appNoticeCount.overdueCheckOut),
            HomeAction.BILL_MOVE_OUT.count(appNoticeCount.unrent)
        )

    /**
     * 工单
     */
    val sheets
        get() = mutableListOf(
            HomeAction.SHEET_VIEW_ORDER.count(serviceCount.appointCount),
            HomeAction.SHEET_METER.count(serviceCount.toBeDeliveryCount),
            HomeAction.SHEET_REPAIR.count(serviceCount.repairCount),
            HomeAction.SHEET_CLEAN.count(serviceCount.clearCount)
        )

    /**
     * 审批
     */
    val approvals
        get() = mutableListOf(
            HomeAction.APPROVE_CONTRACT.count(approvalCount.contractCount),
            HomeAction.APPROVE_CHECKOUT.count(approvalCount.unrentApprovalCount),
            HomeAction.APPROVE_METER.count(approvalCount.generationBillsCount),
            if (UserManager.getInstance().preference?.comm?.billcheck == 1)
                HomeAction.APPROVE_FLOW.count(approvalCount.streamCount)
            else {
                // Both branches pass streamCount and only the action differs. billcheck equal to 1
                // picks APPROVE_FLOW. A billcheck of 0, or a null preference or comm (the
                // safe-call chain gives null, and null == 1 is false), lands here.
                HomeAction.APPROVE_FLOW_NULL.count(approvalCount.streamCount)
            }
        )
}
