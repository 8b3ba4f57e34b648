package com.brarato.modules.contract.service.entity.event

/**
 * 合同详情底部"保存"，由承租方页保存
 */
class ContactSave
