/*
 * Builder that registers FilterViews in order and hands them to a DropDownMenu on build. It turns
 * each panel change into a key-value map for the consumer and remembers, per position, which keys
 * it last sent.
 */
package com.brarato.filter

import com.brarato.filter.elements.FilterView
import io.reactivex.functions.Consumer

/**
 * 把 FilterView 装进 DropDownMenu。某个面板值变了，valueChange 收到它要发给服务器的键值；
 * 它上次发过、这次没有的键值为 null（调用方据此从请求里去掉）
 */
class DropDownMenuHelper private constructor(private val menu: DropDownMenu) {

    private val filterViews = mutableListOf<FilterView<*>>()
    private val sentKeys = mutableMapOf<Int, Set<String>>()
    private var consumer: Consumer<Map<String, Any>>? = null

    companion object {
        @JvmStatic
        fun createInstance(menu: DropDownMenu) = DropDownMenuHelper(menu)
    }

    fun addFilterView(filterView: FilterView<*>): DropDownMenuHelper {
        // A panel's position is the count of panels added before it, matching the tab index
        // setFilterViews gives it; call build only after every panel is added.
        filterView.attach(this, filterViews.size)
        filterViews.add(filterView)
        return this
    }

    fun valueChange(consumer: Consumer<Map<String, Any>>): DropDownMenuHelper {
        this.consumer = consumer
        return this
    }

    fun build() {
        menu.setFilterViews(filterViews)
    }

    fun hide(animate: Boolean) {
        menu.closeMenu()
    }

    @Suppress("UNCHECKED_CAST")
    internal fun onValueChange(position: Int, filterView: FilterView<*>) {
        menu.setTabText(position, filterView.tabText())
        val map = LinkedHashMap<String, Any?>()
        // Example: a panel last sent rent 1 and area 2, and serverValue now gives rent 3. The
        // consumer gets rent 3 and area null, and only rent is recorded as sent.
        sentKeys[position]?.forEach { map[it] = null }
        map.putAll(filterView.serverValue())
        sentKeys[position] = map.filterValues { it != null }.keys
        consumer?.accept(map as Map<String, Any>)
    }
}
