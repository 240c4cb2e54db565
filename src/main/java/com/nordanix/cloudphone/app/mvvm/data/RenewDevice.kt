/*
 * Wraps one device id as an Android Parcelable, writing and reading that single long.
 */
package com.nordanix.cloudphone.app.mvvm.data

import android.os.Parcel
import android.os.Parcelable

data class RenewDevice(
  var deviceId: Long
) : Parcelable {
  /**
   * Reads in the same order writeToParcel writes; with only deviceId, that is one readLong.
   */
  constructor(parcel: Parcel) : this(
    parcel.readLong()
  ) {}

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(deviceId)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Parcelable looks up a static CREATOR, which this named companion provides.
   */
  companion object CREATOR : Parcelable.Creator<RenewDevice> {
    override fun createFromParcel(parcel: Parcel): RenewDevice {
      return RenewDevice(parcel)
    }

    override fun newArray(size: Int): Array<RenewDevice?> {
      return arrayOfNulls(size)
    }
  }

}
