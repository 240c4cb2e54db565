/*
 * Carries a reassignable, mutable list of instance code strings.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class OperateBody(

    var instanceCodes: ArrayList<String>

)
