/*
 * Rebuilds the local LitePal tables for ID types, countries and jobs from fixed lists each time
 * fill runs.
 */
package com.brarato.modules.contract_tenant.bean

import com.brarato.service.entity.litepal.CountryData
import com.brarato.service.entity.litepal.IdCardTypeData
import com.brarato.service.entity.litepal.JobData
import org.litepal.LitePal

/**
 * 证件类型、国籍、职业: 随应用发布, 启动时写入
 */
object TenantOptionData {
    fun fill() {
        // Deleting first stops repeated calls from adding duplicate rows. Each id is the list
        // position plus one, so the second entry gets id 2; ID types and jobs store ids as
        // strings, countries as Ints.
        LitePal.deleteAll(IdCardTypeData::class.java)
        LitePal.deleteAll(CountryData::class.java)
        LitePal.deleteAll(JobData::class.java)
        LitePal.saveAll(listOf("身份证", "护照", "港澳通行证", "台胞证", "军官证").mapIndexed { i, s -> IdCardTypeData("${i + 1}", s) })
        LitePal.saveAll(listOf("中国", "中国香港", "中国澳门", "中国台湾", "其他").mapIndexed { i, s -> CountryData(i + 1, s) })
        LitePal.saveAll(listOf("学生", "职员", "自由职业", "个体经营", "其他").mapIndexed { i, s -> JobData("${i + 1}", s) })
    }
}
