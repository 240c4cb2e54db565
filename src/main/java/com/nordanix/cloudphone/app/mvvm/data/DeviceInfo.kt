/*
 * Carries two required strings and makes them Parcelable, writing them out and reading them back
 * in one fixed order.
 */
package com.nordanix.cloudphone.app.mvvm.data

import android.os.Parcel
import android.os.Parcelable

data class DeviceInfo(
    var instanceCode: String,
    var instanceName: String,
) : Parcelable {
    /**
     * Reads instanceCode and then instanceName, matching the order writeToParcel uses. If either
     * string read back is null, the non-null assertion throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(instanceCode)
        parcel.writeString(instanceName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceInfo> {
        override fun createFromParcel(parcel: Parcel): DeviceInfo {
            return DeviceInfo(parcel)
        }

        override fun newArray(size: Int): Array<DeviceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
