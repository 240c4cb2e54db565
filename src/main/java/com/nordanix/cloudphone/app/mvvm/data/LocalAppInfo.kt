/*
 * Holds one installed app's details plus its upload state, and converts it to and from a Parcel so
 * it can pass between Android components. writeToParcel and the Parcel constructor must handle the
 * same eleven fields in the same order, because Parcel values are read back by position. CREATOR
 * is the entry point the platform uses to rebuild instances.
 */
package com.nordanix.cloudphone.app.mvvm.data

import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.os.Parcel
import android.os.Parcelable

data class LocalAppInfo(
    var appName: String?,
    var packageName: String?,
    var appSize: Long,
    var apkPath: String? = "",
    var resolveInfo: ResolveInfo? = null,
    var appInfo: ApplicationInfo? = null,
    var apkMd5: String? = "",
    var isCheck: Boolean = false,
    var uploadProgress: Int = 0,
    var uploadStatus: Int = 1,
    var versionName: String? = ""
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new property must be
     * added at the same position in both places.
     */
    constructor(parcel: Parcel) : this(
        appName = parcel.readString(),
        packageName = parcel.readString(),
        appSize = parcel.readLong(),
        apkPath = parcel.readString(),
        resolveInfo = parcel.readParcelable<ResolveInfo>(ResolveInfo::class.java.classLoader),
        appInfo = parcel.readParcelable<ApplicationInfo>(ApplicationInfo::class.java.classLoader),
        apkMd5 = parcel.readString(),
        isCheck = parcel.readByte().toInt() != 0,
        uploadProgress = parcel.readInt(),
        uploadStatus = parcel.readInt(),
        versionName = parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(appName)
        writeString(packageName)
        writeLong(appSize)
        writeString(apkPath)
        writeParcelable(resolveInfo, flags)
        writeParcelable(appInfo, flags)
        writeString(apkMd5)
        // isCheck is stored as a byte, 1 or 0, and is read back as true when the byte is nonzero.
        writeByte((if (isCheck) 1 else 0).toByte())
        writeInt(uploadProgress)
        writeInt(uploadStatus)
        writeString(versionName)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<LocalAppInfo> {
        override fun createFromParcel(parcel: Parcel): LocalAppInfo = LocalAppInfo(parcel)
        override fun newArray(size: Int): Array<LocalAppInfo?> = arrayOfNulls(size)
    }
}
