/*
 * Room handover item that is both Parcelable and Serializable.
 */
package com.brarato.modules.contract_tenant.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * 房间物品交割: way 1 完好, 其他 损坏
 */
class RoomItem(val iname: String, val count: Int, val way: Int, val remark: String?) : Parcelable, Serializable {

    /**
     * Fields are written in a fixed order that createFromParcel must read back in the same order;
     * changing only one side mixes up the values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(iname)
        dest.writeInt(count)
        dest.writeInt(way)
        dest.writeString(remark)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<RoomItem> {
        /**
         * iname is read with !!, so a parcel holding a null name throws; remark may be null.
         */
        override fun createFromParcel(p: Parcel) = RoomItem(p.readString()!!, p.readInt(), p.readInt(), p.readString())
        override fun newArray(size: Int) = arrayOfNulls<RoomItem>(size)
    }
}
