package com.brarato.modules.contract_tenant.bean

/**
 * 紧急联系人关系: id -> 名称
 */
class Relation(val contactrelationship: Map<String, String>?)
