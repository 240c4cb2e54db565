/*
 * Banner entry where appImage and type are required and every other field defaults to null.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class BannerData(
    var appImage: String,
    var homeImage: String? = null,
    var h5Url: String? = null,
    var type: Int,
    var vipCode: String? = null,
    var customPackages: String? = null,
)
