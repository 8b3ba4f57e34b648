package com.brarato.filter.models

/**
 * 列表里的一项和它的选中状态
 */
class ListEntity<T>(var isChecked: Boolean, val data: T?)
