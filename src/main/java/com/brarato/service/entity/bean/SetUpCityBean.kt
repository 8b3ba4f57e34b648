/*
 * City id and name pair, equal when both match.
 */
package com.brarato.service.entity.bean

data class SetUpCityBean(val cityId: Int, val cityName: String)
