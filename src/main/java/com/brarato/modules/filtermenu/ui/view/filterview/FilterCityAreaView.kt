/*
 * A two-column drop-down filter that picks a city on the left and, on the right, either a district
 * or, in building mode, a building. build() loads the city list once, preselects the city saved in
 * Configs and commits that default through onConfirm. It then wires both lists and the bottom
 * buttons. Clicks only change the pending city and area fields. onConfirm publishes a
 * CityAreaFilterBean when it differs from the current value and snapshots the pair into confirmed,
 * which onOpen restores the next time the menu opens.
 */
package com.brarato.modules.filtermenu.ui.view.filterview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.base.cache.Configs
import com.brarato.base.net.BaseHttpMethod
import com.brarato.base.net.callback.enqueue
import com.brarato.filter.DropDownMenu
import com.brarato.filter.elements.FilterView
import com.brarato.filter.models.ListEntity
import com.brarato.modules.filtermenu.data.HouseBizTypeEnum
import com.brarato.modules.filtermenu.data.api.HouseFilterApi
import com.brarato.modules.filtermenu.data.bean.CityArea
import com.brarato.modules.filtermenu.ui.adapter.FilterSingleAdapter
import com.brarato.service.entity.bean.BaseBean
import com.brarato.ui.widget.BottomButton
import com.trello.rxlifecycle3.LifecycleProvider

class FilterCityAreaView private constructor(context: Context, val bizType: HouseBizTypeEnum, val dropDownMenu: DropDownMenu)
    : FilterView<CityAreaFilterBean>(context, R.layout.view_filter_city_area, 1) {

    private var adapterLeft: FilterSingleAdapter? = null
    private var adapterRight: FilterSingleAdapter? = null

    /**
     * Pending selections, changed by clicks and published only by onConfirm; an area id of 0 (the
     * "不限" row or this blank entity) means no area is chosen.
     */
    private var city: ListEntity<BaseBean> = ListEntity(false, BaseBean(0, ""))
    private var area: ListEntity<BaseBean> = ListEntity(false, BaseBean(0, ""))

    /**
     * Snapshot of the last committed city and area; it stays null until the first onConfirm, which
     * build triggers as soon as the list arrives.
     */
    private var confirmed: ConfirmedCityArea? = null

    /**
     * Kept so that onOpen can find the confirmed city's row again by id.
     */
    private var cityAreaList: List<CityArea> = emptyList()

    companion object {
        fun create(context: Context, titleName: String, bizType: HouseBizTypeEnum, dropDownMenu: DropDownMenu): FilterView<CityAreaFilterBean> {
            return FilterCityAreaView(context, bizType, dropDownMenu)
                    .setDisplayValue {
                        // A cityId of 0 means nothing has been committed yet, so the tab shows the
                        // plain title.
                        return@setDisplayValue if (it.cityId == 0) titleName else it.tabName
                    }
                    .setValueToServer {
                        // In building mode the area slot holds a buildingId (see getAreaData), so
                        // it is sent as buildingId; e.g. cityId 5 with areaId 12 becomes
                        // {cityId=5, areaId=null, buildingId=12}.
                        when (it?.bizType) {
                            HouseBizTypeEnum.BUILDING -> {
                                hashMapOf(
                                        Pair("cityId", it?.cityId),
                                        Pair("areaId", null),
                                        Pair("buildingId", it?.areaId)
                                )
                            }
                            else -> {
                                hashMapOf(
                                        Pair("cityId", it?.cityId),
                                        Pair("areaId", it?.areaId),
                                        Pair("buildingId", null)
                                )
                            }
                        }
                    }
                    .setTitle(titleName)
                    .build()
        }
    }

    override fun build(): FilterView<CityAreaFilterBean> {
        val recyclerViewLeft: RecyclerView = findViewById(R.id.recyclerViewLeft)
        val recyclerViewRight: RecyclerView = findViewById(R.id.recyclerViewRight)
        val bottomButton: BottomButton = findViewById(R.id.bottom_button)
        BaseHttpMethod.getInstance().create(HouseFilterApi::class.java)
                .getListPositionByApt(bizType.getTypeId())
                .enqueue(context as LifecycleProvider<*>) { cityAreas ->
                    cityAreaList = cityAreas
                    val cityName = Configs.getCity()
                    val cityNameList = cityAreas.map { it.name }
                    val index = cityNameList.indexOf(cityName)
                    // If the saved city name is missing, the first city is used; e.g. for cities
                    // [A, B, C] with B saved, index 1 is selected and checked.
                    val selectedIndex = if (index == -1) {
                        0
                    } else {
                        index
                    }

                    val cityData = cityAreas.mapIndexed { cityIndex, cityAreaData ->
                        ListEntity(selectedIndex == cityIndex, BaseBean(cityAreaData.id, cityAreaData.name))
                    }.toMutableList()

                    city = cityData[selectedIndex]
                    if (bizType == HouseBizTypeEnum.BUILDING) {
                        // Building mode has no "不限" entry, so the first building of the selected
                        // city becomes the default area; a city without buildings keeps the blank
                        // area (id 0).
                        area = getAreaData(cityAreas[selectedIndex]).getOrNull(0) ?: area
                    }
                    // The default selection is committed right away, so the tab label and the
                    // confirmed snapshot exist before the user opens the menu.
                    dropDownMenu.setCurrentTabPosition(0)
                    onConfirm()

                    adapterRight = FilterSingleAdapter(getAreaData(cityAreas[selectedIndex])).apply {
                        setOnItemClickListener { _, _, position ->
                            setCheckItem(position)
                            // Picking an area changes only the pending value; nothing is sent
                            // until the main button calls onConfirm.
                            area = data[position]
                        }
                    }

                    adapterLeft = FilterSingleAdapter(cityData).apply {
                        setOnItemClickListener { _, _, position ->
                            setRecyclerViewDataChoice(cityAreas, position)
                        }
                    }

                    //初始化 RecyclerView
                    recyclerViewLeft.layoutManager = LinearLayoutManager(recyclerViewLeft.context)
                    recyclerViewLeft.adapter = adapterLeft

                    recyclerViewRight.layoutManager = LinearLayoutManager(recyclerViewRight.context)
                    recyclerViewRight.adapter = adapterRight

                    //底部按钮
                    bottomButton.getLessButton()?.setOnClickListener {
                        // 重置
                        setRecyclerViewDataChoice(cityAreas, selectedIndex)
                    }
                    // The less button above resets to selectedIndex, the city chosen at load time,
                    // not to the last confirmed one; the main button commits through onConfirm.
                    bottomButton.getMainButton()?.setOnClickListener {
                        // 完成
                        onConfirm()
                    }
                }
        return this
    }

    override fun onOpen(): FilterView<CityAreaFilterBean> {
        // Reopening restores the last confirmed snapshot (city, area, the right list and the
        // checks), so clicks that were never confirmed are dropped.
        confirmed?.let {
            // Rebuilding the right list resets the area to its first row, so the confirmed area is
            // restored right after it.
            setRecyclerViewDataChoice(cityAreaList, cityAreaList.indexOfFirst { c -> c.id == it.city.data?.id })
            area = it.area
        }
        // Checks are then set by id rather than by position, so the right list marks the confirmed
        // area even when it is not the first row.
        adapterLeft?.data?.forEach {
            it.isChecked = it.data?.id == confirmed?.city?.data?.id
        }
        adapterRight?.data?.forEach {
            it.isChecked = it.data?.id == confirmed?.area?.data?.id
        }
        adapterLeft?.notifyDataSetChanged()
        adapterRight?.notifyDataSetChanged()
        return this
    }

    fun onConfirm() {
        // With no area chosen the tab shows the city name; e.g. city "X" with "不限" gives the tab
        // name "X".
        val areaName = if (area.data?.id == 0) {
            city.data?.name.orEmpty()
        } else {
            area.data?.name.orEmpty()
        }

        val tempValue = CityAreaFilterBean(bizType, city.data?.id ?: 0, area.data?.id
                ?: 0, areaName)
        // Only a real change is emitted, but the menu is hidden and the snapshot refreshed on
        // every confirm.
        if (isValueChange(value, tempValue)) {
            value = tempValue
            valueChange.onNext(this)
        }
        helper?.hide(true)
        confirmed = ConfirmedCityArea(this.city, this.area)
    }


    fun setRecyclerViewDataChoice(cityItems: List<CityArea>, position: Int) {
        adapterLeft?.let {
            it.setCheckItem(position)
            city = it.data[position]
        }
        adapterRight?.let {
            // The right list always follows the city just clicked, and the pending area is reset
            // along with it.
            it.replaceData(getAreaData(cityItems[position]))
            // After a city change the right list defaults to its first entry: "不限", or the first
            // building in building mode; a city without buildings gets the blank area (id 0).
            it.setCheckItem(0)
            area = it.data.getOrNull(0) ?: ListEntity(false, BaseBean(0, ""))
        }
    }


    /**
     * @param cityData 解析构造区域
     * @return 区域数据
     */
    fun getAreaData(cityData: CityArea): ArrayList<ListEntity<BaseBean>> {
        val tempList = ArrayList<ListEntity<BaseBean>>()
        when (bizType) {
            // Buildings from all of the city's districts are flattened into one list, and only the
            // first building of the first district is checked; e.g. districts [[b1, b2], [b3]]
            // give b1, b2, b3 with b1 checked.
            HouseBizTypeEnum.BUILDING -> {
                //楼盘
                cityData.areaList?.forEachIndexed { areaIndex, districtData ->
                    districtData.areaList?.forEachIndexed { buildIndex, buildData ->
                        tempList.add(ListEntity(
                                areaIndex == 0 && buildIndex == 0,
                                BaseBean(buildData.buildingId,
                                        buildData.name ?: "")))
                    }
                }
            }
            else -> {
                // Outside building mode the list starts with a checked "不限" row with id 0,
                // followed by every district unchecked.
                tempList.add(ListEntity(true, BaseBean(0, "不限")))
                cityData.areaList?.mapTo(tempList) {
                    ListEntity(false, BaseBean(it.id, it.name))
                }
            }
        }
        return tempList
    }
}
