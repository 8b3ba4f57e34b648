package com.brarato.service.update

/**
 * hasNewVersion 是否有新版本
 * forceUpgrade 是否强制升级
 * changeLog 更新内容(多行使用-隔开)
 */
data class UpgradeInfo(
        val hasNewVersion: Boolean,
        val forceUpgrade: Boolean,
        val changeLog: String,
        val version: String,
        val downloadURL: String
)
