/*
 * A parcelable group choice. writeToParcel writes groupName, groupId and instanceCount, and the
 * Parcel constructor reads them back in that same order, so the two must change together.
 */
package com.nordanix.cloudphone.app.mvvm.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 迁移云手机时可选的目标分组
 */
data class GroupInfo(
    var groupName: String,
    var groupId: Int,
    var instanceCount: Int,
) : Parcelable {
    /**
     * A null groupName in the parcel makes !! throw here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupName)
        parcel.writeInt(groupId)
        parcel.writeInt(instanceCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GroupInfo> {
        override fun createFromParcel(parcel: Parcel): GroupInfo {
            return GroupInfo(parcel)
        }

        override fun newArray(size: Int): Array<GroupInfo?> {
            return arrayOfNulls(size)
        }
    }
}
