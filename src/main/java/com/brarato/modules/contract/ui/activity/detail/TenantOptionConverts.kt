/*
 * Turns gender codes, country records and job records into display strings, and orders country and
 * job records by their ids.
 */
package com.brarato.modules.contract.ui.activity.detail

import com.brarato.form.model.helpers.Convert
import com.brarato.service.entity.litepal.CountryData
import com.brarato.service.entity.litepal.JobData

object GenderOptionToStringConvert : Convert<Int, String> {
    /**
     * Only 1 gives the male label; every other value, including 0, gives the female label.
     */
    override fun apply(t: Int): String = if (t == 1) "男" else "女"
}

object CountryOptionToStringConvert : Convert<CountryData, String> {
    override fun apply(t: CountryData): String = t.countryName ?: ""
}

object OccupationOptionToStringConvert : Convert<JobData, String> {
    override fun apply(t: JobData): String = t.name ?: ""
}

class CountryComparator : Comparator<CountryData> {
    override fun compare(o1: CountryData, o2: CountryData) = o1.countryId.compareTo(o2.countryId)
}

class JobComparator : Comparator<JobData> {
    /**
     * jobId is a string, so it is compared as a number; a null or non-numeric id counts as 0, and
     * "10" sorts after "2".
     */
    override fun compare(o1: JobData, o2: JobData) = (o1.jobId?.toIntOrNull() ?: 0).compareTo(o2.jobId?.toIntOrNull() ?: 0)
}
