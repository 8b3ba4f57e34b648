package com.brarato.service.entity.response

/**
 * 跟进记录: actionType 1 电话, 2 带看, 3 面谈, 5 放弃跟进
 */
class FollowUpInfoResponse(
        val id: Int,
        val actionType: Int,
        val comment: String?,
        val employeeName: String?,
        val createTime: String?
)
