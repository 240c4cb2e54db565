/*
 * Pairs a title, a Long type code and its description with TimeList entries.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class NewPersonExperiencePackageData(

    val gameTitle: String,

    val gameType: Long,

    val gameTypeDescription: String,

    val timeList: ArrayList<TimeList>

)
