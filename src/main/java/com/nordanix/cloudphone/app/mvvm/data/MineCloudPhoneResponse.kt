/*
 * Holds a reassignable boolean flag and a mutable list of CloudPhone entries.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class MineCloudPhoneResponse(

    var showReceive:Boolean,

    var cloudPhones: ArrayList<CloudPhone>

)
