/*
 * Loads a whole-house or single-room listing and hands it to HouseDetailView as form values.
 * getHouseDetail records whether the listing is a whole house and picks the matching HouseService
 * endpoint. On success, toMapValue converts the response into a key-to-value map for fillForm.
 * getHouseImages reuses the recorded flag to choose its endpoint, so it depends on getHouseDetail
 * having run first; before that the flag is false and room images are requested.
 */
package com.brarato.modules.house.service.presenter

import android.content.Context

import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.android.FragmentEvent
import com.brarato.base.mvp.BasePresenter
import com.brarato.base.net.BaseHttpMethod
import com.brarato.base.net.callback.CommonSubscribe
import com.brarato.base.utils.EmptyUtils
import com.brarato.base.utils.StringUtils
import com.brarato.ext.execute
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.modules.house.service.api.HouseService
import com.brarato.modules.house.service.entity.response.HouseDetailResponse
import com.brarato.modules.house.service.presenter.view.HouseDetailView
import com.brarato.service.entity.litepal.CityData
import com.brarato.service.entity.litepal.OrientationData
import com.brarato.service.entity.litepal.RoomTypeData
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.Image
import com.brarato.ui.form.model.Apartment
import com.brarato.ui.form.model.Compound

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import org.litepal.LitePal

class HouseDetailPresenter(
    private val context: Context,
    private val houseDetailView: HouseDetailView,
    provider: LifecycleProvider<FragmentEvent>
) : BasePresenter<HouseDetailView>(provider) {

    /**
     * Set by getHouseDetail and later read by getHouseImages and getHouseDetailSucceed. It always
     * holds the value from the most recent detail call.
     */
    private var isEntireHouse: Boolean = false
    /** 获取房源详情 */
    fun getHouseDetail(houseId: Int, roomId: Int, isEntireHouse: Boolean) {
        this.isEntireHouse = isEntireHouse

        val service = BaseHttpMethod.getInstance().create(HouseService::class.java)
        var request: Observable<*>
        // Both ids go into the body on either path. The whole-house endpoint also takes houseId as
        // a separate argument, and the room endpoint takes both ids.
        val body = HashMap<String, Any>().apply {
            put("houseId", houseId)
            put("roomId", roomId)
        }

        request = if (isEntireHouse) service.getHouseDetail(houseId, body)
        else service.getRoomDetail(houseId, roomId, body)

        execute(
            request,
            provider,
            CommonSubscribe.newInstance(Consumer<HouseDetailResponse> { getHouseDetailSucceed(it) })
        )
    }

    fun getHouseImages(houseId: Int, roomId: Int) {
        val service = BaseHttpMethod.getInstance().create(HouseService::class.java)
        var request: Observable<*>
        val params = HashMap<String, Any>()
        if (isEntireHouse) request = service.getHouseImages(houseId, params.apply { put("houseId",houseId) })
        else request = service.getRoomImages(roomId, params.apply { put("roomId",roomId) })
        execute(
            request,
            provider,
            CommonSubscribe.newInstanceWithoutProgress (
                Consumer<CommonResponse<Image>> { getHouseImagesSucceed(it) })
        )
    }


    private fun getHouseDetailSucceed(r: HouseDetailResponse) {
        houseDetailView.fillForm(r.toMapValue(isEntireHouse))
    }

    /**
     * Runs fillHouseImages only when the response carries data. A null data field leaves the view
     * untouched.
     */
    private fun getHouseImagesSucceed(r: CommonResponse<Image>) {
        r.data?.let { houseDetailView.fillHouseImages(it) }
    }

    /**
     * Builds the form map. Whole houses get apartment counts, city, estate, floor pair, building
     * and room. Rooms get room type, address and serialNum. Both get space, orientation,
     * amenities, specials and description.
     */
    private fun HouseDetailResponse.toMapValue(isEntireHouse: Boolean) =
        mutableMapOf<String, Any?>().apply {
            if (isEntireHouse) {
                val apartment = Apartment(bedRooms, livingRooms, bathRooms)
                put("apartment", apartment)
            } else {
                // Takes the first locally stored room type whose id matches. If none matches, no
                // roomType key is added at all, unlike amenities below, which is stored as null.
                LitePal.findAll(RoomTypeData::class.java).asSequence()
                    .filter { it.roomTypeId == roomType }
                    .elementAtOrNull(0)?.let { put("roomType", it) }
            }

            put("space", space)

            // Orientation is looked up only when it is non-empty. As with roomType, the key is
            // omitted when no stored row matches.
            if (EmptyUtils.isNotEmpty(orientation)) {
                LitePal.findAll(OrientationData::class.java).asSequence()
                    .filter { it.orientationId == orientation }
                    .elementAtOrNull(0)?.let {
                        put("orientation", it)
                    }
            }

            if (!isEntireHouse) {
                put("address", address)
                put("serialNum", serialNum)
            }

            // Non-empty amenities and specials strings are split into arrays by
            // StringUtils.stringToArray. Empty ones are stored as an explicit null, so the key is
            // still present.
            if (EmptyUtils.isNotEmpty(amenities)) {
                put("amenities", StringUtils.stringToArray(amenities))
            } else {
                put("amenities", null)
            }

            if (EmptyUtils.isNotEmpty(specials)) {
                put("specials", StringUtils.stringToArray(specials))
            } else {
                put("specials", null)
            }

            // Read into a local once, so the same value is both checked and stored.
            val desc = description
            if (EmptyUtils.isNotEmpty(desc)) {
                put("description", desc)
            } else {
                put("description", null)
            }

            if (isEntireHouse) {
                // The city key is added only when cityId is non-empty. Its CityData is built from
                // the id as a string and from cityName.
                if (EmptyUtils.isNotEmpty(cityId)) {
                    val city = CityData()
                    city.cityId = cityId.toString()
                    city.chName = cityName
                    put("cityId", city)
                }

                put(
                    "estate", Compound(
                        estateId,
                        estateName,
                        townId,
                        districtId,
                        townName,
                        districtName,
                        address,
                        "",
                        "",
                        ""
                    )
                )

                // The floor and total floor are combined into one DoubleValue under the
                // ELEMENT_FLOOR key.
                put(
                    "ELEMENT_FLOOR",
                    DoubleValue.fromLR(floor, totalFloor)
                )

                put("building", building)
                put("room", room)
            }
        }

}
